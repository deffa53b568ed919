/*
 * A calendar card that shows today's and tomorrow's traffic-limit entries and lets the user change
 * the city. setBindData takes a CalendarCardBean, fills the title and action text once per bean
 * and hands the data to bindLimitData, which reports the show and fills the day panels or the
 * no-city view. The setting text and the no-city view open SelectCityDialog with the bound city
 * list. Picking a city saves its key in AppSettings and calls fetchLimitByCity, whose result
 * reaches CalendarTrafficLimitCardSubscriber on the main thread. The cardBean field is shared by
 * binding, clicks and reporting, so setBindData must run before bindLimitData or any panel click.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardLimitBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import com.google.gson.Gson;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog.SelectCityDialog;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

public class CalendarTrafficLimitCard extends ETADLayout implements SelectCityDialog.OnCitySelectedListener {
    /**
     * Kept for resources, building the dialog and starting activities.
     */
    private Context mContext;
    /**
     * The view fields below are package-visible so CalendarTrafficLimitCard_ViewBinding can assign
     * them, and they are null again after its unbind.
     */
    View mCalendarTrafficlimitTitleImg;
    TextView mCalendarTrafficLimitTitleTv;
    TextView mCalendarTrafficlimitTodayTxt;
    TextView mCalendarTrafficlimitTodayNumberTxt;
    TextView mCalendarTrafficlimitTodayStatusTxt;
    TextView mCalendarTrafficlimitTomorrowTxt;
    TextView mCalendarTrafficlimitTomorrowNumberTxt;
    TextView mCalendarTrafficlimitTomorrowStatusTxt;
    LoadingView mCalendarCardLoadingView;
    RelativeLayout mCalendarTrafficlimitTodayParent;
    RelativeLayout mCalendarTrafficlimitTomorrowParent;
    RelativeLayout mCalendarTrafficlimitNoCity;
    TextView mCalendarTrafficlimitSettingTxt;
    ConstraintLayout mCalendarTrafficlimitParent;
    /**
     * Created on the first setting or no-city click and reused for later clicks.
     */
    private SelectCityDialog cityDialog;
    /**
     * Last bean passed to setBindData with non-null data; bindLimitData replaces its data after a
     * city change.
     */
    private CalendarCardBean cardBean;

    /**
     * Both shorter constructors chain to the three-argument one, with null attributes and a
     * default style of 0.
     */
    public CalendarTrafficLimitCard(Context context) {
        this(context, null);
    }


    public CalendarTrafficLimitCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTrafficLimitCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating with attachToRoot true puts the layout under this card. Binding must finish
        // before applyTheme, which reads the title image field.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_trafficlimit_card, this, true));
        applyTheme();
    }

    /**
     * If put throws after the object exists, the empty object still goes through the
     * setAdInfoWithArgs branch; only a null cardBean takes the plain setAdInfo path.
     */
    private void reportCardShow() {
        JSONObject jsonObject = null;
        try {
            if (cardBean != null) {
                jsonObject = new JSONObject();
                jsonObject.put("task", cardBean.module_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            setAdInfoWithArgs(-1L, 88, 0, jsonObject.toString());
        } else {
            setAdInfo(-1L, 88, 0);
        }
    }

    /**
     * Passes the common_len_3px dimension, converted to whole pixels, along with the title image.
     */
    public void applyTheme() {
        ViewUtils.setThemeBackground(mCalendarTrafficlimitTitleImg, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    /**
     * Dispatches on the clicked view's id; the setting text and the no-city view share one branch.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calendar_trafficLimit_setting_txt:
            case R.id.calendar_trafficlimit_no_city:
                if (cityDialog == null) {
                    cityDialog = new SelectCityDialog(mContext);
                }
                // The dialog opens only when the bound data is a CalendarCardLimitBean, and the
                // listener is set each time before showing.
                if (cardBean != null && cardBean.data != null && cardBean.data instanceof CalendarCardLimitBean) {
                    CalendarCardLimitBean limitBean = (CalendarCardLimitBean) cardBean.data;
                    cityDialog.setCities(limitBean.getLimit_city_list());
                    cityDialog.setCityListener(this);
                    cityDialog.applyTheme();
                    cityDialog.show();
                }
                // The click event is logged even when no dialog was shown.
                StatisticsUtils.onEvent("click", -102L, 88, 0, "", "");
                break;
            case R.id.calendar_trafficlimit_today_parent:
                // The today panel reads the first limits entry and does nothing when the list is
                // null or empty.
                CalendarCardLimitBean todayBean = (CalendarCardLimitBean) cardBean.data;
                if (todayBean == null
                        || todayBean.getLimits() == null
                        || todayBean.getLimits().size() < 1) {
                    return;
                }
                CalendarCardLimitBean.LimitsBean todayLimitBean = todayBean.getLimits().get(0);
                // The built-in web view opens only for a non-blank URL that
                // ViewUtils.handleUrl returns false for.
                if (todayLimitBean != null
                        && !StringUtils.isBlank(todayLimitBean.getClick_url())
                        && !ViewUtils.handleUrl(mContext,
                        todayLimitBean.getClick_url())) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("webUrl", todayLimitBean.getClick_url());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.calendar_trafficlimit_tomorrow_parent:
                // The tomorrow panel reads the second entry, so it needs at least two entries;
                // with one entry it returns at once.
                CalendarCardLimitBean tomorrowBean = (CalendarCardLimitBean) cardBean.data;
                if (tomorrowBean == null
                        || tomorrowBean.getLimits() == null
                        || tomorrowBean.getLimits().size() < 2) {
                    return;
                }
                CalendarCardLimitBean.LimitsBean tomorrowLimitBean = tomorrowBean.getLimits().get(1);
                if (tomorrowLimitBean != null
                        && !StringUtils.isBlank(tomorrowLimitBean.getClick_url())
                        && !ViewUtils.handleUrl(mContext,
                        tomorrowLimitBean.getClick_url())) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("webUrl", tomorrowLimitBean.getClick_url());
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null bean, or a bean with null data, is ignored and the card keeps its previous state.
     */
    public void setBindData(CalendarCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        if (cardBean.data != null) {
            this.cardBean = cardBean;
            // hasBindData is set on the bean only after binding, so passing the same bean again
            // does not redraw or report again.
            if (!cardBean.hasBindData) {
                // Blank action or module names leave the text the views already show.
                if (!StringUtils.isBlank(cardBean.action_name)) {
                    mCalendarTrafficlimitSettingTxt.setText(cardBean.action_name);
                }

                if (!StringUtils.isBlank(cardBean.module_name)) {
                    mCalendarTrafficLimitTitleTv.setText(cardBean.module_name);
                }

                // sub_module_name serves as the city name when no city has been saved.
                bindLimitData(cardBean.data, cardBean.sub_module_name);
                cardBean.hasBindData = true;
            }
        }

    }

    // Shows today's and tomorrow's limits, or the "no city" view when no limits are present.
    void bindLimitData(Object data, String defaultCityName) {
        // Returns before reporting or touching any view when there is no context.
        if (mContext == null)
            return;
        // Reports every time data is bound, including after a city change.
        reportCardShow();
        if (data instanceof CalendarCardLimitBean) {
            // Storing the new data here lets later clicks and the dialog use the freshly fetched
            // limits and city list; cardBean must already be set.
            cardBean.data = data;
            mCalendarTrafficlimitParent.setVisibility(VISIBLE);
            CalendarCardLimitBean limitBean = (CalendarCardLimitBean) data;
            if (limitBean.getLimits() != null
                    && limitBean.getLimits().size() != 0) {
                // With a saved key, the title becomes the traffic-limit string, two spaces and the
                // matching city name; for example a saved key matching the second list entry shows
                // that entry's name. If no entry matches, the title keeps its old text.
                String currentLimitCity = AppSettings.getInstance(ApplicationManager.appContext).getTrafficLimitCity();
                if (!StringUtils.isBlank(currentLimitCity)) {
                    for (int i = 0; i < limitBean.getLimit_city_list().size(); i++) {
                        CalendarCardLimitBean.LimitCityListBean tempBean = limitBean.getLimit_city_list().get(i);
                        if (tempBean != null && StringUtils.isEqual(currentLimitCity, tempBean.getCity_key())) {
                            mCalendarTrafficLimitTitleTv.setText(mContext.getResources().getString(R.string.traffic_limit_str) + "  " + tempBean.getCity_name());
                            break;
                        }
                    }
                } else {
                    mCalendarTrafficLimitTitleTv.setText(mContext.getResources().getString(R.string.traffic_limit_str) + "  " + defaultCityName);
                }
                mCalendarTrafficlimitNoCity.setVisibility(GONE);
                // With exactly one entry, the tomorrow panel is INVISIBLE, so it keeps its space
                // without showing stale values.
                if (limitBean.getLimits().size() > 0) {
                    CalendarCardLimitBean.LimitsBean todayLimitBean = limitBean.getLimits().get(0);
                    mCalendarTrafficlimitTodayTxt.setText(todayLimitBean.getDate_desc());
                    mCalendarTrafficlimitTodayNumberTxt.setText(todayLimitBean.getDate());
                    mCalendarTrafficlimitTodayStatusTxt.setText(todayLimitBean.getLimit());
                    mCalendarTrafficlimitTomorrowParent.setVisibility(INVISIBLE);
                    mCalendarTrafficlimitTodayParent.setVisibility(VISIBLE);
                    // An is_limit of 0 selects home_img_buxianx, any other value
                    // home_img_buxianxing.
                    if (todayLimitBean.getIs_limit() == 0) {
                        mCalendarTrafficlimitTodayParent.setBackgroundResource(R.drawable.home_img_buxianx);
                    } else {
                        mCalendarTrafficlimitTodayParent.setBackgroundResource(R.drawable.home_img_buxianxing);
                    }
                }
                // With two or more entries both panels show; entries past the second are ignored.
                if (limitBean.getLimits().size() > 1) {
                    CalendarCardLimitBean.LimitsBean tomorrowLimitBean = limitBean.getLimits().get(1);
                    mCalendarTrafficlimitTomorrowTxt.setText(tomorrowLimitBean.getDate_desc());
                    mCalendarTrafficlimitTomorrowNumberTxt.setText(tomorrowLimitBean.getDate());
                    mCalendarTrafficlimitTomorrowStatusTxt.setText(tomorrowLimitBean.getLimit());
                    mCalendarTrafficlimitTomorrowParent.setVisibility(VISIBLE);
                    mCalendarTrafficlimitTodayParent.setVisibility(VISIBLE);
                    if (tomorrowLimitBean.getIs_limit() == 0) {
                        mCalendarTrafficlimitTomorrowParent.setBackgroundResource(R.drawable.home_img_buxianx);
                    } else {
                        mCalendarTrafficlimitTomorrowParent.setBackgroundResource(R.drawable.home_img_buxianxing);
                    }
                }
            } else {
                // A null or empty limits list hides both panels and shows the no-city view. Data
                // that is not a CalendarCardLimitBean changes no view.
                mCalendarTrafficlimitTodayParent.setVisibility(GONE);
                mCalendarTrafficlimitTomorrowParent.setVisibility(GONE);
                mCalendarTrafficlimitNoCity.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onCitySelected(CalendarCardLimitBean.LimitCityListBean cityBean) {
        // A null city is ignored. A JSON failure skips only the click event, and saving and
        // fetching still happen.
        if (cityBean != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("city", cityBean.getCity_name());
                StatisticsUtils.onEvent("click", -103L, 88, 0, "", jsonObject.toString());
            } catch (JSONException e) {

            }
            // Saved before the fetch, so the result's title lookup finds this city key.
            AppSettings.getInstance(ApplicationManager.appContext).setTrafficLimitCity(cityBean.getCity_key());
            fetchLimitByCity(cityBean.getCity_key());
        }
    }

    // Requests the limit info for the given city key; the result goes to the card's subscriber.
    private void fetchLimitByCity(String city) {
        // The request and parsing run on the io scheduler, and results are delivered on the main
        // thread so the subscriber can update views. Any exception, whether network or JSON, goes
        // to onError.
        rx.Observable.create(subscriber -> {
            try {
                Hashtable<String, String> ht = new Hashtable<>();
                // A blank city sends no city key, leaving only the common parameters.
                if (!StringUtils.isBlank(city)) {
                    ht.put("limit_city_key", city);
                }
                HttpManager.addCommonParams(ApplicationManager.appContext, ht);
                String json = HttpManager.getInstance().post(AppConfig.API_HOST + "/zhwnl/cal_module/limit_num/infos", ht);
                Logger.d("result=" + json);
                JSONObject jsonObject = new JSONObject(json);
                // Only the "data" field is parsed into the bean. A missing field reaches Gson
                // as an empty string, since optString returns "".
                subscriber.onNext(new Gson().fromJson(jsonObject.optString("data"), CalendarCardLimitBean.class));
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CalendarTrafficLimitCardSubscriber(this));

    }
}
