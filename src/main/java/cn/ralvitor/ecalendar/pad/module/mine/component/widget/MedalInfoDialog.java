/*
 * Dialog that shows one medal's name, icon and description. The constructor inflates
 * dialog_medal_info and binds its views, and showMedal fills them before show is called. The width
 * is set to a share of the screen when the window attaches, and onViewClicked, wired up by the
 * generated binding, dismisses the dialog.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.padcalendar.R;

public class MedalInfoDialog extends BaseDialog {

    ImageView imgMedal;
    TextView tvDesc;
    TextView tvTitle;
    private View contentView;

    public MedalInfoDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_medal_info, null);
        ButterKnife.bind(this,contentView);
        setContentView(contentView);
    }

    public void showMedal(MedalBean medal) {
        // medal must not be null, since its fields are read directly.
        tvTitle.setText(medal.name);
        ImageLoaderHolder.getInstance().loadUrl(getContext(), imgMedal, medal.icon);
        tvDesc.setText(medal.desc);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        if (window != null) {
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Makes the dialog 84% of the display width, truncated; on a display 1280 pixels wide
            // that is 1075 pixels.
            attributes.width = (int) (((double) defaultDisplay.getWidth()) * 0.84d);
            window.setAttributes(attributes);
        }
    }

    public void onViewClicked() {
        dismiss();
    }

}
