/*
 * Lists the second-level entries of one dream category, using the id and title passed in the
 * intent. onCreate wires up the views and calls loadItems, which runs DreamSecondTabLoadTask on a
 * new thread; results come back as msgLoaded or msgEmpty through the WeakHandler. On msgLoaded the
 * items are shown either in a grid or in a list depending on the category id, and both views share
 * one item click listener. items and firstId are package-private so the load task and the
 * listeners can use them.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.DreamItem;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class DreamSecondTabActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    private ETIconButtonTextView backButton;
    RelativeLayout tabLayout;
    private GridView gridView;
    ListView listView;
    private LoadingView loadingView;
    private String firstName = "";
    /**
     * Defaults to 0 when the intent has no firstId extra; it chooses both the data to load and the
     * grid-or-list layout.
     */
    int firstId = 0;
    ArrayList<DreamItem> items = new ArrayList<>();
    /**
     * msgLoaded shows the loaded items; msgEmpty switches the loading view to its empty state.
     */
    private final int msgLoaded = 100;
    private final int msgEmpty = 101;

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case msgLoaded:
                loadingView.hideLoading();
                // categories 11 and 12 are shown as a list, the others as a grid
                if (firstId != 12 && firstId != 11) {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setOnItemClickListener(itemClickListener);
                    DreamCategoryAdapter adapter = new DreamCategoryAdapter(this, items);
                    gridView.setAdapter(adapter);
                } else {
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setOnItemClickListener(itemClickListener);
                    DreamSearchAdapter adapter2 = new DreamSearchAdapter(this, items);
                    listView.setAdapter(adapter2);
                }
                break;

            case msgEmpty:
                loadingView.showEmpty();
                break;
        }
    }

    WeakHandler handler = new WeakHandler(this);

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dream_second_tab);
        firstName = getIntent().getStringExtra("firstName");
        firstId = getIntent().getIntExtra("firstId", 0);
        tabLayout = (RelativeLayout) findViewById(R.id.LinearLayout01);
        applyWindowStyle(tabLayout);
        backButton = (ETIconButtonTextView) findViewById(R.id.button1);
        backButton.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gv_dream_second_tab);
        listView = (ListView) findViewById(R.id.lv_dream_second_tab);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The loading view's click listener is set before the first load so that a failed or empty
        // load can be retried from it.
        loadingView.setClicklistener(new DreamSecondTabLoadingListener(this));
        loadItems(firstId);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(firstName);
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(title, this);
    }

    public void loadItems(final int id) {
        // Each call starts a new thread with no pooling, so every retry adds another thread.
        Thread thread = new Thread(new DreamSecondTabLoadTask(this, id));
        thread.start();
    }

    /**
     * Set up as a field initializer, so it exists before onCreate and before any msgLoaded can
     * assign it to the grid or the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DreamSecondTabItemClickListener(this);
}
