/*
 * A dialog that shows one pop item: title, subtitle, button label and image. Tapping its body
 * opens the item's action URL if there is one, logs a click event and closes the dialog. The
 * constructor sets the content, binds the views and styles the button. bindPop fills the views and
 * sets the tap action, so it must be called after construction.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MinePopBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class MinePopDialog extends BaseDialog {
    LinearLayout mPopLayout;
    ImageView mPopImg;
    TextView mPopTitleTxt;
    TextView mPopDescTxt;
    TextView mPopGoTxt;
    private Context context;

    public MinePopDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_mine_pop);
        // Binding must follow setContentView because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
        // The go button gets a rounded background built from themeColor and themeColorDark and
        // sized by the common_len_40px dimension.
        ViewUtils.setRoundBackground(mPopGoTxt, this.context.getResources().getDimensionPixelSize(R.dimen.common_len_40px), AppConfig.themeColor, AppConfig.themeColorDark);
    }

    public void bindPop(final MinePopBean.PopBean item) {
        // A null item leaves the views as the layout defines them and sets no click listener, so
        // tapping does nothing.
        if (item != null) {
            mPopTitleTxt.setText(item.title);
            mPopDescTxt.setText(item.sub_title);
            // An empty label falls back to the see_details string; any other label is shown as
            // given.
            mPopGoTxt.setText(StringUtils.isBlank(item.button) ? context.getString(R.string.see_details) : item.button);
            ImageLoaderHolder.getInstance().loadUrlWithOptions(context, mPopImg, item.image,
                    new ImageLoader.ImageOptions(ImageView.ScaleType.FIT_XY));
            // The listener captures item, so calling bindPop again replaces it with a listener for
            // the new item.
            mPopLayout.setOnClickListener(view -> {
                if (!StringUtils.isBlank(item.action_url)) {
                    ViewUtils.handleUrl(this.context, item.action_url);
                }
                StatisticsUtil.onEvent("click", -11L, 56, 0, "", "");
                // The dialog closes after every tap, whether or not there was a URL to open.
                dismiss();
            });
        }
    }
}
