/*
 * A base activity for server-paged lists with pull-to-refresh and a loading footer. A
 * ListController must be set before this onCreate calls initList; it prepares the request, views
 * and adapter. onCreate then asks for page 1. Each reply goes through handleResponse, which takes
 * currentPage and totalPages from the server and passes the new dataList to the controller.
 * onScroll asks for the next page when the bottom is reached. The refreshing flag decides whether
 * a reply clears the items and closes the header.
 */
package com.brivafen.ask;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brivafen.ask.customview.FooterState;
import com.brivafen.ask.customview.LoadingFooter;
import com.brivafen.ask.customview.OnHeaderRefreshListener;
import com.brivafen.ask.customview.PullToRefreshView;
import com.shouyouzhuanjia.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedListActivity extends BaseActivity implements AbsListView.OnScrollListener,OnHeaderRefreshListener{
	//是否刷新
	public boolean refreshing = true;
	public LoadingFooter footer;
	
	
	/**
	 * Both values are overwritten from the server's page and page_total fields; scrolling loads
	 * more only while currentPage < totalPages.
	 */
	public int currentPage = 1;
	public int totalPages = 1;
	//分页的时候用的列表请求地址
	String url;
	//请求参数
	HashMap params;
	//页面数据对象
	ArrayList items;
	//接口返回的数据
	JSONArray dataList;

	LinearLayout responseLayout;
	LinearLayout loadLayout;
	PullToRefreshView refreshView;
	FrameLayout noResultLayout;
	ListView listView;
	BaseAdapter	adapter;
	private ListController controller;
	/**
	 * The controller steps run first because the wiring below uses listView, adapter and
	 * refreshView; addFooterView comes before setAdapter, which older Android versions require.
	 */
	private void initList()
	{
		controller.initRequest();

		controller.initListView();
		
		controller.initRefreshView();
		
		controller.initAdapter();
		
		controller.initExtra();

		listView.addFooterView(footer.getView());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		
	}
	
	/**
	 * Puts the footer into Loading and asks for the page after currentPage; currentPage itself
	 * moves forward only when the reply arrives.
	 */
	private void loadNextPage() {
		footer.setState(FooterState.Loading);
		loadPage(currentPage + 1);
	}
	protected void loadPage(int page)
	{
		// params is reused across requests, so page and pagesize (fixed at 20) overwrite their
		// earlier values and other entries stay.
		params.put("page", page+"");
		params.put("pagesize", "20");
		requestPostWithSession(url, params,null);
	}
	public void setController(ListController controller)
	{
		this.controller = controller;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 1;
		totalPages = 1;
		refreshing = true;
		footer.hideProgress();
		loadLayout.setVisibility(View.INVISIBLE);
		loadPage(currentPage);
	}
	
	@Override
	public void handleResponse(String response) {
		super.handleResponse(response);
		// On a refresh, the header closes with a last-update time in MM-dd HH:mm format, the list
		// and header slide up by the header height over 300 ms, and the old items are dropped; a
		// next-page reply instead returns the footer to Idle after 800 ms.
		if (refreshing) {
			String date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
			refreshView.completeRefresh("上次更新:"+date);
			TranslateAnimation ta = new TranslateAnimation(0, 0, refreshView.getHeaderViewHeight(), 0);
			ta.setFillAfter(true);
			ta.setDuration(300);
			listView.startAnimation(ta);
			refreshView.getHeaderView().startAnimation(ta);
			items.clear();
		} else {
			footer.setStateDelayed(FooterState.Idle,800);
		}
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			//95表示没有数据
			if (obj.getInt("status") == 95) {
				footer.hideProgress();
				adapter.notifyDataSetChanged();
				noResultLayout.setVisibility(View.VISIBLE);
				responseLayout.setVisibility(View.INVISIBLE);
				loadLayout.setVisibility(View.INVISIBLE);
			} else {
				footer.hideProgress();
				footer.setText("");
				noResultLayout.setVisibility(View.GONE);
				responseLayout.setVisibility(View.INVISIBLE);
				loadLayout.setVisibility(View.INVISIBLE);
				// Example: data {page:2, page_total:5} sets currentPage to 2 and totalPages to 5,
				// so reaching the bottom can still request page 3.
				totalPages = obj.getJSONObject("data").getInt("page_total");
				currentPage = obj.getJSONObject("data").getInt("page");
				dataList = obj.getJSONObject("data").getJSONArray("list");
				controller.onDataLoaded();
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			responseLayout.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.INVISIBLE);
		}
	}
	protected void bindViews()
	{	
		responseLayout = (LinearLayout) findViewById(R.id.response_linear);
		responseLayout.setOnClickListener(new ReloadClickListener(this));
		
		loadLayout =(LinearLayout) findViewById(R.id.load_linear);
		//无数据提示布局
		noResultLayout = (FrameLayout)findViewById(R.id.no_result_frame);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(dpToPx(380),dpToPx(380));
		frameParams.gravity = Gravity.CENTER;
		noResultLayout.setLayoutParams(frameParams);
		
		
		TextView noResultText = (TextView) findViewById(R.id.no_result_txt);
		//文字提示的坐标需要另外处理
		//left:60dp 
		//top:165dp
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(dpToPx(270),dpToPx(130));
		textParams.gravity = Gravity.LEFT | Gravity.TOP;
		textParams.topMargin = dpToPx(165);
		textParams.leftMargin = dpToPx(60);
		noResultText.setLayoutParams(textParams);
		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		items = new ArrayList();
		params = new HashMap<>();
		footer = new LoadingFooter(this);
		initList();
		// After wiring, the footer is Idle with its progress hidden, and the full-screen loading
		// layout stays up until the first reply.
		footer.setState(FooterState.Idle);
		loadLayout.setVisibility(View.VISIBLE);
		footer.hideProgress();
		loadPage(currentPage);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// A failed refresh also empties the list; after any failure the progress is hidden and the
		// retry layout replaces the loading and empty layouts.
		if (refreshing) {
			String date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
			refreshView.completeRefresh("上次更新:"+date);
			TranslateAnimation ta = new TranslateAnimation(0, 0, refreshView.getHeaderViewHeight(), 0);
			ta.setFillAfter(true);
			ta.setDuration(300);
			listView.startAnimation(ta);
			refreshView.getHeaderView().startAnimation(ta);
			items.clear();
			adapter.notifyDataSetChanged();
		}
		footer.hideProgress();
		responseLayout.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.INVISIBLE);
		noResultLayout.setVisibility(View.GONE);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 判断滚动到底部
		if (footer.getState() != FooterState.Loading && footer.getState() != FooterState.TheEnd) {
			// The bottom is reached when the last visible position meets the total; a total of 0,
			// or one made only of header and footer rows, is skipped so an empty list does not
			// page. Example: first 10 + visible 11 >= total 21 with page 1 of 3 loads page 2.
			if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
					&& adapter.getCount() > 0) {
				if (currentPage < totalPages) {
					// refreshing goes false so the coming reply keeps the existing items instead
					// of clearing them.
					refreshing = false;
					footer.showProgress();
					loadNextPage();
				}
			}
		}
	}
	
}
