/*
 * Builds, in code, a screen-wide list of tappable text rows along the bottom edge from a JSON
 * array, and reports the id of the tapped row to an OnOptionSelectedListener. The constructor sets
 * an empty vertical LinearLayout as the content. setOptions fills it with one row and a thin
 * divider for each titled entry, followed by a cancel row. Any tap dismisses the dialog, and
 * option rows then notify the listener.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe 选项列表对话框
 */
public class OptionListDialog extends BaseDialog {

    private OnOptionSelectedListener listener;
    /**
     * Used in setOptions to create rows and read colors, sizes and strings.
     */
    private Context context;
    /**
     * Holds all rows; setOptions clears it and refills it.
     */
    private final LinearLayout container;

    public OptionListDialog(Context context) {
        super(context);
        this.context = context;

        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }

        container = new LinearLayout(this.context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
    }

    public void setOptionListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (null != window) {
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams wl = window.getAttributes();
            // Full display width with bottom gravity, applied each time the window attaches.
            wl.width = d.getWidth(); // 设置宽度
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    /**
     * Null or empty input returns without touching the container, so earlier rows stay. Otherwise
     * the old rows are removed and rebuilt in array order. Example:
     * [{"id":3,"title":"A"},{"title":""},null] gives row A, its divider and the cancel row.
     * Tapping A dismisses the dialog, then calls onOptionSelected(3).
     */
    public void setOptions(JSONArray options) {
        if (null != options && options.length() > 0) {
            container.removeAllViews();
            for (int i = 0; i < options.length(); i++) {
                JSONObject optionObj = options.optJSONObject(i);
                // Array entries that are not objects are skipped.
                if (null != optionObj) {
                    String title = optionObj.optString("title", "");
                    // Entries without a title get no row and no divider.
                    if (!TextUtils.isEmpty(title)) {
                        // A missing id becomes 0; the click lambda below captures this value.
                        int optionId = optionObj.optInt("id", 0);
                        TextView tvOption = new TextView(context);
                        tvOption.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                context.getResources().getDimensionPixelSize(R.dimen.common_len_96px)));
                        tvOption.setGravity(Gravity.CENTER);
                        tvOption.setBackgroundColor(context.getResources().getColor(R.color.white));
                        tvOption.setTextColor(context.getResources().getColor(R.color.color_333333));
                        // The pixel unit is given because the size comes from
                        // getDimensionPixelSize and is already in pixels.
                        tvOption.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.common_text_size_32px));
                        tvOption.setText(title);

                        tvOption.setOnClickListener(view -> {
                            // dismiss is called before the listener, so the listener runs after
                            // the close has been requested.
                            dismiss();
                            if (null != listener) {
                                listener.onOptionSelected(optionId);
                            }
                        });

                        View lineView = new View(context);
                        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                context.getResources().getDimensionPixelSize(R.dimen.common_len_1px)));
                        lineView.setBackgroundColor(context.getResources().getColor(R.color.color_e1e1e1));

                        container.addView(tvOption);
                        container.addView(lineView);
                    }
                }
            }

            // Added once per fill, after all options, even if every entry was skipped.
            TextView tvCancel = new TextView(context);
            tvCancel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.common_len_96px)));
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setBackgroundColor(context.getResources().getColor(R.color.color_f9f9f9));
            tvCancel.setTextColor(context.getResources().getColor(R.color.color_666666));
            tvCancel.setText(context.getResources().getString(R.string.cancel));

            // Cancel only closes the dialog; the listener is not called.
            tvCancel.setOnClickListener(view -> dismiss());
            container.addView(tvCancel);
        }
    }

    /**
     * 选项被选
     */
    public interface OnOptionSelectedListener {
        /**
         * @param optionId 选项无 id 时为 0
         */
        void onOptionSelected(int optionId);
    }
}
