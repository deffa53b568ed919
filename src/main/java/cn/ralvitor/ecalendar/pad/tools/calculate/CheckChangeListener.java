package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Switches the conversion date between solar and lunar form when the radio choice changes.
 */
class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CalculatePanel owner;

    CheckChangeListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == owner.yinyangSolarRadio.getId()) {
            if (!owner.yinyangDate.lunar) {
                // The calendar manager is made on first use and kept on the panel, so both
                // branches share one instance.
                if (owner.nongliManager == null) {
                    owner.nongliManager = new CnNongLiManager();
                }
                long[] ld =
                        owner.nongliManager.nongliToGongli(owner.yinyangDate.year, owner.yinyangDate.month,
                                owner.yinyangDate.day, owner.yinyangDate.leap);
                // Indices 0 to 2 of the result are year, month and day, narrowed from long to int.
                owner.yinyangDate.setDate(((int) ld[0]), ((int) ld[1]), ((int) ld[2]), true, false);
            }
            // The text is refreshed even when no conversion ran.
            owner.yinyangStartText.setText(owner.yinyangDate.getDisplayText());
        } else if (checkedId == owner.yinyangLunarRadio.getId()) {
            if (owner.yinyangDate.lunar) {
                if (owner.nongliManager == null) {
                    owner.nongliManager = new CnNongLiManager();
                }
                long[] nd =
                        owner.nongliManager.calGongliToNongli(owner.yinyangDate.year, owner.yinyangDate.month,
                                owner.yinyangDate.day);
                // A value of 1 at index 6 of the result is passed as the leap flag.
                owner.yinyangDate.setDate(((int) nd[0]), ((int) nd[1]), ((int) nd[2]), false, nd[6] == 1);
            }
            owner.yinyangStartText.setText(owner.yinyangDate.getDisplayText());
        }

    }
}
