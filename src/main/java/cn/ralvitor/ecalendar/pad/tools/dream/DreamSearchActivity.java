/*
 * Searches the dream database for names that contain a typed or passed-in key and lists the
 * matches. A search starts from the search button, the editor action or a key in the intent, and
 * startSearch queues a task on a single-thread executor, so searches run one at a time in order.
 * querySearch builds a new result list off the main thread, swaps it into results and posts
 * msgResults, and handlerMessage then shows either the list or the empty state.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.DreamItem;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.DreamDatabase;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DreamSearchActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    private LinearLayout searchTabLayout;
    private EditText searchInput;
    ListView resultList;
    private LoadingView loadingView;
    private String searchKey;
    private Executor executor;
    ArrayList<DreamItem> results = new ArrayList<>();
    Activity activity;
    private WeakHandler handler = new WeakHandler(this);
    private final int msgResults = 100;

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case msgResults:
                // Zero matches, including a null cursor, hide the list and show the empty view;
                // otherwise a new adapter is built over the swapped-in list.
                if (results.size() <= 0) {
                    resultList.setVisibility(View.GONE);
                    loadingView.showEmpty();
                } else {
                    resultList.setVisibility(View.VISIBLE);
                    loadingView.hideLoading();
                    DreamSearchAdapter adapter = new DreamSearchAdapter(activity, results);
                    resultList.setAdapter(adapter);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.tv_dream:
                ViewUtils.hideSoftInput(searchInput);
                // The key is re-read from the input before every search, so the % wrapping in
                // querySearch is applied to a fresh key and not stacked onto the previous one.
                searchKey = searchInput.getText().toString().trim();
                // A blank or whitespace-only key starts no search.
                if (!TextUtils.isEmpty(searchKey)) {
                    startSearch();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_search);
        activity = this;
        searchKey = getIntent().getStringExtra("searchKey");
        // One worker thread keeps the searches in submission order.
        executor = Executors.newSingleThreadExecutor();
        initViews();
    }

    /**
     * Synchronized because results is replaced here, off the main thread, and read on the main
     * thread once msgResults arrives.
     */
    final synchronized void querySearch() {
        ArrayList<DreamItem> found = new ArrayList<>();
        // Wrapping the key in % turns the name lookup into a contains match, for example "snake"
        // becomes "%snake%". The field itself is overwritten, so it must be reset before the next
        // call.
        searchKey = "%" + searchKey + "%";
        DreamDatabase dm = DreamDatabase.getInstance(activity);
        Cursor cursor = dm.queryByName(searchKey);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is read as the dream id and column 1 as its name.
                    DreamItem item = new DreamItem(cursor.getInt(0), cursor.getString(1));
                    found.add(item);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Only the finished list is assigned, so the main thread never sees a list that is half
        // filled.
        results = found;
        handler.sendEmptyMessage(msgResults);
    }

    private void startSearch() {
        executor.execute(new DreamSearchRefreshTask(this));
    }

    private void initViews() {
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyWindowStyle(rootLayout);
        ETIconButtonTextView backButton = (ETIconButtonTextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        searchTabLayout = (LinearLayout) findViewById(R.id.ll_search_tab);
        DreamSearchViewBuilder searchBuilder = new DreamSearchViewBuilder(activity);
        searchTabLayout.addView(searchBuilder.getView());
        searchInput = (EditText) searchBuilder.getView().findViewById(R.id.editText_dream_search);
        TextView searchBtn = (TextView) searchBuilder.getView().findViewById(R.id.tv_dream);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, searchBtn));
        searchBtn.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.lv_search_result);
        resultList.setOnItemClickListener(new DreamSearchItemClickListener(this));
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.hideLoading();
        // A key from the intent is filled in with the cursor at its end and searched at once;
        // without one, the keyboard opens for typing.
        if (!TextUtils.isEmpty(searchKey)) {
            searchInput.setText(searchKey);
            searchInput.setSelection(searchKey.length());
            startSearch();
        } else {
            ViewUtils.showSoftInput(searchInput);
        }
        ViewUtils.applyTheme(backButton, this);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        ViewUtils.applyTheme(titleText, this);
    }

    @Override
    protected void onDestroy() {
        ((ExecutorService) executor).shutdown();
        super.onDestroy();
    }

    @Override
    protected void onExit() {
        // The keyboard is hidden while the input view still exists, before the base exit handling
        // runs.
        ViewUtils.hideSoftInput(searchInput);
        super.onExit();
    }
}
