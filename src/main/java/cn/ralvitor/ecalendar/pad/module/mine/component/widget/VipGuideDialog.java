/*
 * A modal prompt that leads the user toward VIP. The constructor's flag picks one of four title
 * and content pairs, and the stat setters and setFrom store data used later. show reports a view
 * event. A click on the action opens VipCenterActivity and reports a click, both using the same
 * statId, statType and optional JSON extra. The close button only notifies the CloseListener
 * before dismissing.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.ecalendar.pad.module.mine.ui.VipCenterActivity;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

public class VipGuideDialog extends BaseDialog {
    TextView mTitleTxt;
    TextView mContentTxt;

    private CloseListener closeListener;
    private long statId;
    private int statType;
    private String from;
    private JSONObject statExtra;

    public VipGuideDialog(Context context, int flag) {
        super(context);
        setContentView(R.layout.dialog_guide_vip);
        ButterKnife.bind(this);
        // Neither back nor an outside tap dismisses it; within this class, only the dismiss in
        // onViewClicked closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Flags 0 to 3 choose the texts; any other value leaves whatever the layout defines.
        if (flag == 1) {
            mTitleTxt.setText(R.string.ugc_recovery_title);
            mContentTxt.setText(R.string.vip_open_data_tip_title);
        } else if (flag == 0) {
            mTitleTxt.setText(R.string.vip_open_ad_title);
            mContentTxt.setText(R.string.vip_open_ad_tip_title);
        } else if (flag == 2) {
            mTitleTxt.setText(R.string.vip_calendar_ad_title);
            mContentTxt.setText(R.string.vip_calendar_ad_tip_title);
        } else if (flag == 3) {
            mTitleTxt.setText(R.string.open_vip_message_title);
            mContentTxt.setText(R.string.open_vip_message_content);
        }
    }

    /**
     * Leaves statExtra as it was, so an extra set earlier by setStatWithExtra still goes into
     * reports.
     */
    public void setStat(int id, int type) {
        statId = id;
        statType = type;
    }

    public void setStatWithExtra(int id, int type, int remindsCount) {
        statId = id;
        statType = type;
        // Only a positive count yields an extra, for example 3 gives {"from":3}. Zero or less
        // clears the extra, and reports then send an empty string.
        if (remindsCount > 0) {
            try {
                statExtra = new JSONObject();
                statExtra.put("from", remindsCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            statExtra = null;
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Every click, including one with an unknown id, ends in dismiss, after the close listener
     * call or the VIP page launch.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                if (closeListener != null) {
                    closeListener.onClose();
                }
                break;
            case R.id.act_txt:
                Intent intent = new Intent(getContext(), VipCenterActivity.class);
                // from stays null if setFrom was never called and is passed as is.
                intent.putExtra("vip_from", from);
                getContext().startActivity(intent);
                if (statExtra != null) {
                    StatisticsUtil.report("click", statId, statType, 0, "", statExtra.toString());
                } else {
                    StatisticsUtil.report("click", statId, statType, 0, "", "");
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void show() {
        // The report comes after showing, so each call to show logs one view event.
        super.show();
        if (statExtra != null) {
            StatisticsUtil.report("view", statId, statType, 0, "", statExtra.toString());
        } else {
            StatisticsUtil.report("view", statId, statType, 0, "", "");
        }
    }

    public interface CloseListener {
        void onClose();
    }

}
