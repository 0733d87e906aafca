/*
 * Callbacks for a connection's lifecycle: connected with an optional hint bundle, suspended with
 * an int and a flag, or failed with a ConnectionResult.
 */
package apimanager;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionCallbacks {
    void onConnected(@Nullable Bundle connectionHint);
    void onConnectionSuspended(int i, boolean b);
    void onConnectionFailed(ConnectionResult connectionResult);
}
