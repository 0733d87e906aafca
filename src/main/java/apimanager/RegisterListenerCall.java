/*
 * Runs a registration's registrar against the session's client and answers support and feature
 * queries from that registrar. It then records the registration in the session's map.
 */
package apimanager;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Registers a listener with the client and remembers its registration by listener key.
 */
public final class RegisterListenerCall extends TaskApiCall {

  public final Registration registration;

  public RegisterListenerCall(Registration registration, TaskCompletionSource completionSource) {
    // Method key 3 identifies registration calls, while UnregisterListenerCall uses 4.
    super(3, completionSource);
    this.registration = registration;
  }

  @Override
  public final boolean isSupported(ClientSession proxy) {
    return registration.registrar.isSupported();
  }

  @Nullable
  @Override
  public final Feature[] findRequiredFeatures(ClientSession proxy) {
    return registration.registrar.getRequiredFeatures();
  }

  @Override
  public final void notifyCompletion(@NonNull ActiveResults client, boolean accepted) {
  }

  @Override
  public final void doExecute(ClientSession proxy) throws RemoteException {
    registration.registrar.invoke(proxy.getClient(), completionSource);
    ListenerHandle.ListenerKey listenerKey = registration.registrar.getListenerKey();
    // The map entry is added only after invoke returns, so a RemoteException from invoke leaves
    // nothing recorded, and a null key is never stored.
    if (listenerKey != null) {
      proxy.getRegistrations().put(listenerKey, registration);
    }
  }
}
