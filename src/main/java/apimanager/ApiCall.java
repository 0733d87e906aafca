package apimanager;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * One call a ClientSession runs against its client. methodKey tells the kind of call (3 listener
 * registration, 4 unregistration, others for API methods).
 */
public abstract class ApiCall {

  public final int methodKey;

  public ApiCall(int methodKey) {
    this.methodKey = methodKey;
  }

  /** Status for a call that failed with a remote exception, e.g. "DeadObjectException: gone". */
  @NonNull
  static Status statusFrom(@NonNull RemoteException e) {
    return new Status(CommonStatusCodes.REMOTE_EXCEPTION, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
  }

  /** Ends the call with a failure status. */
  public abstract void fail(@NonNull Status status);

  /** Ends the call with an exception. */
  public abstract void failWithException(@NonNull Exception exception);

  /** Hands the call's result to the session's active results once the call has been run. */
  public abstract void notifyCompletion(@NonNull ActiveResults results, boolean accepted);

  /** Runs the call on the session's client; a dead connection is passed on to the session. */
  public abstract void runTask(ClientSession session) throws DeadObjectException;
}
