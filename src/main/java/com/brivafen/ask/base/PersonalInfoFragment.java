/*
 * Shows the signed-in user's profile with three tabbed lists (questions, answers and followed
 * items) below a header row that the adapter supplies. onCreateView builds the lists, the footer
 * and the views, then asks for the user info; onActivityCreated then fetches page 1 of the current
 * tab. A tab change resets paging, cancels the pending list request and posts a new one under the
 * shared tag. handleResponse parses each reply into the list of whichever tab is current. A scroll
 * listener pins a copy of the tab bar once the header scrolls past a threshold, and tapping a row
 * opens the question detail screen.
 */
package com.brivafen.ask.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.brivafen.ask.AppController;
import com.brivafen.ask.AskDetailActivity;
import com.brivafen.ask.IndexActivity;
import com.brivafen.ask.SettingActivity;
import com.brivafen.ask.adapter.PersonalAdapter;
import com.brivafen.ask.adapter.PersonalAdapter.PersonalAdapterListener;
import com.brivafen.ask.customview.FooterState;
import com.brivafen.ask.customview.LoadingFooter;
import com.brivafen.ask.customview.MyScrollView;
import com.brivafen.ask.customview.OnLoadMoreListener;
import com.brivafen.ask.customview.OnScrollChangedListener;
import com.brivafen.ask.customview.OnScrollStopListener;
import com.brivafen.ask.customview.PersonalDirectionListView;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;
import com.brivafen.model.Answer;
import com.brivafen.model.Follow;
import com.brivafen.model.PersonInfo;
import com.brivafen.model.Question;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoFragment extends BaseFragment implements  OnItemClickListener,OnCheckedChangeListener,PersonalAdapterListener,OnLoadMoreListener,OnScrollChangedListener,OnScrollStopListener{
	/**
	 * Set to null while the user-info request is in flight and then replaced by UserInfoListener
	 * with the parsed reply; the adapter is handed each new value.
	 */
	PersonInfo personInfo;	
	View topDivider;
	PersonalAdapter adapter;
	FrameLayout noResultFrame;
	/**
	 * Backing lists for tabs 2 and 3; the ask tab uses the inherited items list, which the adapter
	 * is built over.
	 */
	ArrayList answerList;
	ArrayList followList;
	RadioGroup tabGroup;
	/**
	 * The hosting IndexActivity, which receives the list view's top callbacks.
	 */
	OnLoadMoreListener topBarListener;
	/**
	 * Queue tag for the user-info request, kept apart from the list tag so that the cancel in
	 * resetList leaves this request running.
	 */
	protected String userInfoTag="PersonalInfoFragment";
	PersonalDirectionListView listView;
	LoadingFooter loadingFooter;
	private RadioButton askTab,answerTab,followTab;
	/**
	 * 1 ask, 2 answer, 3 follow. It chooses the endpoint in loadPage, the list filled in
	 * handleResponse and the list read in onItemClick.
	 */
	private int tabType=1;
	/**
	 * Last page received, as read from the reply; loadNextPage requests the page after it, so this
	 * value does not move until a reply arrives.
	 */
	int pageIndex=1;
	int pageTotal=1;
	MyScrollView scrollView;
	private boolean needReload=false;
	LinearLayout responseLayout;
	LinearLayout loadingLayout;
	public static PersonalInfoFragment newInstance()
	{
		PersonalInfoFragment fragment=new PersonalInfoFragment();
		return fragment;
	}	
	private void setupViews()
	{
		// The retry, loading and empty-result layouts share one set of params, so they sit in the
		// same box and are toggled so that one shows in place of another.
		FrameLayout.LayoutParams commonParams=new FrameLayout.LayoutParams(getMappedValue(380), getMappedValue(380));
		commonParams.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		commonParams.topMargin=getMappedValue(617);
		responseLayout=(LinearLayout)rootView.findViewById(R.id.response_linear);
		responseLayout.setLayoutParams(commonParams);
		responseLayout.setOnClickListener(new PersonalRetryClickListener(this));
		loadingLayout=(LinearLayout)rootView.findViewById(R.id.load_linear);
		loadingLayout.setLayoutParams(commonParams);
		noResultFrame=(FrameLayout)this.rootView.findViewById(R.id.no_result_frame);
		noResultFrame.setLayoutParams(commonParams);
		TextView noResultTxt=(TextView)this.rootView.findViewById(R.id.no_result_txt);
		FrameLayout.LayoutParams	txtParams=new FrameLayout.LayoutParams(getMappedValue(270), getMappedValue(130));
			txtParams.gravity=Gravity.TOP|Gravity.LEFT;
			txtParams.topMargin=getMappedValue(165);
			txtParams.leftMargin=getMappedValue(60);
			noResultTxt.setLayoutParams(txtParams);	
	}
	/**
	 * Returns paging to page 1 and empties only the current tab's list, so callers must set
	 * tabType before calling it; the other tabs keep their rows until their own reset.
	 */
	private void resetList()
	{
		pageIndex=1;
		pageTotal=1;
		// Drops a reply still due for the tab left, which would be read as this tab's rows.
		AppController.getInstance().cancelPendingRequests(tag);
		loadingFooter.setText("");
		if (tabType==1)
		{			
			items.clear();
		}
		else if (tabType==2)
		{
			answerList.clear();
		}
		else if (tabType==3)
		{
			followList.clear();
		}
	}
	/**
	 * Posts the list request for the current tab under the shared tag, and the reply comes back
	 * through handleResponse. For page 1 it also refreshes the adapter over the list that
	 * resetList just emptied and shows the loading layout in place of the others. Tabs 1 and 2
	 * send a page number and a page size of 20; tab 3 sends no parameters, so it always gets one
	 * unpaged list.
	 */
	final void loadPage(int page)
	{
		Map<String,String> params=new HashMap<String,String>();
		if (page==1)
		{
			adapter.notifyDataSetChanged();
			loadingLayout.setVisibility(View.VISIBLE);
			noResultFrame.setVisibility(View.INVISIBLE);
			responseLayout.setVisibility(View.INVISIBLE);
		}		
		switch(tabType)
		{
		case 1:
			params.put("page", page+"");
			params.put("pagesize","20");		
			postRequest(this.getActivity(), "http://qaapi.example/api/myquestionlist", 
					params, tag);
			break;
		case 2:
			params.put("page",page+"");
			params.put("pagesize","20");		
			postRequest(this.getActivity(), "http://qaapi.example/api/myanswerlist", 
					params, tag);
			break;
		case 3:
			postRequest(this.getActivity(), "http://qaapi.example/api/myattentionlist", 
					null, tag);
			break;
		
		default:
			break;	
		
		}	
		
	}	
	/**
	 * Example: after a reply with page 2 this requests page 3, while pageIndex stays 2 until that
	 * reply sets it.
	 */
	final void loadNextPage()
	{
		loadingFooter.setState(FooterState.Loading);
		loadPage(pageIndex+1);
	}
	/**
	 * Makes the next onResume rebuild everything even if the session is unchanged; onSessionStart
	 * sets it and then calls onResume directly.
	 */
	public void markReload()
	{
		this.needReload=true;
	}
	@Override
	public void onAskClick() {
		askTab.setTextColor(Color.parseColor("#FE9D2B"));
		answerTab.setTextColor(Color.parseColor("#52BEA6"));
		followTab.setTextColor(Color.parseColor("#52BEA6"));
		this.tabType=1;
		adapter.setType(1);
		this.resetList();
		loadPage(pageIndex);
	}
	@Override
	public void onAnswerClick() {
		askTab.setTextColor(Color.parseColor("#52BEA6"));
		answerTab.setTextColor(Color.parseColor("#FE9D2B"));
		followTab.setTextColor(Color.parseColor("#52BEA6"));
		this.tabType=2;
		adapter.setType(2);
		this.resetList();
		loadPage(this.pageIndex);
		// The same list object survives resets, so the adapter sees the rows that handleResponse
		// adds to it later.
		adapter.setAnswerList(answerList);
		
		
	}
	@Override
	public void onFollowClick() {
		askTab.setTextColor(Color.parseColor("#52BEA6"));
		answerTab.setTextColor(Color.parseColor("#52BEA6"));
		followTab.setTextColor(Color.parseColor("#FE9D2B"));
		this.tabType=3;
		adapter.setType(3);
		this.resetList();
		loadPage(this.pageIndex);
		adapter.setFollowList(followList);
	}
	@Override
	protected void initViews() {
		
		scrollView=(MyScrollView)this.rootView.findViewById(R.id.scrollview);
		scrollView.setScrollViewListener(this);
		tabGroup=(RadioGroup)this.rootView.findViewById(R.id.tab_frame);
		topDivider=this.rootView.findViewById(R.id.top_divider);		
		FrameLayout.LayoutParams commonParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(112));
		tabGroup.setLayoutParams(commonParams);
		tabGroup.setOnCheckedChangeListener(this);
		FrameLayout.LayoutParams dividerParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(2));
		dividerParams.gravity=Gravity.TOP;
		dividerParams.topMargin=CommonFunction.getZoomX(112);
		topDivider.setLayoutParams(dividerParams);		
		
		askTab=(RadioButton)rootView.findViewById(R.id.tab_ask);
		answerTab=(RadioButton)rootView.findViewById(R.id.tab_answer);
		followTab=(RadioButton)rootView.findViewById(R.id.tab_follow);
		listView=(PersonalDirectionListView)rootView.findViewById(R.id.listview);
		listView.addFooterView(loadingFooter.getView());
		listView.setTopListener(this);
		// The cast throws ClassCastException if the host activity is not IndexActivity; the same
		// holds for the tab-height call below.
		topBarListener = (IndexActivity) this.getActivity();
		listView.setOnItemClickListener(this);
		LinearLayout.LayoutParams listParams=null;
		// Tablets keep the status bar height in the list height
		if (CommonFunction.isTablet(this.getActivity()))
		{
			// The list is taller than the screen by the same 445 offset that onScrollChanged uses
			// as its threshold for pinning the tab bar.
			listParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppController.getInstance().getScreenInfo().getHeight()+getMappedValue(445));
		}
		else
		{
			listParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AppController.getInstance().getScreenInfo().getHeight()+getMappedValue(445)-CommonFunction.getStatusBarHeight(this.getActivity()));
		}
		listView.setPadding(0, 0,0,((IndexActivity)this.getActivity()).getTabHeight());
		listView.setLayoutParams(listParams);
		listView.setOnScrollListener(new PersonalLoadMoreScrollListener(this));
		personInfo=new PersonInfo();
		adapter=new PersonalAdapter(this.getActivity(),items,personInfo);
		adapter.setAdapterListener(this);
		listView.setAdapter(adapter);
		setupViews();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
			     R.layout.frame_personalinfo, null);
		items=new ArrayList();
		answerList=new ArrayList();
		followList=new ArrayList();
		loadingFooter=new LoadingFooter(this.getActivity());
		// Snapshot that onResume and onSessionStart compare against the stored value to detect a
		// session change.
		sessionId=PrefsUtil.getString(this.getActivity(), "session_id");
		initViews();
		loadUserInfo();		
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		loadingFooter.hideProgress();
		loadingFooter.setState(FooterState.Idle);
		loadPage(this.pageIndex);	
		needReload=false;
	}
	/**
	 * Clears the header's info first, so no stale user shows while the request runs. The token
	 * comes from the stored j_user_id preference, and the reply goes to UserInfoListener.
	 */
	public void loadUserInfo()
	{
		personInfo=null;
		adapter.setPersonInfo(personInfo);
		HashMap param=new HashMap<String, String>();
		param.put("token",PrefsUtil.getString(this.getActivity(), "j_user_id"));
	  	UserInfoRequest request=new UserInfoRequest(this, 
				Method.POST,
				"http://qaapi.example/api/user", 
				new UserInfoListener(this),new UserInfoErrorListener(this),param);
        AppController.getInstance().addToRequestQueue(request,userInfoTag);	
	}
	private String sessionId;
	@Override
	public void onResume()
	{
		super.onResume();
				
		// Reload when requested or when the visible fragment sees a different session
		if (this.needReload||((!this.isHidden())&&(!sessionId.equals(PrefsUtil.getString(this.getActivity(), "session_id")))))
		{
			// Takes the new session id first so that a later onResume does not reload again. All
			// three lists are emptied because onAskClick resets only the ask tab.
			sessionId=PrefsUtil.getString(this.getActivity(), "session_id");
			needReload=false;
			loadUserInfo();
			loadingFooter.setState(FooterState.Idle);
			pageIndex=1;
			pageTotal=1;
			items.clear();
			followList.clear();
			answerList.clear();
			onAskClick();			
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId)
		{
		case R.id.tab_ask:
			onAskClick();
			break;
		case R.id.tab_answer:
			onAnswerClick();
			break;
		case R.id.tab_follow:
			onFollowClick();
			
			break;
		default:
			break;	
		}		
	}
	@Override
	public void onSettingClick() {
		Intent intent=new Intent(this.getActivity(),SettingActivity.class);		
		startActivityForResult(intent,3);		
	}
	public void onSessionStart()
	{
		// The tab is shown: reload as onResume does when the session differs
		if (sessionId!=null&&!sessionId.equals(PrefsUtil.getString(this.getActivity(), "session_id")))
		{
			markReload();
			onResume();
		}
	}
	
	@Override
	public void handleResponse(String response) {
		super.handleResponse(response);
		hideProgress();
		loadingFooter.setStateDelayed(FooterState.Idle, 800);
		loadingLayout.setVisibility(View.INVISIBLE);
		try {
			JSONObject jsonObject=new JSONObject(response);
			if (jsonObject.getInt("status")==100)
			{
				noResultFrame.setVisibility(View.GONE);
				responseLayout.setVisibility(View.INVISIBLE);
				// The follow list is not paged
				if (tabType!=3)
				{
					this.pageTotal=jsonObject.getJSONObject("data").getInt("page_total");
					this.pageIndex=jsonObject.getJSONObject("data").getInt("page");
					// Example: page_total 3 and page 3 mark the end with footer text and no
					// spinner; page 2 of 3 clears the text so more can load.
					if (pageTotal==pageIndex)
					{
						loadingFooter.setText("已到底部");
						loadingFooter.hideProgress();
					}
					else
					{
						loadingFooter.setText("");
					}
				}
				else
				{
					loadingFooter.setText("已到底部");
					loadingFooter.hideProgress();
				}
				
				if (tabType==3)
				{
					// Follow replies do not set pageIndex, so this check relies on resetList
					// having set it to 1; the rows are then rebuilt from an empty list.
					if (pageIndex==1)
					{						
						followList.clear();
					}
					
					JSONArray array=jsonObject.getJSONObject("data").getJSONArray("list");
					for (int i=0;i<array.length();i++)
					{
						String row=jsonObject.getJSONObject("data").getJSONArray("list").getString(i);

						Follow follow=gson.fromJson(row, Follow.class);

						followList.add(follow);
					}
				}
				else if (tabType==1)
				{
					// A page-1 reply replaces the list while later pages append to it, so a
					// repeated first page does not duplicate rows.
					if (pageIndex==1)
					{
						items.clear();
					}
					
					JSONArray array=jsonObject.getJSONObject("data").getJSONArray("list");
					for (int i=0;i<array.length();i++)
					{
						String row=jsonObject.getJSONObject("data").getJSONArray("list").getString(i);
						Question question=gson.fromJson(row,Question.class);
						items.add(question);
					}
				}
				else if (tabType==2)
				{
					if (pageIndex==1)
					{
						answerList.clear();
					}
					
					JSONArray array=jsonObject.getJSONObject("data").getJSONArray("list");
					for (int i=0;i<array.length();i++)
					{
						String row=jsonObject.getJSONObject("data").getJSONArray("list").getString(i);
						Answer answer=gson.fromJson(row, Answer.class);
						answerList.add(answer);
					}
				}	
				adapter.notifyDataSetChanged();
			}
			else if (jsonObject.getInt("status")==95)
			{
				noResultFrame.setVisibility(View.VISIBLE);
				responseLayout.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();				
			}
			else if (jsonObject.getInt("status")==92)
			{
				ToastUtil.showToast(getActivity(), "账号过期，请重新登录");
				CommonFunction.logout(this.getActivity());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the profile header, not a question
		if (position < 1)
		{
			return;
		}
		// Position n maps to index n-1 of the current list, so position 3 opens row 2. Answers
		// carry the id of their question, so every tab opens the detail screen with a question id.
		int questionId=0;
			if (this.tabType==2)
			{
				questionId=((Answer) answerList.get(position-1)).getQuestion_id();					
			}
			else if (tabType==1)
			{

				questionId=((Question) items.get(position -1)).getId();
			}
			else if (tabType==3)
			{
				questionId=((Follow) followList.get(position -1)).getId();
			}
			Intent intent=new Intent(this.getActivity(),AskDetailActivity.class);
			intent.putExtra("question_id", questionId);
			this.startActivity(intent);
	}

	@Override
	public void onScrollStop() {
		tabGroup.setVisibility(View.INVISIBLE);
		topDivider.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Show the pinned tab bar once the header has scrolled away
		if (y>=CommonFunction.getZoomX(445))
		{
			// The isShown checks make each crossing of the threshold toggle the views once rather
			// than on every scroll event; setPreventParent flips along with the bar.
			if (!tabGroup.isShown())
			{
				listView.setPreventParent(true);
				tabGroup.setVisibility(View.VISIBLE);
				topDivider.setVisibility(View.VISIBLE);
			}				
		}
		else
		{
			if (tabGroup.isShown())
			{
				listView.setPreventParent(false);
				tabGroup.setVisibility(View.INVISIBLE);
				topDivider.setVisibility(View.INVISIBLE);
			}		
		}		
		
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed list request shows the tappable retry layout and hides the loading and
		// empty-result layouts.
		super.onErrorResponse(error);
		hideProgress();
		responseLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.INVISIBLE);
		noResultFrame.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onLoadMore() {
		topBarListener.onLoadMore();		
	}
	@Override
	public void onLoadFinished() {
		topBarListener.onLoadFinished();
	}
	
	
}
