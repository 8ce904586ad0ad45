/*
 * Lists gift packs through PagedListActivity, which this class feeds via the ListController hooks.
 * initRequest sets the endpoint, initExtra the query fields, and initAdapter, initListView and
 * initRefreshView the views, while onDataLoaded turns each dataList entry into a Gift in items.
 * Tapping a row opens GiftDetailActivity for a result, and onActivityResult marks that row as
 * taken.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.brivafen.ask.adapter.GiftAdapter;
import com.brivafen.ask.customview.PullToRefreshView;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.model.Gift;
import com.shouyouzhuanjia.app.R;

import org.json.JSONException;

public class GiftListActivity extends PagedListActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListController {

	private final String TAG = GiftListActivity.class.getSimpleName();
	private String softName;


	private void initTopBar() {
		FrameLayout topFrame = (FrameLayout) findViewById(R.id.top_frame);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98));
		topFrame.setLayoutParams(topParams);

		Button mygift = (Button) findViewById(R.id.mygift);
		mygift.setOnClickListener(this);
		// The my-gifts button is shown only to a logged-in user, and INVISIBLE keeps its space in
		// the bar.
		if (PrefsUtil.getBoolean(this, "is_login")) {
			mygift.setVisibility(View.VISIBLE);
		} else {
			mygift.setVisibility(View.INVISIBLE);
		}

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onDataLoaded() {
		try {
			// A JSONException stops the loop, keeping the gifts already added to items.
			for (int i = 0; i < dataList.length(); i++) {
				String entry = dataList.getString(i);
				Gift gift = gson.fromJson(entry, Gift.class);
				items.add(gift);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleResponse(String response) {
		super.handleResponse(response);
	}

	@Override
	public void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initAdapter() {
		adapter = new GiftAdapter(this, items, 0);
	}

	@Override
	public void initRefreshView() {
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
	}

	@Override
	public void initRequest() {
		url = "http://qaapi.service.example/api/giftlist";
	}

	@Override
	public void initExtra() {
		params.put("platform", "2");
		// soft_name is sent only when the intent gave a non-empty one; otherwise the request
		// carries platform alone.
		if (!TextUtils.isEmpty(softName)) {
			params.put("soft_name", softName);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, GiftDetailActivity.class);
		intent.putExtra("gift_id", ((Gift) items.get(position)).getId());
		// The position travels to the detail screen and back, so onActivityResult can update the
		// same row.
		intent.putExtra("gift_position", position);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mygift:
				Intent intent = new Intent(this, GiftMyActivity.class);
				this.startActivity(intent);
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with is_get true changes anything: a claim on row 3 sets that gift's
		// is_get to 1 and redraws the list.
		if (resultCode == 1 && data.getBooleanExtra("is_get", false)) {
			int pos = data.getIntExtra("gift_position", 0);
			Gift gift = (Gift) items.get(pos);
			gift.setIs_get(1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// softName, the controller and the layout are all set before super.onCreate, so they are
		// in place should that call run the hooks above that read softName and look up views.
		softName = getIntent().getStringExtra("soft_name");
		setController(this);
		setContentView(R.layout.activity_giftlist);
		super.onCreate(savedInstanceState);
		initTopBar();
	}
	
	@Override
    public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
