/*
 * Reuses the gift list for the user's own gifts. It swaps the endpoint and adapter mode, retitles
 * the screen and hides the my-gifts button that initTopBar may have shown.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.brivafen.ask.adapter.GiftAdapter;
import com.brivafen.model.Gift;
import com.shouyouzhuanjia.app.R;

public class GiftMyActivity extends GiftListActivity implements AdapterView.OnItemClickListener {

	@Override
	public void initAdapter() {
		adapter = new GiftAdapter(this, items, 1);
	}

	@Override
	public void initRequest() {
		url = "http://qaapi.service.example/api/mygiftlist";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的礼包");

		Button mygift = (Button) findViewById(R.id.mygift);
		mygift.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, GiftDetailActivity.class);
		// Rows here open the detail by gid and without asking for a result, so returning does not
		// change this list.
		intent.putExtra("gift_id", ((Gift) items.get(position)).getGid());
		startActivity(intent);
	}
}
