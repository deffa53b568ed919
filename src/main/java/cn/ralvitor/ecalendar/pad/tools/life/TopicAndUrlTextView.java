/*
 * Shows feed text made of URL, comment and topic spans, with its own touch handling and a length
 * cut. Touch events find the span under the finger, highlight it and select its range on press.
 * The highlight is dropped if the finger slides off or the touch is cancelled, and a lift runs the
 * span's click. setTextWithCallback fills the text from a list of pieces and posts an
 * EllipsizeRunnable. appendEllipsis cuts the text to maxLine lines and ends it with "...全文" as a
 * topic link.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.FeedItem;

import java.util.ArrayList;

public class TopicAndUrlTextView extends TextView {
    /**
     * Holds the span pressed on the last down event until the matching up or cancel, or until a
     * move leaves it.
     */
    public ClickableSpan activeSpan;
    private UrlClickableSpan.OnLinkClickListener clickListener;
    private int moreWidth;
    /**
     * Records whether the last down event hit a span; move and up events return this same value.
     */
    private boolean touchConsumed = false;
    private String topicName = "";
    private boolean touchDisabled = false;
    /**
     * Zero or less means no line limit, which also turns off the cut in appendEllipsis.
     */
    public int maxLine = 0;

    public TopicAndUrlTextView(Context context) {
        super(context);
        initView();
    }

    public TopicAndUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicAndUrlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // An icon font from the assets is applied on every device brand except one.
        if (!Build.BRAND.toLowerCase().equals("smartisan")) {
            setTypeface(Typeface.createFromAsset(getResources().getAssets(), "icomoon.ttf"));
        }
        // Measured once with the paint as it is at construction; later changes to the text size do
        // not update it.
        this.moreWidth = ViewUtils.getTextWidth(getPaint(), "...全文");
    }

    public void setOwnMaxLine(int max) {
        this.maxLine = max;
        // A limit of zero or less only stores the value and leaves TextView's own max lines as
        // they were.
        if (max > 0) {
            setMaxLines(max);
        }
    }

    // Finds the clickable span under the touch point: url links first, then comment links, then topic links.
    private ClickableSpan findSpanAt(TextView tv, Spannable spannable, MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Removing padding and adding scroll turns view coordinates into layout coordinates. A
        // touch at x=50 with 10px left padding and no scroll reads as x=40 in the text.
        x -= tv.getTotalPaddingLeft();
        y -= tv.getTotalPaddingTop();
        x += tv.getScrollX();
        y += tv.getScrollY();
        Layout layout = tv.getLayout();
        // The touched line is found first, then the character offset within it, so any span
        // covering that one offset matches.
        int index = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) x);
        ClickableSpan span = null;
        UrlClickableSpan[] links = spannable.getSpans(index, index, UrlClickableSpan.class);
        if (links.length > 0) {
            span = links[0];
        } else {
            CommentLinkSpan[] commentlinks = spannable.getSpans(index, index, CommentLinkSpan.class);
            if (commentlinks.length > 0) {
                span = commentlinks[0];
            } else {
                LifeTopicSpan[] topiclinks = spannable.getSpans(index, index, LifeTopicSpan.class);
                if (topiclinks.length > 0) {
                    span = topiclinks[0];
                }
            }
        }
        return span;
    }

    public void setCustomClickListener(UrlClickableSpan.OnLinkClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.touchDisabled) {
            return super.onTouchEvent(event);
        }
        // Non-Spannable text is wrapped so that getSpans and Selection can still be used on it.
        Spannable spannable = getText() instanceof Spannable ? (Spannable) getText() : Spannable.Factory.getInstance().newSpannable(getText());
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN. Returning false when no span was hit makes the view decline
            // the rest of that gesture.
            case 0:
                this.activeSpan = findSpanAt(this, spannable, event);
                if (this.activeSpan != null) {
                    if (this.activeSpan instanceof UrlClickableSpan) {
                        ((UrlClickableSpan) this.activeSpan).setPressed(true);
                    } else if (this.activeSpan instanceof CommentLinkSpan) {
                        ((CommentLinkSpan) this.activeSpan).setLabel(this.topicName);
                        ((CommentLinkSpan) this.activeSpan).setHighlighted(true);
                    } else if (this.activeSpan instanceof LifeTopicSpan) {
                        ((LifeTopicSpan) this.activeSpan).setPressed(true);
                    }
                    // The span's range is selected only while it is pressed, and the selection is
                    // removed on lift, cancel or slide-off.
                    Selection.setSelection(spannable, spannable.getSpanStart(this.activeSpan), spannable.getSpanEnd(this.activeSpan));
                    this.touchConsumed = true;
                } else {
                    this.touchConsumed = false;
                }
                return this.touchConsumed;
            // Action 1 is ACTION_UP and action 3 is ACTION_CANCEL. Both clear the pressed look,
            // but only an up runs the click.
            case 1:
            case 3:
                if (this.activeSpan != null) {
                    if (this.activeSpan instanceof UrlClickableSpan) {
                        ((UrlClickableSpan) this.activeSpan).setPressed(false);
                    } else if (this.activeSpan instanceof CommentLinkSpan) {
                        ((CommentLinkSpan) this.activeSpan).setHighlighted(false);
                    } else if (this.activeSpan instanceof LifeTopicSpan) {
                        ((LifeTopicSpan) this.activeSpan).setPressed(false);
                    }
                    if (event.getAction() == 1) {
                        if (this.activeSpan instanceof UrlClickableSpan) {
                            ((UrlClickableSpan) this.activeSpan).setOnLinkClickListener(this.clickListener);
                        } else if (this.activeSpan instanceof CommentLinkSpan) {
                        }
                        this.activeSpan.onClick(this);
                    }
                }
                this.activeSpan = null;
                Selection.removeSelection(spannable);
                break;
            // Action 2 is ACTION_MOVE. Moving onto a different span or off all spans drops the
            // active one, so a later lift does not click it.
            case 2:
                ClickableSpan link_span_pre = findSpanAt(this, spannable, event);
                if (!(this.activeSpan == null || link_span_pre == this.activeSpan)) {
                    if (this.activeSpan instanceof UrlClickableSpan) {
                        ((UrlClickableSpan) this.activeSpan).setPressed(false);
                    } else if (this.activeSpan instanceof CommentLinkSpan) {
                        ((CommentLinkSpan) this.activeSpan).setHighlighted(false);
                    } else if (this.activeSpan instanceof LifeTopicSpan) {
                        ((LifeTopicSpan) this.activeSpan).setPressed(false);
                    }
                    this.activeSpan = null;
                    Selection.removeSelection(spannable);
                    break;
                }
        }
        return this.touchConsumed;
    }

    public void setText(ArrayList<CharSequence> textList) {
        setTextWithCallback(textList, null);
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * Clears the text and appends each piece in order; a null list leaves the view empty. The item
     * then goes to an EllipsizeRunnable posted to the view, which runs after this call returns.
     */
    public void setTextWithCallback(ArrayList<CharSequence> text, FeedItem item) {
        int len;
        int i;
        setText("");
        if (text != null) {
            len = text.size();
        } else {
            len = 0;
        }
        for (i = 0; i < len; i++) {
            append(text.get(i));
        }
        post(new EllipsizeRunnable(this, item));
    }

    // Cuts the text after the last allowed line and appends a "...全文" link.
    final void appendEllipsis(FeedItem item) {
        if (maxLine <= 0 || item == null || getLineCount() <= maxLine) {
            return;
        }
        try {
            // If the last allowed line plus the "...全文" width reaches the view's width, room is
            // made by dropping characters from the end of that line. For example, a line ending at
            // offset 40 keeps 35 characters.
            if (getLayout().getLineRight(maxLine - 1) + moreWidth >= getLayout().getWidth()) {
                setText(getText().subSequence(0, getLayout().getLineEnd(maxLine - 1) - 5));
                // The layout is read again after the first cut, and if the suffix still does not
                // fit, the new line end is cut by four more.
                if (getLayout().getLineRight(maxLine - 1) + moreWidth >= getLayout().getWidth()) {
                    setText(getText().subSequence(0, getLayout().getLineEnd(maxLine - 1) - 4));
                }
            } else {
                setText(getText().subSequence(0, getLayout().getLineEnd(maxLine - 1)));
            }
            // A trailing newline is removed so the ellipsis stays on the last kept line rather
            // than starting a new one.
            if (getText().toString().endsWith("\n") && getText().length() >= 1) {
                setText(getText().subSequence(0, getText().length() - 1));
            }
            append("...");
            SpannableString topicSpan = new SpannableString("全文");
            // The "全文" link is a LifeTopicSpan bound to the feed item. Flag 18 is
            // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            topicSpan.setSpan(new LifeTopicSpan(getContext(), item), 0, topicSpan.length(), 18);
            append(topicSpan);
        } catch (Exception e) {
        }
    }
}
