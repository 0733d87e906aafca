package apimanager;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Handles the result of connecting a client to its service.
 */
final class ServiceConnectRunnable implements Runnable {

  final ConnectionManager owner;
  final ConnectionResult result;

  ServiceConnectRunnable(ConnectionManager owner, ConnectionResult result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run() {
    // The session is looked up by this owner's key; if none exists, the result has nowhere to go
    // and is dropped.
    ClientSession session = ApiManager2.clientMap(owner.clients).get(ConnectionManager.keyOf(owner));
    if (session == null) {
      return;
    }
    if (result.isSuccess()) {
      // The owner is marked connected before sign-in or service retrieval is attempted.
      ConnectionManager.setConnected(owner, true);

      if (ConnectionManager.getClient(owner).requiresSignIn()) {
        ConnectionManager.requestSignIn(owner);
      } else {
        // No sign-in needed, so get the service directly.
        try {
          ConnectionManager.getClient(owner)
              .getRemoteService(null, ConnectionManager.getClient(owner).getScopesForConnectionlessNonSignIn());
        } catch (SecurityException e) {
          // Disconnect and report the failure to the session.
          Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
          ConnectionManager.getClient(owner).disconnect("Failed to get service from broker.");
          // Reports DEVELOPER_ERROR to the session after disconnecting; the return skips any further
          // handling.
          session.sendResult(new ConnectionResult(ConnectionResult.DEVELOPER_ERROR), null);
          return;
        }
      }
    } else {
      // Trying to connect failed, pass error to the ClientSession.
      session.sendResult(result, null);
    }
  }
}
