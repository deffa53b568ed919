/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served; 2.x is androidx): a pull-to-refresh and load-more layout. */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/** Base of header and footer views: the view itself is what the layout shows. */
public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {
    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }
}
