package apimanager;

import android.os.DeadObjectException;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * One API's client with what is waiting on it: the calls queued until it connects, the results of
 * the calls it ran and the listener registrations it holds by key.
 */
final class ClientSession {

  private final Api.Client client;
  private final Queue<ApiCall> queued = new ArrayDeque<>();
  private final ActiveResults results = new ActiveResults();
  private final Map<ListenerHandle.ListenerKey, Registration> registrations = new HashMap<>();

  ClientSession(Api.Client client) {
    this.client = client;
  }

  Api.Client getClient() {
    return client;
  }

  Map<ListenerHandle.ListenerKey, Registration> getRegistrations() {
    return registrations;
  }

  /** Runs call now if the client is connected, else keeps it until connected() or sendResult. */
  void run(ApiCall call) {
    if (!client.isConnected()) {
      queued.add(call);
      return;
    }
    try {
      call.runTask(this);
      call.notifyCompletion(results, true);
    } catch (DeadObjectException e) {
      // The service went away: keep the call for the next connection.
      client.disconnect("Service connection lost.");
      queued.add(call);
    }
  }

  /** Runs every queued call once the client has connected. */
  void connected() {
    int count = queued.size();
    for (int i = 0; i < count; i++) {
      run(queued.poll());
    }
  }

  /**
   * The client could not connect: every queued call fails, with exception when there is one, else
   * with the result's code and message.
   */
  void sendResult(ConnectionResult result, @Nullable Exception exception) {
    ApiCall call;
    while ((call = queued.poll()) != null) {
      if (exception != null) {
        call.failWithException(exception);
      } else {
        call.fail(new Status(result.getErrorCode(), result.getErrorMessage()));
      }
    }
  }
}
