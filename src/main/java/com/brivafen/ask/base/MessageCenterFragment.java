/*
 * Lists the user's messages a page at a time and lets a long press delete one. loadPage posts a
 * list request and DeleteClickListener posts a delete request. Both replies come back to
 * handleResponse, which uses requestType (0 list, 1 delete) to parse them and isHeaderRefresh to
 * decide whether the list is cleared first. Pull-to-refresh, a pending refresh seen in onResume
 * and the first load in onActivityCreated all restart at page 1, while loadNextPage asks for page
 * + 1. Tapping a row records it as read in preferences and opens its detail screen.
 */
package com.brivafen.ask.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brivafen.ask.AppController;
import com.brivafen.ask.AskDetailActivity;
import com.brivafen.ask.IndexActivity;
import com.brivafen.ask.MessageDetailActivity;
import com.brivafen.ask.adapter.MessageAdapter;
import com.brivafen.ask.customview.DirectionListView;
import com.brivafen.ask.customview.FooterState;
import com.brivafen.ask.customview.LoadingFooter;
import com.brivafen.ask.customview.OnHeaderRefreshListener;
import com.brivafen.ask.customview.OnLoadMoreListener;
import com.brivafen.ask.customview.PullToRefreshView;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;
import com.brivafen.model.MessageCenter;
import com.shouyouzhuanjia.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OnLoadMoreListener, OnHeaderRefreshListener {

	DirectionListView listView;
	MessageAdapter adapter;

	PullToRefreshView refreshView;

	PopupWindow popupWindow;

	/**
	 * Row last long-pressed: DeleteClickListener reads its id, and a successful delete reply
	 * removes the item at this index.
	 */
	int selectedPosition;

	LinearLayout responseLayout;
	LinearLayout loadingLayout;
	FrameLayout noResultFrame;
	LoadingFooter loadMoreFooter;

	private String logTag = "MessageCenterFragment";
	private boolean firstLoad = true;
	private boolean needsRefresh = false;

	/**
	 * Last page the server reported, or a locally incremented count when the reply has no
	 * page_total; loadNextPage requests page + 1.
	 */
	int page = 1;
	int pageTotal = 1;
	/**
	 * When true, the next reply closes the pull-to-refresh header and clears items before
	 * appending; the delete path sets it false.
	 */
	boolean isHeaderRefresh = true;

	/**
	 * Which request the next reply belongs to: 0 for the message list, 1 for a delete.
	 */
	int requestType = 0;

	/**
	 * Target of onLoadMore and onLoadFinished, which only forward to it.
	 */
	OnLoadMoreListener refreshHelper;

	public static MessageCenterFragment newInstance() {
		MessageCenterFragment fragment = new MessageCenterFragment();
		return fragment;
	}

	// 弹出菜单
	private void showActionPopup(View anchor) {
		// Greys the pressed row while the menu is open; PopupDismissListener puts its list
		// selector background back on any dismissal.
		RelativeLayout msgContainer = (RelativeLayout) anchor
				.findViewById(R.id.msg_container);
		msgContainer.setBackgroundColor(Color.parseColor("#D5D5D5"));

		LinearLayout menuLayout = new LinearLayout(getActivity());
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setBackgroundColor(Color.parseColor("#52BEA6"));

		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getMappedValue(0));
		// Both buttons share this weighted params object, so they split the popup's height equally
		// around the divider.
		btnParam.weight = 1;

		TextView deleteView = new TextView(getActivity());
		deleteView.setLayoutParams(btnParam);
		deleteView.setText("删 除");
		deleteView.setGravity(Gravity.CENTER);
		deleteView.setTextColor(Color.WHITE);
		deleteView.setBackgroundResource(R.drawable.btn_grey_selector);
		deleteView.setOnClickListener(new DeleteClickListener(this));

		View divider = new View(getActivity());
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getMappedValue(2)));
		divider.setBackgroundColor(Color.parseColor("#359D82"));

		TextView cancelView = new TextView(getActivity());
		cancelView.setLayoutParams(btnParam);
		cancelView.setText("取 消");
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextColor(Color.WHITE);
		cancelView.setBackgroundResource(R.drawable.btn_grey_selector);
		cancelView.setOnClickListener(new CancelClickListener(this));

		menuLayout.addView(deleteView);
		menuLayout.addView(divider);
		menuLayout.addView(cancelView);

		popupWindow = new PopupWindow(menuLayout, getMappedValue(218),
				getMappedValue(195));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets outside touches dismiss the focusable popup; on older
		// platforms, without one they do not close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupDismissListener(this, msgContainer));
		// The x offset is the screen width minus the popup width (both use getMappedValue(218)),
		// so the popup's right edge lines up with the screen's right edge when the row starts at
		// the left edge.
		popupWindow.showAsDropDown(anchor,
				(int) AppController.getInstance().getScreenInfo().getWidth()
						- getMappedValue(218), 0);
	}

	// 消息页数
	final void loadPage(int pageNumber) {
		// Marks the reply as a list reply; the page size is fixed at 20, and page and pageTotal
		// are only updated when the reply arrives.
		requestType = 0;
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pageNumber + "");
		params.put("pagesize", "20");
		postRequest(getActivity(), "http://qaapi.example/api/messagelist", params, logTag);
	}

	private void setListeners() {
		listView.setOnScrollListener(new MessageLoadMoreScrollListener(this));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the footer and views built there exist; it shows the loading
		// panel and requests the first page.
		loadMoreFooter.hideProgress();
		loadMoreFooter.setState(FooterState.Idle);
		loadingLayout.setVisibility(View.VISIBLE);
		loadPage(page);
	}

	final void loadNextPage() {
		// Loading stays until a later reply resets the footer to Idle; page itself only advances
		// when a list reply is parsed.
		loadMoreFooter.setState(FooterState.Loading);
		loadPage(page + 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needsRefresh = false;
		// Created here, before onCreateView, because initViews adds its view as the list footer.
		loadMoreFooter = new LoadingFooter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_message, null);
		initViews();
		setListeners();

		return rootView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);

		// Any failed request, list or delete, hides the loading panel and the empty-result frame
		// and shows the retry panel.
		loadMoreFooter.hideProgress();
		responseLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.INVISIBLE);
		noResultFrame.setVisibility(View.GONE);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging so the reply replaces the list with page 1 and closes the pull header.
		page = 1;
		pageTotal = 1;
		isHeaderRefresh = true;
		loadMoreFooter.hideProgress();
		loadPage(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Read ids are stored as one comma-joined string, newest first. Wrapping both sides in
		// commas matches whole ids only: with "12,5" stored and id 2 tapped, ",2," is not found in
		// ",12,5,", so the value becomes "2,12,5". An id already present is not added again.
		String readIDs = PrefsUtil.getString(getActivity(), "message_record");
		if (!TextUtils.isEmpty(readIDs)) {
			if (("," + readIDs + ",").indexOf("," + ((MessageCenter) items.get(position)).getId()
					+ ",") < 0) {
				readIDs = ((MessageCenter) items.get(position)).getId() + ","
						+ readIDs;
			}
		} else {
			readIDs = ((MessageCenter) items.get(position)).getId() + "";
		}
		PrefsUtil.putString(getActivity(), "message_record", readIDs);
		adapter.refreashMsgId();
		adapter.notifyDataSetChanged();

		// jump_type = 1：问题
		if (((MessageCenter) items.get(position)).getJump_type() == 1) {
			// Rows of jump type 1 open the question given by the question_id in their external
			// data; every other type opens its message text, date and source in
			// MessageDetailActivity.
			Intent i = new Intent(getActivity(), AskDetailActivity.class);
			i.putExtra("question_id",
					((MessageCenter) items.get(position)).getExternal()
							.getQuestion_id());
			startActivity(i);
		} else if (((MessageCenter) items.get(position)).getJump_type() != 1) {
			Intent i = new Intent(getActivity(), MessageDetailActivity.class);
			i.putExtra("system_message",
					((MessageCenter) items.get(position)).getMsg());
			i.putExtra("message_date",
					((MessageCenter) items.get(position)).getAdd_date());
			i.putExtra("message_from",
					((MessageCenter) items.get(position)).getJump_from());
			startActivity(i);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Remembered for DeleteClickListener; returning true keeps a normal item click from also
		// firing.
		selectedPosition = position;
		showActionPopup(view);

		return true;
	}

	@Override
	public void onLoadFinished() {
		refreshHelper.onLoadFinished();
	}

	@Override
	public void onLoadMore() {
		refreshHelper.onLoadMore();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set from outside through setNeedsRefresh. It reloads page 1 once and then clears the
		// flag. Logged out (the logout itself asks for a refresh) it waits for the next login.
		if (needsRefresh && CommonFunction.isLogin(getActivity())) {
			needsRefresh = false;
			page = 1;
			pageTotal = 1;
			isHeaderRefresh = true;
			loadMoreFooter.hideProgress();
			loadingLayout.setVisibility(View.VISIBLE);
			loadPage(page);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Shown again by a tab switch: a refresh asked for meanwhile (a push) runs now.
		if (!hidden) {
			onResume();
		}
	}

	public void setNeedsRefresh(boolean needsRefresh) {
		// Only sets the flag; the reload happens in onResume or when the fragment is shown again,
		// and only while logged in.
		this.needsRefresh = needsRefresh;
	}

	@Override
	protected void initViews() {
		TextView titleBar = (TextView) rootView.findViewById(R.id.top_frame);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(98));
		titleBar.setLayoutParams(params);

		ImageView shadow = (ImageView) rootView.findViewById(R.id.shadow);
		FrameLayout.LayoutParams shadowParam = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(4));
		shadowParam.gravity = Gravity.TOP;
		shadow.setLayoutParams(shadowParam);

		listView = (DirectionListView) rootView.findViewById(R.id.message_list);
		LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A bottom margin equal to the host's tab height keeps the last rows above the tab bar;
		// the host must be an IndexActivity or this cast fails.
		listParam.bottomMargin = ((IndexActivity) getActivity())
				.getTabHeight();
		listView.setLayoutParams(listParam);

		adapter = new MessageAdapter(getActivity(), items);
		// The footer is added before setAdapter, which older list views require for footers.
		listView.addFooterView(loadMoreFooter.getView());
		listView.setAdapter(adapter);

		refreshView = (PullToRefreshView) rootView
				.findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);

		responseLayout = (LinearLayout) rootView
				.findViewById(R.id.response_linear);
		// Taps on the retry panel, which is shown after errors and malformed replies, go to
		// MessageRetryClickListener.
		responseLayout.setOnClickListener(new MessageRetryClickListener(this));
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.load_linear);
		noResultFrame = (FrameLayout) rootView
				.findViewById(R.id.no_result_frame);
		FrameLayout.LayoutParams noResultParams = new FrameLayout.LayoutParams(
				getMappedValue(380), getMappedValue(380));
		noResultParams.gravity = Gravity.CENTER;
		noResultFrame.setLayoutParams(noResultParams);

		TextView txtNoResult = (TextView) rootView
				.findViewById(R.id.no_result_txt);
		FrameLayout.LayoutParams noResultTextParams = new FrameLayout.LayoutParams(
				getMappedValue(270), getMappedValue(130));
		noResultTextParams.gravity = Gravity.LEFT | Gravity.TOP;
		noResultTextParams.topMargin = getMappedValue(165);
		noResultTextParams.leftMargin = getMappedValue(60);
		txtNoResult.setLayoutParams(noResultTextParams);
	}

	@Override
	public void handleResponse(String responseString) {
		super.handleResponse(responseString);
		// Header-refresh replies stamp the pull header with the current time in MM-dd HH:mm form.
		// They also slide the list and header back up by the header's height over 300 ms, and
		// fillAfter keeps both at the end position.
		if (isHeaderRefresh) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			Date date = new Date(System.currentTimeMillis());
			@SuppressWarnings("static-access")
			String time = sdf.format(date);
			refreshView.completeRefresh("上次更新:" + time);
			Animation translateAnimation = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
					0, TranslateAnimation.ABSOLUTE,
					refreshView.getHeaderViewHeight(),
					TranslateAnimation.ABSOLUTE, 0);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(300);
			listView.startAnimation(translateAnimation);
			refreshView.getHeaderView()
					.startAnimation(translateAnimation);
			// Cleared before parsing, so the page parsed below replaces the old rows instead of
			// following them.
			items.clear();
			adapter.notifyDataSetChanged();
			// A load-more that failed before no longer holds the footer in Loading.
			loadMoreFooter.setState(FooterState.Idle);
		} else {
			// A load-more or delete reply keeps the rows and returns the footer to Idle after 800
			// ms.
			loadMoreFooter.setStateDelayed(FooterState.Idle, 800);
			loadMoreFooter.hideProgress();
		}
		loadingLayout.setVisibility(View.INVISIBLE);

		try {
			JSONObject obj = new JSONObject(responseString);
			if (requestType == 0) {
				if (obj.getInt("status") == 100) {
					noResultFrame.setVisibility(View.GONE);
					responseLayout.setVisibility(View.INVISIBLE);
					// With page_total, both counters come from the server: asking for page 2 of 5
					// gives page 2 and pageTotal 5. Without it, page is incremented (1 becomes 2)
					// and pageTotal is set to 100.
					if (obj.getJSONObject("data").has("page_total")) {
						pageTotal = obj.getJSONObject("data").getInt(
								"page_total");
						page = obj.getJSONObject("data").getInt("page");
					} else {
						pageTotal = 100;
						page++;
					}
					JSONArray array = obj.getJSONObject("data").getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						// Each entry is read again as a JSON string and mapped to a MessageCenter
						// by the inherited gson instance.
						String singleMessage = obj.getJSONObject("data")
								.getJSONArray("list").getString(i);
						MessageCenter singleCenter = gson.fromJson(
								singleMessage, MessageCenter.class);
						items.add(singleCenter);
					}
					adapter.refreashMsgId();
					adapter.notifyDataSetChanged();
				} else if (obj.getInt("status") == 95) {
					// Status 95 shows the empty-result frame and leaves items as they are; they
					// were already cleared on a header refresh.
					noResultFrame.setVisibility(View.VISIBLE);
					responseLayout.setVisibility(View.INVISIBLE);
				} else if (obj.getInt("status") == 92) {
					// Status 92 shows a toast and logs out through CommonFunction; other statuses
					// change nothing beyond the views hidden above.
					ToastUtil.showToast(getActivity(), "账号过期，请重新登录");
					CommonFunction.logout(getActivity());
				}
			} else if (requestType == 1 && obj.getInt("status") == 100) {
				// A successful delete removes the row by the index saved at long press; other
				// delete statuses leave the list untouched.
				items.remove(selectedPosition);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			// A malformed reply is printed and shows the retry panel; the loading views are hidden above.
			e.printStackTrace();
			responseLayout.setVisibility(View.VISIBLE);
		}
	}
}
