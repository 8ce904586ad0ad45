/*
 * Hosts the app's main tabbed screen: a radio-button tab bar swaps five pre-built fragments in one
 * content frame through switchFragment, and selectTab/resetTabs repaint each tab's text colour and
 * top icon to match. currentFragment is the state every switch reads and updates, so every caller
 * passes it as the fragment to hide. Startup wires the tabs and listeners, checks for an app
 * version, reacts to a notification intent, and starts an auto-login for a stored account.
 * handleResponse then chains the sign-in status request after the first login response. Scroll
 * callbacks slide the tab bar out and back, and results from child activities pick which tab to
 * show.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.brivafen.ask.base.LoginFragment;
import com.brivafen.ask.base.MessageCenterFragment;
import com.brivafen.ask.base.PersonalInfoFragment;
import com.brivafen.ask.base.QuestionListFragment;
import com.brivafen.ask.base.ShopFragment;
import com.brivafen.ask.customview.OnLoadMoreListener;
import com.brivafen.ask.receiver.MyReceiver;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.PrefsUtil;
import com.qihoo.gamead.QihooAdAgent;
import com.shouyouzhuanjia.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, OnLoadMoreListener {
    private FragmentManager fragmentManager;
    Fragment currentFragment;
    QuestionListFragment homeFragment;
    MessageCenterFragment messageFragment;
    private ShopFragment shopFragment;
    PersonalInfoFragment personFragment;
    private LoginFragment guestFragment;
    RadioGroup tabGroup;
    FrameLayout guideView;
    /**
     * Indexed 0 to 3 as home, messages, shop and person, the same order as tabIconsNormal and
     * tabIconsDown, so one index picks the button and both of its icons.
     */
    RadioButton[] tabButtons = new RadioButton[4];
    /**
     * Tracks whether the tab bar was last animated in or out, so a repeated scroll callback does
     * not restart the same slide.
     */
    boolean tabsShown = true;
    /**
     * While true, the messages tab (index 1) draws the "new" icon variants instead of its plain
     * ones; opening that tab clears it.
     */
    boolean hasUnread = false;
    IndexBroadcastReceiver receiver;

    private static final int[] tabIconsNormal = new int[]{
            R.drawable.tab_icon_home_normal,
            R.drawable.tab_icon_info_normal,
            R.drawable.tab_icon_shop_normal,
            R.drawable.tab_icon_person_normal
    };

    private static final int[] tabIconsDown = new int[]{
            R.drawable.tab_icon_home_down,
            R.drawable.tab_icon_info_down,
            R.drawable.tab_icon_shop_down,
            R.drawable.tab_icon_person_down
    };

    /**
     * Repaints one tab as selected (down) or not. For example, selectTab(1, true) while hasUnread
     * is set hands off to updateInfoTabIcon(true) and returns early, so the text colour is left
     * untouched. Other indices always get yellow or grey text and the matching icon. Bounds are
     * set from the drawable's minimum size because setCompoundDrawables does not size the drawable
     * itself.
     */
    private void selectTab(int index, boolean down) {
        if (down) {
            if (index == 1 && hasUnread) {
                updateInfoTabIcon(true);
                return;
            }
            tabButtons[index].setTextColor(getResources().getColor(R.color.btn_yellow));
            Drawable image = getResources().getDrawable(tabIconsDown[index]);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tabButtons[index].setCompoundDrawables(null, image, null, null);
        } else {
            if (index == 1 && hasUnread) {
                updateInfoTabIcon(false);
                return;
            }
            tabButtons[index].setTextColor(getResources().getColor(R.color.btn_grey));
            Drawable image = getResources().getDrawable(tabIconsNormal[index]);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tabButtons[index].setCompoundDrawables(null, image, null, null);
        }
    }

    private long lastBackPressTime = 0;
    boolean pendingFlag = false;


    /**
     * Shows the messages tab when the current intent carries from_notification. The extra is
     * removed first, so a second call on the same intent does nothing. The argument is false from
     * onCreate and true from onNewIntent. Only in the second case does the existing message
     * fragment get flagged to refresh.
     */
    void handleNotificationIntent(boolean haveFragmentCreatedBefore) {
        boolean fromNotification = getIntent().getBooleanExtra("from_notification", false);
        getIntent().removeExtra("from_notification");
        if (fromNotification) {
            // Checking the button also fires onCheckedChanged through the group listener, because
            // onCreate registers it before calling this method; the lines after it then repaint
            // and switch explicitly.
            tabButtons[1].setChecked(true);
            hasUnread = false;
            // Brings back a tab bar that a scroll slid away, so the messages screen is not opened
            // with the tabs missing.
            if (!tabGroup.isShown() && !tabsShown) {
                tabGroup.setVisibility(View.VISIBLE);
                tabsShown = true;
            }
            resetTabs();
            selectTab(1, true);

            if (haveFragmentCreatedBefore) {
                messageFragment.setNeedsRefresh(true);
            }
            switchFragment(currentFragment, messageFragment);
        }
    }

    void updateInfoTabIcon(boolean down) {
        if (down) {
            Drawable image = getResources().getDrawable(R.drawable.tab_icon_info_down_new);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tabButtons[1].setCompoundDrawables(null, image, null, null);
        } else {
            Drawable image = getResources().getDrawable(R.drawable.tab_icon_info_new);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tabButtons[1].setCompoundDrawables(null, image, null, null);
        }
    }

    // 1 until the first response (auto-login) arrives; afterwards responses carry the sign-in state
    int signState = 1;

    /**
     * Signs in again with the credentials LoginActivity saved: the password is Base64-decoded back
     * to text, and j_user_id is sent as the token. The response arrives in handleResponse while
     * signState is still 1.
     */
    private void autoLogin() {
        Map<String, String> nameValues = new HashMap<String, String>();
        nameValues.put("user_name", PrefsUtil.getString(this, "user_name"));
        byte[] result = android.util.Base64.decode(PrefsUtil.getString(this, "user_pwd").getBytes(), android.util.Base64.DEFAULT);
        String de_pass = new String(result);
        nameValues.put("user_pass", de_pass);
        nameValues.put("token", PrefsUtil.getString(this, "j_user_id"));
        requestPostSaveCookie("http://qaapi.example/api/userlogin", nameValues, null);
    }

    /**
     * Has to run before initListeners, because that method uses tabGroup, and before anything that
     * touches tabButtons.
     */
    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.tab_container);
        RadioButton ibIndex = (RadioButton) findViewById(R.id.tab_index);
        RadioButton ibMsg = (RadioButton) findViewById(R.id.tab_msg);
        RadioButton ibShop = (RadioButton) findViewById(R.id.tab_shop);
        RadioButton ibPerson = (RadioButton) findViewById(R.id.tab_person);
        Button ibAsk = (Button) findViewById(R.id.tab_question);
        ibAsk.setOnClickListener(new IndexAskClickListener(this));
        tabButtons[0] = ibIndex;
        tabButtons[1] = ibMsg;
        tabButtons[2] = ibShop;
        tabButtons[3] = ibPerson;
    }

    private void initListeners() {
        tabGroup.setOnCheckedChangeListener(this);
        homeFragment.setCallback(this);
    }

    /**
     * Clears every tab to its unselected look, so callers reset first and then highlight exactly
     * one tab.
     */
    private void resetTabs() {
        for (int i = 0; i < tabButtons.length; i++) {
            selectTab(i, false);
        }
    }

    /**
     * The version response and errors go to their own listener objects, not to handleResponse, so
     * they do not touch signState.
     */
    private void checkVersion() {
        HashMap<String, String> nameValues = new HashMap<String, String>();
        nameValues.put("system", "3");
        ParamStringRequest request = new ParamStringRequest(this, Request.Method.POST,
                "http://qaapi.example/api/version", new VersionCheckListener(this),
                new IgnoreErrorListener(this), nameValues);
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    private void initAdAgent() {
        QihooAdAgent.init(this);
        QihooAdAgent.setADWallMode(2);
        QihooAdAgent.setActionBarColors(Color.parseColor("#47BC5D"), Color.parseColor("#69C335"));
        QihooAdAgent.disablePush(this);
    }

    /**
     * Reads 0 until the tab bar has been laid out, since View.getHeight reports the measured
     * layout size.
     */
    public int getTabHeight() {
        return tabGroup.getHeight();
    }

    /**
     * Does nothing when the target is already showing. Otherwise the target is added to
     * content_frame the first time and only shown after that, so each fragment instance is added
     * once and then hidden or shown. currentFragment is updated before the commit.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.content_frame, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public void handleResponse(String response) {
        super.handleResponse(response);
        // The first response to reach here is the auto-login reply; it only triggers the usersign
        // request and flips signState to 0. Every later response is parsed as sign state: status
        // 100 with is_sign 1 marks home as signed, and any other is_sign value marks it unsigned.
        if (signState == 1) {
            signState = 0;
            requestPostWithSession("http://qaapi.example/api/usersign", null, null);
        } else {
            try {
                JSONObject jb = new JSONObject(response);
                final int status = jb.getInt("status");
                if (status == 100) {
                    JSONObject data = jb.getJSONObject("data");
                    if (data.getInt("is_sign") == 1) {
                        if (homeFragment != null) {
                            homeFragment.setSignedState();
                        }
                    } else {
                        homeFragment.setUnsignedState();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The confirm and cancel listeners each receive the dialog so they can act on it themselves;
     * the update log text is shown as given.
     */
    public void showUpdateDialog(String downloadUrl, String updateLog) {
        final Dialog dialog = new Dialog(this, R.style.loading_dialog_custom);
        View updateView = LayoutInflater.from(IndexActivity.this).inflate(R.layout.dialog_update, null);
        TextView tvUpdate = (TextView) updateView.findViewById(R.id.update_log);
        TextView btUpdate = (TextView) updateView.findViewById(R.id.update_now);
        TextView btCancel = (TextView) updateView.findViewById(R.id.cancel);
        tvUpdate.setText(updateLog);
        btUpdate.setOnClickListener(new UpdateConfirmListener(this, downloadUrl, dialog));
        btCancel.setOnClickListener(new UpdateCancelListener(this, dialog));
        dialog.setContentView(updateView);
        dialog.show();
    }

    @Override
    public void onLoadMore() {
        // Slides the tab bar down by its own height (0 to 1.0 of itself) over 500 ms and keeps the
        // end position, because setFillAfter is set. It runs only when the bar is visible and
        // tabsShown says it was last shown.
        if (tabGroup.isShown()) {
            if (tabsShown) {
                tabsShown = false;
                TranslateAnimation moveAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
                moveAnim.setDuration(500);
                moveAnim.setFillAfter(true);
                tabGroup.setAnimation(moveAnim);
                tabGroup.startAnimation(moveAnim);
                moveAnim.setAnimationListener(new HideAnimationListener(this));
            }
        }
    }

    @Override
    public void onLoadFinished() {
        // Mirror of onLoadMore: it slides the bar from one height below back to 0, and runs only
        // when the bar is not shown and tabsShown is false.
        if (!tabGroup.isShown()) {
            if (!tabsShown) {
                tabsShown = true;
                TranslateAnimation moveAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                moveAnim.setDuration(500);
                moveAnim.setFillAfter(true);
                tabGroup.setAnimation(moveAnim);
                tabGroup.startAnimation(moveAnim);
                moveAnim.setAnimationListener(new ShowAnimationListener(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps a child activity's result to a tab. Result 1 shows the person tab for request 1 and
        // the messages tab for request 3. Result 2 does the same for requests 2 and 4. Result 3
        // shows the login fragment under the person tab.
        if (resultCode != RESULT_CANCELED) {
            resetTabs();
            switch (resultCode) {
                case 1:
                    if (requestCode == 1) {
                        selectTab(3, true);
                        switchFragment(currentFragment, personFragment);
                    } else if (requestCode == 3) {
                        selectTab(1, true);
                        switchFragment(currentFragment, messageFragment);
                    }
                    break;
                case 2:
                    if (requestCode == 2) {
                        selectTab(3, true);
                        switchFragment(currentFragment, personFragment);
                    } else if (requestCode == 4) {
                        selectTab(1, true);
                        switchFragment(currentFragment, messageFragment);
                    }
                    break;
                case 3:
                    selectTab(3, true);
                    switchFragment(currentFragment, guestFragment);
                    break;
            }
            // On the first non-cancelled result only, is_has_open is set to true and the
            // recommendation screen is opened; later results skip this.
            if (!PrefsUtil.getBoolean(this, "is_has_open")) {
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                PrefsUtil.putBoolean(this, "is_has_open", true);
                startActivity(new Intent(this, SubRecommendActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Needs two presses within 2000 ms to close. A press at t=0 shows the toast and stores 0.
        // A second press at t=1500 finishes the activity. A press at t=2500 instead shows the
        // toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch highlights the tab first, even when a login dialog is shown instead of the
        // content.
        resetTabs();
        switch (checkedId) {
            case R.id.tab_index:
                selectTab(0, true);
                switchFragment(currentFragment, homeFragment);
                break;
            case R.id.tab_msg:
                hasUnread = false;
                selectTab(1, true);
                // The messages tab checks the is_login preference directly, while the person tab
                // below asks CommonFunction.isLogin.
                if (!PrefsUtil.getBoolean(this, "is_login")) {
                    CommonFunction.showLoginDialog(this, 0);
                } else {
                    switchFragment(currentFragment, messageFragment);
                }
                break;
            case R.id.tab_shop:
                selectTab(2, true);
                switchFragment(currentFragment, shopFragment);
                break;
            case R.id.tab_person:
                selectTab(3, true);
                // A logged-in user gets the personal fragment and onSessionStart; otherwise the
                // login fragment fills the same tab.
                if (CommonFunction.isLogin(this)) {
                    switchFragment(currentFragment, personFragment);
                    personFragment.onSessionStart();
                } else {
                    switchFragment(currentFragment, guestFragment);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        receiver = new IndexBroadcastReceiver(this);
        fragmentManager = getSupportFragmentManager();
        homeFragment = QuestionListFragment.newInstance();
        messageFragment = MessageCenterFragment.newInstance();
        shopFragment = ShopFragment.newInstance();
        personFragment = PersonalInfoFragment.newInstance();
        guestFragment = LoginFragment.newInstance();
        currentFragment = homeFragment;
        // Only home is added up front; the other fragments are added by switchFragment on their
        // first use.
        fragmentManager.beginTransaction().add(R.id.content_frame, homeFragment).commit();

        initTabs();
        initListeners();
        checkVersion();
        // Called after initListeners, so the setChecked inside it reaches onCheckedChanged.
        handleNotificationIntent(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction(MyReceiver.ACTION_NEW_MESSAGE);
        filter.addAction("com.brivafen.userchange.broadcast");
        filter.addAction("com.brivafen.infochange.broadcast");
        filter.addAction("com.brivafen.subchange.broadcast");
        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of the activity.
        registerReceiver(receiver, filter);

        if (CommonFunction.isLogin(this)) {
            autoLogin();
        }

        initAdAgent();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent first, because handleNotificationIntent reads getIntent()
        // rather than the argument.
        setIntent(intent);
        handleNotificationIntent(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (guideView != null && PrefsUtil.getBoolean(this, "is_has_open")) {
            guideView.setVisibility(View.GONE);
        }
        // Covers a user who went from the login fragment to a login screen and came back signed
        // in: the person tab is already highlighted, so only the fragment is swapped.
        if (null != currentFragment && currentFragment instanceof LoginFragment) {
            if (CommonFunction.isLogin(this)) {
                switchFragment(currentFragment, personFragment);
            }
        }
    }
}
