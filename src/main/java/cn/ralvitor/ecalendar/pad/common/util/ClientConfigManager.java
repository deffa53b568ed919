/*
 * Fetches a remote client configuration and uses it to overwrite base URLs held in AppConfig.
 * requestClientConfig sends a signed request, and ClientConfigCallback passes the result to
 * saveConfigIfChanged. That method caches the JSON in AppSettings under key 129 and applies it
 * when it is new, while applyLocalConfig replays the cached copy. Applying walks the config's JSON
 * keys, swaps the matching URL fields, then calls AppConfig.initUrls once.
 */
package cn.ralvitor.ecalendar.pad.common.util;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.ClientConfigBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ClientConfigManager {
    private static ClientConfigManager instance;

    /**
     * Lazily creates the shared instance, checking again inside a class-level lock so that
     * concurrent first calls build only one.
     */
    public static ClientConfigManager getInstance() {
        if (null == instance) {
            synchronized (ClientConfigManager.class) {
                if (null == instance) {
                    instance = new ClientConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The sign parameter is the ViewUtils.md5 result over the bytes of a fixed key string, so it
     * is the same on every request.
     */
    private static String getSign() {
        return ViewUtils.md5("<APP_KEY><APP_SECRET>".getBytes());
    }

    public void requestClientConfig() {
        // The request is skipped entirely when the client-config preference is off. The cached
        // config can still be applied through applyLocalConfig.
        boolean enableConfig = CalendarPreferences.getInstance(ApplicationManager.context).isAppClientConfig();
        if (!enableConfig) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", "<APP_KEY>");
        params.put("envir", "prod");
        params.put("sign", getSign());
        // Runs asynchronously, and the result reaches saveConfigIfChanged only through
        // ClientConfigCallback.
        NetRequest.getJson("client_config", ApplicationManager.context, AppConfig.clientConfigUrl, params, ClientConfigBean.class, new ClientConfigCallback(this));
    }

    public void applyLocalConfig() {
        try {
            // Key 129 is the same slot that saveConfigIfChanged writes. An empty slot leaves
            // AppConfig untouched, and so does a parse failure, which is only logged.
            String localJson = AppSettings.getInstance(ApplicationManager.context).getTextByKeyString(129);
            if (!StringUtils.isEmpty(localJson)) {
                Gson gson = new Gson();
                ClientConfigBean.ConfigBean localConfig = gson.fromJson(localJson, ClientConfigBean.ConfigBean.class);
                if (null != localConfig) {
                    Logger.debug("Launch app check local has cache client config, so deal client config");
                    applyConfig(localConfig);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    final void saveConfigIfChanged(ClientConfigBean.ConfigBean currentConfig) {
        try {
            Gson gson = new Gson();
            String localJson = AppSettings.getInstance(ApplicationManager.context).getTextByKeyString(129);
            if (!StringUtils.isEmpty(localJson)) {
                ClientConfigBean.ConfigBean localConfig = gson.fromJson(localJson, ClientConfigBean.ConfigBean.class);
                // Only updateTime is compared. A differing value overwrites the cache and applies
                // the new config. An equal value, or a cached string that parses to null, leaves
                // both the cache and AppConfig as they are.
                if (null != localConfig && localConfig.updateTime != currentConfig.updateTime) {
                    Logger.debug("Current config is different from local config, so need to update cache!");
                    AppSettings.getInstance(ApplicationManager.context).setStringByKey(129, gson.toJson(currentConfig));
                    applyConfig(currentConfig);
                } else {
                    Logger.debug("Current config is same as local config, so not need to update cache!");
                }
            } else {
                // A first fetch with nothing cached is stored and applied.
                Logger.debug("Local config is empty, so need to save cache!");
                AppSettings.getInstance(ApplicationManager.context).setStringByKey(129, gson.toJson(currentConfig));
                applyConfig(currentConfig);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void applyConfig(ClientConfigBean.ConfigBean currentConfig) {
        try {
            // config is a JSON string nested in the bean, and each top-level value is turned into
            // a string with toString before replacement. A parse error, or an exception partway
            // through the loop, stops before initUrls and keeps any fields already replaced.
            JSONObject jsonObject = new JSONObject(currentConfig.config);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.get(key).toString();
                replaceUrlConfig(key, value);
            }
            // Called once after all replacements, so whatever it builds from the base fields sees
            // all the new values together.
            AppConfig.initUrls();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void replaceUrlConfig(String key, String value) {
        try {
            Logger.debug("Client config replace key = [" + key + "]  value = [" + value + "]");
            // Keys not listed here are ignored without error. Each matching key overwrites one
            // static AppConfig field.
            switch (key) {
                case "base_url_zhwnl":
                    AppConfig.apiBase = value;
                    break;
                case "base_url_lizhi":
                    AppConfig.lizhiApi = value;
                    break;
                case "base_url_peacock":
                    AppConfig.pcApiBase = value;
                    break;
                case "base_url_km":
                    AppConfig.adsApi = value;
                    break;
                case "base_url_detail":
                    AppConfig.lizhiPostDetailUrl = value;
                    break;
                case "base_url_wlkk":
                    AppConfig.wlkkCheckUrl = value;
                    break;
                case "base_url_know":
                    AppConfig.wlhxApi = value;
                    break;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
