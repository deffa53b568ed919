/*
 * Binds MineUgcNumLayout. It looks up the six count TextViews and stores them in the target's
 * fields. It also attaches a separate listener object to each of six tiles and keeps each tile
 * here so unbind can detach its listener. unbind clears the six fields and the six listeners and
 * may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class MineUgcNumLayout_ViewBinding implements Unbinder {
    private MineUgcNumLayout target;

    private View noteView;
    private View recordView;
    private View dayView;
    private View articleView;
    private View alarmView;
    private View todoView;

    public MineUgcNumLayout_ViewBinding(MineUgcNumLayout target, View source) {
        this.target = target;

        // Each count view must exist and be a TextView, or binding throws, so the layout must keep
        // all six ids.
        target.mNoteNumTxt = Utils.findRequiredViewAsType(source, R.id.note_num_txt, "field 'mNoteNumTxt'", TextView.class);
        target.mRecordNumTxt = Utils.findRequiredViewAsType(source, R.id.record_num_txt, "field 'mRecordNumTxt'", TextView.class);
        target.mDayNumTxt = Utils.findRequiredViewAsType(source, R.id.day_num_txt, "field 'mDayNumTxt'", TextView.class);
        target.mArticleNumTxt = Utils.findRequiredViewAsType(source, R.id.article_num_txt, "field 'mArticleNumTxt'", TextView.class);
        target.mAlarmNumTxt = Utils.findRequiredViewAsType(source, R.id.alarm_num_txt, "field 'mAlarmNumTxt'", TextView.class);
        target.mTodoNumTxt = Utils.findRequiredViewAsType(source, R.id.todo_num_txt, "field 'mTodoNumTxt'", TextView.class);
        // One local variable is reused for every tile, while each tile field keeps its own
        // reference for unbind.
        View view;
        // Each listener is built with this binding and the target. The tile views are held here,
        // not in the target.
        view = Utils.findRequiredView(source, R.id.note_layout, "method 'onViewClicked'");
        noteView = view;
        view.setOnClickListener(new MineUgcNoteClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.record_layout, "method 'onViewClicked'");
        recordView = view;
        view.setOnClickListener(new MineUgcRecordClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.day_layout, "method 'onViewClicked'");
        dayView = view;
        view.setOnClickListener(new MineUgcDayClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.article_layout, "method 'onViewClicked'");
        articleView = view;
        view.setOnClickListener(new MineUgcArticleClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.alarm_layout, "method 'onViewClicked'");
        alarmView = view;
        view.setOnClickListener(new MineUgcAlarmClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.todo_layout, "method 'onViewClicked'");
        todoView = view;
        view.setOnClickListener(new MineUgcTodoClickListener(this, target));
    }

    @Override
    public void unbind() {
        MineUgcNumLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind fail at once with IllegalStateException.
        this.target = null;

        target.mNoteNumTxt = null;
        target.mRecordNumTxt = null;
        target.mDayNumTxt = null;
        target.mArticleNumTxt = null;
        target.mAlarmNumTxt = null;
        target.mTodoNumTxt = null;

        // Listeners are removed so the tiles no longer hold listeners that were built with the
        // target.
        noteView.setOnClickListener(null);
        noteView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        dayView.setOnClickListener(null);
        dayView = null;
        articleView.setOnClickListener(null);
        articleView = null;
        alarmView.setOnClickListener(null);
        alarmView = null;
        todoView.setOnClickListener(null);
        todoView = null;
    }
}
