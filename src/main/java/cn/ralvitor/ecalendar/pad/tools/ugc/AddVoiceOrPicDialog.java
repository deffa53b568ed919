/*
 * Dialog offering a voice option, a picture option and a cancel button. The constructor inflates
 * the layout, wires all three views to this dialog as their click handler, and stretches the
 * content to the full screen width. A tap on voice reports type 1 and a tap on picture reports
 * type 2 to the optional listener, then the dialog closes; cancel only closes it. With no listener
 * set, the choice is dropped but the dialog still closes.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.padcalendar.R;

public class AddVoiceOrPicDialog extends Dialog implements View.OnClickListener {

    public interface OnTypeSelectedListener {
        void onTypeSelected(int type);
    }

    private Context context;
    private LinearLayout contentLayout;

    private Button cancelButton;
    private ImageView voiceButton;
    private ImageView picButton;

    private OnTypeSelectedListener listener;

    /**
     * Can be called at any time before a tap; the listener is read only when a tap arrives.
     */
    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public AddVoiceOrPicDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentLayout = (LinearLayout) inflater.inflate(R.layout.dialog_add_voice_pic, null);
        cancelButton = (Button) contentLayout.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        voiceButton = (ImageView) contentLayout.findViewById(R.id.ll_voice);
        voiceButton.setOnClickListener(this);
        picButton = (ImageView) contentLayout.findViewById(R.id.ll_pic);
        picButton.setOnClickListener(this);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Width comes from the display metrics, so the content spans the whole screen width while
        // its height wraps the inflated views.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(params);
        setContentView(contentLayout);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the three stored views; a click from any other
        // view does nothing.
        if (v == voiceButton) {
            if (listener != null) {
                listener.onTypeSelected(1);
            }
            this.dismiss();
        } else if (v == picButton) {
            if (listener != null) {
                listener.onTypeSelected(2);
            }
            this.dismiss();
        } else if (v == cancelButton) {
            this.dismiss();
        }

    }

}
