/*
 * Common base for message list rows: setData binds a LifeMessage and the edit-mode flag, getView
 * returns the row, and setItemListeners wires click and long-click handlers.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;

public abstract class BaseMessageItem {
    protected LifeMessage msg;

    public LifeMessage getMsg() {
        return msg;
    }

    public abstract void setData(LifeMessage item, boolean inEditMode);

    public abstract View getView();

    public abstract void setItemListeners(View.OnClickListener listener, View.OnLongClickListener longClickListener);

}
