/*
 * Declares the three events that a PermissionFeedbackListener built with this interface forwards,
 * each carrying the permission's name or Dexter's token.
 */
package permissions;

import com.karumi.dexter.PermissionToken;

/**
 * The outcomes of a permission request for a screen: granted, denied (permanently or not), and
 * the request for a rationale.
 */
public interface PermissionListener {
    void onPermissionGranted(String permissionName);

    void onPermissionDenied(String permissionName, boolean isPermanentlyDenied);

    void onPermissionRationaleShouldBeShown(PermissionToken token);
}
