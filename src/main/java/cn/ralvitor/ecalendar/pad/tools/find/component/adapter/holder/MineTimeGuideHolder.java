/*
 * Binds a guide picture row whose image height is fixed at 60% of the screen width, set once in
 * the constructor. bindData shows either a bundled drawable or a picture loaded from a URL, and
 * logs a view event only in the remote case.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeGuideBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseViewHolder;

public class MineTimeGuideHolder extends BaseViewHolder {
    private View itemView;
    private ETNetworkImageView guideImage;

    public MineTimeGuideHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        guideImage = itemView.findViewById(R.id.mine_time_guide_img);
        // The cast requires the image's parent to be a FrameLayout. With a screen width of 1080 px
        // the height becomes 648; the int cast drops any fraction.
        FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) guideImage.getLayoutParams();
        frameLayout.height = (int)(AppConfig.screenWidth * 0.6f);
        guideImage.setLayoutParams(frameLayout);
    }

    public void bindData(MineTimeGuideBean guideBean) {
        // from: 0 = local resource, 1 = remote picture
        if (guideBean.getFrom() == 0) {
            guideImage.setImageResource(guideBean.getPicResId());
        } else if (1 == guideBean.getFrom()) {
            guideImage.loadImage(guideBean.getPicUrl(), R.drawable.shape_album_picture_add);
            // This runs on every bind, so a row scrolled back into view logs the event again.
            StatisticsUtil.logEvent("view", guideBean.getCid(), 2, 0, "", "");
        }
    }

    public View getItemView() {
        return itemView;
    }
}
