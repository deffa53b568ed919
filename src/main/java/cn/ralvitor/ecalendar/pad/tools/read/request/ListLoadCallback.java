/*
 * Parses a page of the read list and merges it into the shared ReadListHolder, then reports the
 * outcome through ReadListRequest.postResult so the listener runs on the main thread. Only entries
 * with viewType 101 or 102 are kept, as holder types 7 and 8. A loadType of 1 replaces the list
 * contents; any other value appends.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListLoadCallback extends NetRequest.StringCallback {
    final int loadType;
    final ReadListRequest owner;

    ListLoadCallback(ReadListRequest request, int aType) {
        this.owner = request;
        this.loadType = aType;
    }

    @Override
    public void onError(VolleyError error) {
        // Network errors skip postResult and call the listener directly. loadType 1 maps to
        // onRollback and any other value to onRetry, followed by onStart, matching
        // ListResultTask's failure branches.
        if (loadType == 1) {
            owner.listener.onRollback(null);
        } else {
            owner.listener.onRetry(null);
        }
        owner.listener.onStart();
    }

    @Override
    public void onSuccess(String data) {
        // An empty body reports nothing, so no listener method runs.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                int status = obj.optInt("status");
                if (status == 1000) {
                    JSONArray array = null;
                    ArrayList<ValueHolder> temp = new ArrayList<>();
                    JSONObject dataObj = obj.optJSONObject("data");
                    if (dataObj != null) {
                        array = dataObj.optJSONArray("list");

                        // hasMore is stored as soon as a data object exists, even if the list
                        // turns out empty or absent.
                        owner.collectData.hasMore = dataObj.optInt("hasMore");

                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                LifeItem itemDb = new LifeItem();
                                itemDb.parseJson(array.optJSONObject(i));

                                ValueHolder vh = new ValueHolder();
                                vh.value = itemDb;
                                itemDb.selected = 0;
                                // Example: a list with viewTypes 101, 205 and 102 yields two
                                // holders, of types 7 and 8; the continue skips the 205 entry.
                                switch (itemDb.viewType) {
                                    case 101:
                                        vh.type = 7;
                                        break;
                                    case 102:
                                        vh.type = 8;
                                        break;
                                    default:
                                        // other view types are skipped
                                        continue;
                                }
                                if (itemDb.adSource.equals("gdt")) {
                                    temp.add(vh);
                                } else {
                                    temp.add(vh);
                                }
                            }
                        }
                    }
                    // result codes: 0 loaded, 1 failed, 2 empty
                    if (temp.size() > 0) {
                        // With loadType 1 the old items are cleared only here, so an empty page
                        // leaves the previous items in place and reports result 2.
                        if (loadType == 1) {
                            owner.collectData.items.clear();
                            owner.collectData.items.addAll(temp);
                        } else {
                            owner.collectData.items.addAll(temp);
                        }
                        owner.postResult(loadType, 0);
                    } else {
                        owner.postResult(loadType, 2);
                    }
                } else {
                    // A non-1000 status and a JSON parse error both report result 1.
                    owner.postResult(loadType, 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                owner.postResult(loadType, 1);
            }
        }
    }

    @Override
    public void onPostSuccess(String result) {

    }
}
