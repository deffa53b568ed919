/*
 * Fills a flexbox with one child view per adapter position. setAdapter stores the adapter and
 * builds the children at once. refresh rebuilds them from the stored adapter and is meant to run
 * after the adapter's data changes.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

/**
 * FlexboxLayout filled from an Adapter. Every rebuild removes all children and asks the adapter
 * for a new view per position.
 */
public class CustomFlexBox extends FlexboxLayout {

    /**
     * Stays null until a non-null adapter is set, and refresh does nothing until then.
     */
    private Adapter adapter;

    public CustomFlexBox(Context context) {
        this(context, null);
    }

    public CustomFlexBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFlexBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views are not reused: every call asks the adapter for getItemCount() new children.
     */
    public void refresh(){
        if (adapter == null) {
            return;
        }
        removeAllViews();
        final int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            View v = adapter.getView(this, i);
            addView(v);
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        // A null adapter is ignored, so the previous adapter and its children stay in place.
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        removeAllViews();
        final int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            View v = adapter.getView(this, i);
            addView(v);
        }
    }

    public static abstract class Adapter {
        public abstract int getItemCount();

        /**
         * Must not return a view that still has another parent, since addView throws for such a
         * view; views detached by the previous rebuild have no parent and can be returned again.
         */
        public abstract View getView(FlexboxLayout parent, int position);
    }
}
