/*
 * A TextView that uses its own touch handling, in place of a movement method, to press, highlight
 * and click UrlClickableSpan links. On ACTION_DOWN the span under the finger is stored in
 * `currentSpan` and marked pressed, and its text range is selected. Moving off that span releases
 * it. ACTION_UP gives the span the listener from setCustomClickListener and calls its onClick,
 * while ACTION_CANCEL only releases it. The icomoon.ttf asset typeface is applied in every
 * constructor, except on devices whose brand is "smartisan".
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * TextView that handles link taps itself. It tracks the UrlClickableSpan under the finger, shows
 * it pressed, and fires its click on release.
 */
public class LifeUrlTextView extends TextView {
    /**
     * Set only on ACTION_DOWN and returned for every event of the gesture. A false return on DOWN
     * means the view gets no more events for that touch, so taps off a link fall through to the
     * parents.
     */
    private boolean touchConsumed = false;
    /**
     * When true, every event goes straight to TextView's default handling and none of the span
     * logic runs.
     */
    private boolean passThroughTouch = false;
    public UrlClickableSpan currentSpan;
    private UrlClickableSpan.OnLinkClickListener clickListener;

    /**
     * The brand comparison is lower-cased, so "Smartisan" and "SMARTISAN" also keep the default
     * typeface.
     */
    private void initTypeface() {
        if (!android.os.Build.BRAND.toLowerCase().equals("smartisan"))
            setTypeface(Typeface.createFromAsset(getResources().getAssets(), "icomoon.ttf"));
    }

    public LifeUrlTextView(Context context) {
        super(context);
        initTypeface();
    }

    public LifeUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public LifeUrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (passThroughTouch) return super.onTouchEvent(event);
        CharSequence text = getText();
        // Text that is not a Spannable is wrapped in a new Spannable. The span lookup and
        // Selection calls below then have something to work on.
        Spannable stext = text instanceof Spannable ? (Spannable) text : Spannable.Factory.getInstance().newSpannable(text);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentSpan = findSpanAt(this, stext, event);
                if (currentSpan != null) {
                    currentSpan.setPressed(true);
                    Selection.setSelection(stext, stext.getSpanStart(currentSpan),
                            stext.getSpanEnd(currentSpan));
                    touchConsumed = true;
                } else {
                    touchConsumed = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (currentSpan != null) {
                    currentSpan.setPressed(false);
                    // Only a real release clicks the span. A cancelled gesture just clears the
                    // pressed state.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The listener is attached just before the click, so the span always uses
                        // the one most recently set through setCustomClickListener.
                        currentSpan.setOnLinkClickListener(clickListener);
                        currentSpan.onClick(this);
                    }
                }
                currentSpan = null;
                Selection.removeSelection(stext);
                break;
            case MotionEvent.ACTION_MOVE:
                // findSpanAt returns null when the finger is over plain text, so moving off any
                // link also counts as leaving.
                UrlClickableSpan touchedSpan = findSpanAt(this, stext, event);

                // Leaving the pressed span cancels the press
                if (currentSpan != null && touchedSpan != currentSpan) {
                    currentSpan.setPressed(false);
                    currentSpan = null;
                    Selection.removeSelection(stext);
                }
                break;
        }
        return touchConsumed;
    }

    public void setCustomClickListener(UrlClickableSpan.OnLinkClickListener listener) {
        clickListener = listener;
    }

    /**
     * Clears the text, then appends each item in order, so spans inside the items are kept. A null
     * or empty list leaves the view empty.
     */
    public void setText(ArrayList<CharSequence> list) {
        setText("");
        int count = list != null ? list.size() : 0;
        for (int i = 0; i < count; i++) {
            append(list.get(i));
        }
    }

    /**
     * Maps the touch point to a character offset. For example, x=50 with 10px left padding and no
     * scroll gives 40px into the text. The line is taken from the vertical offset, and the
     * character nearest 40px on that line is used. When spans overlap at that offset, the first
     * one returned is used.
     */
    private UrlClickableSpan findSpanAt(TextView textView, Spannable text, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        UrlClickableSpan[] spans = text.getSpans(off, off, UrlClickableSpan.class);

        UrlClickableSpan span = null;
        if (spans.length > 0) {
            span = spans[0];
        }
        return span;
    }

}
