/*
 * Base fragment that inflates a shared layout, lets subclasses build their views in initViews, and
 * sends POST requests through the app-wide Volley queue, acting as both the success and the error
 * listener. Responses arrive as strings and go to handleResponse, which subclasses override;
 * errors are ignored unless onErrorResponse is overridden. Pending requests under the fragment's
 * tag are cancelled when the fragment is destroyed, and only one progress dialog is tracked at a
 * time.
 */
package com.brivafen.ask.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivafen.ask.AppController;
import com.brivafen.ask.util.LoadingDialogs;
import com.google.gson.Gson;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;
import java.util.Map;

public class BaseFragment extends Fragment implements
        Response.ErrorListener, Response.Listener {

    public Gson gson;
    protected View rootView;
    protected ArrayList items;
    protected String tag = "BaseFragment";

    protected Dialog progressDialog = null;

    public BaseFragment()
    {
        gson = new Gson();
    }

    /**
     * Converts a dp value to pixels using the app's screen info.
     */
    protected int getMappedValue(int key)
    {
        return AppController.getInstance().getScreenInfo().dpToPx(key);
    }

    /**
     * The tag given here labels the request in the queue; onDestroy cancels only requests queued
     * under the tag field, which defaults to "BaseFragment".
     */
    public void postRequest(Context context, String url, Map params, String tag)
    {
        CookieStringRequest postRequest = new CookieStringRequest(this, Request.Method.POST,
                url,
                this, this,
                context,
                params);

        AppController.getInstance().addToRequestQueue(postRequest, tag);
    }

    public void handleResponse(String response)
    {

    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because CookieStringRequest delivers decoded strings.
        handleResponse((String)response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    protected void initViews(){

    }

    /**
     * 展示进度条
     */
    public void showProgress(){
        // Dismissing any earlier dialog first keeps only one on screen.
        hideProgress();
        progressDialog = LoadingDialogs.createDialog(getActivity());
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        items = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.frame_index, null);
        // initViews runs after rootView is set, so overrides can find views in it.
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppController.getInstance().cancelPendingRequests(tag);
    }
}
