/*
 * Handles the recent dreams reply for DreamDataLoader. On status 1000 it refreshes the owner's
 * recentDreams, caches it as JSON with the current time and reports success. Any other status, or
 * a network error, reports onFail. onSuccess itself does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.bean.net.RecentDreamListBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

class RecentDreamCallback extends NetRequest.JsonCallback<RecentDreamListBean> {
    final DreamDataLoader owner;
    final CacheManager manager;

    RecentDreamCallback(DreamDataLoader owner, CacheManager manager) {
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public void onSuccess(RecentDreamListBean json) {

    }

    @Override
    public void onError(VolleyError error) {
        owner.callback.onFail(null);
    }

    @Override
    public void checkSession(RecentDreamListBean json) {
        super.checkSession(json);
        if (json.status == 1000) {
            // The list is refilled in place rather than replaced, so anyone holding the existing
            // recentDreams object or its data list sees the new entries.
            owner.recentDreams.data.clear();
            owner.recentDreams.data.addAll(json.data);
            owner.recentDreams.status = json.status;

            String cacheJson = new Gson().toJson(owner.recentDreams);
            manager.save("recent_dream_cache_key", cacheJson, System.currentTimeMillis());
            owner.callback.onSuccess(null);
        } else {
            owner.callback.onFail(null);
        }
    }
}
