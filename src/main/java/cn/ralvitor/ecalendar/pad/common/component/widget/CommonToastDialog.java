/*
 * Dialog that holds a title, a message and a confirm text view; CommonToastDialog_ViewBinding
 * fills the three fields from a given source view.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class CommonToastDialog extends Dialog {

    TextView mNormalTitle;
    TextView mCommonToastTxt;
    TextView mCommonOkTxt;

    protected CommonToastDialog(Context context) {
        super(context);

    }
}
