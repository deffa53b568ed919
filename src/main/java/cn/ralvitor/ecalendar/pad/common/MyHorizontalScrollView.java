/*
 * A RelativeLayout holding two pages, picked out by child tag, that switches between them with
 * cross-fading alpha animations. onLayout records which children are firstPage and secondPage.
 * setToPage reports the old position as deselected, stores the new one and starts the fades in
 * showPage. onScrollStopped turns the drawing caches off again and reports the current position as
 * selected. Layout must have run before setToPage, because showPage uses both page fields.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

public class MyHorizontalScrollView extends RelativeLayout{
	private int width = 0;
	private int height = 0;
	private ScrollListener listener;
	/**
	 * Starts at 1, so a first setToPage(1) returns early and only a call with 0 starts a
	 * transition.
	 */
	private int currentPosition=1;
	View firstPage;
    View secondPage;
    /**
     * Only the first fade-in to page 0 lasts 1000 ms; every later fade-in lasts 500 ms.
     */
    private boolean isFirstAnimation=true;
	
	public interface ScrollListener {
		public void onPageDeselected(int position);
		public void onPageSelected(int position);
	}

	public MyHorizontalScrollView(Context c, AttributeSet attrs) {
		super(c, attrs);
		setContext(c);
	}

	/**
	 * showPage turns the cache on before the fades, and onScrollStopped turns it off.
	 */
	private void setScrollingCacheEnabled(boolean enabled) {
        int i = getChildCount();
        for (int j = 0; j < i; j++) {
            View localView = getChildAt(j);
            if (localView.getVisibility() != View.GONE) {
                localView.setDrawingCacheEnabled(enabled);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
		try {
			Integer.valueOf(String.valueOf(child.getTag()));
		} catch (Exception e) {
			// tags that are not page numbers are ignored
		}
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
        int i = getChildCount();
        this.width = getMeasuredWidth();
		this.height = getMeasuredHeight();
		// A later child with a matching tag replaces an earlier one in firstPage or secondPage.
		for (int j = 0; j < i; j++) {
	          View localView = getChildAt(j);
	          if (localView.getVisibility() != View.GONE) {
	            int status = 0;
	    		try {
	    			// The assignment sits in finally, so it runs even when parsing fails. A null
	    			// tag becomes "null" and fails to parse, as does any text, leaving status 0
	    			// and making the child firstPage. Tag "1" makes secondPage, and other numbers
	    			// are ignored.
	    			status = Integer.valueOf(String.valueOf(localView.getTag()));
	    		} catch (Exception e) {
	    			// a tag that is not a number counts as page 0
	    		} finally {
	    			if (status == 0) {
	    				firstPage = localView;
	    			}else if (status == 1) {
	    				secondPage = localView;
					}
	    		}
	    		
	          }
		}
	  }

	public void setMyHorizontalScrollViewListener(ScrollListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A repeated position returns at once with no listener calls. A position other than 0 or 1 is
	 * stored, but showPage starts no animation for it.
	 */
	public void setToPage(int position){
    	if (this.currentPosition == position) {
			return;
		}
		if (this.listener != null) {
	            this.listener.onPageDeselected(getCurrentPosition());
	        }
		this.currentPosition = position;
        showPage(this.currentPosition);
    }
	
	private void setContext(Context context) {
		this.context = context;
	}

	private Context context;
	/**
	 * In both branches the incoming page is made visible before its fade-in. The outgoing page
	 * fades out over 300 ms while the incoming page fades in, and both animations start together.
	 */
	private void showPage(int position) {
		setScrollingCacheEnabled(true);
		if(position == 0)
        {
        	firstPage.setVisibility(View.VISIBLE);
        	AlphaAnimation showAnim = new AlphaAnimation(0, 1);
	        showAnim.setDuration(isFirstAnimation?1000:500);
	        isFirstAnimation = false;
	        showAnim.setAnimationListener(new ScrollAnimationListener(MyHorizontalScrollView.this));
	        
	        AlphaAnimation animation = new AlphaAnimation(1, 0);
	        animation.setDuration(300);
	        animation.setAnimationListener(new HideLeftListener(MyHorizontalScrollView.this));
	        secondPage.startAnimation(animation);
	        firstPage.startAnimation(showAnim);
        }else if(position == 1){
        	secondPage.setVisibility(View.VISIBLE);
        	
        	AlphaAnimation showAnim = new AlphaAnimation(0, 1);
	        showAnim.setDuration(500);
	        showAnim.setAnimationListener(new ScrollEndListener(MyHorizontalScrollView.this));
	        AlphaAnimation animation2 = new AlphaAnimation(1, 0);
	        animation2.setDuration(300);
	        animation2.setAnimationListener(new HideRightListener(MyHorizontalScrollView.this));
	        firstPage.startAnimation(animation2);
	        secondPage.startAnimation(showAnim);
        }
	}
	
	/**
	 * The listener is told only if one has been set.
	 */
	final void onScrollStopped() {
		setScrollingCacheEnabled(false);
		if (this.listener != null) 
			this.listener.onPageSelected(getCurrentPosition());
	}
}
