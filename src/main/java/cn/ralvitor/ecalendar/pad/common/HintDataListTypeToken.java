/*
 * Captures the generic type ArrayList of KnowSearchHintKeywordsBean.HintDataBean as a Gson
 * TypeToken, keeping the element type available when Gson converts the list; also holds a
 * CalendarPreferences.
 */
package cn.ralvitor.ecalendar.pad.common;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchHintKeywordsBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HintDataListTypeToken extends TypeToken<ArrayList<KnowSearchHintKeywordsBean.HintDataBean>> {
    final CalendarPreferences owner;

    HintDataListTypeToken(CalendarPreferences calendarPreferences) {
        this.owner = calendarPreferences;
    }
}
