/*
 * Callback with a single no-argument method invoked on completion.
 */
package apimanager;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface CompletionCallback {
  @KeepForSdk
  void onComplete();

}
