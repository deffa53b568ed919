/*
 * A dialog with a text field and cancel and ok buttons that checks a new name before passing it to
 * an OnRenameListener. On ok, a name that is empty, over 16 bytes in GBK, or over 20 characters is
 * rejected, and an error is shown on the field. Otherwise the listener gets the text and the
 * dialog is cancelled. show also opens the soft keyboard for the field.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.io.UnsupportedEncodingException;

/**
 * 重命名
 */
public class RenameDialog extends Dialog implements View.OnClickListener {
    private OnRenameListener listener;
    private Context context;
    private EditText input;

    public RenameDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_for_rename, null);
        mView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mView.findViewById(R.id.btn_ok).setOnClickListener(this);
        input = (EditText) mView.findViewById(R.id.et_content);

        setContentView(mView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;
            case R.id.btn_ok:
                String content = input.getText().toString();
                int vn = 0;
                try {
                    // In GBK an ASCII character takes 1 byte and a Chinese character takes 2. So 8
                    // Chinese characters (16 bytes) pass, 9 (18 bytes) fail, and 17 ASCII letters
                    // fail. If the encoding is unsupported, vn stays 0 and the byte check is
                    // skipped.
                    vn = content.getBytes("gbk").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(content)) {
                    showError(context.getResources().getString(R.string.canNotNull));

                } else if (vn != 0 && vn > 16) {
                    showError(context.getResources().getString(R.string.too_long_nick_name));

                } else if (content.length() > 20) {
                    showError(context.getResources().getString(R.string.wrongName));

                } else {
                    if (listener != null) {
                        listener.onRename(content);
                    }
                    // cancel rather than dismiss, so any cancel listener also runs on success.
                    cancel();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is requested after super.show, once the dialog window is showing.
        ViewUtils.showSoftInput(input);
    }

    private void showError(String text) {
        // The message is wrapped in a black font tag so the error popup text renders in black.
        input.setError(Html.fromHtml("<font color=\"#000000\">" + text + "</font>"));
        input.requestFocus();
    }

    public void setOnRenameListener(OnRenameListener listener) {
        this.listener = listener;
    }

    public interface OnRenameListener {
        public void onRename(String content);
    }
}
