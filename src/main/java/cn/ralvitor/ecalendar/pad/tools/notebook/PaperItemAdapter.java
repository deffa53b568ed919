package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * The note papers (backgrounds) a note can be written on, found by the key kept in a note's
 * noteBg: the plain paper "note_bg_0", a flat colour and a tiled picture with a top layer. An
 * unknown or empty key gets the plain paper.
 */
public class PaperItemAdapter {
    private static PaperItemAdapter instance;
    private ArrayList<PaperItem> papers;

    public static synchronized PaperItemAdapter getInstance() {
        if (instance == null) {
            instance = new PaperItemAdapter();
        }
        return instance;
    }

    public synchronized ArrayList<PaperItem> getPapers(Context context) {
        if (papers == null) {
            papers = new ArrayList<>();
            PaperItem plain = new PaperItem();
            plain.key = plain.name = "note_bg_0";
            plain.bgColor = Color.WHITE;
            plain.titleColor = plain.contentColor = Color.parseColor("#333333");
            plain.infoColor = Color.parseColor("#999999");
            papers.add(plain);
            PaperItem flat = new PaperItem();
            flat.key = flat.name = "note_bg_1";
            flat.imageResId = R.drawable.note_bg_1;
            flat.bgColor = Color.parseColor("#FFF3C4");
            flat.titleColor = flat.contentColor = Color.parseColor("#5D4037");
            flat.infoColor = Color.parseColor("#A1887F");
            papers.add(flat);
            PaperItem tiled = new PaperItem();
            tiled.key = tiled.name = "note_bg_2";
            tiled.imageResId = tiled.bgResId = R.drawable.note_bg_2;
            tiled.topResId = R.drawable.note_bg_2_top;
            tiled.titleColor = tiled.contentColor = Color.parseColor("#33691E");
            tiled.infoColor = Color.parseColor("#689F38");
            papers.add(tiled);
        }
        return papers;
    }

    public PaperItem getPaperItem(Context context, String key) {
        ArrayList<PaperItem> all = getPapers(context);
        for (PaperItem item : all) {
            if (TextUtils.equals(item.key, key)) {
                return item;
            }
        }
        return all.get(0);
    }

    /** One paper: its tiled picture (0 for a flat colour), top layer, colours and thumbnail. */
    public static class PaperItem {
        public String key;
        public String name;
        public int imageResId;
        public int bgResId;
        public int topResId;
        public int bgColor;
        public int titleColor;
        public int infoColor;
        public int contentColor;
    }
}
