/*
 * Base for cards on the find page. It keeps the host activity and a PeacockManager obtained with
 * the application context and the app key, and each subclass supplies its root view through
 * getCardView.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.psea.sdk.PeacockManager;

public abstract class FindCard {


    protected Activity activity;
    protected PeacockManager peacockManager;


    public FindCard(Activity activity) {
        this.activity = activity;
        peacockManager = PeacockManager.getInstance(activity.getApplicationContext(), AppConfig.appKey);
    }


    public abstract View getCardView();

}
