package cn.ralvitor.ecalendar.pad.common;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class PublicAccountDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View view;
    private TextView appName, cancelView, okView;

    public PublicAccountDialog(Context context){
        super(context, R.style.no_background_dialog);
        this.context = context;
        view =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_public_account,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        Window win = this.getWindow();
        // Removing the decor padding lets the content reach the edges of the window.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  // 判断当前系统版本
            win.setDimAmount(0.6f);     // 设置半透明度
        }
        // The window takes the whole screen size recorded in AppConfig rather than wrapping its
        // content.
        lp.width = AppConfig.screenWidth;
        lp.height = AppConfig.screenHeight;
        win.setAttributes(lp);

        setContentView(view);
        // A touch outside does not close the dialog, so it closes only through its buttons or
        // back.
        setCanceledOnTouchOutside(false);

        appName = (TextView) view.findViewById(R.id.tv_app);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        okView = (TextView) view.findViewById(R.id.tv_ok);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        appName.setTextColor(AppConfig.themeColor);
    }

    @Override
    public void onClick(View v) {
        if(v == cancelView) {
            dismiss();
        } else if(v == okView) {
            try {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                String text = "ExampleCalendar";
                // The clip has a null label. Only the text matters to whatever pastes it.
                myClip = ClipData.newPlainText(null, text);
                myClipboard.setPrimaryClip(myClip);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the URI, an ActivityNotFoundException is thrown and caught
                // below, after the text has already been copied.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so ok always closes the dialog.
                dismiss();
            }
        }
    }
}
