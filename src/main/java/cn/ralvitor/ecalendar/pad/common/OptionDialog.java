/*
 * Builds its layout in code: a white vertical LinearLayout holding three centred, padded TextViews
 * for the title and two option rows. Each option setter fills and shows its row and wires a click
 * that dismisses the dialog before calling the given listener.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A titled dialog with two options (e.g. save to album, set as wallpaper); a tap closes it and runs the option. */
public class OptionDialog extends Dialog {
    private final TextView titleView;
    private final TextView firstView;
    private final TextView secondView;

    public OptionDialog(Context context) {
        super(context);
        // This must come before setContentView at the end of the constructor; with no window
        // title, the title is shown only in titleView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = row(context, root);
        firstView = row(context, root);
        secondView = row(context, root);
        // Both options start hidden, so a dialog with only one option set shows a single row.
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    private static TextView row(Context context, LinearLayout root) {
        TextView view = new TextView(context);
        // This is 16 dp converted to pixels, for example 32 px at density 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void setTitle(int textId) {
        // Dialog's own title is replaced by this row because the window has no title bar.
        titleView.setText(textId);
    }

    private void option(TextView view, int textId, final View.OnClickListener listener) {
        view.setText(textId);
        view.setVisibility(View.VISIBLE);
        // The dialog closes before the listener runs; a null listener only closes it.
        view.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Each pair of names sets the same row. Setting one row twice keeps the last text and
     * listener, since setOnClickListener replaces the earlier one.
     */
    public void setFirstOption(int textId, View.OnClickListener listener) { option(firstView, textId, listener); }
    public void setFirstItem(int textId, View.OnClickListener listener) { option(firstView, textId, listener); }
    public void setSecondOption(int textId, View.OnClickListener listener) { option(secondView, textId, listener); }
    public void setSecondItem(int textId, View.OnClickListener listener) { option(secondView, textId, listener); }
}
