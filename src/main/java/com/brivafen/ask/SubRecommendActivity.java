/*
 * Lists recommended apps in a grid, fetched by posting the names of the user's installed apps. The
 * grid adapter and handleResponse share softList: the response handler appends the parsed items,
 * sorts them and refreshes the grid. onErrorResponse shows the retry layout instead. The next
 * button stores selected items the database lacks and then opens IndexActivity, as more_sub and
 * back also do. Tapping a cell opens SubOpenActivity for that item.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.brivafen.ask.adapter.SubGridAdapter;
import com.brivafen.ask.database.SoftDao;
import com.brivafen.ask.util.InstalledAppsHelper;
import com.brivafen.ask.util.SoftSortComparator;
import com.brivafen.model.Soft;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubRecommendActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gridLayout;
	private SubGridAdapter gridAdapter;
	/**
	 * Created in onCreate before initViews, because the adapter is built on this same list and
	 * sees items appended to it later.
	 */
	private ArrayList<Soft> softList;
	SoftDao softDao;

	LinearLayout loadLayout, responseLayout;

	private void initViews() {
		// Fixes the top frame's height at 98 dp. The pixel value comes from the screen info in
		// AppController, such as WelcomeActivity stores.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dpToPx(98));
		findViewById(R.id.top_frame).setLayoutParams(layoutParams);
		Button continueBtn = (Button) findViewById(R.id.next);
		continueBtn.setOnClickListener(this);
		findViewById(R.id.more_sub).setOnClickListener(this);

		gridLayout = (GridView) findViewById(R.id.grid_sub);
		gridAdapter = new SubGridAdapter(this, softList);
		gridLayout.setAdapter(gridAdapter);
		gridLayout.setOnItemClickListener(this);
		gridAdapter.notifyDataSetChanged();

		// 响应获取
		loadLayout = (LinearLayout) findViewById(R.id.load_linear);// load
		responseLayout = (LinearLayout) findViewById(R.id.response_linear);// 网络无响应，重新加载
		responseLayout.setOnClickListener(new SubRecommendRetryListener(this));
	}

	/**
	 * Needs loadLayout, so initViews must have run first. The result arrives in handleResponse or
	 * onErrorResponse.
	 */
	final void loadRecommendations() {
		loadLayout.setVisibility(View.VISIBLE);
		HashMap<String, String> params = new HashMap<String, String>();
		// soft_name carries all the installed app names as the one string InstalledAppsHelper
		// builds.
		params.put("soft_name",
				InstalledAppsHelper.getInstance(this).getUserAppNames());
		// The request is queued under this screen's tag, so onDestroy cancels it.
		super.requestPost("http://api.example/api/softrecommend", params, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subrecommend);
		softList = new ArrayList<Soft>();
		initViews();
		// The runnable is posted to this thread's looper, so it runs only after onCreate returns,
		// by which time softDao below already exists.
		new Handler().post(new SubRecommendRunnable(this));
		softDao = new SoftDao(this);
	}

	private void saveSelectedSofts() {

		ArrayList<Soft> newSelected = new ArrayList<Soft>();
		ArrayList<Soft> softs = softDao.queryAll();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < softs.size(); i++) {
			sb.append(softs.get(i).getSoft_id()).append(",");
		}

		// An item is new when no stored soft has the same soft_id. For example, selected ids 3 and
		// 7 against stored 3 and 5 leave only 7 to add.
		boolean isNeedAdd = false;
		for (int i = 0; i < softList.size(); i++) {
			if (softList.get(i).isSelected()) {
				int id = softList.get(i).getSoft_id();
				isNeedAdd = true;
				for (int j = 0; j < softs.size(); j++) {
					if (id == softs.get(j).getSoft_id()) {
						isNeedAdd = false;
						break;
					}
				}
				if (isNeedAdd) {
					newSelected.add(softList.get(i));
				}
			}
		}

		// Written only when there is at least one new selection.
		if (newSelected != null && newSelected.size() > 0) {
			softDao.replaceAll(newSelected);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// Only this button saves. more_sub and back leave without storing the selection.
			saveSelectedSofts();
			startActivity(new Intent(SubRecommendActivity.this,
					IndexActivity.class));
			finish();
			break;
		case R.id.more_sub:
			startActivity(new Intent(SubRecommendActivity.this,
					IndexActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent openIntent = new Intent(SubRecommendActivity.this,
				SubOpenActivity.class);
		// position indexes softList directly, which matches the grid because the adapter is built
		// on this list.
		openIntent.putExtra("soft_id", softList.get(position).getSoft_id());
		openIntent.putExtra("soft_name", softList.get(position).getSoft_name());
		startActivity(openIntent);
	}

	@Override
	public void handleResponse(String response) {
		// The base call hides the loading dialog. loadLayout is then hidden even when the status
		// is not 100 or the JSON fails to parse.
		super.handleResponse(response);
		loadLayout.setVisibility(View.INVISIBLE);// 不显示load
		try {
			JSONObject jsonRes = new JSONObject(response);
			int status = jsonRes.getInt("status");
			// Any other status leaves the list unchanged and shows no message.
			if (status == 100) {
				JSONObject data = jsonRes.getJSONObject("data");
				JSONArray softArray = data.getJSONArray("list");
				// Items are appended, so a second successful response adds to the earlier items
				// instead of replacing them.
				for (int i = 0; i < softArray.length(); i++) {
					Soft soft = gson.fromJson(softArray.getString(i),
							Soft.class);
					softList.add(soft);
				}
				Collections.sort(softList, new SoftSortComparator());
				gridAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		responseLayout.setVisibility(View.VISIBLE);// 网络无响应，重新加载
		loadLayout.setVisibility(View.INVISIBLE);// 不显示load
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen, and IndexActivity is then started, so back
		// always leads there.
		super.onBackPressed();
		startActivity(new Intent(SubRecommendActivity.this, IndexActivity.class));
		finish();
	}

}
