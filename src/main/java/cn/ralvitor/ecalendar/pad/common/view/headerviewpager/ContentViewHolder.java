package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.ralvitor.padcalendar.R;

/**
 * ContentView绑定Fragment后设置Data和背景，按需修改。默认MATCH_PARENT充满整个空余空间
 */
public class ContentViewHolder {
    Context context;
    // 高度设置：-1 充满可见区域，-2 取空白View的测量高度，或者像素数，像素数需要调用setHeightMode才会生效。
    private int heightMode = -1;
    private int headerHeight;
    // 容器空的View
    View emptyView;
    // ContentView外层Pager占位View
    public View contentView;
    // 高度偏移，正负值都支持
    private int paddingOffset;
    // 容器宿主View
    HeaderPagerView pagerHost;
    // ContentView背景颜色
    int backgroundColor;

    public ContentViewHolder(Context context) {
        this.context = context;
        backgroundColor = Color.TRANSPARENT;
    }

    public void setPager(HeaderPagerView pagerView) {
        this.pagerHost = pagerView;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Created on first request and reused after that.
     */
    public View getContentView() {
        if (contentView == null) {
            createContentView();
        }
        return contentView;
    }

    /**
     * The result is capped at the pager's maximum visible content height. For example, mode 300
     * with offset 50 and a 320 maximum gives 320.
     */
    public int getContentHeight() {
        int h;
        switch (heightMode) {
            case -1:
                if (pagerHost != null) {
                    h = pagerHost.getContentAreaMaxVisibleHeight();
                } else {
                    // Without a host pager, this falls back to the full screen height.
                    h = ViewUtils.getScreenHeight(context);
                }
                break;
            case -2:
                // This uses the last measured height, which is 0 until the empty view has been
                // measured.
                h = getEmptyView().getMeasuredHeight();
                break;
            default:
                h = heightMode;
                break;
        }
        if (pagerHost == null) {
            return h + paddingOffset;
        }
        return Math.min(h + paddingOffset, pagerHost.getContentAreaMaxVisibleHeight());
    }

    public View getEmptyView() {
        if (customEmptyView != null) {
            return customEmptyView;
        }
        if (emptyView != null) {
            return emptyView;
        } else {
            emptyView = new View(context);
            return emptyView;
        }
    }

    private View customEmptyView;

    /**
     * This replaces both the custom view and the cached empty view, so getEmptyView returns this
     * view afterwards. Passing null clears both, and a new blank view is created on the next call.
     */
    public void setCustomEmptyView(View view) {
        customEmptyView = view;
        this.emptyView = customEmptyView;
    }

    /**
     * The second argument is stored as the height offset, not as a height. Any first argument
     * other than -1 or -2 is used as a pixel height.
     */
    public void setHeightMode(int hegihtMode, int contentHeight) {
        this.heightMode = hegihtMode;
        this.paddingOffset = contentHeight;
    }

    public View createContentView() {
        contentView = new View(context);
        contentView.setTag(R.id.id_for_auto_completion_content, "");
        if (backgroundColor != Color.TRANSPARENT) {
            contentView.setBackgroundColor(backgroundColor);
        }
        return contentView;
    }

}
