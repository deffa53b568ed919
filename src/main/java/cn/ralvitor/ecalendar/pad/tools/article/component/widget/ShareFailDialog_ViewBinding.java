/*
 * Fills the five ShareFailDialog view fields from the layout and clears them again on unbind; it
 * adds no click listeners, since the dialog sets its own.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ShareFailDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as released.
     */
    private ShareFailDialog target;

    public ShareFailDialog_ViewBinding(ShareFailDialog target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is not of the given type.
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mDescTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'mDescTxt'", TextView.class);
        target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
        target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'mOkBtn'", Button.class);
    }

    @Override
    public void unbind() {
        ShareFailDialog target = this.target;
        // Unbinding twice throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTxt = null;
        target.mDescTxt = null;
        target.mContentTxt = null;
        target.mCancelBtn = null;
        target.mOkBtn = null;
    }
}
