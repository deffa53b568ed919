package cn.ralvitor.ecalendar.pad.tools.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class MoveAnimatorListener implements c.d.a.a_2.a_3 {

    final ChannelAdapter adapter;
    final  ViewGroup parent;
    final ImageView dragView;
    final View itemView;

    MoveAnimatorListener(ChannelAdapter adapter, ViewGroup parent, ImageView dragView, View itemView) {
        this.adapter = adapter;
        this.parent = parent;
        this.dragView = dragView;
        this.itemView = itemView;
    }

    /**
     * Removes the drag image from the decor view and shows the item again. Only INVISIBLE is
     * reverted, so a view set GONE elsewhere stays hidden.
     */
    public void d(c.d.a.a_2 animator) {
        this.parent.removeView(this.dragView);
        if (this.itemView.getVisibility() == View.INVISIBLE) {
            this.itemView.setVisibility(View.VISIBLE);
        }

    }

    public void a(c.d.a.a_2 animator) {
    }

    public void b(c.d.a.a_2 animator) {
    }

    public void c(c.d.a.a_2 animator) {
    }

}
