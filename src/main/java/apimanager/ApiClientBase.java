/*
 * Every GoogleApiClient operation here, whether connecting, querying, registering callbacks or
 * dumping, ends in the same way: it throws an UnsupportedOperationException built from the one
 * message given at construction. The per-call builder keeps the failure identical everywhere, so
 * only the message tells which client refused.
 */
package apimanager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zada;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * A GoogleApiClient on which every method throws UnsupportedOperationException with the given
 * message; subclasses override what they support.
 */
abstract class ApiClientBase extends GoogleApiClient {

  /**
   * Shared by every exception this client throws; a null message gives exceptions with no detail
   * text.
   */
  private final String message;

  ApiClientBase(String message) {
    this.message = message;
  }

  /**
   * A new exception is built for each call rather than kept in a field, so each one carries the
   * stack trace of the method that threw it.
   */
  private UnsupportedOperationException unsupported() {
    return new UnsupportedOperationException(message);
  }

  /**
   * These two listener methods are not overrides of GoogleApiClient; they add a
   * register/unregister pair for zada listeners that subclasses may override and that is rejected
   * by default.
   */
  public void registerListener(zada listener) {
    throw unsupported();
  }

  public void unregisterListener(zada listener) {
    throw unsupported();
  }

  @NonNull
  @Override
  public ConnectionResult blockingConnect() {
    throw unsupported();
  }

  @NonNull
  @Override
  public ConnectionResult blockingConnect(long timeout, @NonNull TimeUnit unit) {
    throw unsupported();
  }

  @NonNull
  @Override
  public ConnectionResult getConnectionResult(@NonNull Api<?> api) {
    throw unsupported();
  }

  @NonNull
  @Override
  public PendingResult<Status> clearDefaultAccountAndReconnect() {
    throw unsupported();
  }

  @Override
  public void connect() {
    throw unsupported();
  }

  @Override
  public void disconnect() {
    throw unsupported();
  }

  @Override
  public void dump(@NonNull String prefix, FileDescriptor fd, @NonNull PrintWriter writer, String[] args) {
    throw unsupported();
  }

  @Override
  public void reconnect() {
    throw unsupported();
  }

  @Override
  public void registerConnectionCallbacks(@NonNull GoogleApiClient.ConnectionCallbacks callbacks) {
    throw unsupported();
  }

  @Override
  public void registerConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
    throw unsupported();
  }

  @Override
  public void stopAutoManage(@NonNull FragmentActivity activity) {
    throw unsupported();
  }

  @Override
  public void unregisterConnectionCallbacks(@NonNull GoogleApiClient.ConnectionCallbacks callbacks) {
    throw unsupported();
  }

  @Override
  public void unregisterConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
    throw unsupported();
  }

  /**
   * The status queries also throw instead of answering false, so a caller cannot probe an
   * unsupported client for its state without catching the exception.
   */
  @Override
  public boolean hasConnectedApi(@NonNull Api<?> api) {
    throw unsupported();
  }

  @Override
  public boolean isConnected() {
    throw unsupported();
  }

  @Override
  public boolean isConnecting() {
    throw unsupported();
  }

  @Override
  public boolean isConnectionCallbacksRegistered(@NonNull GoogleApiClient.ConnectionCallbacks callbacks) {
    throw unsupported();
  }

  @Override
  public boolean isConnectionFailedListenerRegistered(@NonNull OnConnectionFailedListener listener) {
    throw unsupported();
  }
}
