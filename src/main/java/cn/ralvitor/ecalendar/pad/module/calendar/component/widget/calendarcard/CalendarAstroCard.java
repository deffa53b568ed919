/*
 * Shows a daily horoscope card for one zodiac sign and lets the user switch signs. Data arrives in
 * one of two ways. setBindData takes a prebuilt star bean from a card bean once. loadHoroscope
 * posts the chosen sign on the event bus, fetches that day's horoscope on an IO thread and hands
 * the parsed bean to a subscriber on the main thread. setViewData fills the views and resets
 * selectedIndex from the sign name in the data, so the constructor must load starKeys and
 * iconResIds first. Clicks on the sign images open a lazily created picker whose choice feeds
 * loadHoroscope again.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardStarBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardItem;
import cn.ralvitor.ecalendar.pad.calendar.cache.astro.event.AstroSelectEvent;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacUtils;
import cn.ralvitor.ecalendar.pad.tools.astro.AstroSwitchDialog;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import rx.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The view fields below are filled by CalendarAstroCard_ViewBinding and set to null by its unbind,
 * so they hold views only between those two calls.
 */
public class CalendarAstroCard extends ETADLayout {

    ImageView mCalendarAstroImg;
    View      mCalendarAstroTitleImg;
    ImageView     mCalendarAstroChangeImg;
    TextView      mCalendarAstroYsTitleTxt;
    RatingBar     mCalendarAstroYsBar;
    TextView      mCalendarAstroMatchTitleTxt;
    TextView      mCalendarAstroMatchContentTxt;
    TextView      mCalendarAstroEmptyTxt;
    TextView      mCalendarAstroColorTitleTxt;
    TextView      mCalendarAstroColorTxt;
    TextView      mCalendarAstroNumTitleTxt;
    TextView      mCalendarAstroNumTxt;
    TextView      mCalendarAstroLoveHintTxt;
    RoundedImageView mCalendarAstroTypeImg;
    TextView      mCalendarAstroDateTxt;
    ConstraintLayout lifeAlmanacLayout;
    TextView         mCalendarAstroTitleTv;
    private Context               context;
    /**
     * Set only by setBindData; while it is null, getArgs returns null, analytics go out without
     * extra arguments and sharing posts a null bean.
     */
    CalendarCardBean              cardBean;
    private CalendarCardStarBean  starBean;
    /**
     * Created on the first click on either sign image and reused afterwards.
     */
    AstroSwitchDialog             astroPicker;
    /**
     * Lower-cased entries are the sign names sent as "type" and compared with the returned
     * star_sign; a sign's position in this array is the index used everywhere else.
     */
    private String[]              starKeys;
    private int[]                 iconResIds;
    /**
     * Index of the shown sign; starts at 0 and falls back to 0 when the returned sign matches no
     * key. loadHoroscope ignores a request for this same index.
     */
    private int                   selectedIndex;

    public CalendarAstroCard(Context context) {
        this(context, null);
    }

    public CalendarAstroCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CalendarAstroCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The views must be bound before initResources runs, because applyTheme reads
        // mCalendarAstroTitleImg.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_astro_card, this, true));
        // Must be assigned before initResources, since applyTheme and getStringArray read this
        // field.
        this.context = context;
        initResources();
    }

    private void initResources() {
        applyTheme();
        starKeys = context.getResources().getStringArray(R.array.astro_key);
        // Twelve icons looked up by the same index as starKeys; setViewData checks the index
        // against this length before use.
        iconResIds = new int[]{R.drawable.arie, R.drawable.taurus, R.drawable.gemini, R.drawable.cancer, R.drawable.leo, R.drawable.virgo,
                R.drawable.libra, R.drawable.scoprio, R.drawable.sagittarius, R.drawable.capricorn, R.drawable.aquarius, R.drawable.pisces};
    }

    // Stores the newly chosen sign, notifies listeners and fetches its horoscope
    private void loadHoroscope(final int index){
        // Picking the sign already shown does nothing: no settings write, no event and no request.
        if(index == selectedIndex){
            return;
        }
        // The index is stored through setUserId and broadcast before the request starts, so
        // listeners learn of the switch even if the fetch yields nothing.
        AppSettings.getInstance(context).setUserId(String.valueOf(index));
        EventBus.getDefault().post(new AstroSelectEvent(index, 2));
        rx.Observable.<CalendarCardStarBean>create(subscriber -> {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("app_key", "YOUR_APP_KEY");
            Date date = new Date();
            // The day is sent as eight digits, year then month then day, from the device clock in
            // the default time zone.
            String formatDate = new SimpleDateFormat("yyyyMMdd").format(date);
            params.put("day", formatDate);
            // An index past the keys ends the emitter without onNext or onCompleted, so the
            // subscriber is never called.
            if (index >= starKeys.length) return;
            String starEN = starKeys[index].toLowerCase();
            params.put("type", starEN);
            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            // Blocking call; subscribeOn below runs this whole block on the IO scheduler, and
            // observeOn delivers the bean on the main thread.
            String result = HttpManager.getInstance().post(ApiConfig.ecalendarApi + "/Ecalender/api/horoscope/info", params);
            Logger.info("result=" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.optString("data");
                CalendarCardStarBean calendarCardStarObj = new CalendarCardStarBean();
                // The bean parses itself from the text of the response's "data" field.
                calendarCardStarObj.optData(data);
                subscriber.onNext(calendarCardStarObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CalendarAstroCardSubscriber(this));
    }

    final void setViewData(CalendarCardStarBean data){
        // Missing data or horoscope_info hides the whole card rather than showing empty fields.
        if(data == null || data.getHoroscope_info()==null){
            setVisibility(View.GONE);
            return;
        }
        // Analytics are reported before starBean is replaced, using whichever cardBean is current.
        reportArgs();
        starBean = data;
        setVisibility(VISIBLE);
        lifeAlmanacLayout.setVisibility(VISIBLE);
        selectedIndex = 0;
        String starSign = data.getHoroscope_info().getStar_sign();
        // Linear match of the returned sign against lower-cased keys; if star_sign equals the
        // lower-cased third key, selectedIndex becomes 2, and the icon, picture and date range all
        // use index 2.
        for (int i = 0; i < starKeys.length; i++) {
            if (StringUtils.isEqual(starSign,starKeys[i].toLowerCase())) {
                selectedIndex = i;
                break;
            }
        }
        if(selectedIndex<iconResIds.length) {
            mCalendarAstroTypeImg.setImageResource(iconResIds[selectedIndex]);
        }
        mCalendarAstroImg.setImageResource(AlmanacUtils.zodiacImages[selectedIndex]);
        // The score is doubled into progress, e.g. index_total 4 sets progress 8.
        mCalendarAstroYsBar.setProgress(data.getHoroscope_info().getIndex_total()*2);
        mCalendarAstroMatchContentTxt.setText(data.getHoroscope_info().getMatch_star_sign_name());
        mCalendarAstroColorTxt.setText(data.getHoroscope_info().getLuck_color());
        mCalendarAstroNumTxt.setText(data.getHoroscope_info().getLuck_num());
        mCalendarAstroLoveHintTxt.setText(data.getHoroscope_info().getIndex_desc());
        mCalendarAstroDateTxt.setText(ViewUtils.getAstroDateRange(selectedIndex));
    }

    public void applyTheme(){
        // Styles the title background, passing the common 3px dimension converted to pixels as a
        // float.
        ViewUtils.setThemeBackground(mCalendarAstroTitleImg,
                (float) context.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    /**
     * Attaches the task JSON from getArgs when one exists, otherwise registers without extra
     * arguments; the numeric arguments are the same in both calls.
     */
    private void reportArgs() {
        JSONObject jObjAdXsjj = getArgs();
        if (jObjAdXsjj != null) {
            setAdInfoWithArgs(-1L, 88, 0, jObjAdXsjj.toString());
        } else {
            setAdInfo(-1L, 88, 0);
        }
    }

    /**
     * Returns {"task": module_type} when a card bean is bound and null without one; a failing put
     * leaves an empty object.
     */
    private JSONObject getArgs() {
        JSONObject jObjTongJi = null;
        try {
            if (cardBean != null) {
                jObjTongJi = new JSONObject();
                jObjTongJi.put("task", cardBean.module_type);
            }
        } catch (JSONException e) {
        }
        return jObjTongJi;
    }
    public CalendarCardStarBean getCalendarCardStarBean() {
        return starBean;
    }


    /**
     * Both sign images open the same picker, preselected with the current index; the index picked
     * there goes to loadHoroscope.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calendar_astro_img:
            case R.id.calendar_astro_change_img:
                if(astroPicker==null) {
                    astroPicker = new AstroSwitchDialog((EFragmentActivity) context, index -> loadHoroscope(index));
                }
                astroPicker.selectItem(selectedIndex);
                astroPicker.show();
                break;
            // Logs a share event with the task JSON, or an empty string without one, then posts a
            // CalendarCardItem with code 4 and the current card bean.
            case R.id.img_share:
                JSONObject obj = getArgs();
                StatisticsUtil.onEvent("share", -3L,
                        88, 0, "", obj == null ? "" : obj.toString());
                EventBus.getDefault().post(new CalendarCardItem(4, cardBean));
                break;
            case R.id.life_almanac_layout:
                // Passes a new, empty Intent to ViewUtils.openAlmanac.
                Intent intent = new Intent();
                ViewUtils.openAlmanac(context, intent);
            default:
                break;
        }
    }

    public void setBindData(CalendarCardBean bean) {
        if(bean==null||bean.data==null){
            loadHoroscope(selectedIndex);
            return;
        }
        // cardBean is replaced even when the data is not a star bean, so later analytics and
        // sharing use this bean.
        cardBean = bean;
        Object obj = bean.data;
        // hasBindData marks the bean as consumed, so binding the same bean again leaves the views
        // untouched; the title changes only when module_name is non-empty.
        if (obj instanceof CalendarCardStarBean&& !bean.hasBindData) {
            CalendarCardStarBean starData = (CalendarCardStarBean) obj;
            if (!StringUtils.isEmpty(bean.module_name))
                mCalendarAstroTitleTv.setText(bean.module_name);
            setViewData(starData);
            bean.hasBindData = true;
        }
    }

}
