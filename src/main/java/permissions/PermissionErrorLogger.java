/*
 * Logs Dexter request errors at error level under the "Dexter" tag.
 */
package permissions;

import android.util.Log;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/**
 * Writes Dexter's request errors to the log.
 */
public class PermissionErrorLogger implements PermissionRequestErrorListener {

    @Override
    public void onError(DexterError error) {
        // Nothing else happens: the request is neither retried nor reported to the user.
        Log.e("Dexter", "Permission request error: " + error);
    }
}
