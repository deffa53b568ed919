package listeners;

import android.content.Context;
import android.view.View;

/**
 * 双参数回调接口
 */
public interface ViewListener {

    /**
     * 回调两个参数
     * @param context 上下文
     * @param authView 视图
     */
    void onViewReady(Context context, View authView);
}
