/*
 * Shows a popup of up to six toggleable reasons for dismissing an item and reports the chosen ones
 * to a SubmitListener. The constructor inflates the layout once and routes clicks on the six cells
 * and the confirm button to onClick. Each call to show rebuilds the reason list, shows one to
 * three rows, places the popup above or below the anchor view and dims the activity window. A cell
 * click flips that reason through selectReason and updates the title count. Confirming dismisses
 * the popup, which restores the window alpha, and turns the selected reasons into the listener's
 * flags, text and id array.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class DeleteReasonPopup implements View.OnClickListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private ImageView arrowUp, arrowDown;
    /**
     * Six cells in fixed order; cell i shows reasons.get(i), so reasons past the sixth are neither
     * shown nor submitted.
     */
    private TextView[] textViews;
    private Button confirmButton;
    private TextView titleView;
    private LinearLayout lineOne, lineTwo, lineThree;
    /**
     * Rebuilt by each show call: the two built-in entries first, then the optional free-text
     * entry, then the caller's reasons.
     */
    private ArrayList<LifeItem.DislikeItem> reasons;
    private SubmitListener listener;
    /**
     * Count of selected reasons; show resets it to zero and each toggle in selectReason moves it
     * by one.
     */
    private int selectedCount = 0;
    /**
     * Id of the item the popup was last shown for, passed back unchanged to onSubmit.
     */
    private long itemId;

    public DeleteReasonPopup(Activity activity) {
        this.activity = activity;
        reasons = new ArrayList<>();
        View v = this.activity.getLayoutInflater().inflate(R.layout.layout_del_popup, null);
        arrowUp = (ImageView) v.findViewById(R.id.img_arrow_up);
        arrowDown = (ImageView) v.findViewById(R.id.img_arrow_down);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        confirmButton = (Button) v.findViewById(R.id.button);
        lineOne = (LinearLayout) v.findViewById(R.id.ll_line0);
        lineTwo = (LinearLayout) v.findViewById(R.id.ll_line1);
        lineThree = (LinearLayout) v.findViewById(R.id.ll_line2);
        textViews = new TextView[6];
        textViews[0] = (TextView) v.findViewById(R.id.text0);
        textViews[1] = (TextView) v.findViewById(R.id.text1);
        textViews[2] = (TextView) v.findViewById(R.id.text2);
        textViews[3] = (TextView) v.findViewById(R.id.text3);
        textViews[4] = (TextView) v.findViewById(R.id.text4);
        textViews[5] = (TextView) v.findViewById(R.id.text5);
        popupWindow = new PopupWindow(v);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets this focusable, outside-touchable window close on a
        // tap outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether by confirm or an outside tap, fades the window back to full
        // alpha.
        popupWindow.setOnDismissListener(new DismissFadeListener());
        textViews[0].setOnClickListener(this);
        textViews[1].setOnClickListener(this);
        textViews[2].setOnClickListener(this);
        textViews[3].setOnClickListener(this);
        textViews[4].setOnClickListener(this);
        textViews[5].setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == textViews[0]) {
            selectReason(0);
        } else if (v == textViews[1]) {
            selectReason(1);
        } else if (v == textViews[2]) {
            selectReason(2);
        } else if (v == textViews[3]) {
            selectReason(3);
        } else if (v == textViews[4]) {
            selectReason(4);
        } else if (v == textViews[5]) {
            selectReason(5);
        } else if (v == confirmButton) {
            // Dismissing first starts the fade back to full window alpha before the listener is
            // called.
            popupWindow.dismiss();
            if (null != listener) {
                JSONArray reasonIds = new JSONArray();
                boolean alreadySeen = false;
                boolean dislikeContent = false;
                String otherReason = "";
                // Only the first six reasons are checked, matching the cells. The three negative
                // ids become the two flags and the free text, and every other selected id goes
                // into reasonIds. Example: selecting the -1001 entry and an external reason with
                // id 12 gives flags 0 and 1, empty text and [12].
                for (int i = 0; i < textViews.length; i++) {
                    if (i < reasons.size()) {
                        LifeItem.DislikeItem item = reasons.get(i);
                        if (item.selected) {
                            if (item.id == -1000) {
                                alreadySeen = true;
                            } else if (item.id == -1001) {
                                dislikeContent = true;
                            } else if (item.id == -1002) {
                                otherReason = item.text;
                            } else {
                                reasonIds.put(item.id);
                            }
                        }
                    }
                }
                // The already-seen flag fills cutenessIdx and the dislike-content flag fills
                // sensuousIdx, each as 1 or 0.
                listener.onSubmit(itemId, alreadySeen ? 1 : 0, dislikeContent ? 1 : 0, otherReason, reasonIds);
            }
        }
    }

    /**
     * Must run before any cell click can act, because it fills reasons; the caller's items are
     * changed in place so they start unselected.
     */
    public void show(View parent, long itemId, String otherReason, ArrayList<LifeItem.DislikeItem> extReasons) {
        reasons.clear();
        selectedCount = 0;
        // Resets the title and button to the no-selection state, since a previous showing may have
        // changed them.
        titleView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        titleView.setText(R.string.str_choose_delete_reason);
        confirmButton.setText(R.string.str_dislike);
        ViewUtils.setRoundBackground(confirmButton, 1, activity.getResources().getColor(R.color.trans), activity.getResources().getColor(R.color.trans), AppConfig.themeLightColor, AppConfig.themeLightColor, ViewUtils.dip2px(activity, 14.0F));
        this.itemId = itemId;
        //build all reasons
        LifeItem.DislikeItem alreadySeenItem = new LifeItem.DislikeItem();
        alreadySeenItem.text = activity.getString(R.string.str_already_seen);
        alreadySeenItem.id = -1000;
        reasons.add(alreadySeenItem);
        LifeItem.DislikeItem dislikeContentItem = new LifeItem.DislikeItem();
        dislikeContentItem.text = activity.getString(R.string.str_dislike_content);
        dislikeContentItem.id = -1001;
        reasons.add(dislikeContentItem);
        // The free-text entry is added only when otherReason is non-empty, so the external reasons
        // start at index 2 or 3.
        if (!TextUtils.isEmpty(otherReason)) {
            LifeItem.DislikeItem otherReasonItem = new LifeItem.DislikeItem();
            otherReasonItem.text = otherReason;
            otherReasonItem.id = -1002;
            reasons.add(otherReasonItem);
        }
        if (null != extReasons && extReasons.size() > 0) {
            for (LifeItem.DislikeItem ext : extReasons) {
                ext.selected = false;
            }
            reasons.addAll(extReasons);
        }
        int ii = reasons.size();
        if (ii > 6) ii = 6;
        // Rows of two cells, rounded up: 5 reasons give 5/2 + 1 = 3 rows, 4 give 2. reasons always
        // holds the two built-in entries, so lineNum is 1 to 3 and one branch below always
        // applies.
        int lineNum = ii / 2 + (ii % 2 == 0 ? 0 : 1);
        if (lineNum == 1) {
            lineOne.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.GONE);
            lineThree.setVisibility(View.GONE);
        } else if (lineNum == 2) {
            lineOne.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            lineThree.setVisibility(View.GONE);
        } else if (lineNum == 3) {
            lineOne.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            lineThree.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < textViews.length; i++) {
            if (i < reasons.size()) {
                textViews[i].setVisibility(View.VISIBLE);
                LifeItem.DislikeItem item = reasons.get(i);
                // The two built-in entries show their text as is; the free-text and external
                // entries get a fixed prefix.
                if (item.id == -1000 || item.id == -1001) {
                    textViews[i].setText(item.text);
                } else {
                    textViews[i].setText("不想看：" + item.text);
                }
                ViewUtils.setRoundBackground(textViews[i], 1, activity.getResources().getColor(R.color.color_EAEAEA),
                        activity.getResources().getColor(R.color.color_EAEAEA), Color.WHITE, Color.WHITE, ViewUtils.dip2px(activity, 4.0F));
                textViews[i].setTextColor(activity.getResources().getColor(R.color.color_333333));
            } else {
                // INVISIBLE rather than GONE keeps the space of an unused cell in its row.
                textViews[i].setVisibility(View.INVISIBLE);
            }
        }
        // 30dp plus 45dp per row plus 31dp, each converted to pixels; two rows give about 30 + 90
        // + 31 = 151dp.
        int contentHeight = ViewUtils.dip2px(activity, 30.0F) + lineNum * (ViewUtils.dip2px(activity, 30.0F) + ViewUtils.dip2px(activity, 15.0F))
                + ViewUtils.dip2px(activity, 24.0F) + ViewUtils.dip2px(activity, 7.0F);
        popupWindow.setWidth(AppConfig.screenWidth);
        popupWindow.setHeight(contentHeight);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Anchors in the lower half of the screen get the popup above them with the down arrow;
        // all others get it below with the up arrow.
        if (location[1] > AppConfig.screenHeight / 2) {
            popupWindow.setAnimationStyle(R.style.popwin_anim_style_up);
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowDown.getLayoutParams();
            // Arrow margin is the anchor's horizontal centre less 21dp: an anchor at x 100 that is
            // 40px wide gives 120px minus 21dp.
            params.leftMargin = location[0] - ViewUtils.dip2px(activity, 15.0F) - ViewUtils.dip2px(activity, 6.0F) +
                    parent.getWidth() / 2;
            arrowDown.setLayoutParams(params);
            // The popup's bottom edge meets the anchor's top edge.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - contentHeight);
        } else {
            popupWindow.setAnimationStyle(R.style.popwin_anim_style_down);
            arrowUp.setVisibility(View.VISIBLE);
            arrowDown.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowUp.getLayoutParams();
            params.leftMargin = location[0] - ViewUtils.dip2px(activity, 15.0F) - ViewUtils.dip2px(activity, 6.0F) +
                    parent.getWidth() / 2;
            arrowUp.setLayoutParams(params);
            // Placed 2dp below the anchor's bottom edge.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] + parent.getHeight() +
                    ViewUtils.dip2px(activity, 2.0F));
        }
        //dim the window
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1f, 0.6f});
        // Dims the window from alpha 1 to 0.6 over 200ms; the dismiss listener reverses it.
        animator.setDuration(200L);
        animator.addUpdateListener(new WindowAlphaListener());
        animator.start();
    }

    /**
     * Flips reason i and restyles its cell: a selected cell gets the light theme border and theme
     * text colour, an unselected one the grey defaults. Any exception, such as i past the end of
     * reasons, is caught and printed.
     */
    private void selectReason(int i) {
        try {
            LifeItem.DislikeItem item = reasons.get(i);
            item.selected = !item.selected;
            if (item.selected)
                selectedCount++;
            else
                selectedCount--;
            int border = item.selected ? AppConfig.themeLightColor : activity.getResources().getColor(R.color.color_EAEAEA);
            int textColor = item.selected ? AppConfig.themeColor : activity.getResources().getColor(R.color.color_333333);
            ViewUtils.setRoundBackground(textViews[i], 1, border, border, Color.WHITE, Color.WHITE, ViewUtils.dip2px(activity, 4.0F));
            textViews[i].setTextColor(textColor);
            // With nothing selected the title and button return to the prompt; otherwise the title
            // shows the count in the theme colour and the button switches to the OK text.
            if (selectedCount <= 0) {
                titleView.setTextColor(activity.getResources().getColor(R.color.color_333333));
                titleView.setText(R.string.str_choose_delete_reason);
                confirmButton.setText(R.string.str_dislike);
            } else {
                titleView.setTextColor(activity.getResources().getColor(R.color.color_999999));
                int red = Color.red(AppConfig.themeColor);
                int green = Color.green(AppConfig.themeColor);
                int blue = Color.blue(AppConfig.themeColor);
                // Builds a #rrggbb string for the HTML font tag, dropping alpha: a theme colour
                // with red 255, green 0, blue 128 gives #ff0080.
                String colorString = String.format("#%02x%02x%02x", red, green, blue);
                titleView.setText(Html.fromHtml("已选<font color=" + colorString
                        + ">" + selectedCount + "</font>个理由"));
                confirmButton.setText(R.string.btn_ok);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Applies each animated value as the activity window's alpha, adding FLAG_DIM_BEHIND and
     * setting the attributes again on every frame.
     */
    private class WindowAlphaListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation2) {
            float alpha = (float) animation2.getAnimatedValue();
            WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
            wl.alpha = alpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(wl);
        }
    }

    /**
     * Restores window alpha from 0.6 to 1 over 400ms, twice as long as the dimming in show.
     */
    private class DismissFadeListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            ValueAnimator animation2 = ValueAnimator.ofFloat(new float[]{0.6f, 1f});
            animation2.setDuration(400L);
            animation2.addUpdateListener(new WindowAlphaListener());
            animation2.start();
        }
    }

    /**
     * Receives the item id, the two built-in flags as 1 or 0, the free text only if its entry was
     * selected (otherwise empty), and the ids of the other selected reasons.
     */
    public interface SubmitListener {
        void onSubmit(long tag, int cutenessIdx, int sensuousIdx, String otherReason, JSONArray reasons);
    }
}
