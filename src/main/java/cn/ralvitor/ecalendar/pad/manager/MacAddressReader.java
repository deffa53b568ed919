/*
 * Reads the hardware address of the interface named wlan0 (any letter case) and writes it as
 * colon-separated upper-case hex pairs; it returns "" when that interface has no address, when
 * none has that name, or when listing the interfaces throws.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/** The MAC address of the Wi-Fi interface, "" when it cannot be read. */
public class MacAddressReader {

    public static String readMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Masking with 0xff keeps negative bytes to two digits, so bytes {0x02, -1}
                    // give "02:FF".
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            ViewUtils.logError("mac: " + e);
        }
        return "";
    }
}
