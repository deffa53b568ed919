/*
 * Shows the fold toggle only when the text wraps past five lines, matching collapsedLines in
 * FestivalDetailsIntroduceView.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.view.View;

class FoldVisibilityTask implements Runnable {
    final FestivalDetailsIntroduceView introduceView;

    FoldVisibilityTask(FestivalDetailsIntroduceView view) {
        this.introduceView = view;
    }

    @Override
    public void run() {
        // Exactly five lines hides the toggle, since folding would leave the text unchanged.
        if (introduceView.contentView.getLineCount() > 5) {
            introduceView.foldLayout.setVisibility(View.VISIBLE);
        } else {
            introduceView.foldLayout.setVisibility(View.GONE);
        }
    }
}
