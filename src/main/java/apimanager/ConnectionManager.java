package apimanager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Connects one client for the session stored under key in clients: the client reports the outcome
 * of binding its service here, and ServiceConnectRunnable handles it on the manager's looper.
 */
final class ConnectionManager implements BaseGmsClient.ConnectionProgressReportCallbacks {

  final ApiManager2 clients;
  private final Object key;
  private final Api.Client client;
  private final Handler handler;
  private boolean connected;

  ConnectionManager(ApiManager2 clients, Object key, Api.Client client, Looper looper) {
    this.clients = clients;
    this.key = key;
    this.client = client;
    this.handler = new Handler(looper);
  }

  @Override
  public void onReportServiceBinding(@NonNull ConnectionResult result) {
    handler.post(new ServiceConnectRunnable(this, result));
  }

  static Object keyOf(ConnectionManager manager) {
    return manager.key;
  }

  static Api.Client getClient(ConnectionManager manager) {
    return manager.client;
  }

  static void setConnected(ConnectionManager manager, boolean connected) {
    manager.connected = connected;
  }

  /**
   * The client needs a signed-in account and this app offers no sign-in flow here, so the session
   * is told that sign-in is required.
   */
  static void requestSignIn(ConnectionManager manager) {
    ClientSession session = ApiManager2.clientMap(manager.clients).get(manager.key);
    if (session != null) {
      session.sendResult(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED), null);
    }
  }
}
