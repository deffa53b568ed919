/*
 * Success screen fragment typed over EmptyCache and Controller. It holds the toolbar title and
 * cleaned-size text views that its view binding fills in and later clears. All three
 * success-screen click listeners call its onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public class ClearCacheSuccessFragment extends BaseFragment<EmptyCache, Controller> implements Controller {
    /**
     * This field is assigned by ClearCacheSuccessFragment_ViewBinding and is null before binding
     * and after unbind.
     */
    TextView mCalendarClearSuccessSize;
    TextView mToolBarTitleTxt;

    @Override // cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment
    protected Class getPresenterClass() {
        throw new AbstractMethodError();
    }

    @Override // cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment
    protected Class getModelClass() {
        throw new AbstractMethodError();
    }

    public void onViewClicked(View view) {
        throw null;
    }
}
