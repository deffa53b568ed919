/*
 * Passes rich-text editor events to the note fragment. A removed recording goes to
 * removeAudioRecord; tapped recordings and removed images go to the fragment's addListener, and
 * are dropped when no listener is set. A tapped image opens ImageViewer2 over all of the note's
 * image paths.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer2;
import cn.ralvitor.ecalendar.pad.tools.notebook.RichTextEditor;

class RichTextEditorListener implements RichTextEditor.RichTextEditorListener {
    final NoteEditFragment fragment;

    RichTextEditorListener(NoteEditFragment noteEditFragment) {
        this.fragment = noteEditFragment;
    }

    @Override
    public void onRecordRemoved(String imagePath, String recordPath) {
        this.fragment.removeAudioRecord(imagePath, recordPath);
    }

    @Override
    public void onImageClick(String imagePath) {
        // Does nothing for an empty path, or when the note has no image list or the list is empty.
        if (!TextUtils.isEmpty(imagePath) && this.fragment.note != null && this.fragment.note.images != null && this.fragment.note.images.size() > 0) {
            try {
                int size = this.fragment.note.images.size();
                String[] strArr = new String[size];
                int i = -1;
                for (int i2 = 0; i2 < size; i2++) {
                    strArr[i2] = this.fragment.note.images.get(i2).path;
                    // The match uses contains, so the tapped path may be only part of a stored
                    // path, and when several paths match, the last one wins. For example, with
                    // a/1.jpg and a/2.jpg, tapping 2.jpg gives position 1.
                    if (strArr[i2].contains(imagePath)) {
                        i = i2;
                    }
                }
                // If no stored path contains the tapped path, no viewer is opened.
                if (i != -1) {
                    Intent intent = new Intent(this.fragment.activity, ImageViewer2.class);
                    intent.putExtra("pic_paths", strArr);
                    intent.putExtra("isAddData", true);
                    intent.putExtra("position", i);
                    // The viewer is started for a result with request code 105, and the fragment
                    // receives that result.
                    this.fragment.startActivityForResult(intent, 105);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** A tapped recording plays in the add screen's player. */
    @Override
    public void onRecordClick(String path) {
        if (this.fragment.addListener != null) {
            this.fragment.addListener.onPathSelected(path);
        }
    }

    @Override
    public void onImageRemoved(String imagePath) {
        if (this.fragment.addListener != null) {
            this.fragment.addListener.onPathRemoved(imagePath);
        }
    }
}
