/*
 * Shows a title, a text field and OK/Cancel buttons in a custom dialog. OK hands the text to an
 * OnInputListener and closes unless the listener raised the shared inputError flag. Cancel tells
 * the listener and cancels the dialog. The soft keyboard is requested once the dialog is shown.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Edits one text value. The listener checks the input and sets inputError when it refuses it; the
 * dialog then stays open.
 */
public class ItemListDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so every instance shares it. It is cleared before each OK callback, so the listener
     * must set it inside onInputDone, before that call returns, to keep the dialog open.
     */
    public static boolean inputError = false;
    private final TextView titleText;
    private final EditText input;
    private OnInputListener listener;

    public interface OnInputListener {
        void onInputDone(String text);

        void onCancel();
    }

    public ItemListDialog(Context context) {
        super(context, R.style.no_background_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_item_list, null);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        input = (EditText) view.findViewById(R.id.et_content);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button ok = (Button) view.findViewById(R.id.btn_ok);
        cancel.setText(R.string.btn_cancel);
        ok.setText(R.string.btn_ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        setContentView(view);
    }

    /** Mode 0 shows the text field. */
    public void setMode(int mode) {
        input.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    public void setContent(String content) {
        input.setText(content);
        // Puts the cursor after the existing text, so typing appends to it.
        input.setSelection(input.getText().length());
    }

    @Override
    public void setTitle(int titleId) {
        titleText.setText(titleId);
    }

    public void setOnConfirmListener(OnInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // Clearing the flag first stops an earlier refusal from blocking this attempt.
            inputError = false;
            if (listener != null) {
                listener.onInputDone(input.getText().toString());
            }
            if (!inputError) {
                dismiss();
            }
        } else {
            if (listener != null) {
                listener.onCancel();
            }
            // cancel() rather than dismiss(), so any OnCancelListener set on the dialog also
            // fires.
            cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is requested only after the window has been shown.
        ViewUtils.showSoftInput(input);
    }
}
