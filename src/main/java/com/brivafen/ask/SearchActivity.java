/*
 * Runs a search screen whose single ListView shows one of three things: saved search history,
 * instant suggestions, or paged question results. The search icon and taps on history rows start a
 * full search through onClick and onItemClick. The text watcher, delay handler, key listener and
 * scroll listener are built with this activity. Every request goes through loadPage, and
 * handleResponse uses the immediate flag to send the reply either into historyItems with
 * searchAdapter or into questionItems with questionAdapter. The mode flags and the paging counters
 * must be reset before each new loadPage(1), as onClick does. History is stored as one
 * comma-joined string under the history_record preference.
 */
package com.brivafen.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brivafen.ask.adapter.QuestionAdapter;
import com.brivafen.ask.adapter.SearchAdapter;
import com.brivafen.ask.customview.LoadingFooter;
import com.brivafen.ask.customview.FooterState;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;
import com.brivafen.model.Question;
import com.brivafen.model.SearchItem;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    EditText searchText;
    TextView clearRecordText;
    TextView searchAskButton;
    ListView listView;
    FrameLayout topFrame;
    FrameLayout noResultFrame;
    LoadingFooter loadingView;
    SearchAdapter searchAdapter;
    QuestionAdapter questionAdapter;
    /**
     * Raw lists; onCreate makes questionItems hold Question objects and historyItems hold
     * SearchItem objects, so every read casts back, as onItemClick does.
     */
    ArrayList questionItems;
    /**
     * Holds SearchItem rows for both saved history and instant suggestions; searchAdapter's
     * isHistory flag records which of the two is showing.
     */
    ArrayList historyItems;

    /**
     * When true, loadPage adds immediate=1 and the reply fills historyItems with suggestions; when
     * false, a full search fills questionItems page by page.
     */
    boolean immediate = true;
    boolean fromIntent = false;
    /**
     * True while the list shows suggestions from historyItems instead of questions; onItemClick
     * uses it to choose which list holds the tapped question's id.
     */
    boolean showingSearchItems = false;
    /**
     * Cleared at the end of every handleResponse, whatever the status and even after a JSON error.
     */
    boolean requesting = false;
    /**
     * Both counters take the page and page_total values the server returns, and both are reset to
     * 1 before each new full search.
     */
    int currentPage = 1;
    int totalPages = 1;

    /**
     * Both helpers receive this activity; a queued handler message 1 is removed before each full
     * search starts.
     */
    TextWatcher textWatcher = new SearchTextWatcher(this);
    Handler handler = new SearchDelayHandler(this);

    /**
     * The list starts on searchAdapter with the loading footer added, so loadingView must exist
     * before this runs, which is why onCreate creates it first.
     */
    private void initViews() {
        LinearLayout.LayoutParams topFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98));
        topFrame = (FrameLayout) findViewById(R.id.top_frame);
        topFrame.setLayoutParams(topFrameParams);

        ImageView shadow = (ImageView) findViewById(R.id.shadow);
        FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(4));
        shadowParams.gravity = Gravity.TOP;
        shadow.setLayoutParams(shadowParams);

        FrameLayout.LayoutParams searchEditParams = new FrameLayout.LayoutParams(dpToPx(580), dpToPx(60));
        searchEditParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        searchEditParams.rightMargin = dpToPx(30);
        searchText = (EditText) findViewById(R.id.search_text);
        searchText.setLayoutParams(searchEditParams);
        // The 70 right padding keeps text clear of the 60-wide search icon, which sits over the
        // right end of the field with the same 30 right margin.
        searchText.setPadding(dpToPx(15), 0, dpToPx(70), 0);
        searchText.addTextChangedListener(textWatcher);
        searchText.setOnKeyListener(new SearchKeyListener(this));

        ImageView searchIcon = (ImageView) findViewById(R.id.searchbar_icon);
        FrameLayout.LayoutParams searchIconParams = new FrameLayout.LayoutParams(dpToPx(60), dpToPx(60));
        searchIconParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        searchIconParams.rightMargin = dpToPx(30);
        searchIcon.setLayoutParams(searchIconParams);
        searchIcon.setOnClickListener(this);

        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(dpToPx(98), dpToPx(98));
        backParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setLayoutParams(backParams);
        back.setOnClickListener(this);

        clearRecordText = (TextView) findViewById(R.id.del_record);
        clearRecordText.setOnClickListener(this);

        listView = (ListView)findViewById(R.id.listview);
        searchAdapter = new SearchAdapter(this, historyItems);
        questionAdapter = new QuestionAdapter(this, questionItems);
        listView.setAdapter(searchAdapter);
        listView.addFooterView(loadingView.getView());
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new SearchScrollListener(this));

        noResultFrame = (FrameLayout) findViewById(R.id.no_result_frame);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(dpToPx(380), dpToPx(380));
        frameParams.gravity = Gravity.CENTER;
        noResultFrame.setLayoutParams(frameParams);

        TextView noResultText = (TextView) findViewById(R.id.no_result_txt);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(dpToPx(270), dpToPx(130));
        textParams.gravity = Gravity.LEFT | Gravity.TOP;
        textParams.topMargin = dpToPx(165);
        textParams.leftMargin = dpToPx(60);
        noResultText.setLayoutParams(textParams);

        searchAskButton = (TextView) findViewById(R.id.search_ask_btn);
        searchAskButton.setOnClickListener(this);
    }

    /**
     * Posts the current field text with the page number and a fixed page size of 20, adding
     * immediate=1 only in suggestion mode. The text is read at call time, so the field must
     * already hold the query.
     */
    void loadPage(int page) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("content_text", searchText.getText().toString());
        if(immediate) param.put("immediate", "1");
        param.put("page", page + "");
        param.put("pagesize", 20 + "");
        requestPost("http://qaapi.askservice.example/api/questionlist", param, null);
    }

    /**
     * Puts the footer in its loading state and asks for the page after currentPage; with
     * currentPage 2 it requests page 3.
     */
    final void loadNextPage() {
        loadingView.setState(FooterState.Loading);
        loadPage(currentPage + 1);
    }

    final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Rebuilds historyItems from the stored comma string: "b,a," gives two rows, b then a, because
     * split drops trailing empty strings, and an empty record leaves the list empty. The footer
     * goes idle after 100 ms, and searchAdapter is attached again so history replaces any question
     * results.
     */
    final void showHistory() {
        searchAskButton.setVisibility(View.INVISIBLE);
        clearRecordText.setVisibility(View.VISIBLE);
        noResultFrame.setVisibility(View.GONE);
        loadingView.setStateDelayed(FooterState.Idle, 100L);
        loadingView.hideProgress();
        searchAdapter.setIsHistory(true);
        String history = PrefsUtil.getString(this, "history_record");
        historyItems.clear();
        if(!TextUtils.isEmpty(history)) {
            String[] historys = history.split(",");
            for(int i = 0; i < historys.length; i++) {
                SearchItem item = new SearchItem();
                item.setContent_text(historys[i]);
                historyItems.add(item);
            }
        }
        listView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the current query to the front of the stored list unless it already appears among the
     * first ten entries. With "b,a," stored, query c writes "c,b,a,", while query a writes nothing
     * and the order stays. Entries past the tenth are dropped only when a save happens, so a saved
     * list holds at most eleven.
     */
    final void saveSearchHistory() {
        String history = PrefsUtil.getString(this, "history_record");
        boolean needSave = true;
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(history)) {
            String[] historys = history.split(",");
            // only the ten newest entries are carried over
            int count = Math.min(historys.length, 10);
            for(int i = 0; i < count; i++) {
                if(historys[i].equals(searchText.getText().toString())) {
                    needSave = false;
                }
                sb.append(historys[i] + ",");
            }
        }
        if(needSave) {
            sb.insert(0, searchText.getText().toString() + ",");
            PrefsUtil.putString(this, "history_record", sb.toString());
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        ToastUtil.showToast(this, "你的网络异常，请稍后重试");
    }

    /**
     * With status 100, paging is updated from data, then the list is filled with suggestions or
     * with questions depending on immediate. Status 95 shows the no-result frame and empties both
     * lists, and any other status changes only the footer. fromIntent and requesting are cleared
     * on every path, including a JSON error.
     */
    @Override
    public void handleResponse(String resp) {
        super.handleResponse(resp);
        // Every reply sets the footer idle after 800 ms, whatever the status.
        loadingView.setStateDelayed(FooterState.Idle, 800L);
        loadingView.hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(resp);
            if(jsonObject.getInt("status") == 100) {
                totalPages = jsonObject.getJSONObject("data").getInt("page_total");
                currentPage = jsonObject.getJSONObject("data").getInt("page");
                noResultFrame.setVisibility(View.GONE);
                if(jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                    if(immediate) {
                        historyItems.clear();
                        for(int i = 0; i < jsonArray.length(); i++) {
                            SearchItem searchItem = new SearchItem();
                            searchItem.setId(jsonArray.getJSONObject(i).getInt("id"));
                            searchItem.setContent_text(jsonArray.getJSONObject(i).getString("content_text"));
                            historyItems.add(searchItem);
                        }
                        // An empty suggestion list leaves isHistory as it was, so searchAdapter
                        // keeps its previous mode.
                        if(historyItems.size() > 0) searchAdapter.setIsHistory(false);
                        listView.setAdapter(searchAdapter);
                        searchAdapter.notifyDataSetChanged();
                        clearRecordText.setVisibility(View.INVISIBLE);
                        searchAskButton.setVisibility(View.VISIBLE);
                        showingSearchItems = true;
                    } else {
                        // Page 1 replaces the questions and later pages append to them; with 20
                        // per page, pages 1 and 2 together give at most 40 rows.
                        if(currentPage == 1) questionItems.clear();
                        for(int i = 0; i < jsonArray.length(); i++) {
                            // Each list element is passed to the inherited gson instance as JSON
                            // text and parsed into a Question.
                            Question question = gson.fromJson(jsonArray.getString(i), Question.class);
                            questionItems.add(question);
                        }
                        // The question adapter is attached only on page 1, so appending later
                        // pages does not reset the list's scroll position.
                        if(currentPage == 1) listView.setAdapter(questionAdapter);
                        questionAdapter.notifyDataSetChanged();
                        clearRecordText.setVisibility(View.INVISIBLE);
                        searchAskButton.setVisibility(View.VISIBLE);
                        showingSearchItems = false;
                    }
                }
            } else if(jsonObject.getInt("status") == 95) {
                noResultFrame.setVisibility(View.VISIBLE);
                historyItems.clear();
                questionItems.clear();
                questionAdapter.notifyDataSetChanged();
                searchAdapter.notifyDataSetChanged();
                clearRecordText.setVisibility(View.GONE);
                searchAskButton.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(fromIntent) fromIntent = false;
        requesting = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchbar_icon:
                if (TextUtils.isEmpty(searchText.getText())) {
                    ToastUtil.showToast(this, "请输入搜索内容后搜索");
                } else {
                    // Switching to full-search mode and resetting paging before loadPage(1) makes
                    // the reply replace the question list and attach questionAdapter.
                    immediate = false;
                    searchAdapter.setIsHistory(false);
                    saveSearchHistory();
                    showingSearchItems = false;
                    currentPage = 1;
                    totalPages = 1;
                    handler.removeMessages(1);
                    hideKeyboard();
                    showLoading();
                    loadPage(1);
                }
                break;
            case R.id.del_record:
                // An empty string counts as no history in both showHistory and saveSearchHistory.
                PrefsUtil.putString(this, "history_record", "");
                searchAdapter.setIsHistory(true);
                historyItems.clear();
                listView.setAdapter(searchAdapter);
                searchAdapter.notifyDataSetChanged();
                break;
            case R.id.back:
                hideKeyboard();
                finish();
                break;
            case R.id.search_ask_btn:
                Intent intent = new Intent(this, AskActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The lists and the footer are created before initViews, because initViews passes them to
        // the adapters and the ListView.
        historyItems = new ArrayList<SearchItem>();
        questionItems = new ArrayList<Question>();
        loadingView = new LoadingFooter(this);
        initViews();
        loadingView.hideProgress();

        // A non-empty search_key extra starts a full search at once with that text; without it,
        // the stored history is shown.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("search_key"))) {
            fromIntent = true;
            searchText.setText(getIntent().getStringExtra("search_key"));
            clearRecordText.requestFocus();
            immediate = false;
            showingSearchItems = false;
            loadPage(1);
        } else {
            showingSearchItems = true;
            showHistory();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses searchAdapter's history flag to decide what a tap does. A history row copies its text
     * into the field and runs a full search from page 1. Any other row opens AskDetailActivity,
     * taking the question id from historyItems or questionItems as showingSearchItems says.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if(searchAdapter.getIsHistory()) {
            searchAdapter.setIsHistory(false);
            // The text is set before loadPage is called because loadPage reads the query from the
            // field.
            searchText.setText(((SearchItem) historyItems.get(position)).getContent_text());
            immediate = false;
            showingSearchItems = false;
            currentPage = 1;
            totalPages = 1;
            hideKeyboard();
            showLoading();
            handler.removeMessages(1);
            loadPage(1);
        } else {
            Intent intent = new Intent(this, AskDetailActivity.class);
            if(showingSearchItems) intent.putExtra("question_id", ((SearchItem) historyItems.get(position)).getId());
            else intent.putExtra("question_id", ((Question) questionItems.get(position)).getId());
            startActivity(intent);
        }
    }
}
