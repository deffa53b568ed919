/*
 * Walks PermissionUtils.requestPermissions through a camera request on a bare FragmentActivity.
 * First a tip dialog fragment appears and no system request is made; a click on its root view
 * sends the system's permission request intent, and the callback stays silent until the permission
 * result comes back. Callback values are kept in order in a list, so the test can also check that
 * a second request for the now-held permission reports true at once.
 */
package cn.ralvitor.ecalendar.pad.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.common.PermissionTipDialogFragment;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    /**
     * Each callback value is appended in call order; the asserts compare the list's toString.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onResult(boolean result) {
            results.add(result);
        }
    };

    @Test
    public void aMissingPermissionIsExplainedFirstThenAskedAndItsGrantReported() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionUtils.requestPermissions(activity, callback, Manifest.permission.CAMERA);
        ShadowLooper.idleMainLooper();
        // The tip is looked up by the tag equal to PermissionTipDialogFragment's class name.
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PermissionTipDialogFragment.class.getName());
        assertNotNull("the tip comes before the system request", tip);
        // No started activity here shows the system request does not come before the tip.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clicking the tip's root view is what moves on to the system request.
        tip.getView().findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertNotNull("OK asks the system", asked);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        // The requested names are reused below as the permissions handed back with the result.
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, names);
        assertTrue("no answer before the user decides", results.isEmpty());

        // The permission is granted in the shadow application first, so checks made after the
        // result agree with the granted result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The system request goes through a platform fragment tagged "RxPermissions"; Robolectric
        // gives no answer of its own, so the test calls its result method directly.
        Fragment asker = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(42, names,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[true]", results.toString());

        // The camera permission is now held, so this request needs no tip and no system request
        // before the callback fires.
        PermissionUtils.requestPermissions(activity, callback, Manifest.permission.CAMERA);
        ShadowLooper.idleMainLooper();
        assertEquals("a held permission is reported at once", "[true, true]", results.toString());
    }
}
