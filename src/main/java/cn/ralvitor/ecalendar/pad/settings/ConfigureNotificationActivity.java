/*
 * Lets the user choose one of eight color swatches for one of three notification kinds, picked by
 * the "EXTRA_NOTIFICATION_TYPE_KEY" extra (0, 1 or 2; other values act as 0), or reset it to
 * default. The grid shows colorResIds in display order, while colorIndexes maps each grid position
 * to the stored value, so selectedColor always holds a stored value and not a position. The kind
 * decides which AppSettings getter and setter, which notification id and which hide broadcast are
 * used. Swatch clicks go to NotificationStyleClickListener; the default button clears the value,
 * cancels the notification, saves and broadcasts a hide, while confirm only closes with RESULT_OK.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.padcalendar.R;

public class ConfigureNotificationActivity extends EFragmentActivity implements View.OnClickListener {
    public static final int[] colorResIds = new int[]{R.drawable.bg_color_qingmo, R.drawable.bg_color_baolan, R.drawable.bg_color_zhusha, R.drawable.bg_color_kujin, R.drawable.bg_color_taibai, R.drawable.bg_color_konglan, R.drawable.bg_color_zongcha, R.drawable.bg_color_tenghuang};
    /**
     * Stored value for each grid position, in step with colorResIds: position 0 stores 1, position
     * 4 stores 0.
     */
    public static final int[] colorIndexes = new int[]{1, 5, 2, 7, 0, 4, 3, 6};
    RecyclerView recyclerView;
    View defaultButton;
    View confirmButton;
    private LayoutInflater inflater;
    ColorAdapter adapter;
    /**
     * Stored color value of the kind being edited, or -1 for default.
     */
    int selectedColor;
    private Context context;
    private AppSettings settings;
    private int notificationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_notification);
        Intent intent = getIntent();
        notificationType = intent.getIntExtra("EXTRA_NOTIFICATION_TYPE_KEY", 0);
        context = this;
        settings = AppSettings.getInstance(context);
        selectedColor = getSavedIndex();
        inflater = LayoutInflater.from(this);
        recyclerView = findViewById(R.id.recyclerView);
        defaultButton = findViewById(R.id.tv_default);
        confirmButton = findViewById(R.id.tv_confirm);
        // The layout manager comes from the layout file and must be a GridLayoutManager; the
        // decoration adds 39dp spacing based on it.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        int spacing = ViewUtils.dip2px(this, 39.0F);
        recyclerView.addItemDecoration(new GridBottomSpacingDecoration(this, manager, spacing));
        defaultButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        adapter = new ColorAdapter();
        recyclerView.setAdapter(adapter);

    }

    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

        private ColorAdapter() {
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            holder.bind();
        }

        @Override
        public int getItemCount() {
            return colorResIds.length;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_notification_text_color, parent, false);
            return new ColorViewHolder(view);
        }


        class ColorViewHolder extends RecyclerView.ViewHolder {
            private TextView colorText;
            private View selectedMark;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorText = itemView.findViewById(R.id.tv_text_color);
                selectedMark = itemView.findViewById(R.id.iv_selected);
                // Each row's click listener gets both this holder and the adapter.
                itemView.setOnClickListener(new NotificationStyleClickListener(this, ColorAdapter.this));
            }

            public void setSelectedMark(boolean show) {
                selectedMark.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            /**
             * Reads the position from getAdapterPosition and shows the mark when that position's
             * stored value equals selectedColor, e.g. selectedColor 5 marks position 1.
             */
            public void bind() {
                int position = getAdapterPosition();
                colorText.setBackgroundResource(colorResIds[position]);
                setSelectedMark(colorIndexes[position] == selectedColor);
            }
        }
    }

    /**
     * Cancels the notification only when a color was stored before and the selection is now
     * default. onClick calls this before saveColor, so getSavedIndex still returns the earlier
     * value. Kind 1 uses -90600, kind 2 uses -90300, and kind 0 or any other uses -90000.
     */
    final void cancelNotification() {
        int saveSelectedColor = getSavedIndex();
        if (saveSelectedColor != -1 && selectedColor == -1) {
            int id = -90000;
            switch (notificationType) {
                case 0:
                    id = -90000;
                    break;
                case 1:
                    id = -90600;
                    break;
                case 2:
                    id = -90300;
                    break;
            }
            NotificationHelper.cancel(this, id);
        }
    }

    /**
     * Kind 1 reads getAlarmTime, kind 2 getNotifyLevel, and kind 0 or any other getAlarmIndex;
     * saveColor writes the same three settings.
     */
    private int getSavedIndex() {
        int result;
        switch (notificationType) {
            case 1:
                result = settings.getAlarmTime();
                break;
            case 2:
                result = settings.getNotifyLevel();
                break;
            case 0:
            default:
                result = settings.getAlarmIndex();
                break;
        }
        return result;
    }

    /**
     * Kinds other than 1 and 2 send the kind 0 action.
     */
    final void sendHideBroadcast() {
        String broadcastIntent = "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification";
        switch (notificationType) {
            case 0:
                broadcastIntent = "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification";
                break;
            case 1:
                broadcastIntent = "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification";
                break;
            case 2:
                broadcastIntent = "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification";
                break;
        }
        BroadcastUtils.sendBroadcastAction(this, broadcastIntent);
    }

    final void saveColor(int index) {
        switch (notificationType) {
            case 1:
                settings.setAlarmTime(index);
                break;
            case 2:
                settings.setNotifyLevel(index);
                break;
            case 0:
            default:
                settings.setAlarmIndex(index);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The default path resets the selection, redraws the grid to clear the mark, cancels
        // before saving (see cancelNotification), broadcasts the hide, then closes with RESULT_OK.
        switch (v.getId()) {
            case R.id.tv_default:
                selectedColor = -1;
                adapter.notifyDataSetChanged();
                cancelNotification();
                saveColor(selectedColor);
                sendHideBroadcast();
                setResult(RESULT_OK);
                exitActivity();
                break;
            // Confirm saves nothing here; it only closes with RESULT_OK.
            case R.id.tv_confirm:
                setResult(RESULT_OK);
                exitActivity();
                break;
        }
    }

    @Override
    public boolean useGestureView() {
        return false;
    }
}
