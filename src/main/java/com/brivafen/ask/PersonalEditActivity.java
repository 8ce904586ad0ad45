/*
 * Inflates the personal-edit layout, then calls initViews after setContentView so views could be
 * found.
 */
package com.brivafen.ask;

import android.os.Bundle;

import com.shouyouzhuanjia.app.R;

public class PersonalEditActivity extends BaseActivity {
    private void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personaledit);
        initViews();
    }
}
