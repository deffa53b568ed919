/*
 * Sends one GET to the horoscope URL with the sign, alias and locale plus the app's common
 * parameters, and wraps the raw response in a new AstroHeaderBean through setJsonData.
 */
package cn.ralvitor.ecalendar.pad.weather;

import android.content.Context;

import java.util.HashMap;

import cn.ralvitor.ecalendar.pad.bean.AstroHeaderBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

/** Asks the horoscope server for one sign; a failed request gives a bean with status 0. */
public class AstroHeaderParser {

    public AstroHeaderBean parse(Context context, String sign, String alias, String locale) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("alias", alias);
        params.put("locale", locale);
        HttpManager.addCommonParams(context, params);
        AstroHeaderBean bean = new AstroHeaderBean();
        // The response goes to the bean unchecked, and the bean alone reads the status from it.
        bean.setJsonData(HttpManager.getInstance().get(AppConfig.horoscopeUrl, params));
        return bean;
    }
}
