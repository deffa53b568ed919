package listeners;

import android.app.Activity;

/**
 * Activity 回调接口
 */
public interface ActivityListener {
    /**
     * Activity 回调
     * @param activity 对应的 Activity
     */
    void onActivityCreated(Activity activity);


    /**
     * Activity 销毁时回调
     * @param activity 被销毁的 Activity
     */
    void onActivityDestroyed(Activity activity);

}
