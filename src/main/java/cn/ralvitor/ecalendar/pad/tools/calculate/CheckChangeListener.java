/*
 * Switches the panel's shared date between solar and lunar form when the user checks the other
 * radio button, then redraws the start text. Dates already in the chosen calendar are only
 * redrawn.
 */
package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CalculatePanel owner;

    CheckChangeListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == owner.mYinyangSolarRadio.getId()) {
            if (!owner.mYinyangDate.isSolar) {
                // The converter is created lazily and stored on the owner, so both branches share
                // one instance.
                if (owner.mManager == null) {
                    owner.mManager = new CnNongLiManager();
                }
                // Elements 0 to 2 are read back as year, month and day. The leap-month flag is
                // passed because a lunar month number alone is ambiguous.
                long[] ld =
                        owner.mManager.nongliToGongli(owner.mYinyangDate.year, owner.mYinyangDate.month,
                                owner.mYinyangDate.day, owner.mYinyangDate.isLeapMonth);
                // Converted solar dates are always stored with the leap flag false.
                owner.mYinyangDate.setDate(((int) ld[0]), ((int) ld[1]), ((int) ld[2]), true, false);
            }
            owner.mYinyangStartText.setText(owner.mYinyangDate.getDisplayText());
        } else if (checkedId == owner.mYinyangLunarRadio.getId()) {
            if (owner.mYinyangDate.isSolar) {
                if (owner.mManager == null) {
                    owner.mManager = new CnNongLiManager();
                }
                long[] nd =
                        owner.mManager.calGongliToNongli(owner.mYinyangDate.year, owner.mYinyangDate.month,
                                owner.mYinyangDate.day);
                // The result's leap flag is true only when element 6 equals 1.
                owner.mYinyangDate.setDate(((int) nd[0]), ((int) nd[1]), ((int) nd[2]), false, nd[6] == 1);
            }
            owner.mYinyangStartText.setText(owner.mYinyangDate.getDisplayText());
        }

    }
}
