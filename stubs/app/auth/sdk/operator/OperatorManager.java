/* Stand-in for the one-key login SDK's carrier manager (renamed ShanYan, not served): finds the SIM's carrier. */
package app.auth.sdk.operator;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.utils.PrefsUtil;

public class OperatorManager {
    private static final OperatorManager INSTANCE = new OperatorManager();
    private String operator;

    public static OperatorManager getInstance() {
        return INSTANCE;
    }

    /** Re-reads the SIM's carrier; null when there is no known carrier or its switch is off. */
    public void refresh(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephony == null ? "" : String.valueOf(telephony.getSimOperator());
        String name;
        if (simOperator.matches("4600[0278]")) {
            name = "cmccSwitch";
        } else if (simOperator.matches("4600[169]")) {
            name = "cuccSwitch";
        } else if (simOperator.matches("460(0[35]|11)")) {
            name = "ctccSwitch";
        } else {
            name = null;
        }
        operator = name != null && PrefsUtil.getInt(context, name, 1) == 1 ? name.substring(0, 4).toUpperCase() : null;
    }

    public String getOperator() {
        return operator;
    }
}
