// Stand-in for the system's permission dialog: the user's answer reaches the activity the way the system delivers it.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

public class PermissionDialog {
    /**
     * Answers the activity's pending request with Allow (granted) or Deny for every permission
     * asked. Returns the request answered, or null when none is pending.
     */
    public static ShadowActivity.PermissionsRequest answer(Activity activity, boolean allow) {
        return answer(activity, allow, false);
    }

    /**
     * As above; a Deny with neverAgain ("Don't ask again") leaves the system showing no dialog for
     * those permissions any more, a plain Deny leaves it willing to ask again.
     */
    public static ShadowActivity.PermissionsRequest answer(Activity activity, boolean allow, boolean neverAgain) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) return null;
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        for (String permission : asked.requestedPermissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !allow && !neverAgain);
        }
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, data));
        return asked;
    }
}
