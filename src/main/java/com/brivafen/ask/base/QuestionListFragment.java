/*
 * Shows a paged question list with pull-to-refresh, footer loading, a sign-in button, a search box
 * and tabs that open other activities. requestPage builds the query and passes it to the inherited
 * postRequest. handleResponse then either replaces the list (isRefresh) or appends to it, copying
 * page and page_total from the reply. Queries start in recommendMode; a status 95 reply turns that
 * off and restarts from page 1 with either the stored soft ids or an ascending add_date order.
 * onLoadMore and onLoadFinished slide the top tab bar out and back, and TabAnimationListener and
 * MainHandler finish the layout. onCreate must run before onCreateView, because initViews attaches
 * loader's view as the list footer.
 */
package com.brivafen.ask.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.brivafen.ask.AnswerListActivity;
import com.brivafen.ask.AppController;
import com.brivafen.ask.AskActivity;
import com.brivafen.ask.AskDetailActivity;
import com.brivafen.ask.GiftListActivity;
import com.brivafen.ask.SearchActivity;
import com.brivafen.ask.SubAddActivity;
import com.brivafen.ask.SubMyActivity;
import com.brivafen.ask.adapter.QuestionAdapter;
import com.brivafen.ask.customview.DirectionListView;
import com.brivafen.ask.customview.FooterState;
import com.brivafen.ask.customview.LoadingFooter;
import com.brivafen.ask.customview.OnHeaderRefreshListener;
import com.brivafen.ask.customview.OnLoadMoreListener;
import com.brivafen.ask.customview.PullToRefreshView;
import com.brivafen.ask.database.SoftDao;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.model.Question;
import com.qihoo.gamead.QihooAdAgent;
import com.shouyouzhuanjia.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnLoadMoreListener, OnHeaderRefreshListener
{
	/**
	 * Tag for sign-in requests in AppController's request queue; it is the simple class name,
	 * QuestionListFragment.
	 */
	private final String signTag=getClass().getSimpleName();
	
	DirectionListView questionList;
	QuestionAdapter adapter;
	/**
	 * True while the top tab bar is in its shown position; onLoadMore and onLoadFinished flip it
	 * so each slide runs once per direction change.
	 */
	private boolean tabVisible=true;
	LoadingFooter loader;
	/**
	 * Last page number copied from a reply; loadNextPage asks for page+1, so page only advances
	 * once a reply arrives.
	 */
	int page=1;
	int pageTotal=1;
	/**
	 * When true, the next reply or error empties items and completes the pull-to-refresh header
	 * instead of only resetting the footer.
	 */
	boolean isRefresh=true;
	
	/**
	 * Set when SoftDao has rows; outside recommend mode it sends soft_id instead of the add_date
	 * ordering.
	 */
	private boolean filterBySoft=false;
	boolean recommendMode=true;
	String softId="";
	
	/**
	 * Set by markNeedReload and consumed once by the next onResume, which restarts the list.
	 */
	private boolean needReload=false;
	
	FrameLayout topFrame;
	ImageView responseIcon;
	LinearLayout responseLayout;
	LinearLayout loadLayout;
	
	Button signinButton;
	RelativeLayout signinLayout;
	
	LinearLayout topTab;
	Button searchTab;
	Button askTab;
	Button scoreTab;
	Button giftTab;
	
	EditText searchEdit;
	
	View dividerLine;
	PullToRefreshView refreshView;
	
	/**
	 * Created in onCreate, filled and shown by SignSuccessListener, and dismissed by MainHandler
	 * message 2.
	 */
	Dialog signDialog;
	
	SoftDao dbHelper;
	
	/**
	 * Receives message 1 from TabAnimationListener and message 2 from SignSuccessListener.
	 */
	Handler handler=new MainHandler(this);
	
	public static QuestionListFragment newInstance() 
	{
		QuestionListFragment fragment = new QuestionListFragment();
    	return fragment;
	}
	public QuestionListFragment() 
	{
    }
	
	/**
	 * Example: in recommendMode, pageNumber 2 sends recommend=1, page=2 and pagesize=20. With
	 * recommendMode off and filterBySoft on, it sends soft_id=softId plus page and pagesize, with
	 * no recommend key. With both off, it sends order=add_date|ASC and recommend=0.
	 */
	final void requestPage(int pageNumber)
	{
		Map<String, String> params=new HashMap<String, String>();
		if (recommendMode)
		{
			params.put("recommend", "1");
		}else
		{
			if (filterBySoft)
			{
				params.put("soft_id", softId);
			}else
			{
				params.put("order", "add_date|ASC");
				params.put("recommend", "0");
			}
		}
		params.put("page", pageNumber+"");
		params.put("pagesize", "20");
		String url="http://api.example/api/questionlist";
		postRequest(this.getActivity(), url, params,null);
	}
	
	/**
	 * Must run after initViews, since questionList is only looked up there.
	 */
	private void bindListeners()
	{
		questionList.setOnScrollListener(new QuestionLoadMoreScrollListener(this));
		questionList.setOnItemClickListener(this);
	}
	
	/**
	 * The footer stays in Loading until a reply or an error sets it back to Idle after 800 ms.
	 */
	final void loadNextPage()
	{	
		loader.setState(FooterState.Loading);
		requestPage(this.page+1);
	}
	
	/**
	 * Resets paging to page 1 and brings the tab bar back through onLoadFinished before reloading,
	 * so the refreshed list starts under a visible tab bar; isRefresh makes the reply replace the
	 * items.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) 
	{
		this.page=1;
		this.pageTotal=1;
		this.isRefresh=true;
		onLoadFinished();
		this.requestPage(1);
	}
	
	/**
	 * Receives onLoadMore and onLoadFinished before this fragment reacts; both call it
	 * unconditionally, so setCallback must be called before the first scroll or pull-to-refresh.
	 */
	OnLoadMoreListener callback;
	public void setCallback(OnLoadMoreListener callback)
	{ 
		this.callback = callback;
	}
	
	@Override
	public void handleResponse(String response)
	{
		super.handleResponse(response);
		// A refresh stamps the header with the current month, day and time, slides the list and
		// header from the header height to 0 over 300 ms, and empties items so the parsed page
		// replaces the old rows.
		if (isRefresh)
		{
			SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd HH:mm");
			Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
			String   str   =   formatter.format(curDate); 
			refreshView.completeRefresh("上次更新:"+str); 
			Animation animation=new TranslateAnimation(0, 0, refreshView.getHeaderViewHeight(), 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			questionList.startAnimation(animation);
			refreshView.getHeaderView().startAnimation(animation);
			items.clear();
			adapter.notifyDataSetChanged();
			loadLayout.setVisibility(View.INVISIBLE);
		}else
		{
			// A page append only returns the footer to Idle after 800 ms.
			loader.setStateDelayed(FooterState.Idle, 800);
		}
		loadLayout.setVisibility(View.INVISIBLE);
		try 
		{
			JSONObject jsonObject=new JSONObject(response);
			// Status 100: the data object supplies page, page_total and list, and each list entry
			// is read as a JSON string and mapped by gson onto Question. Example: page 3 of
			// page_total 5 stores page=3, so the next loadNextPage asks for page 4.
			if(jsonObject.getInt("status")==100)
			{
				pageTotal=jsonObject.getJSONObject("data").getInt("page_total");
				page=jsonObject.getJSONObject("data").getInt("page");
				JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) 
					{ 
						String row=jsonObject.getJSONObject("data").getJSONArray("list").getString(i);
						Question question = gson.fromJson(row,Question.class);
						items.add(question);	
					 }
					adapter.notifyDataSetChanged();	
			}else if (jsonObject.getInt("status")==95) 
			{
				// Status 95 in recommend mode switches to the non-recommend query and restarts at
				// page 1 with the loading overlay shown; outside recommend mode it sets pageTotal
				// to page, marking the current page as the last one.
				if (recommendMode) 
				{//当前为推荐数据模式,切换为非推荐模式的数据
					recommendMode=false;
					//从第一页开始
					loadLayout.setVisibility(View.VISIBLE);
					requestPage(1);
					
				}else 
				{//非推荐数据模式,且没有新数据
					pageTotal=page;
				}
			}
		} catch (JSONException e) 
		{e.printStackTrace();}
	}
	
	@Override
	public void onLoadMore() 
	{
		callback.onLoadMore();
		// Hiding needs tabVisible true and topTab.getTop() non-zero, its laid-out position below
		// topFrame at mapped 98. Both topTab and refreshView then slide up by mapped 98 over 500
		// ms, and fillAfter holds them there until TabAnimationListener lays them out again.
		if (tabVisible && topTab.getTop()!=0)
		{
			tabVisible = false;
			//隐藏
			Animation animation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,  
					Animation.ABSOLUTE, 0.0f,  Animation.ABSOLUTE, -getMappedValue(98));
			animation.setDuration(500);
			animation.setFillAfter(true);
			topTab.startAnimation(animation);
			
			Animation refreshAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,  
					Animation.ABSOLUTE, 0.0f,  Animation.ABSOLUTE, -getMappedValue(98));
			refreshAnimation.setDuration(500);
			refreshAnimation.setFillAfter(true);
			refreshView.startAnimation(refreshAnimation);
			// Only the refresh animation gets the listener, and its end handler clears both
			// animations, so both must keep the same 500 ms duration.
			refreshAnimation.setAnimationListener(new TabAnimationListener(this));
		}
	}
	@Override
	public void onLoadFinished() 
	{
		callback.onLoadFinished();
		// Showing again needs tabVisible false and topTab at top 0, the position
		// TabAnimationListener leaves it in; both views then slide down by mapped 98 over 500 ms.
		if (!tabVisible && topTab.getTop()==0)
		{	//显示
			tabVisible = true;
			Animation refreshAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE,getMappedValue(98));
			refreshAnimation.setDuration(500);
			refreshAnimation.setFillAfter(true);
			refreshView.startAnimation(refreshAnimation);
			
			Animation tabAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE,getMappedValue(98));
			tabAnimation.setDuration(500);
			tabAnimation.setFillAfter(true);
			topTab.startAnimation(tabAnimation);
			refreshAnimation.setAnimationListener(new SlideAnimationListener(this));
		}
	}
	/**
	 * Every size comes from getMappedValue, except the response icon, which uses getZoomX. The
	 * values stack: topFrame is 98 high, and topTab sits at margin 98 and is 155 high, so
	 * refreshView starts at 98+155=253; the shadow sits at 98 and the divider at 155.
	 */
	@Override
	protected void initViews()
	{	
		topFrame=(FrameLayout) rootView.findViewById(R.id.top_frame);
		FrameLayout.LayoutParams topFrameParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getMappedValue(98));	
		topFrame.setLayoutParams(topFrameParams);
		//分割线
		dividerLine=rootView.findViewById(R.id.divider_line);
		FrameLayout.LayoutParams dividerParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getMappedValue(2));	
		dividerParams.topMargin=getMappedValue(155);
		dividerLine.setLayoutParams(dividerParams);
		//阴影
		ImageView shadow=(ImageView) rootView.findViewById(R.id.top_shadow);
		FrameLayout.LayoutParams shadowLayout=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getMappedValue(4));	
		shadowLayout.topMargin=getMappedValue(98);
		shadow.setLayoutParams(shadowLayout);
		//订阅按钮布局
		Button bookBtn=(Button) rootView.findViewById(R.id.book_btn);
		FrameLayout.LayoutParams bookLayout=new FrameLayout.LayoutParams
				(getMappedValue(130), getMappedValue(60));
		bookLayout.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
		bookLayout.leftMargin=getMappedValue(120);
		bookBtn.setLayoutParams(bookLayout);
		bookBtn.setOnClickListener(this);
		//广告图片
		ImageView ad=(ImageView) rootView.findViewById(R.id.ad);
		FrameLayout.LayoutParams adLayout=new FrameLayout.LayoutParams
				(getMappedValue(70), getMappedValue(95));
		adLayout.gravity=Gravity.LEFT|Gravity.TOP;
		adLayout.leftMargin=getMappedValue(25);
		ad.setLayoutParams(adLayout);
		ad.setOnClickListener(this);
		//搜索框-背景
		LinearLayout searchBg=(LinearLayout) rootView.findViewById(R.id.searchbar_bg);
		FrameLayout.LayoutParams searchbarLayout=new FrameLayout.LayoutParams
				(getMappedValue(414), getMappedValue(60));
		searchbarLayout.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
		searchbarLayout.leftMargin=getMappedValue(275);
		searchBg.setLayoutParams(searchbarLayout);
		searchBg.setOnClickListener(this);
		//搜索框-放大镜
		ImageView searchIcon=(ImageView) rootView.findViewById(R.id.search_icon);
		LinearLayout.LayoutParams searchIconLayout=new LinearLayout.LayoutParams
				(getMappedValue(60), getMappedValue(60));
		searchIconLayout.gravity=Gravity.CENTER_VERTICAL;
		searchIconLayout.rightMargin=getMappedValue(6);
		searchIcon.setLayoutParams(searchIconLayout);
		searchEdit=(EditText) rootView.findViewById(R.id.searchbar_edit);
		searchEdit.requestFocusFromTouch();
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		searchIcon.setOnClickListener(this);
		//加载失败提示view--matchparent整个屏幕到底部
		FrameLayout responseTip=(FrameLayout) rootView.findViewById(R.id.response_tip);
		// The error tip starts at mapped 343 and fills the rest of the screen: screen height minus
		// status bar minus mapped 343.
		FrameLayout.LayoutParams responseTipLayout=new  FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.MATCH_PARENT, (int)AppController.getInstance().getScreenInfo().getHeight()
-CommonFunction.getStatusBarHeight(getActivity())-getMappedValue(343));
		responseTipLayout.gravity=Gravity.TOP;
		responseTipLayout.topMargin=getMappedValue(343);
		responseTip.setLayoutParams(responseTipLayout);
		responseIcon=(ImageView) rootView.findViewById(R.id.response_icon);
		responseLayout=(LinearLayout) rootView.findViewById(R.id.response_linear);
		responseLayout.setOnClickListener(new QuestionRetryClickListener(this));
		loadLayout=(LinearLayout) rootView.findViewById(R.id.load_linear);
		LinearLayout.LayoutParams responseIconLayout=new LinearLayout.LayoutParams(CommonFunction.getZoomX(200),CommonFunction.getZoomX(200));	
		responseIcon.setLayoutParams(responseIconLayout);
		//tab顶部布局
		topTab=(LinearLayout) rootView.findViewById(R.id.top_tab);
		FrameLayout.LayoutParams topTabLayout=new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.MATCH_PARENT, getMappedValue(155));
		topTabLayout.gravity=Gravity.TOP;
		topTabLayout.topMargin=getMappedValue(98);
		topTab.setLayoutParams(topTabLayout);
		//题目列表
		questionList=(DirectionListView) rootView.findViewById(R.id.question_list);
		//设置顶部空白
		View header=LayoutInflater.from(getActivity()).inflate(R.layout.adapter_index_head, null);
		// The header takes list position 0, so onItemClick shifts item positions by one.
		questionList.addHeaderView(header);
		questionList.setOnScrollChangedListener(this);
		// loader is created in onCreate, which is why onCreate must have run before this.
		questionList.addFooterView(loader.getView());
		// The adapter is built on the inherited items list, so handleResponse changes items in
		// place and only calls notifyDataSetChanged.
		adapter=new QuestionAdapter(getActivity(), items);
		questionList.setAdapter(adapter);
		//签到
		signinLayout=(RelativeLayout) header.findViewById(R.id.signin);
		AbsListView.LayoutParams signinParams=new AbsListView.LayoutParams
				(AbsListView.LayoutParams.MATCH_PARENT, getMappedValue(90));
		signinLayout.setLayoutParams(signinParams);
		signinButton=(Button) header.findViewById(R.id.signin_btn);
		RelativeLayout.LayoutParams signinButtonParams=new RelativeLayout.LayoutParams
				(getMappedValue(130), getMappedValue(60));
		signinButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		signinButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		signinButtonParams.rightMargin=getMappedValue(30);
		signinButton.setLayoutParams(signinButtonParams);
		signinButton.setOnClickListener(this);
		//下拉刷新
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
		// Height is screen minus status bar minus mapped 155, the same height TabAnimationListener
		// gives it once the tab bar has moved to the top, so only the top margin differs between
		// the two states.
		FrameLayout.LayoutParams refreshLayout=new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.MATCH_PARENT, (int)AppController.getInstance().getScreenInfo().getHeight()
-CommonFunction.getStatusBarHeight(getActivity())-getMappedValue(155));
		refreshLayout.gravity=Gravity.TOP;
		refreshLayout.topMargin=getMappedValue(253);
		refreshView.setLayoutParams(refreshLayout);
        refreshView.setOnHeaderRefreshListener(this);
        //搜索 发问 分数 礼品--tab
        searchTab=(Button) rootView.findViewById(R.id.tab_search);
        askTab=(Button) rootView.findViewById(R.id.tab_ask);
        scoreTab=(Button) rootView.findViewById(R.id.tab_score);
        giftTab=(Button) rootView.findViewById(R.id.tab_gift);
        searchTab.setOnClickListener(this);
        askTab.setOnClickListener(this);
        scoreTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);
	}
	
	/**
	 * Same button state that MainHandler message 2 applies, without touching the dialog.
	 */
	public void setSignedState()
	{
		signinButton.setText("已签到");
		signinButton.setEnabled(false);
		signinButton.setBackgroundResource(R.drawable.nav_button_bg);
	}
	public void setUnsignedState()
	{
		signinButton.setText("签 到");
		signinButton.setEnabled(true);
		signinButton.setBackgroundResource(R.drawable.nav_button_selector);
	}
	
	public void markNeedReload()
	{
		this.needReload=true;
	}
	/**
	 * Only ever turns the soft filter on, taking the id list from SoftDao; onResume is what turns
	 * it off.
	 */
	public void checkSoftFilter()
	{
		if (dbHelper.count()>0)
		{
			filterBySoft=true;
			softId=dbHelper.getIdList();
		}
	}

	/**
	 * First load: the footer goes to Idle so scrolling can trigger loading, the loading overlay
	 * shows, and page is requested, which is still 1 unless something changed it before this runs.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);	
		loader.setState(FooterState.Idle);//允许上滑触发加载动作
		loader.hideProgress();
		loadLayout.setVisibility(View.VISIBLE);
		requestPage(this.page);
	}
	
	@Override
	public void onClick(final View view) {
		switch (view.getId()) 
		{
		case R.id.search_icon:
			Intent intent=new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("search_key", searchEdit.getText().toString());
			startActivity(intent);
			break;
		// Without the is_login preference a login dialog opens; otherwise a progress indicator
		// shows and a SignRequest is queued under signTag, answered by SignSuccessListener or
		// SignErrorListener.
		case R.id.signin_btn:
			if (!PrefsUtil.getBoolean(getActivity(), "is_login"))
			{
				CommonFunction.showLoginDialog(getActivity(), 1);
			}else
			{
				showProgress();
				SignRequest signRequest=new SignRequest(this, Request.Method.POST, "http://api.example/api/sign", new SignSuccessListener(this), new SignErrorListener(this));
				AppController.getInstance().addToRequestQueue(signRequest, signTag);
			}
			break;
		case R.id.book_btn:
			// Rows in SoftDao open SubMyActivity; an empty table opens SubAddActivity.
			if (new SoftDao(getActivity()).count()>0)
			{
				startActivity(new Intent(getActivity(), SubMyActivity.class));
			}else
			{
				startActivity(new Intent(getActivity(), SubAddActivity.class));
			}
			break;
		case R.id.ad:
			QihooAdAgent.loadAd(getActivity());
			break;
		case R.id.searchbar_bg:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.tab_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.tab_ask:
			startActivity(new Intent(getActivity(), AskActivity.class));
			break;
		case R.id.tab_score:
			startActivity(new Intent(getActivity(), AnswerListActivity.class));
			break;
		case R.id.tab_gift:
			startActivity(new Intent(getActivity(), GiftListActivity.class));
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Reads the soft filter and creates the footer and the sign dialog, all of which onCreateView
	 * and onActivityCreated use later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		dbHelper=new SoftDao(getActivity());
		if (dbHelper.count()>0)
		{
			filterBySoft=true;
			softId=dbHelper.getIdList();
		}
		loader=new LoadingFooter(getActivity());
		signDialog=new Dialog(getActivity(), R.style.loading_dialog_custom);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.frame_index, null);	
		CommonFunction.initBrivafenApplication(getActivity());
		initViews();
		bindListeners();
		return rootView;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) 
	{
		super.onErrorResponse(error);
		// Both branches reset the footer after 800 ms, hide its progress and show the retry
		// layout; a refresh also completes the pull header and empties the list, so a failed
		// refresh leaves only the retry tip.
		if (isRefresh)
		{
			SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd HH:mm");
			Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
			String   str   =   formatter.format(curDate); 
			refreshView.completeRefresh("上次更新:"+str); 
			Animation animation=new TranslateAnimation(0, 0, refreshView.getHeaderViewHeight(), 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			questionList.startAnimation(animation);
			refreshView.getHeaderView().startAnimation(animation);
			items.clear();
			adapter.notifyDataSetChanged();
			loader.setStateDelayed(FooterState.Idle, 800);
			loader.hideProgress();
			responseLayout.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.INVISIBLE);
		}else
		{
			loader.setStateDelayed(FooterState.Idle, 800);
			loader.hideProgress();
			responseLayout.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		//跳过顶部header和底部footer
		if (position < 1 || position > items.size())
		{
			return;
		}
		Intent intent=new Intent(getActivity(), AskDetailActivity.class);
		intent.putExtra("question_id", ((Question) items.get(position-1)).getId());
		startActivity(intent);
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		//刷新题目页面
		if(needReload)
		{
			needReload=false;
			loader.setState(FooterState.Idle);//允许上滑触发加载动作
			loader.hideProgress();
			loadLayout.setVisibility(View.VISIBLE);
			page=1;
			pageTotal=1;
			recommendMode=true;
			filterBySoft=false;
			requestPage(page);
		}
	}
}
