/*
 * Lists questions in a ListView under a header tip about points and opens the detail screen for a
 * tapped question. PagedListActivity holds the shared fields (listView, adapter, items, dataList,
 * url, params, refreshView, gson), and this class fills them through the ListController hooks: the
 * list view, adapter, refresh view, request URL and an extra parameter adopt with value 0.
 * onDataLoaded converts the fetched JSON array into Question objects in items. onCreate registers
 * this class as controller and sets the layout before the base onCreate runs.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivafen.ask.adapter.QuestionAdapter;
import com.brivafen.ask.customview.PullToRefreshView;
import com.brivafen.model.Question;
import com.shouyouzhuanjia.app.R;

import org.json.JSONException;

/**
 * 问题列表Activity
 */
public class AnswerListActivity extends PagedListActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListController{

	private final String TAG = AnswerListActivity.class.getSimpleName();

	/**
	 * 问题列表 title bar
	 */
	private void initTitleBar(){
		FrameLayout topFrame = (FrameLayout)findViewById(R.id.top_frame);
		int topHeight = dpToPx(98);
		LinearLayout.LayoutParams topParams = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHeight);
		topFrame.setLayoutParams(topParams);
		ImageView backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * 加载问题列表内容
	 */
	public void onDataLoaded(){
		// Each entry in dataList is read as a JSON string and parsed with gson into a Question
		// appended to items; a JSONException stops the loop and keeps the entries already added.
		try {
			for (int i=0; i<dataList.length(); i++){
				String entry = dataList.getString(i);
				items.add(gson.fromJson(entry, Question.class));
			}
		} catch (JSONException e){
			e.printStackTrace();
		}
	}
	/**
	 * 加载问题列表View
	 */
	public void initListView(){
		// The header is a LinearLayout holding the tip TextView; it uses AbsListView.LayoutParams
		// because ListView requires that type for its direct children, and it takes position 0,
		// which onItemClick skips.
		listView = (ListView)findViewById(R.id.listview);
		//提示view
		TextView middleTips = new TextView(AnswerListActivity.this);
		//自定义布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				dpToPx(700), dpToPx(60));
		layoutParams.leftMargin = dpToPx(10);
		layoutParams.topMargin = dpToPx(10);
		layoutParams.bottomMargin = dpToPx(10);
		middleTips.setLayoutParams(layoutParams);
		middleTips.setGravity(Gravity.CENTER);
		middleTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		// Labels and point values are shown in #52BEA6, the rest of the tip in #8F8F8F.
		middleTips.setText(Html.fromHtml("<font color= '#52BEA6'>温馨提示：</font>" + 
				"<font color='#8F8F8F'>每提交一次答案+</font>" +
				"<font color= '#52BEA6'>2积分" + ";" + 
				"</font><font color='#8F8F8F'>答案被采纳为最佳答案+</font>" +
				"<font color= '#52BEA6'>20积分</font>"));
		middleTips.setBackgroundResource(R.drawable.scroe_tipbg);
		//加载view容器
		LinearLayout headerLayout = new LinearLayout(AnswerListActivity.this);
		//自定义布局参数容器
		headerLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(80)));
		//加入自定义布局参数
		headerLayout.addView(middleTips);
		//设置背景
		middleTips.setBackgroundResource(R.drawable.scroe_tipbg);
		//给问题列表添加，问题列表头
		listView.addHeaderView(headerLayout);
		//添加item响应
		listView.setOnItemClickListener(this);
	}
	/**
	 * 加载问题列表 适配器
	 */
	public void initAdapter(){
		adapter = new QuestionAdapter(this, items);
	}
	/**
	 * 加载问题列表控件
	 */
	public void initRefreshView(){
		refreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
	}
	/**
	 * 加载问题列表请求接口
	 */
	public void initRequest(){
		url = "http://api.qa-app.example/api/questionlist";
	}
	/**
	 * 加载问题列表参数
	 */
	public void initExtra(){
		params.put("adopt", "0");
	}
	
	/**
	 * Activity Events
	 * 控件事件监听
	 */
	public void onClick(View v){
		switch (v.getId()){
		//回退接口事件
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Init
	 * 问题列表URL，params，title bar
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setController and setContentView run before super.onCreate, so the controller and layout
		// are already in place when the base onCreate runs; initTitleBar comes after.
		setController(this);
		setContentView(R.layout.activity_answerlist);
		super.onCreate(savedInstanceState);
		
		initTitleBar();
	}
	
	/**
	 * 点击Item
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id){
		// Position 0 is the header, so position pos maps to items[pos - 1]: tapping position 3
		// opens the Question at index 2, passing its id as question_id.
		if (pos != 0){
			Intent intent = new Intent(AnswerListActivity.this, AskDetailActivity.class);
			intent.putExtra("question_id", ((Question) items.get(pos - 1)).getId());
			startActivity(intent);
		}
	}
}
