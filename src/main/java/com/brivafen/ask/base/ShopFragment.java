/*
 * Shows a static shop screen: onCreateView inflates the layout, then initViews gives the top frame
 * full width and a zoomed height. It keeps no state and sends no requests.
 */
package com.brivafen.ask.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivafen.ask.util.CommonFunction;
import com.shouyouzhuanjia.app.R;

public class ShopFragment extends BaseFragment{
	public static ShopFragment newInstance()
	{
		ShopFragment fragment=new ShopFragment();
		return fragment;
	}	

	@Override
	protected void initViews() {		
		LinearLayout.LayoutParams commonParams=new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(98));
		FrameLayout container=(FrameLayout)rootView.findViewById(R.id.top_frame);
		container.setLayoutParams(commonParams);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
			     R.layout.frame_shop, null);
		// initViews reads rootView, so it must run after the inflate.
		initViews();
		
		
		return rootView;
	}
	
	
	
}
