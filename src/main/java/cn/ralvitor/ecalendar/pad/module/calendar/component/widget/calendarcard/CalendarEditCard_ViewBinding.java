/*
 * Binds CalendarEditCard's edit label and its click listener, and clears both on unbind; a second
 * unbind throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarEditCard_ViewBinding implements Unbinder {
    private CalendarEditCard target;
    private View viewEditTxt;

    public CalendarEditCard_ViewBinding(CalendarEditCard target, View source) {
        this.target = target;

        View view;
        // The same view fills mEditTxt and is kept in viewEditTxt, so unbind can detach the
        // listener after the field is nulled.
        view = Utils.findRequiredView(source, R.id.edit_txt, "field 'mEditTxt' and method 'onViewClicked'");
        target.mEditTxt = Utils.castView(view, R.id.edit_txt, "field 'mEditTxt'", TextView.class);
        viewEditTxt = view;
        view.setOnClickListener(new CalendarEditCardClickListener(this, target));
    }

    @Override
    public void unbind() {
        CalendarEditCard target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEditTxt = null;

        viewEditTxt.setOnClickListener(null);
        viewEditTxt = null;
    }
}
