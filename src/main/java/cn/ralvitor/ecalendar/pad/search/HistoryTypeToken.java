/*
 * The subclass captures ArrayList<String> at runtime, so Gson can read the generic type when
 * parsing stored history.
 */
package cn.ralvitor.ecalendar.pad.search;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HistoryTypeToken extends TypeToken<ArrayList<String>> {
    final SearchHistory owner;

    HistoryTypeToken(SearchHistory owner) {
        this.owner = owner;
    }
}
