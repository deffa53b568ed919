/*
 * Shows a dimmed dialog with no title bar and an edit field filled with the current title, with
 * the cursor at its end. OK trims the text and passes it to the TitleListener, and Cancel only
 * dismisses.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.ralvitor.padcalendar.R;

/** Asks for a new album title, starting from the current one; an empty title is not taken. */
public class EditAlbumTitleDialog extends Dialog implements View.OnClickListener {
    private final EditText titleEdit;
    private TitleListener listener;

    public EditAlbumTitleDialog(Context context, String title) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setContentView(R.layout.dialog_edit_album_title);
        titleEdit = (EditText) findViewById(R.id.album_title_edit);
        titleEdit.setText(title);
        // Setting the selection to the text length puts the cursor after the last character: after
        // "Trip" it sits at index 4.
        titleEdit.setSelection(titleEdit.length());
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    public void setListener(TitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than btn_cancel is treated as OK, since only the two buttons have this
        // listener.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            return;
        }
        String text = titleEdit.getText().toString().trim();
        // Whitespace-only input trims to empty, so the dialog stays open and focus goes back to
        // the field.
        if (TextUtils.isEmpty(text)) {
            titleEdit.requestFocus();
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onTitleChanged(text);
        }
    }

    public interface TitleListener {
        void onTitleChanged(String title);
    }
}
