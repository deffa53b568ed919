/*
 * Shows a bottom sheet that lists past night talk programs from NightTalkManager.pastPrograms,
 * over a blurred, faded copy of the program background. The adapter reads that shared static list
 * directly, so callers change the list and then call refreshList to redraw it. The entry at
 * NightTalkManager.position is drawn as playing, and its gif animates according to setAnimating.
 * Tapping a row broadcasts its index and closes the dialog. Exposure reports run 200 ms after show
 * and again whenever scrolling stops. Row 0 gets a red dot when the newest past program's id
 * differs from the saved current period id.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.eloader.image.ETNetCustomView;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class NightTalkHistoryDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These two fields are package-private so the listener and callback classes in this package
     * can reach them.
     */
    ListView historyList;
    ETNetworkCustomView backgroundView;
    private TextView closeView;
    private Context context;
    private HistoryAdapter adapter;
    /**
     * Read by getView only for the playing row, so a change shows on the next redraw, such as
     * after refreshList.
     */
    private boolean animating = false;
    private View contentView;

    public NightTalkHistoryDialog(Context context) {
        super(context, R.style.no_background_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_night_talk_history_dialog, null);
        // Views are looked up on the inflated tree itself, so initViews can run before
        // setContentView attaches it.
        initViews();
        setContentView(this.contentView);
    }

    private void initViews() {
        setRootLayout((ViewGroup) this.contentView.findViewById(R.id.fl_root));
        historyList = (ListView) this.contentView.findViewById(R.id.listView);
        backgroundView = (ETNetworkCustomView) this.contentView.findViewById(R.id.img_bg);
        closeView = (TextView) this.contentView.findViewById(R.id.tv_close);
        adapter = new HistoryAdapter();
        historyList.setAdapter(adapter);
        closeView.setOnClickListener(this);
        // The bottom button forwards to the close view's click, so both controls dismiss through
        // the tv_close case in onClick.
        this.contentView.findViewById(R.id.fl_bottom_button).setOnClickListener(this);
        historyList.setOnScrollListener(new HistoryScrollListener(this));
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    void reportExposure() {
        try {
            // The reported band runs from a third of the screen width plus 48 dp down to the full
            // screen width. For example, with screenWidth 1200 and dip2px returning 96, rows
            // between 496 and 1200 px count.
            int top = AppConfig.screenWidth / 3 + ViewUtils.dip2px(context, 48.0F);
            int bottom = AppConfig.screenWidth;
            ETADExposureUtil.reportExposure(historyList, top, bottom);
        } catch (Exception ex) {
            // Failures are only logged, so an exposure problem never interrupts showing or
            // scrolling.
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.fl_bottom_button:
                closeView.performClick();
                break;
        }
    }

    public void refreshList() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        // Window sizing is applied after super.show(). The sheet sits at the bottom with a height
        // of two thirds of the screen width, for example 800 px for a width of 1200, over a 30%
        // dim.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.3f);
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = AppConfig.screenWidth * 2 / 3;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        // The delay gives the list time to lay out its rows before the first exposure report
        // measures them.
        historyList.postDelayed(new HistoryExposureTask(this), 200);
    }

    /**
     * A null or empty URL, or a missing view, skips the load. On success, BgImageLoadCallback
     * crops the image and calls applyBlurredBackground; if cropping fails it falls back to a plain
     * dark fill.
     */
    public void loadBackground(String bgUrl) {
        if (!TextUtils.isEmpty(bgUrl) && backgroundView != null)
            backgroundView.loadImage(bgUrl, R.drawable.shape_night_bg, new BgImageLoadCallback(this));
    }

    void applyBlurredBackground(ETNetCustomView view, Bitmap source) {
        try {
            // shrink first so the blur stays cheap
            Bitmap scaled = BitmapUtils.scaleBitmap(source, 10);
            // The radius-8 blur runs on the already scaled bitmap.
            Bitmap blurred = BitmapUtils.fastBlur(scaled, 8, true);
            view.setImageBitmap(blurred);
            // The 0.2 alpha is set on the view rather than on the bitmap, so the view shows
            // whatever image it holds at 20% opacity. Any exception in scaling, blurring or
            // setting is only logged, and the view keeps its previous image.
            com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.2F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the dialog regains focus, row 0 is checked for the new-program dot.
        if (hasFocus)
            showRedCircle(0);
    }

    /**
     * Shows the red dot on the row at newPosition only when three conditions hold: a nonzero
     * current period id is saved, the past list is non-empty, and the list's first id differs from
     * the saved id. The dot is set on the live child view, so it lasts until getView rebinds that
     * row and hides it. Once the guards pass, the saved id is refreshed even if the row was off
     * screen.
     */
    public void showRedCircle(int newPosition) {
        if (NightTalkManager.getCurrentPeriodId() == 0)
            return;
        if (NightTalkManager.pastPrograms == null || NightTalkManager.pastPrograms.size() == 0)
            return;
        if (NightTalkManager.pastPrograms.get(0).id == NightTalkManager.getCurrentPeriodId())
            return;
        if (adapter != null) {
            int firstIndex = historyList.getFirstVisiblePosition();
            int lastIndex = historyList.getLastVisiblePosition();
            if (newPosition >= firstIndex && newPosition <= lastIndex) {
                // Positions map to child indexes by subtracting the first visible position; for
                // example, newPosition 5 with first visible position 3 is child 2.
                View itemView = historyList.getChildAt(newPosition - firstIndex);
                View redCircle = itemView.findViewById(R.id.red_circle);
                redCircle.setVisibility(View.VISIBLE);
            }
        }
        NightTalkManager.refreshCurrentPeriodId();
    }

    public void setAnimating(boolean value) {
        animating = value;
    }

    private class HistoryAdapter extends BaseAdapter {

        /**
         * Formats startTime as month and day only, using the default locale.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

        @Override
        public int getCount() {
            // There is no null check here, so pastPrograms must be set before the list is laid out
            // or refreshed.
            return NightTalkManager.pastPrograms.size();
        }

        @Override
        public Object getItem(int i) {
            return NightTalkManager.pastPrograms.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            RadioItemBean bean = NightTalkManager.pastPrograms.get(i);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_night_talk_history_item2, null);
                holder = new ViewHolder();
                holder.layout = (ETADLayout) convertView.findViewById(R.id.layout);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
                holder.statusView = (GifImageView) convertView.findViewById(R.id.img_status);
                holder.redCircle = convertView.findViewById(R.id.red_circle);
                holder.playCountView = (TextView) convertView.findViewById(R.id.tv_play_count);
                holder.clickCountView = (TextView) convertView.findViewById(R.id.tv_click_count);
                holder.discussCountView = (TextView) convertView.findViewById(R.id.tv_discuss_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The dot is hidden on every bind, so a recycled row never carries it over;
            // showRedCircle sets it afterwards on the visible view.
            holder.redCircle.setVisibility(View.GONE);
            // NightTalkManager.position marks the playing program, which gets the red title and
            // icon and the status gif. Every other row is reset to a white title and the plain
            // icon.
            if (NightTalkManager.position == i) {
                holder.statusView.setImageResource(R.drawable.night_talk_gif);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_d03d3d));
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shouyinji_hong, 0, 0, 0);
                NightBgHelper.setGifAnimating(holder.statusView, animating);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shouyinji, 0, 0, 0);
            }
            try {
                // Sets the tracking data used by exposure reports: the program id with the fixed
                // values 10 and 0, and a position extra of {"source":1}. If any step throws, the
                // rest of the tracking setup for this row is skipped.
                holder.layout.setAdInfo(bean.id, 10, 0);
                JSONObject obj = new JSONObject();
                obj.put("source", 1);
                holder.layout.setPosInfo(bean.contentModel, "", obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.playCountView.setText(ViewUtils.formatCount(bean.playerCount));
            // Each count is hidden when it is zero or negative.
            holder.playCountView.setVisibility(bean.playerCount > 0 ? View.VISIBLE : View.GONE);
            holder.clickCountView.setText(ViewUtils.formatCount(bean.prises));
            holder.clickCountView.setVisibility(bean.prises > 0 ? View.VISIBLE : View.GONE);
            holder.discussCountView.setText(ViewUtils.formatCount(bean.commentCount));
            holder.discussCountView.setVisibility(bean.commentCount > 0 ? View.VISIBLE : View.GONE);
            holder.titleView.setText(bean.title);
            // The view named authorView receives the start date; Date reads startTime as epoch
            // milliseconds.
            holder.authorView.setText(dateFormat.format(new Date(bean.startTime)));
            return convertView;
        }

        /**
         * Caches a row's child views in the row's tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            public ETADLayout layout;
            public TextView titleView;
            public TextView authorView;
            public GifImageView statusView;
            public View redCircle;
            private TextView playCountView;
            private TextView clickCountView;
            private TextView discussCountView;
        }
    }
}
