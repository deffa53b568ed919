/*
 * Bottom sheet that offers recover, delete and cancel for one list item. The constructor inflates
 * the layout and binds it, and the binding assigns mUgcDataRecoveryTv and routes each option's
 * click to onViewClicked. Before show, a caller stores the item with setData and a callback with
 * setListener. A recover or delete click then reports dataId and position to that
 * OnOperateListener and dismisses. Once attached, the window spans the display's width and sits at
 * the bottom.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.compent.dialog;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

public class UgcDataOperateDialog extends BaseDialog {

    TextView mUgcDataRecoveryTv;

    /**
     * Item id and list position from the last setData call; both stay 0 until it is called and are
     * passed to the listener unchanged.
     */
    long dataId;
    int position;
    /**
     * May be null, in which case recover and delete clicks only dismiss the dialog.
     */
    OnOperateListener listener;

    public UgcDataOperateDialog(Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_ugc_operate, null, false);
        // Binding must come before setTextColor below, because mUgcDataRecoveryTv is only assigned
        // by the binding.
        ButterKnife.bind(this, inflate);
        setContentView(inflate);
        mUgcDataRecoveryTv.setTextColor(AppConfig.themeColor);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        }

    }

    public void setListener(OnOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Window size is applied once the dialog is attached; width becomes the default display's full
     * pixel width and gravity pins the sheet to the bottom edge.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = d.getWidth() * 1;
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);
        }
    }

    /**
     * Dispatches on the clicked view's id. Recover reports to the listener and logs a click event
     * only when a listener is set, delete reports without logging, and all three options dismiss
     * the dialog.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ugc_data_recovery_tv:
                if (listener != null) {
                    listener.onRecover(dataId, position);
                    StatisticsUtil.logEvent("click", -15L, 57, 0, "", "");
                }
                dismiss();
                break;
            case R.id.ugc_data_delete_tv:
                if (listener != null) {
                    listener.onDelete(dataId, position);
                }
                dismiss();
                break;
            case R.id.ucg_cancel_tv:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Must be called before show so the callbacks name the right row; for example, setData(42, 3)
     * makes a recover click call onRecover(42, 3).
     */
    public void setData(long dataId, int pos) {
        this.dataId = dataId;
        this.position = pos;
    }

    /**
     * Receives the stored id and position. The recovery activity asks for confirmation before
     * deleting but recovers at once.
     */
    public interface OnOperateListener{
        void onRecover(long id, int pos);
        void onDelete(long id, int pos);
    }

}
