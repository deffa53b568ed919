/*
 * Wires up the nine views of one entry card: the outer layout, title, the two counters with their
 * unit labels, and the empty and content layouts. The constructor looks each view up by resource
 * id and stores it on the holder. unbind nulls every reference. The adapter switches between the
 * empty and content layouts and writes countdowns into the counters, so all nine must exist in the
 * card layout.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.pad.tools.find.component.widget.CountNumberView;

public class MineUgcAdapter$MineUgcHolder_ViewBinding implements Unbinder {
    private MineUgcAdapter.MineUgcHolder target;

    public MineUgcAdapter$MineUgcHolder_ViewBinding(MineUgcAdapter.MineUgcHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different class, so
        // a layout change that drops or retypes any of these ids fails here at bind time.
        target.mUgcLayout = Utils.findRequiredViewAsType(source, R.id.ugc_item_layout, "field 'mUgcLayout'", RelativeLayout.class);
        target.mUgcTitleTxt = Utils.findRequiredViewAsType(source, R.id.ugc_title_txt, "field 'mUgcTitleTxt'", TextView.class);
        target.mUgcLeftTxt = Utils.findRequiredViewAsType(source, R.id.ugc_left_txt, "field 'mUgcLeftTxt'", TextView.class);
        target.mUgcLeftNumView = Utils.findRequiredViewAsType(source, R.id.ugc_left_num_view, "field 'mUgcLeftNumView'", CountNumberView.class);
        target.mUgcCenterTxt = Utils.findRequiredViewAsType(source, R.id.ugc_center_txt, "field 'mUgcCenterTxt'", TextView.class);
        target.mUgcRightNumView = Utils.findRequiredViewAsType(source, R.id.ugc_right_num_view, "field 'mUgcRightNumView'", CountNumberView.class);
        target.mUgcRightTxt = Utils.findRequiredViewAsType(source, R.id.ugc_right_txt, "field 'mUgcRightTxt'", TextView.class);
        target.mUgcEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ugc_empty_layout, "field 'mUgcEmptyLayout'", RelativeLayout.class);
        target.mUgcContentLayout = Utils.findRequiredViewAsType(source, R.id.ugc_content_layout, "field 'mUgcContentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MineUgcAdapter.MineUgcHolder target = this.target;
        // unbind may run only once; a second call finds target cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mUgcLayout = null;
        target.mUgcTitleTxt = null;
        target.mUgcLeftTxt = null;
        target.mUgcLeftNumView = null;
        target.mUgcCenterTxt = null;
        target.mUgcRightNumView = null;
        target.mUgcRightTxt = null;
        target.mUgcEmptyLayout = null;
        target.mUgcContentLayout = null;
    }
}
