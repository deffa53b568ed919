/*
 * Binds the six row views of a rolling comment holder to the views of an inflated item, and clears
 * them again on unbind. The constructor fills each holder field from the source view by resource
 * id, and unbind sets those fields back to null. ButterKnife.bind in the holder's constructor
 * finds this class by the holder's binary class name, which is why the name contains a dollar
 * sign.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class RollingCommentAdapter$CommentHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind runs; a null value afterwards marks the bindings as
     * cleared.
     */
    private RollingCommentAdapter.CommentHolder target;

    public RollingCommentAdapter$CommentHolder_ViewBinding(RollingCommentAdapter.CommentHolder target,
            View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
        // view has another type, so the item layout must contain all six ids.
        target.mFirstHeaderImg = Utils.findRequiredViewAsType(source, R.id.first_header_img, "field 'mFirstHeaderImg'", ETNetworkImageView.class);
        target.mFirstCommentLayout = Utils.findRequiredViewAsType(source, R.id.first_comment_layout, "field 'mFirstCommentLayout'", LinearLayout.class);
        target.mFirstCommentTxt = Utils.findRequiredViewAsType(source, R.id.first_comment_txt, "field 'mFirstCommentTxt'", TextView.class);
        target.mSecondHeaderImg = Utils.findRequiredViewAsType(source, R.id.second_header_img, "field 'mSecondHeaderImg'", ETNetworkImageView.class);
        target.mSecondCommentLayout = Utils.findRequiredViewAsType(source, R.id.second_comment_layout, "field 'mSecondCommentLayout'", LinearLayout.class);
        target.mSecondCommentTxt = Utils.findRequiredViewAsType(source, R.id.second_comment_txt, "field 'mSecondCommentTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        RollingCommentAdapter.CommentHolder target = this.target;
        // A second unbind call throws instead of passing silently.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mFirstHeaderImg = null;
            target.mFirstCommentLayout = null;
            target.mFirstCommentTxt = null;
            target.mSecondHeaderImg = null;
            target.mSecondCommentLayout = null;
            target.mSecondCommentTxt = null;
        }
    }
}
