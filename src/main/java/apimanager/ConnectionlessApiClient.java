/*
 * Adapts a GoogleApi instance to the ApiClientBase contract. Enqueued and executed calls go to its
 * doRead and doWrite, the context and looper are read from it, and listener registration is
 * ignored.
 */
package apimanager;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Result;

/** Client that forwards its calls to a connectionless {@link GoogleApiClient}. */
public final class ConnectionlessApiClient extends ApiClientBase {

  private final @NotOnlyInitialized GoogleApi<?> client;

  /**
   * Constructs a connectionless client.
   *
   * @param client the client that calls are forwarded to
   */
  public ConnectionlessApiClient(GoogleApi<?> client) {
    // The message passed to the base class states that unsupported methods must not be called on
    // this client.
    super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this "
        + "method."
    );
    this.client = client;
  }

  @Override
  public final <A extends Api.AnyClient, R extends Result,
      T extends com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl<R, A>> T enqueue(@NonNull T call) {
    // An enqueued call becomes a read on the wrapped client, and its return value is passed back.
    return client.doRead(call);
  }

  @Override
  public final <A extends Api.AnyClient,
      T extends com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(@NonNull T call) {
    // An executed call becomes a write on the wrapped client.
    return client.doWrite(call);
  }

  @Override
  public final Context getContext() {
    return client.getApplicationContext();
  }

  @Override
  public final Looper getLooper() {
    return client.getLooper();
  }

  @Override
  public final void registerListener(com.google.android.gms.common.api.internal.zada e) {
    // Registering a listener has no effect, and unregisterListener below does nothing either.
    ;
  }

  @Override
  public final void unregisterListener(com.google.android.gms.common.api.internal.zada e) {
    ;
  }
}
