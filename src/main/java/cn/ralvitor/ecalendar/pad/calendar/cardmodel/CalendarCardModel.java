/*
 * Fetches, submits and caches the calendar card data. requestCalendarSetting and
 * submitCalendarSetting go through NetRequest to the same config endpoint, each under a
 * per-instance tag so that cancelRequests can drop both. CardConfigCallback and
 * SubmitConfigCallback turn their replies into EmptyCallback events. requestCardList builds a
 * parameter table, posts it synchronously on an RxJava io thread, parses the reply with
 * parseCardList, caches the raw reply, and hands the bean to CardListSubscriber on the Android
 * main thread. The list written by saveCardListCache is read back by getModuleConfigs and sent as
 * module_configs on the next card-list request.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardmodel;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardConfigBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardListBean;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.item.CardData;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarCardModel {
    /**
     * Both tags end with this instance's Object.toString() (class name plus identity hash), so
     * cancelRequests reaches only the requests made by this model and not those of another
     * instance.
     */
    private final String requestTag = "request_calendar_setting" + toString();
    private final String submitTag = "submit_calendar_setting" + toString();

    /**
     * json becomes the request body, and the common params are sent alongside it.
     * CalendarCardPresenter passes "[]" for a reset and "" when serialization failed. The reply is
     * parsed as CalendarCardConfigBean and routed through SubmitConfigCallback.
     */
    public void submitCalendarSetting(String json, CallbackHolder.EmptyCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.requestWithBody(submitTag, ApplicationManager.context, 1, AppConfig.pcApiBase + "/zhwnl/cal_module/config", params, json, false, CalendarCardConfigBean.class, new SubmitConfigCallback(this, callback));
    }

    /**
     * Reads the current card configuration from the same endpoint the submit writes to, sending
     * only the common params. CardConfigCallback reports status 1000 as onSuccess with the bean's
     * data.
     */
    public void requestCalendarSetting(CallbackHolder.EmptyCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.getJson(requestTag, ApplicationManager.context, AppConfig.pcApiBase + "/zhwnl/cal_module/config", params, CalendarCardConfigBean.class, new CardConfigCallback(this, callback));
    }

    public void requestCardList(final CallbackHolder.EmptyCallback callback) {
        // The work runs on Schedulers.io() because HttpManager.post is called directly and returns
        // the body as a string. Any exception from building params, posting, parsing or caching
        // goes to onError and reaches callback.onFail. The lambda calls only onNext or onError.
        rx.Observable.<CalendarCardListBean>create(subscriber -> {
            try {
                // Hashtable rejects null values, so the optional entries below are put only after
                // their isBlank checks.
                Hashtable<String, String> params = new Hashtable<>();
                String limitCity = CalendarPreferences.getInstance(ApplicationManager.context).getTrafficLimitCity();
                // This is the JSON array of (id, hide_status) pairs that
                // CalendarCardPresenter.saveCalendarCardList stored through saveCardListCache.
                String moduleConfigs = getModuleConfigs();
                if (!StringUtils.isBlank(limitCity))
                    params.put("limit_city_key", limitCity);
                if (!StringUtils.isBlank(moduleConfigs)) {
                    params.put("module_configs", moduleConfigs);
                }
                // astro
                String userId = AppSettings.getInstance(ApplicationManager.context).getUserId();
                Date d = new Date();
                // Today's date in yyyyMMdd form, using the device's default time zone. It is sent
                // as star_sign_day, and its parsed parts [1] and [2] feed getAstroIndex.
                String day = new SimpleDateFormat("yyyyMMdd").format(d);
                int[] date = ViewUtils.parseDate(day);
                int index;
                // A userId that parses as an int is used directly as the astro index. A
                // non-numeric or blank userId falls back to the index computed from today's date.
                if (!StringUtils.isBlank(userId)) {
                    try {
                        index = Integer.parseInt(userId);
                    } catch (Exception e) {
                        index = ViewUtils.getAstroIndex(date[1], date[2]);
                    }
                } else {
                    index = ViewUtils.getAstroIndex(date[1], date[2]);
                }
                // The index picks an entry of R.array.astro_key, which is lowercased. An index
                // outside the array throws ArrayIndexOutOfBoundsException, which the outer catch
                // turns into onError.
                params.put("star_sign_type", ApplicationManager.context.getResources().getStringArray(R.array.astro_key)[index].toLowerCase());
                params.put("star_sign_day", day);


                params.put("publisher", "examplepub");
                params.put("platform", "android");
                params.put("appid", "YOUR_APP_ID");
                HttpManager.addCommonParams(ApplicationManager.context, params);
                String result = HttpManager.getInstance().post(AppConfig.pcApiBase + "/zhwnl/cal_module/datas", params);
                Logger.d("result=" + result);
                CalendarCardListBean listBean = parseCardList(result);
                // The raw reply string is cached, not the parsed bean, and this happens before
                // emitting. A blank or malformed reply is still cached, and the null bean it
                // yields is then skipped by CardListSubscriber.
                CalendarPreferences.getInstance(ApplicationManager.context).setCalendarCardCache(result);
                subscriber.onNext(listBean);
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CardListSubscriber(this, callback));
    }

    public void saveCardListCache(String json) {
        CalendarPreferences.getInstance(ApplicationManager.context).setCalendarCardList(json);
    }

    public String getModuleConfigs() {
        return CalendarPreferences.getInstance(ApplicationManager.context).getCalendarCardList();
    }

    /**
     * Returns null for a blank reply and for malformed JSON, after logging the exception message.
     * Otherwise the bean's data list is non-null, and it is empty when "data" is missing or empty.
     * A missing status reads as 0, which the subscriber reports through onStep. optJSONObject
     * yields null for non-object elements, so parseData can receive null.
     */
    public CalendarCardListBean parseCardList(String result) {
        try {
            if (StringUtils.isBlank(result)) {
                return null;
            }
            JSONObject object = new JSONObject(result);
            CalendarCardListBean data = new CalendarCardListBean();

            data.desc = object.optString("desc");
            data.status = object.optInt("status");
            data.data = new ArrayList<>();
            JSONArray cardList = object.optJSONArray("data");
            if (cardList != null && cardList.length() > 0) {
                for (int index = 0; index < cardList.length(); index++) {
                    CalendarCardBean card = new CalendarCardBean();
                    card.parseData(cardList.optJSONObject(index));
                    data.data.add(card);
                }
            }
            return data;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return null;
    }

    // parse cards from a json and save in the first param.
    public synchronized static boolean applyCardUpdates(JSONObject cards, String result, boolean isFirstScreen) {
        // The method is synchronized on the class, so concurrent callers update their cards
        // objects one at a time. A status other than 1000 returns true and leaves cards unchanged.
        // With status 1000 the four keys are cleared first, so ids from an earlier reply never
        // linger. A missing or empty cards array then returns false, with the keys left cleared.
        // Any exception, including a missing "data" object being dereferenced, returns false.
        try {
            JSONObject obj_result = new JSONObject(result);
            int status = obj_result.optInt("status");
            if (status == 1000) {
                if (cards != null) {
                    cards.remove("almanac_below_ad");
                    cards.remove("almanac_below_ad_item_id");
                    cards.remove("almanac_id");
                    cards.remove("weather_id");
                }
                JSONArray array = obj_result.optJSONObject("data").optJSONArray("cards");
                int length = array != null ? array.length() : 0;
                if (length == 0) {
                    return false;
                }
                // json starts as the caller's object. When cards is null, a new object is created
                // on first use, but it stays local, so with null cards the result is only the
                // boolean.
                JSONObject json = cards;
                for (int index = 0; index < length; index++) {
                    JSONObject item = array.getJSONObject(index);
                    if (item != null) {
                        ValueHolder updater = new ValueHolder();
                        CardData parser = new CardData();
                        // CardData.parse fills cardType, cardId and items from the item, and
                        // isFirstScreen is passed through unchanged.
                        parser.parse(item, isFirstScreen);

                        updater.value = parser;
                        // Only three cases store anything. Type 1 with card id 77 stores the whole
                        // item and the first LifeItem's itemId. Type 6 stores its card id as
                        // almanac_id. Type 13 stores its card id as weather_id. A later card of
                        // the same case overwrites the earlier one, because JSONObject.put
                        // replaces.
                        switch (parser.cardType) {
                            case 1:
                                if (parser.items != null && parser.items.size() > 0) {
                                    LifeItem lifeItem = parser.items.get(0);
                                    switch (parser.cardId) {
                                        case 77: {
                                            if (json == null)
                                                json = new JSONObject();

                                            json.put("almanac_below_ad", item);
                                            json.put("almanac_below_ad_item_id", lifeItem.itemId);

                                            break;
                                        }
                                    }
                                }
                                break;
                            case 6: {// almanac id
                                if (json == null) {
                                    json = new JSONObject();
                                }
                                json.put("almanac_id", parser.cardId);
                                break;
                            }
                            case 13: {// weather id.
                                if (json == null) {
                                    json = new JSONObject();
                                }
                                json.put("weather_id", parser.cardId);
                                break;
                            }
                        }
                    }
                }

            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the two tagged NetRequest calls are cancelled. The Rx card-list request has no tag here
     * and runs to completion.
     */
    public void cancelRequests() {
        NetRequest.cancelRequest(requestTag, ApplicationManager.context);
        NetRequest.cancelRequest(submitTag, ApplicationManager.context);
    }
}
