/*
 * Turns a list of chosen picture paths into MediaItem entries appended to the owner's
 * pictureItems, then sends message 2001 to the owner's handler. Paths starting with "http" are
 * resolved to a local file through ImagePathHelper, falling back to the URL itself when no local
 * path comes back. Other paths go through BitmapCompressor and are skipped when compression yields
 * nothing. Every added item gets type 1 and action "A", and empty paths are skipped.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.pad.tools.notebook.ImagePathHelper;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;

import java.io.File;
import java.util.ArrayList;

class AddMediaItemsRunnable implements Runnable {

    final AddRecordFragment owner;
    final ArrayList paths;
    final ArrayList types;

    AddMediaItemsRunnable(AddRecordFragment owner, ArrayList paths, ArrayList types) {
        this.owner = owner;
        this.paths = paths;
        this.types = types;
    }

    @Override
    public void run() {
        BitmapCompressor com = new BitmapCompressor();
        // The type value carries over: when types is null or shorter than paths, later paths reuse
        // the last type read, or 0 if none was read.
        int type = 0;
        for (int i = 0; i < paths.size(); i++) {
            if (types != null && i < types.size()) {
                type = (Integer) types.get(i);
            }
            String pp = (String) paths.get(i);
            if (!TextUtils.isEmpty(pp)) {
                if (pp.startsWith("http")) {
                    String[] spath = ImagePathHelper.getInstance().getLocalPaths(pp, AppConfig.imageDir, 320);
                    if (!TextUtils.isEmpty(spath[0])) pp = spath[0];
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.path = pp;
                    mediaItem.name = NoteTextFormatter.getFileNameFromUrl(pp);
                    mediaItem.size = String.valueOf(new File(pp).length());
                    mediaItem.type = 1;
                    mediaItem.action = "A";
                    owner.pictureItems.add(mediaItem);
                } else if (!TextUtils.isEmpty(com.compress(pp, type, false))) {
                    pp = com.compress(pp, type, false);
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.path = pp;
                    mediaItem.name = NoteTextFormatter.getFileNameFromUrl(pp);
                    mediaItem.size = String.valueOf(new File(pp).length());
                    mediaItem.type = 1;
                    mediaItem.action = "A";
                    owner.pictureItems.add(mediaItem);
                }
            }
        }
        owner.handler.sendEmptyMessage(2001);
    }
}
