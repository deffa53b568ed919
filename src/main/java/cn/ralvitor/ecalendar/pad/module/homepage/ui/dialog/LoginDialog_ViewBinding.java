/*
 * ButterKnife binding for LoginDialog. The constructor resolves four required views into the
 * dialog's fields. It attaches CloseClickListener to close_img and WxLoginClickListener to
 * wx_login_layout, and keeps both clickable views so that unbind can detach their listeners.
 * unbind nulls every bound field and listener once; a second call throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.NewScrollableViewPager;
import cn.ralvitor.padcalendar.R;

public class LoginDialog_ViewBinding implements Unbinder {
    private LoginDialog target;

    private View closeView;

    private View wxLoginView;

    public LoginDialog_ViewBinding(LoginDialog target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainer'", LinearLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", NewScrollableViewPager.class);
        target.mLogin2synTxt = Utils.findRequiredViewAsType(source, R.id.tv_login_2syn, "field 'mLogin2synTxt'", TextView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mProgressView'", LoadingView.class);
        View view;
        // findRequiredView throws if the id is absent, and this description string names the
        // handler method in that error message.
        view = Utils.findRequiredView(source, R.id.close_img, "method 'onCloseImgClicked'");
        closeView = view;
        // The listener holds both this binding and the dialog, so the click goes straight to the
        // dialog's handler.
        view.setOnClickListener(new CloseClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.wx_login_layout, "method 'onWxLoginLayoutClicked'");
        wxLoginView = view;
        view.setOnClickListener(new WxLoginClickListener(this, target));
    }

    @Override
    public void unbind() {
        LoginDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mViewpager = null;
        target.mLogin2synTxt = null;
        target.mProgressView = null;

        // Clearing the listeners drops the views' references to the dialog and this binding, which
        // the views could otherwise keep reachable after unbind.
        closeView.setOnClickListener(null);
        closeView = null;
        wxLoginView.setOnClickListener(null);
        wxLoginView = null;
    }
}
