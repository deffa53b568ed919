/*
 * Asks the user to confirm an album choice, showing the template and music names from an
 * AlbumBean. While a CalendarPreferences flag is set, it also shows a guide with a bouncing hand
 * and then clears the flag. The OK button calls the ConfirmAlbumListener and leaves the dialog
 * open, while cancel dismisses it.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.padcalendar.R;

public class ConfirmAlbumDialog extends Dialog {

    TextView  mModuleNameTxt;
    TextView  mMusicNameTxt;
    Button    mBtnOk;
    ImageView img_hand;
    LinearLayout ll_guide;
    TranslateAnimation handAnim;
    private ConfirmAlbumListener listener;

    private CalendarPreferences prefs;

    public void setListener(ConfirmAlbumListener listener) {
        this.listener = listener;
    }

    public void bindAlbum(AlbumBean alb) {
        // Views are bound in the constructor, so this works on a newly built dialog before show.
        mModuleNameTxt.setText(alb.getTplName());
        mMusicNameTxt.setText(alb.getMusicName());
    }

    public interface ConfirmAlbumListener {
        void onConfirm();
    }

    public ConfirmAlbumDialog(Context context) {
        super(context);
        // initWindow must run before setContentView, because requestWindowFeature is rejected once
        // content has been added.
        initWindow();
        setContentView(R.layout.dialog_album_confirm);
        ButterKnife.bind(this);
        // Tints the OK text with AppConfig.themeColor as it is at construction time.
        mBtnOk.setTextColor(AppConfig.themeColor);
        prefs = CalendarPreferences.getInstance(context);
        if(prefs.isAlbumIsFirstDialog()){
            ll_guide.setVisibility(View.VISIBLE);
            // Moves the hand from common_len_100px below its place up to 0 in 500 ms,
            // decelerating. Reverse mode with repeat count -1 makes it bounce back and forth
            // without end.
            handAnim = new TranslateAnimation(0, 0
                                              , context.getResources().getDimension(R.dimen.common_len_100px), 0);
            handAnim.setDuration(500);
            handAnim.setInterpolator(new DecelerateInterpolator());
            handAnim.setRepeatMode(Animation.REVERSE);
            handAnim.setRepeatCount(-1);
            img_hand.startAnimation(handAnim);
            // The flag is cleared at once, so only the first dialog built shows the guide, even if
            // that dialog is never shown.
            prefs.setAlbumIsFirstDialog(false);
       }
       setOnDismissListener(new ConfirmAlbumDismissListener(this));
    }

     @Override
     public void onAttachedToWindow() {
         super.onAttachedToWindow();
         Window window = getWindow();
         if (window == null) {
             return;
         }
         Display d = window.getWindowManager().getDefaultDisplay();
         WindowManager.LayoutParams p = window.getAttributes();
         // Sets the dialog width to 84% of the display width, truncated; a display 1280 px wide
         // gives 1075.
         p.width = (int) (d.getWidth() * 0.84f);
         window.setAttributes(p);
     }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (view.getId() == R.id.btn_ok) {
            // OK only notifies the listener; closing the dialog is left to the listener.
            if(listener != null){
                listener.onConfirm();
            }
        }
    }


    private void initWindow() {
        Window window = getWindow();
        if (window == null) return;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with no color is transparent, so the layout draws its own background
        // while FLAG_DIM_BEHIND darkens the content behind.
        window.setBackgroundDrawable(new ColorDrawable());
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
