/*
 * Holds the OK button and the two text views that its binding class fills, plus the onViewClicked
 * method named in that binding's messages.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AlbumProductFailDialog extends Dialog {

    protected AlbumProductFailDialog() {
        super(null);
    }

    Button mBtnOk;
    TextView tv_desc;
    TextView tv_content;

    public void onViewClicked(View view) {
        throw null;
    }
}
