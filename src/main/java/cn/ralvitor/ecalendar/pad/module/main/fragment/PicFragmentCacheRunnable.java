/*
 * Background task that reads the cached "pic_cache" row, parses its JSON into a
 * LifeCycleDetailBean when the status is 1000, and hands the result to the fragment's handler as
 * message 2.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import android.database.Cursor;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

class PicFragmentCacheRunnable implements Runnable {
  final PicFragment fragment;

  PicFragmentCacheRunnable(PicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Cursor c = CacheManager.getInstance(fragment.context).query("pic_cache");
    if (null != c) {
      if (c.moveToFirst()) {
        String json = c.getString(2);
        LifeCycleDetailBean beanCache = null;
        JSONObject obj = null;
        try {
          obj = new JSONObject(json);
          if (obj.optInt("status") == 1000) {
            beanCache = new LifeCycleDetailBean(false);
            beanCache.json2Bean(obj);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // The message is sent even when parsing failed or the status differs; its object is then
        // null, and the handler's instanceof check ignores it.
        Message.obtain(fragment.handler, 2, beanCache).sendToTarget();
      }
      c.close();
    }
  }
}
