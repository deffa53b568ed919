/*
 * Feeds an AdapterView with the user's wishes. getView inflates a row once, caches its views in an
 * ItemViewHolder stored as the view's tag, and on every call rebinds text, images, the level bar,
 * the time, ad tracking and the new-praise badge. Each bind installs fresh ItemClickListener
 * objects, so taps act on the current item and position. Requests go through
 * WishingRecommendManager, and results return as toasts through messageHandler or the callback
 * runnables. Until setItems is called the list is empty, and without setShifeiListener the
 * ad-enabled fertilize path does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

public class WishingMineAdapter extends BaseAdapter {

    /**
     * Separate from the 1000–1002 codes that WishMessageHandler also handles; it maps to the
     * already-fertilized toast.
     */
    static final int MSG_WHAT_HAD_SHIFEI = 1004;

    /**
     * Shared helper for image lookup and fertilize requests; praise requests and image lookups
     * elsewhere build their own manager.
     */
    private WishingRecommendManager wishRequester;

    /**
     * Set only through setItems and held by reference; null counts as an empty list.
     */
    private ArrayList<WishData> items;

    Activity activity;
    private boolean editable;
    /**
     * Host hook for the ad-enabled fertilize path; while it is null, those taps have no effect.
     */
    private ShifeiActionListener listener;
    /**
     * Values 0, 1 and 2 pick the ad and statistics position prefixes "-3.", "-101.4." and
     * "-102.6.". Any non-zero value also widens the divider margins.
     */
    private int mode = 0;

    /**
     * Computed once in the constructor and never changed afterwards.
     */
    private boolean commonAdEnabled = false;

    /**
     * As a field initializer, the Handler binds to the Looper of whichever thread constructs the
     * adapter.
     */
    Handler messageHandler = new WishMessageHandler(this);

    public WishingMineAdapter(Activity activity, boolean editable, int fromInt) {
        this.activity = activity;
        this.editable = editable;
        mode = fromInt;
        wishRequester = new WishingRecommendManager(activity);
        // A non-blank result from the ad SDK for the arguments 69 and "xyhy" turns on the
        // reward-video fertilize path; a blank result sends fertilize requests directly.
        commonAdEnabled = !StringUtils.isBlank(
                PeacockManager.getInstance(ApplicationManager.context, AppConfig.peacockAppKey)
                        .getCommonADJSONData(ApplicationManager.context, 69, "xyhy"));

    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        // Positions past the end give null instead of reading past the list.
        if (position >= getCount()) return null;
        ItemViewHolder viewHolder;

        // A recycled view with no holder tag is treated like a missing view and inflated again.
        if (contentView == null || contentView.getTag() == null) {
            // Inflated without a parent, so the root's XML layout attributes are not measured
            // against the list.
            contentView =
                    LayoutInflater.from(activity).inflate(R.layout.adapter_wishing_garden_mine, null);
            viewHolder = new ItemViewHolder();
            viewHolder.container = contentView.findViewById(R.id.ri_my_wishing);
            viewHolder.titleText = contentView.findViewById(R.id.text_title);
            viewHolder.praiseButton = contentView.findViewById(R.id.image_wish_praise);
            viewHolder.shifeiButton = contentView.findViewById(R.id.image_wish_manure);
            viewHolder.backgroundImage = contentView.findViewById(R.id.image_bg);
            viewHolder.levelImage = contentView.findViewById(R.id.image_level);
            viewHolder.terraImage = contentView.findViewById(R.id.image_terra);
            viewHolder.flowerPotImage = contentView.findViewById(R.id.image_flowerpot);
            viewHolder.levelTwoText = contentView.findViewById(R.id.text_level_2);
            viewHolder.levelOneText = contentView.findViewById(R.id.text_level_1);
            viewHolder.timeText = contentView.findViewById(R.id.text_time);
            viewHolder.wishLevelView = contentView.findViewById(R.id.wish_level_view);

            // Level bar colours are set once for each inflated row.
            viewHolder.wishLevelView.setColors(activity.getResources().getColor(R.color.color_74ba09),
                    activity.getResources().getColor(R.color.color_EAEAEA),
                    activity.getResources().getColor(R.color.color_D4D4D4_35));
            viewHolder.praiseWaterView = contentView.findViewById(R.id.wish_praise_water);
            viewHolder.etRoot = contentView.findViewById(R.id.et_root);

            // 许愿点赞数
            viewHolder.praiseNumberContainer = contentView.findViewById(R.id.rl_wish_praise_number);
            int dp8 = ViewUtils.dip2px(activity, 8.0F);
            // Badge background built from a single colour repeated four times and an 8 dp value.
            ViewUtils.setRoundBackground(viewHolder.praiseNumberContainer, 0,
                    activity.getResources().getColor(R.color.color_Fa7C3F),
                    activity.getResources().getColor(R.color.color_Fa7C3F),
                    activity.getResources().getColor(R.color.color_Fa7C3F),
                    activity.getResources().getColor(R.color.color_Fa7C3F), dp8);
            viewHolder.praiseNumberText = contentView.findViewById(R.id.text_wish_praise_number);

            // 等级满
            viewHolder.levelMaxImage = contentView.findViewById(R.id.image_level_max);

            viewHolder.lineImage = contentView.findViewById(R.id.image_line);
            // Happens only at inflation, and the existing params object is changed in place, so
            // the wider margins stay for every reuse of this row.
            if (mode != 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.lineImage.getLayoutParams();
                params.leftMargin = ViewUtils.dip2px(activity, 15.0F);
                params.rightMargin = ViewUtils.dip2px(activity, 15.0F);
            }
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) contentView.getTag();
        }

        // items is non-null here because getCount returned more than position.
        WishData item = items.get(position);

        // editable is fixed at construction, so rows of a read-only adapter never get click or
        // long-click handlers on the container.
        if (editable) {
            viewHolder.container.setOnLongClickListener(new ItemLongClickListener(item, position));
            viewHolder.container.setOnClickListener(new ItemClickListener(item, position, viewHolder));
        }
        // desc is trimmed here and must not be null.
        viewHolder.titleText.setText(item.desc.trim());
        // New listeners on each bind replace the ones left over from the row's previous item.
        viewHolder.praiseButton.setOnClickListener(new ItemClickListener(item, position, viewHolder));
        viewHolder.shifeiButton.setOnClickListener(new ItemClickListener(item, position, viewHolder));

        // Index 1 holds the level image, or -1 to hide it; index 2 holds the terra image and index
        // 3 the flowerpot. Index 0 is not read here.
        int[] array = wishRequester.getFlowerImages(item);
        viewHolder.backgroundImage.setImageResource(item.backgroundRes);

        if (array[1] == -1) {
            viewHolder.levelImage.setVisibility(View.GONE);
        } else {
            viewHolder.levelImage.setVisibility(View.VISIBLE);
            viewHolder.levelImage.setImageResource(array[1]);
        }

        viewHolder.terraImage.setImageResource(array[2]);
        viewHolder.flowerPotImage.setImageResource(array[3]);

        // A praiseState of 0 shows the selector drawable; any other value shows the spent praise
        // image.
        if (item.praiseState == 0) {
            viewHolder.praiseButton.setImageResource(R.drawable.wish_praise_btn_selector);
        } else {
            viewHolder.praiseButton.setImageResource(R.drawable.wish_btn_praise_1);
        }

        // A manureState of 0 shows the selector drawable; any other value shows the spent
        // fertilize image.
        if (item.manureState == 0) {
            viewHolder.shifeiButton.setImageResource(R.drawable.wish_shifei_btn_selector);
        } else {
            viewHolder.shifeiButton.setImageResource(R.drawable.wish_btn_shifei_1);
        }

        // 等级满时显示满级标记
        if (item.currentLevel >= 8) {
            // Level 8 or higher counts as full. The exp text becomes INVISIBLE, so it still takes
            // space, the bar gets setLevel(3, 3) so it draws full, and the max mark is shown.
            viewHolder.levelOneText.setText("Lv.MAX");
            viewHolder.levelTwoText.setVisibility(View.INVISIBLE);
            viewHolder.wishLevelView.setLevel(3, 3);
            viewHolder.levelMaxImage.setVisibility(View.VISIBLE);
        } else {
            // For example, level 3 with 40 of 100 exp shows "Lv.3" and "40/100" and passes (100,
            // 40) to the bar.
            viewHolder.levelOneText.setText("Lv." + item.currentLevel);
            viewHolder.levelTwoText.setVisibility(View.VISIBLE);
            viewHolder.levelTwoText.setText(item.currentExp + "/" + item.totalExp);
            viewHolder.wishLevelView.setLevel(item.totalExp, item.currentExp);
            viewHolder.levelMaxImage.setVisibility(View.GONE);
        }

        // Uses the device's default time zone. Calendar.MONTH counts from zero, hence the +1
        // below.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.createTime);

        String time = NoteTextFormatter.formatDateWithoutYear(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true, false);

        // Appends the hour (HOUR_OF_DAY, 0–23) and minute after the date text.
        time += " " + ViewUtils.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
                + ViewUtils.formatTwoDigits(calendar.get(Calendar.MINUTE));
        viewHolder.timeText.setText(time);
        // Mode 0 uses ad type 5 and position "-3.N"; modes 1 and 2 use type 7 with "-101.4.N" and
        // "-102.6.N", where N is position + 1. So row 0 in mode 1 becomes "-101.4.1", and any
        // other mode leaves the row's previous values.
        if (mode == 0) {
            viewHolder.etRoot.setAdInfo((int) item.wishId, 5, 0);
            viewHolder.etRoot.setPosInfo(item.contentModel, "-3." + (position + 1), "");
        } else if (mode == 1) {
            viewHolder.etRoot.setAdInfo(((int) item.wishId), 7, 0);
            viewHolder.etRoot.setPosInfo(item.contentModel, "-101.4." + (position + 1), "");
        } else if (mode == 2) {
            viewHolder.etRoot.setAdInfo(((int) item.wishId), 7, 0);
            viewHolder.etRoot.setPosInfo(item.contentModel, "-102.6." + (position + 1), "");
        }

        // The badge is capped at two digits: 7 shows "+7" and 150 shows "+...". Zero or less hides
        // it.
        if (item.newPraiseCount > 0) {
            viewHolder.praiseNumberContainer.setVisibility(View.VISIBLE);
            if (item.newPraiseCount > 99) {
                viewHolder.praiseNumberText.setText("+...");
            } else {
                viewHolder.praiseNumberText.setText("+" + item.newPraiseCount);
            }
        } else {
            viewHolder.praiseNumberContainer.setVisibility(View.GONE);
        }

        return contentView;
    }

    /**
     * Null items are ignored; the outcome arrives as a toast through ShifeiRequestCallback.
     */
    private void sendShifeiRequest(WishData item) {
        if (item == null) return;
        wishRequester.runWishTask(new ShifeiRequestCallback(this), item);
    }

    public void setShifeiListener(ShifeiActionListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<WishData> items) {
        this.items = items;
    }

    /**
     * Finishes a fertilize for one row, taking the same holder and item pair that
     * ShifeiActionListener receives. Null arguments do nothing.
     */
    public void onShifeiConfirmed(ItemViewHolder holder, WishData item) {
        if (holder == null || item == null) return;
        // Records the first fertilize, so later taps with ads enabled skip the reward video and go
        // straight to the listener.
        AppSettings.getInstance(activity).setHadWishShifei(true);
        ViewUtils.showToast(activity, R.string.wish_shifei_success);
        StatisticsUtils.onEvent("view", -2502L, 5, 0, "", "");

        // The request is sent after the toast is already showing. The button image changes 300 ms
        // later, through DelayedShifeiRunnable on messageHandler.
        sendShifeiRequest(item);
        messageHandler.postDelayed(new DelayedShifeiRunnable(this, holder), 300);
    }

    /**
     * 在子线程中提交许愿
     */
    void startWishSync(WishData wishData) {
        // The thread keeps the adapter and the wish until the release request returns.
        new WishSyncThread(this, wishData).start();
    }

    /**
     * One listener class serves the praise button, the fertilize button and the row container.
     * onClick tells them apart by comparing the clicked view with the holder's views.
     */
    class ItemClickListener implements View.OnClickListener {
        final WishingMineAdapter adapter = WishingMineAdapter.this;
        WishData item;
        int position;
        ItemViewHolder holder;

        public ItemClickListener(WishData item, int position, ItemViewHolder holder) {
            this.item = item;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // Guards against null arguments passed to the constructor.
            if (holder == null || item == null) return;
            if (view == holder.praiseButton) { // 点赞操作
                // The button switches to the praised image before the request answers. praiseState
                // itself is not changed here, so the next rebind shows whatever the item holds.
                if (item.praiseState == 0) {
                    holder.praiseButton.setImageResource(R.drawable.wish_btn_praise_1);
                    WishingRecommendManager request =
                            new WishingRecommendManager(activity);
                    request.runWithCallback(new WishPraiseCallback(this), item.wishId);
                    holder.praiseWaterView.setStyle(2, 0);
                } else {
                    // Already praised: code 1000 shows the wish_praise_outstrip toast.
                    messageHandler.sendEmptyMessage(1000);
                }
                // Statistics depend on mode. Mode 0 sends no position string, while modes 1 and 2
                // send the same "-101.4.N" and "-102.6.N" strings used for ad tracking.
                if (mode == 0) {
                    StatisticsUtils.onEvent("water_click", (int) item.wishId, 5, 0, "", "");
                } else if (mode == 1) {
                    StatisticsUtils.onEvent("water_click", (int) item.wishId, 7, 0,
                            "-101.4." + (position + 1), "", item.contentModel);
                } else if (mode == 2) {
                    StatisticsUtils.onEvent("water_click", (int) item.wishId, 7, 0,
                            "-102.6." + (position + 1), "", item.contentModel);
                }
            } else if (view == holder.container) {
                // The badge is hidden straight away, and newPraiseCount is reset below, so the
                // next bind keeps it hidden.
                holder.praiseNumberContainer.setVisibility(View.GONE); // 隐藏点赞数
                Intent intent = new Intent(activity, WishingPraiseRecordActivity.class);
                intent.putExtra("wishID", item.wishId);
                activity.startActivity(intent);

                StatisticsUtils.onEvent("click", (int) item.wishId, 5, 0,
                        "-3." + (position + 1), "", item.contentModel);

                // The clear event is posted only when there was a count to clear, so repeated taps
                // send it once.
                if (item.newPraiseCount > 0) {
                    item.newPraiseCount = 0;
                    EventBus.getDefault().post(new WishEvent(WishEvent.TYPE_PRAISE_CLEAR, item));
                }

            } else if (view == holder.shifeiButton) { // 施肥操作
                // Logged on every fertilize tap, before the state is checked.
                StatisticsUtils.onEvent("click", -501L, 5, 0, "", "");
                if (item.manureState == 0) {
                    // With ads enabled, the first fertilize needs the reward video, and once
                    // onShifeiConfirmed has recorded it, later taps call the listener directly.
                    // With ads disabled, the button updates at once and the request is sent
                    // directly.
                    if (commonAdEnabled) {
                        if (AppSettings.getInstance(activity).isHadWishShifei()) {
                            if (listener != null) {
                                listener.onShifei(holder, item);
                            }
                        } else {
                            // The lambda captures this row's holder and item, and the listener
                            // receives them only after the reward fires.
                            WishRewardVideoDialog dialog = new WishRewardVideoDialog(activity);
                            dialog.setOnRewardListener(() -> {
                                if (listener != null) {
                                    listener.onShifei(holder, item);
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        holder.shifeiButton.setImageResource(R.drawable.wish_btn_shifei_1);
                        holder.praiseWaterView.setStyle(2, 1);
                        sendShifeiRequest(item);
                    }
                } else {
                    // Already fertilized: shows the wish_had_shifei toast.
                    messageHandler.sendEmptyMessage(MSG_WHAT_HAD_SHIFEI);
                }
            }
        }
    }

    /**
     * Asks for confirmation on a long press of an editable row. The dialog's cancel and confirm
     * handlers are given this listener and the dialog.
     */
    class ItemLongClickListener implements View.OnLongClickListener {
        final WishingMineAdapter adapter = WishingMineAdapter.this;
        WishData item;
        int position;

        public ItemLongClickListener(WishData itemData, int position) {
            item = itemData;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            if (item != null) {
                final ConfirmDialog chooseDialog = new ConfirmDialog(activity);
                chooseDialog.setTitleText(activity.getResources().getString(R.string.wenxintishi));
                chooseDialog.setMessageText(
                        activity.getResources().getString(R.string.wish_delete_hint));
                chooseDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel),
                        new DialogCancelListener(this, chooseDialog));
                chooseDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok),
                        new DialogConfirmListener(this, chooseDialog));
                chooseDialog.show();
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Implemented by the host to run the ad-enabled fertilize; it receives the tapped row's holder
     * and item.
     */
    public interface ShifeiActionListener {
        void onShifei(ItemViewHolder holder, WishData item);
    }

    /**
     * Cached views of one inflated row, stored as the row's tag. shifeiButton and praiseWaterView
     * are package-visible because DelayedShifeiRunnable updates them.
     */
    class ItemViewHolder {
        private RelativeLayout container;
        private TextView titleText;
        private ImageView praiseButton;
        ImageView shifeiButton;
        private ImageView backgroundImage;
        private ImageView levelImage;
        private ImageView terraImage;
        private ImageView flowerPotImage;
        private TextView levelOneText;
        private TextView levelTwoText;
        private WishLevelView wishLevelView;
        private TextView timeText;
        WishPraiseWaterView praiseWaterView;
        private ETADLayout etRoot;
        private RelativeLayout praiseNumberContainer; // 点赞数
        private TextView praiseNumberText; // 点赞数
        private ImageView levelMaxImage; // 等级满标记
        private ImageView lineImage;
    }

}
