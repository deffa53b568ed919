/*
 * Checks that a saved gesture password persists across LockManager instances and unlocks only with
 * exactly the same cell sequence. It also checks that a reset clears the lock as seen from another
 * instance.
 */
package cn.ralvitor.ecalendar.pad.tools.locked;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    private static List<LockPatternView.Cell> pattern(int... cells) {
        LockPatternView.Cell[] list = new LockPatternView.Cell[cells.length];
        // Cell index n on the 3 by 3 grid becomes (n / 3, n % 3); for example, 5 gives (1, 2).
        for (int i = 0; i < cells.length; i++) list[i] = LockPatternView.Cell.of(cells[i] / 3, cells[i] % 3);
        return Arrays.asList(list);
    }

    @Test
    public void onlyTheDrawnPatternUnlocksAndTheLockOutlivesTheScreen() {
        LockManager lock = new LockManager(RuntimeEnvironment.getApplication());
        assertFalse(lock.isLockEnabled());
        assertFalse(lock.checkGesturePassword(pattern(0, 1, 2, 5)));

        lock.saveGesturePassword(pattern(0, 1, 2, 5));
        LockManager later = new LockManager(RuntimeEnvironment.getApplication());
        assertTrue(later.isLockEnabled());
        assertTrue(later.checkGesturePassword(pattern(0, 1, 2, 5)));
        // The same cells in reverse order fail, so order counts.
        assertFalse(later.checkGesturePassword(pattern(5, 2, 1, 0)));
        // A prefix of the pattern fails, so length counts.
        assertFalse(later.checkGesturePassword(pattern(0, 1, 2)));

        later.resetLock();
        // The check runs on the first instance, so the reset made through the second instance is
        // seen via the shared stored state.
        assertFalse(lock.isLockEnabled());
    }
}
