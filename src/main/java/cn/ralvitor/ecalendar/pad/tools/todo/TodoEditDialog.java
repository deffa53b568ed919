package cn.ralvitor.ecalendar.pad.tools.todo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;
import cn.ralvitor.padcalendar.R;

/**
 * 子任务对话框
 */
public class TodoEditDialog extends Dialog implements View.OnClickListener {
    /**
     * Bound to the looper of the thread that constructs the dialog; it runs the delayed keyboard
     * and close steps.
     */
    private Handler handler = new Handler();
    private TodoEditListener listener;
    private DataTodoBean.DataSubToDoBean subToDo;
    private Context context;
    private LinearLayout itemView;
    private ImageView doneView, deleteView;
    /**
     * Package-private so ShowKeyboardRunnable can reach it.
     */
    EditText contentEdit;

    public TodoEditDialog(Context context, DataTodoBean.DataSubToDoBean subToDo) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.subToDo = subToDo;

        itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_todoedit_listitem, null);
        contentEdit = (EditText) itemView.findViewById(R.id.et_content);
        contentEdit.setOnEditorActionListener(new DialogEditorActionListener(this));
        contentEdit.setOnKeyListener(new DialogKeyListener(this));

        doneView = (ImageView) itemView.findViewById(R.id.iv_selected);
        doneView.setOnClickListener(this);

        deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        deleteView.setOnClickListener(this);

        // Makes the row at least as wide as the display, in pixels.
        itemView.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        setContentView(itemView);
        contentEdit.setText(subToDo.text);
        // Puts the cursor after the existing text; subToDo.text must be non-null here, since its
        // length is read.
        contentEdit.setSelection(subToDo.text.length());
        refreshDoneIcon();
        handler.postDelayed(new ShowKeyboardRunnable(this), 100);
    }

    @Override
    public void dismiss() {
        ViewUtils.hideSoftInput(contentEdit);
        handler.postDelayed(new DismissRunnable(this), 100);
    }

    @Override
    public void onClick(View v) {
        if (v == doneView) {
            // Any nonzero done value shows as done in refreshDoneIcon and toggles back to 0.
            subToDo.done = subToDo.done == 0 ? 1 : 0;
            if (listener != null) {
                listener.onDoneChanged(subToDo);
            }
            refreshDoneIcon();
        } else if (v == deleteView) {
            if (listener != null) {
                listener.onDelete(subToDo);
            }
            // Deleting always closes the dialog, with or without a listener.
            dismiss();
        }
    }

    final void dismissDialog() {
        super.dismiss();
    }

    /**
     * Returns true only when the trimmed text is non-empty, saved and the dialog closing; blank
     * input such as "  " clears the field, keeps the dialog open and returns false.
     */
    final boolean commitText() {
        String s = contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(s)) {
            subToDo.text = s;
            if (listener != null) {
                listener.onTextSaved(subToDo);
            }
            dismiss();
            return true;
        } else {
            contentEdit.setText("");
        }
        return false;
    }

    private void refreshDoneIcon() {
        doneView.setImageResource(subToDo.done == 0 ? R.drawable.check_box_bg : R.drawable.check_box_sel);
    }

    public void setListener(TodoEditListener listener) {
        this.listener = listener;
    }

    public interface TodoEditListener {
        void onDelete(DataTodoBean.DataSubToDoBean subToDo);

        void onTextSaved(DataTodoBean.DataSubToDoBean subToDo);

        void onDoneChanged(DataTodoBean.DataSubToDoBean subToDo);
    }

}
