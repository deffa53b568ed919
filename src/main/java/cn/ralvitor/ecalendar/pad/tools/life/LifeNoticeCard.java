/*
 * Shows one life-feed notice as a card and lets the user add or remove a calendar reminder for its
 * event. The constructor inflates the layout and wires the views. bind fills the views from a
 * LifeItem and stores that item, and onClick, saveRemind and refreshRemindButtons then read it, so
 * bind must run before any click. Adding a reminder writes a record through CalendarDbManager,
 * keeps the new id in item.remindId, syncs it and posts a RemindEvent. Removing deletes by that
 * id, resets it to -1 and posts the event with -1. Both paths report the change on a background
 * thread and adjust the focus count shown on the card.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.RemindEvent;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.PlaceItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.ReferItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeNoticeCard extends LifeBaseCard implements
        View.OnClickListener {
    private RelativeLayout deleteLayout;
    LifeItem item;
    private TextView titleView2;
    private ETNetworkImageView imageView;
    private TextView timeView;
    private TextView addrView;
    private TextView typeView;
    TextView countView;
    private Button remindButton;
    private Button alreadyRemindButton;
    /**
     * Pattern bind uses for the event start time; setDateFormat replaces it, and the change shows
     * from the next bind on.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private int mode;
    /**
     * -1 means no custom remind-button colour is set, and bind then falls back to the app's
     * primary and secondary colours.
     */
    private int customTextColor = -1;
    private int customStrokeColor = -1;
    /**
     * imageSize and lastScreenWidth cache the image width, so adjustImageSize only recomputes when
     * the screen width changes.
     */
    private int imageSize;
    private int lastScreenWidth;
    private int focusMode;
    /**
     * When true, tapping remind only starts the fly animation, and onClick stores nothing itself.
     */
    private boolean flyAnimation =false;
    private PeacockManager adManager;

    /**
     * Full-window mask, created on the first fly animation and reused by later ones.
     */
    LinearLayout overlay;

    /**
     * Uses mode 0. Mode 3 turns on title greying for read items and the close report in
     * onBeforeSend.
     */
    public LifeNoticeCard(Activity activity) {
        this(activity, 0);
    }

    /**
     * Builds the round icon that flies during playFlyAnimation, drawn over an oval in the app's
     * secondary colour.
     */
    private ImageView createAnimView() {
        ImageView v = new ImageView(activity);
        v.setImageResource(R.drawable.ic_tixing_anim);
        GradientDrawable g = new GradientDrawable();
        g.setColor(AppConfig.secondaryColor);
        g.setShape(GradientDrawable.OVAL);
        // setBackground is used above API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 16) {
            v.setBackground(g);
        } else {
            v.setBackgroundDrawable(g);
        }

        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return v;
    }

    /**
     * Deletes the stored reminder whose id is item.remindId, narrowed to int, and returns
     * deleteById's result. onClick only syncs and posts an event when that result is positive.
     */
    private int getCurrentRemindId() {
        return CalendarDbManager.getInstance(activity).deleteById((int) item.remindId);
    }

    public LifeNoticeCard(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        rootView = inflater.inflate(R.layout.life_normal_notice_card, null);
        // bindViews reads from rootView, so it must run after the inflate.
        bindViews();
    }

    /**
     * Looks up each child view and sizes the image once. It routes taps on the card body, the
     * delete area and both remind buttons to onClick.
     */
    private void bindViews() {
        adManager = PeacockManager.getInstance(activity, AppConfig.adAppKey);
        adLayout = (ETADLayout) rootView.findViewById(R.id.layout);
        titleView2 = (TextView) rootView.findViewById(R.id.tv_title);
        imageView = (ETNetworkImageView) rootView
                .findViewById(R.id.imageView);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        addrView = (TextView) rootView.findViewById(R.id.tv_addr);
        typeView = (TextView) rootView.findViewById(R.id.tv_type);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_del);
        remindButton = (Button) rootView.findViewById(R.id.btn_remind);
        alreadyRemindButton = (Button) rootView.findViewById(R.id.btn_already_remind);

        adjustImageSize();

        adLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        remindButton.setOnClickListener(this);
        alreadyRemindButton.setOnClickListener(this);
        deleteLayout.setVisibility(View.INVISIBLE);
    }

    // Builds a reminder record from the item's event info and stores it; returns the new id or -1.
    final long saveRemind() {
        // Without event info there is no time to remind at, so nothing is written.
        if (item == null || item.eventInfo == null) {
            return -1;
        }

        EcalendarTableDataRecordBean record = new EcalendarTableDataRecordBean();
        DataRecordBean recordBean = new DataRecordBean();
        CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(activity);

        Calendar c = Calendar.getInstance();

        record.lineType = 8;
        record.note = "";
        record.catId = -1;
        record.subCatId = 8001;
        record.title = item.eventInfo.title;
        record.remindType = 2;
        // advance is a string of seconds. A non-numeric value throws NumberFormatException out of
        // this method, and so does a non-numeric cycle below.
        record.advance = Long.parseLong(item.eventInfo.advance);

        JSONObject exJson = new JSONObject();
        try {
            exJson.put("uuid", item.itemId);
            exJson.put("url", item.eventInfo.url);
        } catch (JSONException e) {
            // ignored
        }
        record.otherData = exJson.toString();

        c.setTimeInMillis(item.eventInfo.startTime);
        record.year = c.get(Calendar.YEAR);
        record.month = c.get(Calendar.MONTH) + 1;
        record.date = c.get(Calendar.DAY_OF_MONTH);
        record.hour = c.get(Calendar.HOUR_OF_DAY);
        record.minute = c.get(Calendar.MINUTE);

        // Notice time is the start time moved back by the advance in seconds
        c.setTimeInMillis(item.eventInfo.startTime);
        // For example, a start of 10:00 with advance "900" gives a notice time of 09:45, which can
        // fall on the previous day.
        c.setTimeInMillis(c.getTimeInMillis() - record.advance * 1000);
        record.nyear = c.get(Calendar.YEAR);
        record.nmonth = c.get(Calendar.MONTH) + 1;
        record.ndate = c.get(Calendar.DAY_OF_MONTH);
        record.nhour = c.get(Calendar.HOUR_OF_DAY);
        record.nminute = c.get(Calendar.MINUTE);

        record.cycle = Integer.parseInt(item.eventInfo.cycle);
        record.cycleWeek = item.eventInfo.cycleWeek;

        recordBean.end_date = item.eventInfo.endTime;
        recordBean.is_allday = 0;
        recordBean.medias = null;
        recordBean.peoples = null;

        PlaceItem placeItem = new PlaceItem();
        placeItem.x = "";
        placeItem.y = "";
        placeItem.name = item.eventInfo.addr;
        placeItem.address = "";
        recordBean.place = placeItem;

        ReferItem refer = new ReferItem();
        refer.name = item.title;
        // The event's own link wins, and the item's link is the fallback when it is empty.
        if (TextUtils.isEmpty(item.eventInfo.url)) {
            refer.url = item.url;
        } else {
            refer.url = item.eventInfo.url;
        }

        refer.postid = "" + item.postId;
        // The picture falls back to the first item image; with neither, picurl stays unset.
        if (!TextUtils.isEmpty(item.eventInfo.picUrl)) {
            refer.picurl = item.eventInfo.picUrl;
        } else {
            if (item.imageUrls != null && item.imageUrls.size() > 0) {
                refer.picurl = item.imageUrls.get(0);
            }
        }
        recordBean.refer = refer;
        record.recordBean = recordBean;

        // last_happen_date is computed only when the record carries a stop date.
        if (recordBean.stop_date != 0) {
            record.recordBean.last_happen_date = CalendarConverter.calcLastHappenDate(record);
        }
        record.recordBean.advances = null;
        // data is built from recordBean only after all its fields are set.
        record.data = record.getRecordDataStr();
        record.updateTime = System.currentTimeMillis();

        // Rebuilds the start time from the stored fields, reusing the Calendar that last held the
        // notice time. record.time is this start in milliseconds.
        c.set(record.year, record.month - 1, record.date, record.hour, record.minute);
        record.time = c.getTimeInMillis();
        record.isSyn = 0;
        // flag 5 matches the flag passed to sync after a successful insert.
        record.flag = 5;

       // Returns insert's result unchanged; onClick treats only a positive value as a stored
       // reminder.
       return calendarDbManager.insert(record);
    }

    /**
     * Grey fill with a grey outline for the already-reminded button, reapplied on every bind.
     */
    private void applyCancelStyle() {
        GradientDrawable g = new GradientDrawable();
        g.setColor(Color.parseColor("#f5f5f5"));
        g.setStroke(1, Color.parseColor("#cccccc"));
        alreadyRemindButton.setTextColor(activity.getResources().getColor(R.color.gray4));

        g.setCornerRadius(ViewUtils.dip2px(activity, 2.0F));
        if (Build.VERSION.SDK_INT > 16) {
            alreadyRemindButton.setBackground(g);
        } else {
            alreadyRemindButton.setBackgroundDrawable(g);
        }
    }

    /**
     * A positive remindId shows the already-reminded button and otherwise the remind button. item
     * must already be bound.
     */
    final void refreshRemindButtons() {
        if (item.remindId > 0) {
            remindButton.setVisibility(View.GONE);
            alreadyRemindButton.setVisibility(View.VISIBLE);
        } else {
            remindButton.setVisibility(View.VISIBLE);
            alreadyRemindButton.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the image one third of the screen width less 36dp, in a 113:74 ratio. For example,
     * width 1080 at density 3 gives (1080-108)/3 = 324 wide and 324*74/113 = 212 high. The params
     * object is changed in place.
     */
    private void adjustImageSize() {
        int w = AppConfig.screenWidth;
        if (w != lastScreenWidth) {
            lastScreenWidth = w;
            imageSize = (w - ViewUtils.dip2px(activity, 36.0F)) / 3;

            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) imageView
                    .getLayoutParams();
            p.width = imageSize;
            p.height = p.width * 74 / 113;
        }
    }

    /**
     * Any exception from reload is printed and dropped, so a failed reload does not propagate to
     * the caller.
     */
    public void refreshImage() {
        try {
            imageView.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The mask overlay also uses this listener but matches none of these branches, so taps on
        // it are swallowed.
        if (v == adLayout) {
            // In mode 3 the title greys at once, and saveCacheTime lets bind grey it again when
            // the card is rebound.
            if (mode == 3) {
                titleView2.setTextColor(activity.getResources().getColor(
                        R.color.color_919191));
            }
            saveCacheTime("" + item.itemId);
            AnalyticsHelper.sendFeedInfiniteEvent(activity, "read", "reminderClick");
            adLayout.openFeedWithCallback(item,adListener);
            recordReadPosition();
        } else if (v == deleteLayout) {
            showDeleteReasonPopup(deleteLayout, item.itemId, item.feedbackKey, item.feedbackList);
        } else if (v == remindButton) {
            AnalyticsHelper.sendFeedInfiniteEvent(activity, "read", "addReminder");
            ADEventBean event = new ADEventBean("remind",
                    System.currentTimeMillis(), item.itemId, 1, item.itemType);
            adManager.addAdEventUGC(ApplicationManager.appContext, event);
            reportRemindChange(1);
            if (flyAnimation) {
                final int[] location = new int[2];
                remindButton.getLocationOnScreen(location);

                // The icon starts at the button's screen position and ends 10dp left of the screen
                // centre and 50dp above the bottom.
                playFlyAnimation(activity, location, AppConfig.screenWidth / 2.0F
                        - ViewUtils.dip2px(activity, 10.0F), AppConfig.screenHeight
                        - ViewUtils.dip2px(activity, 50.0F));
            }else {
                long id = saveRemind();
                if (id > 0) {
                    item.remindId = id;
                    // Syncs the new record with type 8 and sub-category 8001, the values
                    // saveRemind stored.
                    SyncManager.getInstance(activity).sync((int) id, 5, 8, 8001);
                    refreshRemindButtons();
                    item.focusCount = item.focusCount + 1;
                    // After adding, the count shows only when focusMode is not 1, and it replaces
                    // any countText that bind set.
                    if (item.focusCount > 0 && focusMode != 1) {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(activity.getString(
                                R.string.str_tag_focus_num,
                                ViewUtils.formatCount(item.focusCount)));
                    } else {
                        countView.setVisibility(View.GONE);
                    }
                    // Subscribers receive the new id together with item.itemId.
                    RemindEvent remindEvent = new RemindEvent();
                    remindEvent.remindId = id;
                    remindEvent.itemId = item.itemId;
                    EventBus.getDefault().post(remindEvent);
                } else {
                    // A non-positive id from insert leaves remindId and the buttons unchanged and
                    // shows a retry toast.
                    ViewUtils.showToast(activity, "未保存成功，请重试");
                }
            }

        } else if (v == alreadyRemindButton) {
            AnalyticsHelper.sendFeedInfiniteEvent(activity, "read", "removeReminder");
            ADEventBean event = new ADEventBean("remind_cancel",
                    System.currentTimeMillis(), item.itemId, 1, item.itemType);
            adManager.addAdEventUGC(ApplicationManager.appContext, event);

            reportRemindChange(0);
            // The row is deleted first. remindId is cleared and the buttons flip even when the
            // delete result is not positive.
            int currentId = getCurrentRemindId();
            item.remindId = -1;
            refreshRemindButtons();
            if (currentId > 0) {
                // Sync gets -1 as the id with flag 7, unlike the add path, which passes the new id
                // with flag 5.
                SyncManager.getInstance(activity).sync(-1, 7, 8, 8001);
                RemindEvent remindEvent = new RemindEvent();
                remindEvent.remindId = -1L;
                remindEvent.itemId = item.itemId;
                EventBus.getDefault().post(remindEvent);
            }

            // The count drops on every removal, and the view hides at zero or below. Unlike the
            // add path, this ignores focusMode.
            item.focusCount = item.focusCount - 1;
            if (item.focusCount > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(activity.getString(
                        R.string.str_tag_focus_num, ViewUtils.formatCount(item.focusCount)));
            } else {
                countView.setVisibility(View.GONE);
            }

        }
    }

    public void setDateFormat(int type) {
        // Types 0, 1 and 2 select time only, month-day plus time, or full date plus time. Any
        // other value keeps the current format.
        if (type == 0) {
            timeFormat = new SimpleDateFormat("HH:mm");
        } else if (type == 1) {
            timeFormat = new SimpleDateFormat("MM-dd HH:mm");
        } else if (type == 2) {
            timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    }

    public void setPvAddType(int pvAddType) {
        adLayout.setItemPvAddType(pvAddType);
    }

    @Override
    protected void onBeforeSend() {
        // Only mode 3 reports a close event, sent with the card's position from adLayout.
        if (mode == 3) {
            StatisticsUtil.reportEvent("close", item.itemId, 25, 0, adLayout.getPos(), "");
        }
    }

    /**
     * Sends the focus change on a new thread so the click returns at once; type 1 means add and 0
     * means remove.
     */
    private void reportRemindChange(final int type) {
        FocusRequestThread t = new FocusRequestThread(this, type);
        t.start();
    }

    @Override
    public void bind(final LifeItem item, int position, int itemType) {
        adjustImageSize();
        // The title colour is reset before the mode 3 check, so a read item greys and an unread
        // one returns to the normal colour.
        titleView2.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
        if (mode == 3 && isCachedRecently(""
                + item.itemId)) {

            titleView2.setTextColor(activity.getResources().getColor(
                    R.color.color_919191));
        }

        itemPosition = position;
        this.item = item;
        adLayout.setAdInfo(item.itemId, itemType, item.itemType);
        adLayout.setThirdStats(item.thirdPvUrl, item.thirdClickUrl);

        imageView.setIsRecyclerView(loading);

        titleView2.setText(item.title);

        if (item.imageUrls != null && item.imageUrls.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            String url = item.imageUrls.get(0);
            imageView.loadImage(url, -1);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        if (item.eventInfo != null) {
            timeView.setVisibility(View.VISIBLE);
            // focusMode 1 removes the time icon and skips the address and link icons below.
            if (focusMode == 1) {
                timeView.setCompoundDrawables(null, null, null, null);
            }
            timeView.setText(timeFormat.format(new Date(item.eventInfo.startTime)));
            timeView.setTextColor(AppConfig.primaryColor);
            // Address takes precedence over link. With neither, the row keeps its space but is
            // hidden.
            if (!TextUtils.isEmpty(item.eventInfo.addr)) {
                addrView.setVisibility(View.VISIBLE);
                if (focusMode != 1) {
                    Drawable d = activity.getResources().getDrawable(
                            R.drawable.img_icon_dizhi);
                    addrView.setCompoundDrawablesWithIntrinsicBounds(d, null,
                            null, null);
                    addrView.setCompoundDrawablePadding(ViewUtils.dip2px(activity,
                            6.0F));
                }
                addrView.setText(item.eventInfo.addr);
            } else if (!TextUtils.isEmpty(item.eventInfo.url)) {
                addrView.setVisibility(View.VISIBLE);
                if (focusMode != 1) {
                    Drawable d = activity.getResources().getDrawable(
                            R.drawable.img_icon_lianjie);
                    addrView.setCompoundDrawablesWithIntrinsicBounds(d, null,
                            null, null);
                    addrView.setCompoundDrawablePadding(ViewUtils.dip2px(activity,
                            6.0F));
                }
                addrView.setText(item.eventInfo.url);
            } else {
                addrView.setVisibility(View.INVISIBLE);
            }
        } else {
            timeView.setVisibility(View.GONE);
            addrView.setVisibility(View.INVISIBLE);
        }
        typeView.setVisibility(View.GONE);

        // countText, when set, wins over the numeric focus count.
        if (!TextUtils.isEmpty(item.countText)) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(item.countText);
        } else if (item.focusCount > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(activity.getString(R.string.str_tag_focus_num,
                    ViewUtils.formatCount(item.focusCount)));
        } else {
            countView.setVisibility(View.GONE);
        }

        // Custom colours from setRemindButtonStyle persist across binds; otherwise the app colours
        // are applied without being stored.
        if (customTextColor != -1 && customStrokeColor != -1) {
            setRemindButtonStyle(customTextColor, customStrokeColor, false);
        } else {
            setRemindButtonStyle(AppConfig.primaryColor, AppConfig.secondaryColor, true);
        }

        applyCancelStyle();
        refreshRemindButtons();
    }



    /**
     * Adds a translucent layer that fills the window's decor view. It uses this card as its click
     * listener, so taps on it do not reach the views beneath.
     */
    private LinearLayout addMaskLayer(Activity c) {
        ViewGroup viewGroup = ((ViewGroup) c.getWindow().getDecorView());

        LinearLayout addedView = new LinearLayout(c);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addedView.setBackgroundColor(Color.parseColor("#44000000"));
        addedView.setOnClickListener(this);
        viewGroup.addView(addedView, lp);

        return addedView;
    }

    public void playFlyAnimation(Activity c, final int[] location, float targetX,
                                 float targetY) {
        if (overlay == null) {
            overlay = addMaskLayer(c);
        }

        overlay.setVisibility(View.VISIBLE);

        ImageView view = createAnimView();

        // A new icon is added to the overlay on each call.
        overlay.addView(view);

        float startX = location[0];
        float startY = location[1];

        // X moves linearly while Y accelerates, so the icon travels in a curve as it shrinks to
        // 40%, fades to half and spins one turn backwards, all over 1000ms.
        ValueAnimator animX = ObjectAnimator.ofFloat(view,
                "translationX", new float[]{startX, targetX});
        animX.setInterpolator(new LinearInterpolator());

        ValueAnimator animY = ObjectAnimator.ofFloat(view,
                "translationY", new float[]{startY, targetY});
        animY.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animS1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 0.4f});
        ObjectAnimator animS2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 0.4f});
        ObjectAnimator animA1 = ObjectAnimator.ofFloat(view, "alpha", new float[]{1f, 0.5f});
        ObjectAnimator animR1 = ObjectAnimator.ofFloat(view, "rotation", new float[]{360f, 0f});

        AnimatorSet animS = new AnimatorSet();
        animS.playTogether(animX, animY, animS1, animS2, animA1, animR1);
        animS.setDuration(1000);
        animS.start();
        animS.addListener(new TagFocusCallback(this));
    }

    /**
     * With reset false the colours are stored so later binds keep them; with true they are applied
     * once without storing. The background is white with a 1px stroke in boardColor and 2dp
     * corners.
     */
    public void setRemindButtonStyle(int ForegroundColor, int boardColor, boolean reset) {
        if (!reset) {
            customTextColor = ForegroundColor;
            customStrokeColor = boardColor;
        }

        GradientDrawable g = new GradientDrawable();
        g.setColor(Color.WHITE);
        g.setStroke(1, boardColor);
        remindButton.setTextColor(ForegroundColor);

        g.setCornerRadius(ViewUtils.dip2px(activity, 2.0F));
        if (Build.VERSION.SDK_INT > 16) {
            remindButton.setBackground(g);
        } else {
            remindButton.setBackgroundDrawable(g);
        }
    }
}
