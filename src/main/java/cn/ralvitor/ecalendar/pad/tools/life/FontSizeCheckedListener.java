/*
 * Handles a change of the font size radio selection. The checked button sets the dialog's fontSize
 * and reports a click event that carries the size label, in a JSON object, to the statistics
 * service. The dialog then applies the size and informs its listener if one is set. An unknown id
 * leaves fontSize unchanged but still applies it and notifies the listener.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

class FontSizeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AdjustFontDialog dialog;

    FontSizeCheckedListener(AdjustFontDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_big:
                dialog.fontSize = AdjustFontDialog.SIZE_BIG;
                // Statistics failures, including JSON errors, are caught and printed, so the size
                // change still goes ahead.
                try {
                    JSONObject js = new JSONObject();
                    js.put("number", "big");
                    StatisticsUtil.reportEvent("click", -212, 28, 0, "", js.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rb_medium:
                dialog.fontSize = AdjustFontDialog.SIZE_MEDIUM;
                try {
                    JSONObject js = new JSONObject();
                    js.put("number", "normal");
                    StatisticsUtil.reportEvent("click", -212, 28, 0, "", js.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rb_small:
                dialog.fontSize = AdjustFontDialog.SIZE_SMALL;
                try {
                    JSONObject js = new JSONObject();
                    js.put("number", "small");
                    StatisticsUtil.reportEvent("click", -212, 28, 0, "", js.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Runs after the switch for every id, so the dialog and its listener always see the
        // current fontSize.
        dialog.applyFontStyle(dialog.fontSize);
        if (dialog.listener != null) {
            dialog.listener.onFontSizeChanged(dialog.fontSize);
        }
    }
}
