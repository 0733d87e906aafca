/*
 * Callback that takes two non-null values and may throw a RemoteException.
 */
package apimanager;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface BiConsumerCallback<T, U> {
  @KeepForSdk
  void accept(@NonNull T t, @NonNull U u) throws RemoteException;

}
