/*
 * Adapts Dexter's multi-permission callbacks to one of two owner interfaces, PermissionCallbacks
 * or PermissionListener, depending on which constructor ran. Exactly one of the two fields is set,
 * and each event checks callbacks first and otherwise falls back to listener, so both routes
 * receive the same events. A report is split into one call per permission: every granted response
 * is sent first, then every denied response with its permanence flag.
 */
package permissions;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Routes Dexter's report to its owner, one call per permission: each granted response, each
 * denied response with its permanence, and the rationale request.
 */
public class PermissionFeedbackListener implements MultiplePermissionsListener {

    /**
     * Set only by the first constructor; when it is null, every event goes to listener instead.
     */
    private final PermissionCallbacks callbacks;
    private final PermissionListener listener;

    public PermissionFeedbackListener(PermissionCallbacks callbacks) {
        this.callbacks = callbacks;
        this.listener = null;
    }

    public PermissionFeedbackListener(PermissionListener listener) {
        this.callbacks = null;
        this.listener = listener;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A report with no granted and no denied responses makes no calls at all.
        for (PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
            if (callbacks != null) {
                callbacks.onPermissionGranted(response.getPermissionName());
            } else {
                listener.onPermissionGranted(response.getPermissionName());
            }
        }
        for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
            if (callbacks != null) {
                callbacks.onPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
            } else {
                listener.onPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
            }
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        if (callbacks != null) {
            callbacks.onPermissionRationaleNeeded(token);
        } else {
            listener.onPermissionRationaleShouldBeShown(token);
        }
    }
}
