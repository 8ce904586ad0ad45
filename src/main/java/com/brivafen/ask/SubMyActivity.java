/*
 * Shows the user's subscribed softs from SoftDao in a draggable grid. Click, long-press,
 * drag-change, close and done actions are each handled by a separate listener given this activity.
 * Edit mode lives on the grid; while it is on, back leaves edit mode instead of closing. A result
 * for request code 1 reloads the list from the database.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivafen.ask.adapter.DragGridAdapter;
import com.brivafen.ask.customview.DragGridView;
import com.brivafen.ask.database.SoftDao;
import com.brivafen.model.Soft;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;

public class SubMyActivity extends BaseActivity {
	
	// views
	DragGridView gridView;
	
	// data
	DragGridAdapter gridAdapter;
	ArrayList<Soft> subList;
	SoftDao database;
	
	/**
	 * Cleared together with the grid's edit mode in onBackPressed.
	 */
	boolean inEditMode = false;
	TextView doneButton;
	
	private void initViews() {
		
		//标题视图
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98));
		FrameLayout titleLayout = (FrameLayout) findViewById(R.id.top_frame);
		titleLayout.setLayoutParams(titleParams);
		
		//关闭按钮
		ImageView imageView = (ImageView) findViewById(R.id.back);
		View.OnClickListener closeListener = new SubMyCloseListener(SubMyActivity.this);
		imageView.setOnClickListener(closeListener);
		
		//完成按钮
		LinearLayout textLayout = (LinearLayout) findViewById(R.id.done_frame);
		doneButton = (TextView) findViewById(R.id.btn_done);
		View.OnClickListener doneListener = new SubMyEditClickListener(SubMyActivity.this);
		// The listener sits on the done_frame layout rather than the TextView, so the whole frame
		// responds to taps.
		textLayout.setOnClickListener(doneListener);
		
		gridView = (DragGridView) findViewById(R.id.grid_sub); 
		// subList must already be loaded, which onCreate ensures by querying before initViews.
		gridAdapter = new DragGridAdapter(SubMyActivity.this, subList);
		gridView.setAdapter(gridAdapter);
		
		//点击项目
		gridView.setOnItemClickListener(new SubMyItemClickListener(SubMyActivity.this));
		
		//长按项目
		gridView.setOnItemLongClickListener(new SubMyItemLongClickListener(SubMyActivity.this));
		
		//设置变化监听
		gridView.setOnChangeListener(new SubMyDragListener(this));
	}
 
	/**
	 * Forwards only to the grid; it does not change the adapter's drag flag or the done button.
	 */
	public void setEditMode(boolean editMode)
	{
		gridView.setEditMode(editMode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on request code 1 regardless of resultCode.
		if(requestCode == 1)
		{
			// Replaces subList with a fresh query, so the adapter is handed the new list before
			// notifying.
			subList = database.queryAll();
			gridAdapter.setList(subList);
			gridAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Leaving edit mode turns off grid editing and adapter dragging, and redraws. It also
		// clears the done text and restores the add background, so the screen stays open.
		if(gridView.getEditMode())
		{
			gridView.setEditMode(false);
			gridAdapter.setDragable(false);
			gridAdapter.notifyDataSetChanged();
			doneButton.setText("");
			doneButton.setBackgroundResource(R.drawable.nav_button_add_normal);
			inEditMode = false;
		}
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submy);
		database = new SoftDao(SubMyActivity.this);
		subList = database.queryAll();
		initViews(); 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
