package apimanager;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One side of a listener registration bound to a key; invoke must complete the Boolean source.
 */
@KeepForSdk
public abstract class RegistrationMethod<A extends Api.AnyClient, L> {
  private final ListenerHandle.ListenerKey<L> listenerKey;

  /**
   * Chain-to constructor from subclasses.
   *
   * @param listenerKey the key of the listener this method applies to
   */
  @KeepForSdk
  protected RegistrationMethod(@NonNull ListenerHandle.ListenerKey<L> listenerKey) {
    this.listenerKey = listenerKey;
  }

  /**
   * Returns this registration method's listener key.
   */
  @KeepForSdk
  @NonNull
  public ListenerHandle.ListenerKey<L> getListenerKey() {
    return listenerKey;
  }

  @KeepForSdk
  protected abstract void invoke(@NonNull A client, @NonNull TaskCompletionSource<Boolean> source) throws RemoteException;
}
