package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

// 基础推荐页面类
public class BaseRecommendPage {
    // 页面根视图
    public View getRootView() {
        // Every method throws NullPointerException, so subclasses must override all of them.
        throw null;
    }

    // 是否已完成加载标志
    public boolean isDataLoaded() {
        throw null;
    }

    // 刷新列表
    public void refreshAdapter() {
        throw null;
    }

    // 暂停页面
    public void pause() {
        throw null;
    }

    public void resume() {
        throw null;
    }

    public void show() {
        throw null;
    }
}
