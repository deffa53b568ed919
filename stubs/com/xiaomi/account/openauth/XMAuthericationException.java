/* Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth, not served). */
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {
    public XMAuthericationException(String message) {
        super(message);
    }
}
