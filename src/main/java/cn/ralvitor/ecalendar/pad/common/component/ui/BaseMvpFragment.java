package cn.ralvitor.ecalendar.pad.common.component.ui;

import cn.ralvitor.ecalendar.pad.common.base.Cache;

/**
 * The MVP base of the main-screen fragments: BaseFragment's presenter set-up and lazy loading,
 * with the presenter built from the fragment's view contract (getViewClass).
 */
public abstract class BaseMvpFragment<T extends Cache, K> extends BaseFragment<T, K> {

    protected abstract Class<K> getViewClass();

    @Override
    protected Class<K> getModelClass() {
        return getViewClass();
    }
}
