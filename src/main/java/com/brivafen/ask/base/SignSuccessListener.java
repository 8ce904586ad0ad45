/*
 * Handles the sign-in reply body. Status 100 builds the dialog content, a success image above a
 * text line with an icon, and shows it in the fragment's signDialog. Status 91 shows its own
 * toast; any other status, or malformed JSON, shows a shared fallback toast. After a successful
 * sign-in it posts message 2 to the fragment's MainHandler one second later, and that message
 * dismisses the dialog and disables the sign-in button.
 */
package com.brivafen.ask.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

import org.json.JSONException;
import org.json.JSONObject;

class SignSuccessListener
    implements Response.Listener
{

    final QuestionListFragment owner;

    SignSuccessListener(QuestionListFragment questionlistfragment)
    {
        owner = questionlistfragment;
    }

    public void handleSignResponse(String s)
    {
        owner.hideProgress();
        try
        {
            JSONObject jsonObject = new JSONObject(s);
            if(jsonObject.getInt("status") == 100)
            {
                LinearLayout layout = new LinearLayout(owner.getActivity());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView imageView = new ImageView(owner.getActivity());
                imageView.setImageResource(R.drawable.sign_success);
                imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
                // Sizes come from getZoomX, like the fragment's other scaled views, and
                // CENTER_INSIDE keeps the whole image inside that box.
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(CommonFunction.getZoomX(620), CommonFunction.getZoomX(420));
                layoutparams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(layoutparams);
                TextView textview = new TextView(owner.getActivity());
                textview.setText("\u7B7E\u5230\u6210\u529F\uFF0C\u589E\u52A05\u79EF\u5206");
                textview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Drawable drawable = owner.getResources().getDrawable(R.drawable.box_icon);
                // setCompoundDrawables draws with the drawable's own bounds, so without setBounds
                // the icon would have no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview.setCompoundDrawables(drawable, null, null, null);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F);
                textview.setTextColor(0xff000000);
                textview.setBackgroundColor(Color.WHITE);
                textview.setPadding(CommonFunction.getZoomX(30), CommonFunction.getZoomX(50), CommonFunction.getZoomX(30), CommonFunction.getZoomX(50));
                layout.addView(imageView);
                layout.addView(textview);
                owner.signDialog.setContentView(layout);
                owner.signDialog.show();
                // The 1000 ms delay keeps the dialog visible before MainHandler message 2 closes
                // it and switches the button to its signed state.
                Message message = new Message();
                message.what = 2;
                owner.handler.sendMessageDelayed(message, 1000L);
            } else if(jsonObject.getInt("status") == 91)
            {
                ToastUtil.showToast(owner.getActivity(), "\u4ECA\u5929\u5DF2\u7B7E\u5230\u8FC7\u4E86,\u660E\u5929\u518D\u6765\u5427~");
            } else
            {
                ToastUtil.showToast(owner.getActivity(), "\u7F51\u7EDC\u95EE\u9898\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            ToastUtil.showToast(owner.getActivity(), "\u7F51\u7EDC\u95EE\u9898\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
        }
    }

    @Override
    public void onResponse(Object obj)
    {
        // The listener is raw-typed, so Volley passes the String from
        // SignRequest.parseNetworkResponse as an Object.
        handleSignResponse((String)obj);
    }
}
