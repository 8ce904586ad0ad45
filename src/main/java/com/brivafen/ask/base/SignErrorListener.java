/*
 * Handles a failed sign-in request by hiding the fragment's progress indicator and showing a fixed
 * toast; the button and dialog are left unchanged.
 */
package com.brivafen.ask.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivafen.ask.util.ToastUtil;

class SignErrorListener
    implements Response.ErrorListener
{

    final QuestionListFragment owner;

    SignErrorListener(QuestionListFragment questionlistfragment)
    {
        owner = questionlistfragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        owner.hideProgress();
        ToastUtil.showToast(owner.getActivity(), "\u4F60\u7684\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
    }
}
