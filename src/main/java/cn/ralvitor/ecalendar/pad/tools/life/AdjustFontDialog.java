/*
 * A bottom-anchored, full-width dialog that lets the user pick one of three font sizes (small,
 * medium, big). The owner calls showWithFontSize with the current size. That call styles the three
 * radio buttons, checks the matching one, installs the change and OK listeners, and shows the
 * dialog. The constructor has to prepare the window before the layout is set, and it finds the
 * views only after the layout is set.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class AdjustFontDialog extends BaseDialog {

    /**
     * The three sizes the dialog understands. Both applyFontStyle and checkSelectedFontRadio
     * compare against these with ==, so any other value matches none of the branches.
     */
    public static int SIZE_SMALL = 100;
    public static int SIZE_MEDIUM = 120;
    public static int SIZE_BIG = 150;
    private RadioGroup radioGroup;
    private RadioButton bigRadio;
    private RadioButton mediumRadio;
    private RadioButton smallRadio;
    private TextView okButton;
    /**
     * Caller-supplied callback stored from the constructor; the helper listeners installed in
     * checkSelectedFontRadio receive this dialog instance.
     */
    FontSizeListener listener;
    /**
     * Size last passed to showWithFontSize; drives both the button styling and the initial radio
     * selection.
     */
    int fontSize;

    /**
     * Convenience constructor that forwards with the translucent theme.
     */
    public AdjustFontDialog(Context context, FontSizeListener listener) {
        this(context, R.style.Theme_Translucent, listener);

    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Android only accepts requestWindowFeature before content is added, which is why the
            // constructor calls initWindow ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A colour of 0 is fully transparent, so only the layout's own backgrounds show, while
            // FLAG_DIM_BEHIND darkens the activity underneath.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Once attached, the window width is set to the default display's width, so the bottom-gravity
     * dialog spans the screen edge to edge.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window win = getWindow();
        if (win != null) {
            Display d = win.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = d.getWidth();
            win.setAttributes(lp);
        }
    }

    /**
     * The order matters: window flags first, then the layout, then the findViewById lookups in
     * initViews, which would return null before setContentView.
     */
    public AdjustFontDialog(Context context, int theme, FontSizeListener listener) {
        super(context);
        initWindow();
        setContentView(R.layout.dialog_adjust_font);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        radioGroup = findViewById(R.id.rg_adjust_font);
        bigRadio = findViewById(R.id.rb_big);
        mediumRadio = findViewById(R.id.rb_medium);
        smallRadio = findViewById(R.id.rb_small);
        okButton = findViewById(R.id.btn_ok);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);  //添加动画  
        }
    }

    /**
     * The styling and the radio state are refreshed on every call, so one dialog instance can be
     * reshown with a different size.
     */
    public void showWithFontSize(int fontSize) {
        this.fontSize = fontSize;
        applyFontStyle(this.fontSize);
        checkSelectedFontRadio();
        show();
    }

    private void checkSelectedFontRadio() {
        // Medium is the fallback: a size such as 130, which matches none of the three constants,
        // still leaves a button checked.
        int checkedId = R.id.rb_medium;
        if (fontSize == SIZE_SMALL) {
            checkedId = R.id.rb_small;
        } else if (fontSize == SIZE_MEDIUM) {
            checkedId = R.id.rb_medium;
        } else if (fontSize == SIZE_BIG) {
            checkedId = R.id.rb_big;
        }

        radioGroup.check(checkedId);

        // The listeners are attached after check(), so on the first show the programmatic
        // selection reaches no change listener.
        radioGroup.setOnCheckedChangeListener(new FontSizeCheckedListener(this));

        okButton.setOnClickListener(new AdjustFontOkClickListener(this));
    }


    /**
     * Highlights the button for the given size. The selected button gets zeros for its first three
     * numeric arguments and AppConfig.themeColor in both colour slots. The other two get
     * common_len_2px with themeColor, then white in both colour slots. The trailing common_len_6px
     * arguments differ between the small, medium and big buttons. A size outside the three
     * constants changes nothing, and any exception from resource lookups or the helper is
     * swallowed.
     */
    final void applyFontStyle(int fontSize) {
        try {
            if (fontSize == SIZE_SMALL) {
                ViewUtils.setStateBackground(smallRadio, 0, 0, 0,
                        AppConfig.themeColor, AppConfig.themeColor, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px),
                        0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px));
                ViewUtils.setStateBackground(mediumRadio, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_2px), AppConfig.themeColor,
                        AppConfig.themeColor, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.white),
                        0, 0, 0, 0);
                ViewUtils.setStateBackground(bigRadio, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_2px), AppConfig.themeColor,
                        AppConfig.themeColor, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.white),
                        0, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px), getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px), 0);

            } else if (fontSize == SIZE_MEDIUM) {
                ViewUtils.setStateBackground(smallRadio, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_2px), AppConfig.themeColor,
                        AppConfig.themeColor, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.white),
                        getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px), 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px));
                ViewUtils.setStateBackground(mediumRadio, 0, 0, 0,
                        AppConfig.themeColor, AppConfig.themeColor, 0, 0, 0, 0);
                ViewUtils.setStateBackground(bigRadio, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_2px), AppConfig.themeColor,
                        AppConfig.themeColor, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.white),
                        0, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px), getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px), 0);
            } else if (fontSize == SIZE_BIG) {
                ViewUtils.setStateBackground(smallRadio, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_2px), AppConfig.themeColor,
                        AppConfig.themeColor, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.white),
                        getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px), 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px));
                ViewUtils.setStateBackground(bigRadio, 0, 0, 0,
                        AppConfig.themeColor, AppConfig.themeColor, 0, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px), getContext().getResources().getDimensionPixelSize(R.dimen.common_len_6px), 0);
                ViewUtils.setStateBackground(mediumRadio, getContext().getResources().getDimensionPixelSize(R.dimen.common_len_2px), AppConfig.themeColor,
                        AppConfig.themeColor, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.white),
                        0, 0, 0, 0);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Callback contract carrying a chosen size value, normally one of SIZE_SMALL, SIZE_MEDIUM or
     * SIZE_BIG.
     */
    public interface FontSizeListener {
        void onFontSizeChanged(int size);
    }
}
