/*
 * Shows one message passed in through intent extras: the body text and a sender line made of
 * "sender  |  date". When message_from is missing or empty, a fixed official label stands in for
 * the sender. For example, sender Admin and date 3 give "Admin  |  3".
 */
package com.brivafen.ask;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.shouyouzhuanjia.app.R;

public class MessageDetailActivity extends Activity {
    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new MessageDetailCloseListener(this));

        TextView mContent = (TextView) findViewById(R.id.m_content);
        mContent.setText(getIntent().getStringExtra("system_message"));

        TextView mDate = (TextView) findViewById(R.id.m_date);
        if(TextUtils.isEmpty(getIntent().getStringExtra("message_from"))) {
            mDate.setText(new StringBuilder().append("示例官方").append("  |  ").append(getIntent().getStringExtra("message_date")).toString());
        } else {
            mDate.setText(new StringBuilder().append(getIntent().getStringExtra("message_from")).append("  |  ").append(getIntent().getStringExtra("message_date")).toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetail);
        initViews();
    }
}
