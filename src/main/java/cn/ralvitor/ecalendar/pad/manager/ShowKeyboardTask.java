/*
 * Timer task that shows the soft keyboard for an edit text, using the input method service taken
 * from the application context.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask { final EditText editText;

    ShowKeyboardTask(EditText editText) { this.editText = editText; }

    @Override public void run() {
        // Returns early when there is no view or it has no parent, so a view that is detached from
        // its layout is skipped.
        if (editText == null || editText.getParent() == null) return;
        InputMethodManager mInputMethodManager = (InputMethodManager)ApplicationManager.appContext.getSystemService("input_method");
        mInputMethodManager.showSoftInput(editText, 2);
        mInputMethodManager.toggleSoftInput(2, 1);
    } }
