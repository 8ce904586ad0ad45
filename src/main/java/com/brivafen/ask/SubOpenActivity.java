/*
 * Question list for one soft, built on PagedListActivity. Through its hooks this class supplies
 * the list view, adapter, refresh view, URL and soft_id parameter. onDataLoaded turns each
 * dataList entry into a Question appended to items. The three radio tabs reset paging and reload
 * page 1 with the adopt parameter removed, set to "1" or set to "0". A separate gift request fills
 * giftCount and giftId, which decide whether nav_gift opens a gift detail, a gift list or nothing.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivafen.ask.adapter.QuestionAdapter;
import com.brivafen.ask.customview.PullToRefreshView;
import com.brivafen.model.Question;
import com.shouyouzhuanjia.app.R;

import java.util.HashMap;

import org.json.JSONException;

public class SubOpenActivity extends PagedListActivity implements
		View.OnClickListener, 
		AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener,
		ListController
{
	String softName;
	
	TextView navGift;
	
	int giftCount = 0; //1打开礼包详情，大于1打开礼包列表
	int giftId = 0;
	
	//通信使用的tag
	private final String requestTag = SubOpenActivity.class.getSimpleName();
	
	//单选框
	private RadioButton newTab, solvedTab, unsolvedTab;
	
	/**
	 * The gift list response sets giftCount and giftId, which decide what nav_gift opens.
	 */
	private void loadGiftList()
	{
		String url = "http://qaapi.appvendor.example/api/giftlist";
		// The body carries the soft name and fixed platform, page and page-size values.
		HashMap params = new HashMap();
		params.put("soft_name", softName);
		params.put("platform", "2");
		params.put("page", "1");
		params.put("pagesize", "10");		
		
		// Responses go to SubOpenResponseListener, and the activity itself is passed as the fifth
		// argument.
		SubOpenStringRequest request = new SubOpenStringRequest(
				SubOpenActivity.this, 
				SubOpenStringRequest.Method.POST, 
				url,
				new SubOpenResponseListener(SubOpenActivity.this),
				SubOpenActivity.this,
				params);	
		AppController.getInstance().addToRequestQueue(request, requestTag);		
	}
		
	//设置视图
	private void initViews()
	{
		
		//title的标题
		FrameLayout titleLayout = (FrameLayout) findViewById(R.id.top_frame);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98));
		titleLayout.setLayoutParams(titleParams);
		
		//navGift
		navGift = (TextView) findViewById(R.id.nav_gift);
		LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(dpToPx(660), dpToPx(80));
		navParams.gravity = Gravity.CENTER_HORIZONTAL;
		navParams.topMargin = dpToPx(8);
		navParams.bottomMargin = dpToPx(8);
		navGift.setLayoutParams(navParams);
		navGift.setOnClickListener(this);
		
		//navAsk
		Button navAsk = (Button) findViewById(R.id.nav_ask);
		navAsk.setOnClickListener(this);
		
		ImageView closeImageView = (ImageView) findViewById(R.id.back);
		closeImageView.setOnClickListener(this);
		
		
		//单选组框
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.tab_container); 
		radioGroup.setOnCheckedChangeListener(SubOpenActivity.this);
		
		//获得单选按钮
		newTab = (RadioButton) findViewById(R.id.tab_new);
		solvedTab = (RadioButton) findViewById(R.id.tab_solved);
		unsolvedTab = (RadioButton) findViewById(R.id.tab_unsolved);
	}

	@Override
	public void onDataLoaded() {
		try {
			// Appends without clearing, so each page adds to items; for example, 3 entries grow
			// items by 3. A JSONException stops the loop but keeps the entries already added.
			for(int index = 0; index < dataList.length(); index++)
			{
				String jsonStr = dataList.getString(index);
				Question q = gson.fromJson(jsonStr, Question.class);
				items.add(q);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void initAdapter() {
		adapter = new QuestionAdapter(SubOpenActivity.this, items);
	}

	@Override
	public void initRefreshView() {
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		
	}

	@Override
	public void initRequest() {
		url = "http://qaapi.appvendor.example/api/questionlist";
	}

	@Override
	public void initExtra() {
		// A missing extra sends soft_id "0".
		int softId = getIntent().getIntExtra("soft_id", 0);
		params.put("soft_id", softId + "");
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Resets the list to page 1 and shows loading before switching the filter. An id matching
		// no case resets the list without loading a page.
		items.clear();
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
		currentPage = 1;
		refreshing = false;
		showLoading();
		switch(checkedId)
		{
			case R.id.tab_new:
				// The checked tab gets one background and text colour pair, and the other two get
				// the opposite pair.
				newTab.setBackgroundColor(Color.parseColor("#FE9D2B"));
				solvedTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
				unsolvedTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
				newTab.setTextColor(Color.parseColor("#FFFFFF"));
				solvedTab.setTextColor(Color.parseColor("#52BEA6"));
				unsolvedTab.setTextColor(Color.parseColor("#52BEA6"));
				// Removing adopt means the new tab requests questions without that filter.
				params.remove("adopt");
				loadPage(1);
				break;
			case R.id.tab_solved:
				newTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
				solvedTab.setBackgroundColor(Color.parseColor("#FE9D2B"));
				unsolvedTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
				newTab.setTextColor(Color.parseColor("#52BEA6"));
				solvedTab.setTextColor(Color.parseColor("#FFFFFF"));
				unsolvedTab.setTextColor(Color.parseColor("#52BEA6"));
				params.put("adopt", "1");
				loadPage(1);
				break;
			case R.id.tab_unsolved:
				newTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
				solvedTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
				unsolvedTab.setBackgroundColor(Color.parseColor("#FE9D2B"));
				newTab.setTextColor(Color.parseColor("#52BEA6"));
				solvedTab.setTextColor(Color.parseColor("#52BEA6"));
				unsolvedTab.setTextColor(Color.parseColor("#FFFFFF"));
				params.put("adopt", "0");
				loadPage(1);
				break;
		}
	}


	@Override
	public void onClick(View view)
	{
		Intent intent;
		switch(view.getId())
		{
		case R.id.nav_ask:
			intent = new Intent(SubOpenActivity.this, AskActivity.class);
			startActivity(intent);
			break;
		case R.id.nav_gift:
			
			// While giftCount is still 0, tapping nav_gift does nothing.
			if(giftCount == 1)
			{
				// Exactly one gift opens its detail by id; more than one opens the list for this
				// soft name.
				intent = new Intent(SubOpenActivity.this, GiftDetailActivity.class);
				intent.putExtra("gift_id", giftId);
				startActivity(intent);
			}
			else if(giftCount > 1)
			{
				intent = new Intent(SubOpenActivity.this, GiftListActivity.class);
				intent.putExtra("soft_name", softName);
				startActivity(intent);
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The controller and layout are set before super.onCreate runs.
		setController(SubOpenActivity.this);
		setContentView(R.layout.activity_subopen);
		super.onCreate(savedInstanceState);
		TextView topTitle = (TextView) findViewById(R.id.title);
		// A null name leaves the title as it is, but it is still put into the gift request's
		// params.
		softName = getIntent().getStringExtra("soft_name");
		if (softName != null) {
			topTitle.setText(softName);
		}
		
		initViews();
		loadGiftList();
	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, AskDetailActivity.class);
		// position indexes items, whose entries are cast to Question.
		intent.putExtra("question_id", ((Question) items.get(position)).getId());
		startActivity(intent);

	}

}
