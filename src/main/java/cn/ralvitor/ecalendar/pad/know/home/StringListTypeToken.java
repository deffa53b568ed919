/*
 * Gson TypeToken for ArrayList<String>, so that generic list type can be passed to Gson.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {

    final KnowSearchActivity activity;

    StringListTypeToken(KnowSearchActivity activity) {
        this.activity = activity;
    }
}
