/*
 * Looks up the registration stored in the session under this key. If one is present, it is
 * removed, its unregistrar runs with the completion source, and its listener is cleared.
 */
package apimanager;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Unregisters the listener stored under the given key, resolving to false if none is registered.
 */
public final class UnregisterListenerCall extends TaskApiCall {

  public final ListenerHandle.ListenerKey listenerKey;

  public UnregisterListenerCall(ListenerHandle.ListenerKey listenerKey, TaskCompletionSource completionSource) {
    // Method key 4 identifies unregistration calls.
    super(4, completionSource);
    this.listenerKey = listenerKey;
  }

  @Override
  public final boolean isSupported(ClientSession proxy) {
    Registration registration = proxy.getRegistrations().get(listenerKey);
    // With no stored registration, this reports false rather than failing.
    return registration != null && registration.registrar.isSupported();
  }

  @Nullable
  @Override
  public final Feature[] findRequiredFeatures(ClientSession proxy) {
    Registration registration = proxy.getRegistrations().get(listenerKey);
    if (registration == null) {
      // No stored registration means no required features.
      return null;
    } else {
      return registration.registrar.getRequiredFeatures();
    }
  }

  @Override
  public final void notifyCompletion(@NonNull ActiveResults client, boolean accepted) {
  }

  @Override
  public final void doExecute(ClientSession proxy) throws RemoteException {
    // The entry is removed before the unregistrar runs, so if invoke throws, the registration
    // stays removed and clearListener is skipped.
    Registration registration = proxy.getRegistrations().remove(listenerKey);
    if (registration != null) {
      Api.Client apiClient = proxy.getClient();
      TaskCompletionSource source = this.completionSource;
      registration.unregistrar.invoke(apiClient, source);
      registration.registrar.clearListener();
    } else {
      // A missing key completes the task with false instead of failing it, and trySetResult avoids
      // a throw if the task is already complete.
      completionSource.trySetResult(Boolean.FALSE);
    }
  }
}
