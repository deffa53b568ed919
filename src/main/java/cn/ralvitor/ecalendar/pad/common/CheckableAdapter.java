/*
 * Stores an edit-mode flag, false by default; nothing in this class reads it, so any effect lies
 * in subclasses.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.widget.BaseAdapter;

/**
 * 带有编辑模式标记的Adapter的基类
 * 
 */

public abstract class CheckableAdapter extends BaseAdapter {

    public boolean editMode = false;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
