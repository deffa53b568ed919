/*
 * Scroll view that tracks whether the user is at an edge and pulling past it, then reports scroll
 * changes to a listener. dispatchTouchEvent records edge state on down and re-lays the child at
 * its saved layout rect while pulling; up animates it back. onTouchEvent records the pull
 * direction and, on release while scrolled or in a nonzero status, posts a delayed check to
 * ScrollCheckHandler. onLayout keeps the saved rect current.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	/**
	 * True while the latest move is below the down point; package-private for other classes in
	 * this package.
	 */
	boolean isPullingDown;
	/**
	 * Read on touch release: a nonzero value triggers the delayed check even at scroll 0.
	 */
	int scrollStatus;
  private View contentView;
  /**
   * The child's laid-out bounds, refreshed on every layout and used as the rest position when
   * re-laying or animating the child.
   */
  private Rect originalRect;
  private boolean atTop;
  private boolean atBottom;
  private float touchStartY;
  private boolean moved;
  private float lastTouchY;

	public ObservableScrollView(Context context) {
		super(context);
		originalRect = new Rect();
		atTop = false;
		atBottom = false;
		moved = false;
        isPullingDown = false;
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		originalRect = new Rect();
		atTop = false;
		atBottom = false;
		moved = false;
        isPullingDown = false;
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		originalRect = new Rect();
		atTop = false;
		atBottom = false;
		moved = false;
        isPullingDown = false;
	}

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // With no child, edge tracking is skipped and touches go straight to the ScrollView.
    if (contentView == null) {
      return super.dispatchTouchEvent(ev);
    }

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Edge state is taken at touch down and kept while the finger stays on an edge.
        atTop = isAtTop();
        atBottom = isAtBottom();
        lastTouchY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (atTop || atBottom) {
          int dis = (int) (ev.getY() - lastTouchY);
          boolean pullDown = atTop && dis > 0;
          boolean pullUp = atBottom && dis < 0;
          // When the content fits the viewport, both flags are true, so a move either way counts
          // as a pull.
          boolean pull = atBottom && atTop;

          if (pullDown || pullUp || pull) {
            // factor 0: the content stays at its original position
            int dis_1 = dis * 0;
            contentView.layout(originalRect.left, originalRect.top + dis_1,
                               originalRect.right, originalRect.bottom + dis_1);
            // Marks that the child was re-laid, so ACTION_UP runs the restore step.
            moved = true;
          }
        } else {
          // Off the edges, the baseline follows the finger, so a pull measured later starts from
          // where an edge was reached.
          lastTouchY = ev.getY();
          atTop = isAtTop();
          atBottom = isAtBottom();
        }
        break;
      case MotionEvent.ACTION_UP:
        if (moved) {
          int offSet = contentView.getTop();
          // Animates from the child's current top back to its saved top, then the layout call
          // snaps it to the saved rect.
          TranslateAnimation anim = new TranslateAnimation(0, 0, offSet, originalRect.top);
          anim.setDuration(300);
          contentView.startAnimation(anim);
          contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
          // Edge flags are cleared so the next gesture re-reads them on down.
          atTop = false;
          atBottom = false;
          moved = false;
        }
        break;
      default:
        break;
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (getChildCount() > 0) {
      // Only the first child is tracked; a ScrollView holds one direct child.
      contentView = getChildAt(0);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (contentView == null) {
      return;
    }
    originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
  }
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
    {
		int actionMode = ev.getAction();
		switch(actionMode){
		case MotionEvent.ACTION_DOWN:
			touchStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
	         // Compares with the down point, not the previous move, so direction reflects the
	         // whole gesture so far.
	         if (ev.getY() - this.touchStartY > 0.0F)
	          {
			        isPullingDown = true;
					break;
	          }
	         isPullingDown = false;
	         break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
            // Skips the check only when the view is at scroll 0 with status 0; otherwise
            // ScrollCheckHandler gets message 1 after 5 ms.
            if ((scrollStatus != 0) || (getScrollY() != 0))
	             handler.sendEmptyMessageDelayed(1, 5L);
            break;
		}
		return super.onTouchEvent(ev);
    }

	public void setScrollViewListener(ObservableScrollListener listener) {
		this.scrollListener = listener;
	}
	
	public interface ObservableScrollListener {
		public void onScrollChanged(View who, int l, int t, int oldl, int oldt);

		public void onEdgeChanged(boolean isTop, int offset);
	}

	ObservableScrollListener scrollListener;

	Handler handler = new ScrollCheckHandler(this);

	private boolean isAtBottom() {
		// Bottom means the content bottom is at or above the viewport bottom, true whenever the
		// content is no taller than the view.
		if (contentView.getHeight() <= getHeight() + getScrollY()) {
			return true;
		}
		return false;
	}

	private boolean isAtTop() {
		// Top means scrollY is 0 or the content ends above the viewport bottom. For example, 500
		// px of content in an 800 px view counts as top at any scroll.
		if (getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY()) {
			return true;
		}
		return false;
	}
}
