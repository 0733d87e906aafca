/*
 * Wraps a pending-result method so it can run as an ApiCall. Running it passes the session's
 * client to the method, and failures become a failed result set on that same method.
 */
package apimanager;

import android.os.DeadObjectException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class MethodApiCall extends ApiCall {

  protected final com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl method;

  public MethodApiCall(int methodKey, com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl method) {
    super(methodKey);
    // A null method is rejected here, so the other methods can use it without checks.
    this.method = com.google.android.gms.common.internal.Preconditions.checkNotNull(method, "Null methods are not runnable.");
  }

  @Override
  public final void fail(@NonNull Status reason) {
    try {
      // An IllegalStateException from setting the result is swallowed, so fail never throws it.
      method.setFailedResult(reason);
    } catch (IllegalStateException ignored) {
    }
  }

  @Override
  public final void failWithException(@NonNull Exception exception) {
    // DEVELOPER_ERROR with the exception's class and message, e.g. "IllegalArgumentException: bad key";
    // a null message gives "…: null".
    Status internalError =
        new Status(CommonStatusCodes.DEVELOPER_ERROR, exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage());
    try {
      method.setFailedResult(internalError);
    } catch (IllegalStateException ignored) {
    }
  }

  @Override
  public final void notifyCompletion(@NonNull ActiveResults client, boolean accepted) {
    // The wrapped method, not this call, is added to the active results.
    client.addResult(method, accepted);
  }

  @Override
  public final void runTask(ClientSession client) throws DeadObjectException {
    try {
      // A RuntimeException becomes a DEVELOPER_ERROR failure, while a DeadObjectException is not
      // caught and reaches the caller.
      method.run(client.getClient());
    } catch (RuntimeException e) {
      failWithException(e);
    }
  }


}
