/*
 * Lets the user pick a note and one of five colors for a 2x2 home-screen widget, then stores the
 * choice and asks the widget to redraw. onCreate either sends a broadcast and finishes (when the
 * lock manager reports locked or a login token is present), or reads the widget id plus the
 * earlier note and color from the intent before initViews wires the buttons and list and requests
 * the first page. Loaded pages come back through ConfigureNoteListener into updateList. A
 * CalendarEvent reloads from page 1, and the refreshing flag makes updateList replace the items
 * instead of appending. onExit saves and calls updateWidget only when the note or color changed.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.record.RecordDataLoader;
import cn.ralvitor.ecalendar.pad.tools.record.RecordPageManager;
import cn.ralvitor.ecalendar.pad.tools.record.RecordListAdapter;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

import java.util.List;

public class ConfigureNote2x2Activity extends EFragmentActivity implements View.OnClickListener {
    RecordPageManager recordManager;
    RecordDataLoader noteLoader;
    RecordListAdapter noteAdapter;
    private ETIconButtonTextView backButton, addButton;
    private LinearLayout noDataLayout;
    private ImageButton[] colorButtons = new ImageButton[5];
    /**
     * Id of the chosen note; -1 means none, and onExit then saves nothing.
     */
    int currentNoteId = -1;
    /**
     * Color as a 1-based button number: colorButtons[i] stands for i + 1, so the valid range is
     * 1..5.
     */
    private int selectedColor = 1;
    private SettingsManager settings;
    private ListView listView;
    private Context context;
    private int appWidgetId;
    int loadState = 0;
    /**
     * Note and color passed in by the caller; onExit compares against these to detect a change,
     * and updateWidget treats originalNoteId -1 as a first setup.
     */
    private int originalNoteId = -1;
    private int originalColor = 1;
    View footerView;
    /**
     * When true, updateList shows the loading footer under the list.
     */
    boolean hasMore = false;
    /**
     * Set by onEvent and cleared by updateList once a non-null page is applied; while set, further
     * CalendarEvents are ignored and the next page replaces the list.
     */
    private boolean refreshing = false;
    int page = 1;

    Handler handler = new RefreshHandler(this);

    private void initViews() {

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        colorButtons[0] = findViewById(R.id.btn_widgetnote2x2_color1);
        colorButtons[1] = findViewById(R.id.btn_widgetnote2x2_color2);
        colorButtons[2] = findViewById(R.id.btn_widgetnote2x2_color3);
        colorButtons[3] = findViewById(R.id.btn_widgetnote2x2_color4);
        colorButtons[4] = findViewById(R.id.btn_widgetnote2x2_color5);

        colorButtons[0].setOnClickListener(this);
        colorButtons[1].setOnClickListener(this);
        colorButtons[2].setOnClickListener(this);
        colorButtons[3].setOnClickListener(this);
        colorButtons[4].setOnClickListener(this);

        // Splits the screen width minus 60dp evenly over the five color buttons, e.g. 1280 px at
        // density 2: (1280 - 120) / 5 = 232 px each.
        int width = (getResources().getDisplayMetrics().widthPixels - ViewUtils.dip2px(this, 60.0F)) / 5;
        for (int i = 0; i < 5; i++) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) colorButtons[i].getLayoutParams();
            param.width = width;
            colorButtons[i].setLayoutParams(param);
        }

        // Only the button at index selectedColor - 1 gets the selection image; a color outside
        // 1..5 leaves all five blank.
        for (int i = 0; i < colorButtons.length; i++) {
            if (i == selectedColor - 1) {
                colorButtons[i].setImageResource(R.drawable.btn_sel);
                selectedColor = i + 1;
            } else {
                colorButtons[i].setImageResource(R.drawable.blank);
            }
        }

        listView = findViewById(R.id.lv_widgetnote2x2_list);
        listView.setOnScrollListener(new ConfigureNoteScrollListener(this));
        listView.setOnItemClickListener(new ConfigureNoteItemClickListener(this));
        noDataLayout = findViewById(R.id.linearLayou_nodata);
        // The empty-state layout is clickable and opens the same add screen as the add button.
        noDataLayout.setOnClickListener(this);

        recordManager = RecordPageManager.getInstance(ApplicationManager.appContext);
        noteLoader = new RecordDataLoader(getApplicationContext(), new ConfigureNoteListener(this));

        // The footer is added before any adapter is set and stays invisible until updateList sees
        // hasMore.
        footerView = new LoadingViewBottom(this);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.INVISIBLE);
        // Loads the first page; results come back through ConfigureNoteListener.
        noteLoader.requestMonth(-2, page);

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(addButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }

    @Override
    protected void onExit() {
        // Save only when a note is chosen and the note or its color changed
        if (currentNoteId != -1 && (currentNoteId != originalNoteId || selectedColor != originalColor)) {
            // Stores the color digit followed by the note id as one string under "note" plus the
            // widget id, e.g. color 3 and note 42 give "342".
            settings.putString("note" + appWidgetId, "" + selectedColor + currentNoteId);
            updateWidget();
        }
        super.onExit();
    }

    /**
     * Pushes a fresh widget_note_2_2 RemoteViews to the widget, replaces the RESULT_CANCELED set
     * in onCreate with RESULT_OK, and broadcasts an update for this widget id. When no note was
     * passed in, it also marks the result with "startdialog" and sends a second broadcast.
     */
    public void updateWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews views;
        views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_note_2_2);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        if (originalNoteId == -1)
            resultValue.putExtra("startdialog", true);
        setResult(RESULT_OK, resultValue);
        Intent i = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        BroadcastUtils.sendBroadcast(this, i);
        if (originalNoteId == -1) {
            i = new Intent("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGETNOTE2X2_STARTDIALOG");
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            BroadcastUtils.sendBroadcast(this, i);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        } else if (v == addButton || v == noDataLayout) {
            Intent i = new Intent(this, UGCDataAddActivity.class);
            i.putExtra("selectType", 0);
            i.putExtra("only_one_str", true);
            i.putExtra("isWidgetAdd", true);
            startActivity(i);
        } else {
            // Any other clicked view is matched against the color buttons: the matching one is
            // marked and sets selectedColor to its index plus one, all others are cleared.
            for (int i = 0; i < colorButtons.length; i++) {
                if (v == colorButtons[i]) {
                    colorButtons[i].setImageResource(R.drawable.btn_sel);
                    selectedColor = i + 1;
                } else {
                    colorButtons[i].setImageResource(R.drawable.blank);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A lock or a non-empty login token sends the encrypt-dialog broadcast and closes the
        // screen before any view is built.
        boolean isLogin = (ApplicationManager.getInstance().getLockManager().isLocked() || !TextUtils.isEmpty(AppSettings.getInstance(this).getLoginToken()));

        if (isLogin) {
            BroadcastUtils.sendBroadcastAction(this, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.ENCRYPT_DIALOG");
            finish();
            return;
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Starts with RESULT_CANCELED so leaving without a change reports a cancelled
            // configuration to the widget host.
            setResult(RESULT_CANCELED, resultValue);
        }
        // appWidgetId stays 0 when there were no extras or the extra was missing
        // (INVALID_APPWIDGET_ID is 0); the id, note and color then come from "widgetID", "noteId"
        // and "bg" instead.
        if (appWidgetId == 0) {
            originalNoteId = intent.getIntExtra("noteId", -1);
            appWidgetId = intent.getIntExtra("widgetID", -1);
            originalColor = intent.getIntExtra("bg", 1);
            // A "bg" of -1 makes the screen exit.
            if (originalColor == -1) {
                exitActivity();
            }
        }

        // Copying the originals means onExit sees no change until the user picks something.
        currentNoteId = originalNoteId;
        selectedColor = originalColor;

        context = this;
        settings = SettingsManager.getInstance(context);
        setContentView(R.layout.configure_note2x2_activity);
        applyWindowStyle((RelativeLayout) findViewById(R.id.rl_note2x2_root));
        initViews();
        // Registered after initViews, so onEvent always finds noteLoader created.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEvent(CalendarEvent event) {
        if (refreshing)
            return;
        refreshing = true;
        if (noteLoader != null) {
            // A refresh always restarts at page 1.
            page = 1;
            noteLoader.requestMonth(-2, page);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The loader is stopped while the screen is not in front and restarted in onResume.
        if (noteLoader != null)
            noteLoader.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (noteLoader != null)
            noteLoader.start();
        super.onResume();
    }

    /**
     * Receives each loaded page. The first call builds the adapter straight from the list; later
     * calls append, or clear first when refreshing. A null list, or an empty one while not
     * refreshing, leaves the items untouched, but the footer, the empty-state layout and the
     * loading flag are still updated.
     */
    final void updateList(List<EcalendarTableDataBean> list) {
        if (noteAdapter == null) {
            noteAdapter = new RecordListAdapter(listView, list, this);
            listView.setAdapter(noteAdapter);
        } else {
            if (listView.getAdapter() == null)
                listView.setAdapter(noteAdapter);
            if (list != null && !(list.size() == 0 && !refreshing)) {
                if (refreshing)
                    noteAdapter.items.clear();
                noteAdapter.items.addAll(list);
                noteAdapter.notifyDataSetChanged();
                refreshing = false;
            }
        }
        footerView.setVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);
        // The empty-state layout shows only when the adapter exists and holds no items.
        if (noteAdapter != null && noteAdapter.items.size() == 0)
            noDataLayout.setVisibility(View.VISIBLE);
        else
            noDataLayout.setVisibility(View.GONE);
        // Clears the shared loading flag of RecordPageManager after every page, whether or not it
        // changed the list.
        recordManager.setLoading(false);
    }

    @Override
    public boolean hasLockScreen() {
        return true;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }
}
