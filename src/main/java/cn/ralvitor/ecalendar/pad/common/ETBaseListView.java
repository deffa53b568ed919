package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class ETBaseListView extends ListView {
    float scrollDistance;
    public int touchSlop = 10;
    int firstVisibleItem;
    AbsListView.OnScrollListener scrollListener;
    int unusedCount;
    /**
     * Keyed by adapter position. Positions with no entry count as zero height.
     */
    SparseArray<ItemLayoutInfo> itemInfos = new SparseArray<>(0);
    int scrollOffset = -1;
    boolean scrollFlag = false;
    OnUpDownScrollListener upDownListener;
    ImmediateScrollListener immediateListener;
    View.OnTouchListener touchListener;
    private View.OnTouchListener internalTouchListener = new ListTouchListener(this);

    public ETBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ETBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ETBaseListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Field initializers run before any constructor body, so this is already set when init
     * registers it.
     */
    private AbsListView.OnScrollListener internalScrollListener = new ListViewScrollListener(this);

    /**
     * Subtracts the recorded heights of all items above the first visible one from that item's
     * recorded top. Example: heights 100 and 120 above item 2, whose top is -30, give -30 - 220 =
     * -250.
     */
    final int getListViewTop() {
        int top = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            ItemLayoutInfo info = itemInfos.get(i);
            if (info != null)
                top += info.height;
        }

        ItemLayoutInfo info = itemInfos.get(firstVisibleItem);
        if (info == null)
            info = new ItemLayoutInfo();
        top = info.top - top;

        return top;
    }

    /**
     * Only stores the listener; the list keeps its own internal touch listener registered.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // Calling super here would replace the internal touch listener registered in init.
        this.touchListener = l;
    }

    /**
     * Only stores the listener; the list keeps its own internal scroll listener registered.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.scrollListener = l;
    }

    /**
     * listener for scroll up and down.
     */
    public void setOnUpDownScrollListener(OnUpDownScrollListener l) {
        this.upDownListener = l;
    }

    /**
     * listener for scroll up and down.
     */
    public void setImmediatelyOnScrollUpDownListener(ImmediateScrollListener l) {
        this.immediateListener = l;
    }


    public interface OnUpDownScrollListener {
        public void onScroll(int scrollDelta);
    }

    /**
     * listener for scroll up and down.
     */
    public interface ImmediateScrollListener {
        public void onScroll(int scrollDelta);
    }

    private void init(Context context) {

        // The default of 10 is replaced by the device's scaled touch slop.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // These calls go through super because the overrides above only store the listener.
        super.setOnScrollListener(internalScrollListener);
        super.setOnTouchListener(internalTouchListener);
    }

    class ItemLayoutInfo {

        int top = 0;

        /**
         * height of item.
         */
        int height = 0;

    }


}
