/* Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth, not served): a granted token (never granted here). */
package com.xiaomi.account.openauth;

public interface XiaomiOAuthResults {
    String getAccessToken();

    String getExpiresIn();

    String getMacKey();

    String getMacAlgorithm();
}
