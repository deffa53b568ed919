/*
 * Shows a block of text that folds to a few lines and has a toggle to expand it. setSummary sets
 * the text and posts FoldVisibilityTask, which shows the toggle only when the text runs past five
 * lines. A click flips the folded state and switches the label. updateFoldState then animates the
 * text height through FoldAnimation and rotates the arrow icon by 180 degrees. contentView,
 * foldLayout, contentHeight and heightDelta are package-visible so those helper classes can use
 * them.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class FestivalDetailsIntroduceView extends LinearLayout implements View.OnClickListener {    public FestivalDetailsIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    TextView contentView;
    LinearLayout foldLayout;
    /**
     * Height of the text when the current fold or unfold starts; FoldAnimation uses it as its
     * base.
     */
    int contentHeight;
    /**
     * Pixels FoldAnimation adds to contentHeight by the end, negative when folding.
     */
    int heightDelta;
    private TextView unfoldText;
    private ImageView foldIcon;
    private RotateAnimation unfoldRotation;
    private RotateAnimation foldRotation;
    private boolean folded = true;
    private Context context;
    /**
     * FoldVisibilityTask uses a literal 5 instead of this field, so changing the folded line count
     * means changing both.
     */
    private final int collapsedLines = 5;
    private Handler handler = new Handler();
    private Animation heightAnimation = new FoldAnimation(this);

    public FestivalDetailsIntroduceView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (foldLayout == v) {
            // The flag is flipped before updateFoldState because that method reads it to choose
            // the direction.
            folded = !folded;
            unfoldText.setText(folded ? R.string.unfold_all : R.string.fold_all);
            updateFoldState();
        }
    }

    public void setSummary(String text) {
        contentView.setText(text);
        // Posting defers the line count check to a later message on the handler's looper instead
        // of reading it in the same call that set the text.
        handler.post(new FoldVisibilityTask(this));
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.festival_introduce_view, this);
        contentView = (TextView) root.findViewById(R.id.tv_content);
        unfoldText = (TextView) root.findViewById(R.id.tv_unfold);
        foldLayout = (LinearLayout) root.findViewById(R.id.ll_fold);
        foldLayout.setOnClickListener(this);
        foldIcon = (ImageView) root.findViewById(R.id.iv_fold);
    }

    private void updateFoldState() {

        // Stopping a running animation first means getHeight reads the height that animation left
        // behind.
        contentView.clearAnimation();
        contentHeight = contentView.getHeight();

        if (!folded) {
            // The expanded target is line height times line count. With 20 px lines, 12 lines and
            // a current height of 100, delta is 140, animating from 100 to 240.
            heightDelta = contentView.getLineHeight() * contentView.getLineCount() - contentHeight;
            if (foldRotation == null) {
                foldRotation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                foldRotation.setFillAfter(true);
                foldRotation.setDuration(500);
            }

            foldIcon.startAnimation(foldRotation);

        } else {
            // The folded target is five lines. From 240 px with 20 px lines, delta is 100 - 240 =
            // -140.
            heightDelta = contentView.getLineHeight() * collapsedLines - contentHeight;
            if (unfoldRotation == null) {
                unfoldRotation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                unfoldRotation.setFillAfter(true);
                unfoldRotation.setDuration(500);
            }
            foldIcon.startAnimation(unfoldRotation);
        }
        heightAnimation.setDuration(500);
        contentView.startAnimation(heightAnimation);
    }


}
