/*
 * Callback contract that the splash screen implements for Dexter permission results.
 */
package permissions;

import com.karumi.dexter.PermissionToken;

/**
 * The outcomes of a permission request as the splash screen takes them: the one-argument call
 * reports a granted permission, the two-argument call a denied one.
 */
public interface PermissionCallbacks {
    void onPermissionGranted(String permissionName);

    void onPermissionDenied(String permissionName, boolean isPermanentlyDenied);

    /**
     * The implementer continues or cancels the pending request through the token.
     */
    void onPermissionRationaleNeeded(PermissionToken token);
}
