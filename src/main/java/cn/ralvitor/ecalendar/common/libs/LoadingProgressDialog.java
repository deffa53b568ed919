/*
 * Shows a dialog whose content, built in code when the dialog is created, is a horizontal row
 * holding a spinner and a text view whose text callers can change at any time.
 */
package cn.ralvitor.ecalendar.common.libs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small dialog with a spinning progress and a line of text. */
public class LoadingProgressDialog extends Dialog {

    private final TextView tipView;

    public LoadingProgressDialog(Context context) {
        super(context);
        // Created in the constructor rather than in onCreate, so setTipText can be called before
        // the dialog is first shown.
        tipView = new TextView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 density-independent pixels converted to device pixels and truncated; at a density of
        // 1.5 this gives 24.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(getContext()));
        // Only a left inset, which separates the text from the spinner.
        tipView.setPadding(pad, 0, 0, 0);
        layout.addView(tipView);
        setContentView(layout);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }
}
