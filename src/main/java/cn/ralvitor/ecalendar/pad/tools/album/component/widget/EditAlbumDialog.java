/*
 * Shows a full-width menu at the bottom of the screen in a transparent window that dims what lies
 * behind it, and passes the tapped row to an EditAlbumDialogListener set by the caller. The
 * constructor wires all five rows to onClick, and onAttachedToWindow stretches the width once the
 * window is attached. onClick dismisses the menu before it dispatches.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.padcalendar.R;

/**
 * Bottom menu of a finished album: edit the title, change the cover, edit the story or delete
 * the album. Each choice closes the menu and goes to the listener.
 */
public class EditAlbumDialog extends Dialog implements View.OnClickListener {
    private EditAlbumDialogListener listener;

    public EditAlbumDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            // requestWindowFeature has to run before setContentView below, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
        }
        setContentView(R.layout.dialog_edit_album);
        findViewById(R.id.edit_title_txt).setOnClickListener(this);
        findViewById(R.id.edit_cover_txt).setOnClickListener(this);
        findViewById(R.id.edit_story_txt).setOnClickListener(this);
        findViewById(R.id.delete_album_txt).setOnClickListener(this);
        // Cancel is wired like the others so that it also dismisses, but it matches no branch in
        // onClick.
        findViewById(R.id.cancel_txt).setOnClickListener(this);
    }

    public void setListener(EditAlbumDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Only the width is replaced; the other attributes, including the bottom gravity set
            // in the constructor, are written back unchanged.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the menu even when no listener is set, and it lets the listener
        // open another dialog right away.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.edit_title_txt) {
            listener.onEditTitle();
        } else if (id == R.id.edit_cover_txt) {
            listener.onChangeCover();
        } else if (id == R.id.edit_story_txt) {
            listener.onEditStory();
        } else if (id == R.id.delete_album_txt) {
            listener.onDeleteAlbum();
        }
    }

    public interface EditAlbumDialogListener {
        void onDeleteAlbum();

        void onEditTitle();

        void onChangeCover();

        void onEditStory();
    }
}
