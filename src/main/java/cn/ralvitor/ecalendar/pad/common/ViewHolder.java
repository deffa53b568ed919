/*
 * Caches the child views of a list row and stores the holder as the row's tag, so recycled rows
 * reuse it. obtain inflates layoutId only when the recycled view is null or carries no holder;
 * otherwise it returns that holder whatever layoutId is passed.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    private View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(View rootView) {
        this.rootView = rootView;
        this.rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View itemView, int layoutId) {
        if (itemView == null || !(itemView.getTag() instanceof ViewHolder)) {
            View view = View.inflate(context, layoutId, null);
            return new ViewHolder(view);
        }

        return (ViewHolder)itemView.getTag();
    }

    public <T extends View> T findView(int viewId) {
        View v = views.get(viewId);
        // An id that is not found caches null, so it is searched again on the next call.
        if(v==null) {
            v = rootView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }

    public View getRootView() { return rootView; }
}
