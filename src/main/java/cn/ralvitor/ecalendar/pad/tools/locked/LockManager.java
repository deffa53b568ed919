package cn.ralvitor.ecalendar.pad.tools.locked;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Keeps the gesture password of the notebook lock: only a SHA-1 digest of the drawn pattern is
 * stored. The lock is in force while a password is stored; a login as the same user resets it.
 */
public class LockManager {
    private static final String PREFS = "gesture_lock";
    private static final String KEY_PATTERN = "pattern_sha1";
    private final SharedPreferences prefs;

    public LockManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasGesturePassword() {
        return prefs.contains(KEY_PATTERN);
    }

    public boolean isLockEnabled() {
        return hasGesturePassword();
    }

    public boolean isEnabled() {
        return hasGesturePassword();
    }

    public boolean isLocked() {
        return hasGesturePassword();
    }

    public void saveGesturePassword(List<LockPatternView.Cell> pattern) {
        prefs.edit().putString(KEY_PATTERN, digest(pattern)).apply();
    }

    public boolean checkGesturePassword(List<LockPatternView.Cell> pattern) {
        String stored = prefs.getString(KEY_PATTERN, null);
        return stored != null && stored.equals(digest(pattern));
    }

    public void clearGesturePassword() {
        prefs.edit().remove(KEY_PATTERN).apply();
    }

    /** Called after the user logged in again as the stored user: the forgotten pattern is dropped. */
    public void resetLock() {
        clearGesturePassword();
    }

    private static String digest(List<LockPatternView.Cell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            bytes[i] = (byte) (cell.row * 3 + cell.column);
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
