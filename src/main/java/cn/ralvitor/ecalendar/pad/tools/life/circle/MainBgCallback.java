/*
 * Handles the background gallery reply from fetchMainBg. A reply with status 1000 is saved under
 * MainBgTimeGallery, and a sticky MainBgRefreshEvent is posted so that subscribers, even ones that
 * register later, can reload from the cache. onPostSuccess and onError do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.life.circle;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bus.event.MainBgRefreshEvent;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class MainBgCallback extends NetRequest.StringCallback {
    final LifeCircleRequest owner;
    final Context context;

    MainBgCallback(LifeCircleRequest owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                // The reply is saved before the event is posted, so a reader reacting to the event
                // finds the new reply.
                if (json.optInt("status") == 1000) {
                    CacheManager.getInstance(context).save("MainBgTimeGallery", result, System.currentTimeMillis());
                    EventBus.getDefault().postSticky(new MainBgRefreshEvent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostSuccess(String result) {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
