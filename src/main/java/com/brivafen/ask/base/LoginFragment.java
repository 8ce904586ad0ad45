/*
 * Shows the logged-out screen: a title bar, an avatar, and login and register buttons, each sized
 * at run time through CommonFunction.getZoomX. onCreateView inflates the layout and then wires the
 * views, so setupButtons must not run before rootView is set. Both buttons report to this
 * fragment's onClick, which opens the login or the register screen for a result.
 */
package com.brivafen.ask.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivafen.ask.LoginActivity;
import com.brivafen.ask.RegisterActivity;
import com.brivafen.ask.util.CommonFunction;
import com.shouyouzhuanjia.app.R;

public class LoginFragment extends Fragment implements View.OnClickListener {
	private View rootView;

	public static LoginFragment newInstance() {
		LoginFragment fragment = new LoginFragment();
		return fragment;
	}

	private void setupButtons() {
		TextView titleBar = (TextView) rootView.findViewById(R.id.top_frame);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(98));
		titleBar.setLayoutParams(params);

		ImageView avatar = (ImageView) rootView.findViewById(R.id.avatar);
		LinearLayout.LayoutParams avatarParam = new LinearLayout.LayoutParams(
				CommonFunction.getZoomX(314), CommonFunction.getZoomX(314));
		avatarParam.gravity = Gravity.CENTER_HORIZONTAL;
		avatar.setLayoutParams(avatarParam);

		TextView loginButton = (TextView) rootView.findViewById(R.id.login);
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				CommonFunction.getZoomX(540), CommonFunction.getZoomX(90));
		buttonParam.gravity = Gravity.CENTER_HORIZONTAL;
		buttonParam.topMargin = CommonFunction.getZoomX(25);
		loginButton.setLayoutParams(buttonParam);
		loginButton.setOnClickListener(this);

		TextView registerButton = (TextView) rootView.findViewById(R.id.register);
		// The register button reuses the login button's LayoutParams object, so both get the same
		// width, height, centring and top margin, and mutating that object changes both.
		registerButton.setLayoutParams(buttonParam);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录
		case R.id.login:
			Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
			// Started through the host activity, so the result with request code 1 (login) or 2
			// (register) arrives in the activity's onActivityResult, not this fragment's.
			getActivity().startActivityForResult(loginIntent, 1);
			break;

		// 注册
		case R.id.register:
			Intent registerIntent = new Intent(getActivity(),
					RegisterActivity.class);
			getActivity().startActivityForResult(registerIntent, 2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout attributes on the XML root are not applied by a
		// container.
		rootView = inflater.inflate(R.layout.frame_login, null);

		setupButtons();

		return rootView;
	}
}
