/*
 * Subclasses Gson's TypeToken so the generic type ArrayList of NotebookDataManager.Category
 * survives at runtime when the cached list is deserialized.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FeedbackTypeListToken extends TypeToken<ArrayList<NotebookDataManager.Category>> {
    private final LifePublishActivity activity;

    FeedbackTypeListToken(LifePublishActivity activity) {
        this.activity = activity;
    }
}
