/*
 * Lists software that the user can subscribe to. onCreate posts to the catalogue endpoint and then
 * loads the already-subscribed softs from SoftDao into subscribedList. handleResponse rebuilds
 * softList from the reply, dropping any soft whose id is already subscribed and clearing the
 * selected flag on the rest. Leaving through back or the close icon runs addSelectedSofts, which
 * stores newly selected softs, then broadcasts a change action and sets result 1. Pull-to-refresh
 * repeats the catalogue request.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.brivafen.ask.adapter.SubAddAdapter;
import com.brivafen.ask.customview.OnHeaderRefreshListener;
import com.brivafen.ask.customview.PullToRefreshView;
import com.brivafen.ask.database.SoftDao;
import com.brivafen.ask.util.ToastUtil;
import com.brivafen.model.Soft;
import com.shouyouzhuanjia.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubAddActivity extends BaseActivity implements 
		View.OnClickListener, 
		AdapterView.OnItemClickListener,
		OnHeaderRefreshListener
{
	ListView listView;
	EditText searchEdit;
	
	SubAddAdapter adapter; 
	/**
	 * The adapter is built on this same list instance, and handleResponse clears and refills it in
	 * place.
	 */
	ArrayList<Soft> softList;
	/**
	 * Softs already saved in SoftDao, matched against other lists by soft id only.
	 */
	ArrayList subscribedList;
	/**
	 * Read by onItemClick instead of softList while isSearching is true.
	 */
	ArrayList searchResults;
	PullToRefreshView refreshView;
	
	/**
	 * Chooses which list onItemClick indexes; onHeaderRefresh resets it to false.
	 */
	boolean isSearching = false;
	SoftDao database;
	LinearLayout loadingLayout;
	
	//添加选择的软件(此时没有刷新视图)
	private void addSelectedSofts()
	{
		// Collects selected softs whose id is not yet subscribed, using a linear scan of
		// subscribedList for each. For example, selected ids 3 and 5 with subscribed id 5 store
		// only 3.
		ArrayList selectedSofts = new ArrayList();
		int index = 0;
		for (; index < softList.size(); index++)
		{
			if(softList.get(index).isSelected())
			{
				int currentId = softList.get(index).getSoft_id();
				int softIndex = 0;
				boolean isNewSelected = true;
				for(; softIndex < subscribedList.size(); softIndex++)
				{
					int subscribeId = ((Soft) subscribedList.get(softIndex)).getSoft_id();
					if(currentId == subscribeId)
					{
						isNewSelected = false;
						break;
					}
				}
				//如果已经订阅，则直接略过，不做任何操作
				if(isNewSelected)
					selectedSofts.add(softList.get(index));
			}
		}
		//将新选择的软件放入到数据库中
		if(selectedSofts != null && selectedSofts.size() > 0)
			database.replaceAll(selectedSofts);	
	}
	
	/**
	 * Created at field initialization with this activity, and attached to the search box in
	 * initViews.
	 */
	TextWatcher searchWatcher = new SubAddSearchWatcher(this);
		
	//设置视图
	private void initViews()
	{
		
		//title的关闭按钮
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98));
		FrameLayout titleLayout = (FrameLayout) findViewById(R.id.top_frame);
		titleLayout.setLayoutParams(titleParams);
		
		ImageView closeImage = (ImageView) findViewById(R.id.back);
		closeImage.setOnClickListener(this);
		
		//搜索页面上方的搜索框		
		searchEdit = (EditText) findViewById(R.id.search_edit);
		FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(dpToPx(680), dpToPx(60));
		editParams.gravity = Gravity.CENTER_HORIZONTAL;
		searchEdit.setLayoutParams(editParams);
		searchEdit.addTextChangedListener(searchWatcher);
		
		ImageView searchIcon = (ImageView) findViewById(R.id.search_icon);
		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(dpToPx(60), dpToPx(60));
		imgParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		imgParams.rightMargin = dpToPx(10);
		searchIcon.setLayoutParams(imgParams);
		
		//列表
		listView = (ListView) findViewById(R.id.listview);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(dpToPx(720), LinearLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(listParams);
		listView.setOnItemClickListener(this);
		adapter = new SubAddAdapter(this, softList);
		listView.setAdapter(adapter);
		
		//下拉刷新设定
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		
		//加载进度条
		loadingLayout = (LinearLayout) findViewById(R.id.load_linear);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Leaves search mode so that item positions map back to softList.
		isSearching = false;
		//总是访问最新目录
		String softQueryUrl = "http://qaapi.appvendor.example/api/softopen";
		requestPost(softQueryUrl, null, null);
	}
	
	@Override
	public void handleResponse(String response)
	{
		super.handleResponse(response);
		// The loading bar is hidden before the reply is parsed, whatever status it carries.
		loadingLayout.setVisibility(View.INVISIBLE);
		
		// The header shows the refresh time formatted as month-day hour:minute.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");  
	    String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));  
	    refreshView.completeRefresh("上次更新:" + date);
		// Slides the list and the header from the header's height back to 0 over 300 ms, and
		// fillAfter keeps them at the end position.
		Animation animation = new TranslateAnimation(0, 0, refreshView.getHeaderViewHeight(), 0);  
	    animation.setFillAfter(true);  
	    animation.setDuration(300);  
	    listView.startAnimation(animation);  
	    refreshView.getHeaderView().startAnimation(animation); 
	    
	    try {
			JSONObject queryResult = new JSONObject(response);
			// Only status 100 rebuilds the list; any other status leaves the previous softList on
			// screen.
			if(queryResult.getInt("status") == 100)
			{
				JSONArray summaryArray = queryResult.getJSONObject("data").getJSONArray("list");
				softList.clear();
				int originCount = summaryArray.length();
				for(int index = 0; index < originCount; index++)
				{
					// Each array element is read as a JSON string and mapped to a Soft by gson.
					Soft soft = gson.fromJson(summaryArray.getString(index), Soft.class);
					int softIndex = 0;
					int id = soft.getSoft_id();
					boolean needAdd = true;
					// Same id check as addSelectedSofts, so subscribed softs never appear here.
					for(; softIndex < subscribedList.size(); softIndex++)
					{
						int subId = ((Soft) subscribedList.get(softIndex)).getSoft_id();
						if(id == subId)
						{
							needAdd = false;
							break;
						}
					}
					if(needAdd)
					{
						// New entries start unselected, so a refresh discards selections the user
						// has not yet saved.
						soft.setSelected(false);
						softList.add(soft);
					}
				}
				adapter.setList(softList);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Saves first, then broadcasts, then sets result 1; the close icon in onClick runs the
		// same three steps.
		addSelectedSofts();
		Intent notifyIntent = new Intent();
		notifyIntent.setAction("com.brivafen.subchange.broadcast");
		sendBroadcast(notifyIntent);
		setResult(1);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.back:
			addSelectedSofts();
			Intent notifyIntent = new Intent();
			notifyIntent.setAction("com.brivafen.subchange.broadcast");
			sendBroadcast(notifyIntent);
			setResult(1);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subadd);
		//现存软件列表
		softList = new ArrayList();
		//搜索结果
		searchResults = new ArrayList();
		initViews();
		database = new SoftDao(this);
		
		//总是访问最新目录
		loadingLayout.setVisibility(View.VISIBLE);
		String softQueryUrl = "http://qaapi.appvendor.example/api/softopen";
		requestPost(softQueryUrl, null, null);
		
		//在数据库中查找已经订阅的软件
		subscribedList = database.queryAll();
	}
	

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		
		// The error path finishes the refresh header and animation the same way as a success, then
		// hides loading and shows a toast.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");  
	    String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));  
	    refreshView.completeRefresh("上次更新:" + date);
		Animation animation = new TranslateAnimation(0, 0, refreshView.getHeaderViewHeight(), 0);  
	    animation.setFillAfter(true); 
	    animation.setDuration(300);
	    listView.startAnimation(animation);  
	    refreshView.getHeaderView().startAnimation(animation);
	    loadingLayout.setVisibility(View.INVISIBLE);
	    ToastUtil.showToast(SubAddActivity.this, "你的网络异常，请稍后重试");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Opens the board for the tapped soft, passing its id and name taken from searchResults or
		// softList depending on isSearching.
		Intent boardIntent = new Intent(this, SubOpenActivity.class);
		if (isSearching) {
			boardIntent.putExtra("soft_id", ((Soft) searchResults.get(position)).getSoft_id());
			boardIntent.putExtra("soft_name", ((Soft) searchResults.get(position)).getSoft_name());
		} else {
			boardIntent.putExtra("soft_id", softList.get(position).getSoft_id());
			boardIntent.putExtra("soft_name", softList.get(position).getSoft_name());
		}
		startActivity(boardIntent);
	}
}
