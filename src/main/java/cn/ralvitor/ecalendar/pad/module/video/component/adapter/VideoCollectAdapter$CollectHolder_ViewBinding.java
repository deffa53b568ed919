/*
 * Connects the cover image and praise count views of a collected-video holder to its inflated item
 * view, and releases them on unbind. ButterKnife.bind in the holder constructor looks this class
 * up by the holder's binary name.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class VideoCollectAdapter$CollectHolder_ViewBinding implements Unbinder {
    private VideoCollectAdapter.CollectHolder target;

    public VideoCollectAdapter$CollectHolder_ViewBinding(VideoCollectAdapter.CollectHolder target,
            View source) {
        this.target = target;

        // Throws, naming the quoted field, if the layout lacks the id or the view has another
        // type.
        target.mVideoCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'mVideoCoverImg'", ETNetworkImageView.class);
        target.mVideoPraiseTxt = Utils.findRequiredViewAsType(source, R.id.video_praise_txt, "field 'mVideoPraiseTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoCollectAdapter.CollectHolder target = this.target;
        // Unbinding twice throws instead of passing silently.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mVideoCoverImg = null;
            target.mVideoPraiseTxt = null;
        }
    }
}
