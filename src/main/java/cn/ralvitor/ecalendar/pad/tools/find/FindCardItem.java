/*
 * Serializable model for one tile in a tool card: a display name, tag, type, icon resource,
 * red-point flag and the AdDexBean the tile opens. The three-argument constructor builds a local
 * item whose bean is made on the spot, with title and name set from n, the given inner type and
 * returnType "inner".
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.padcalendar.R;

import java.io.Serializable;

public class FindCardItem implements Serializable {
    public String name;
    public boolean showRedPoint;
    public String tag;
    public int type;

    public FindCardItem(String n, String t, AdDexBean b, int ty) {
        this.showRedPoint = false;
        this.iconRes = R.drawable.blank;
        this.local = false;
        this.name = n;
        this.tag = t;
        this.bean = b;
        this.type = ty;
        this.iconRes = -1;
    }

    public FindCardItem(String type, int iconRes, String n) {
        this.showRedPoint = false;
        this.iconRes = R.drawable.blank;
        this.local = false;
        this.bean = new AdDexBean();
        this.bean.title = n;
        this.bean.innerType = type;
        this.bean.returnType = "inner";
        this.name = n;
        this.iconRes = iconRes;
        this.local = true;
    }

    public int iconRes;
    public boolean local;
    public AdDexBean bean;
}
