/*
 * Base for calls that report through a TaskCompletionSource. Subclasses implement doExecute, and
 * runTask turns whatever that method throws into a failed task.
 */
package apimanager;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

abstract class TaskApiCall extends FeatureApiCall {
  protected final TaskCompletionSource completionSource;

  public TaskApiCall(int methodKey, TaskCompletionSource completionSource) {
    super(methodKey);
    this.completionSource = completionSource;
  }

  @Override
  public final void fail(@NonNull Status status) {
    ApiException exception = new ApiException(status);
    // The try form keeps a second failure from throwing if the task is already complete.
    completionSource.trySetException(exception);
  }

  @Override
  public final void failWithException(@NonNull Exception exception) {
    completionSource.trySetException(exception);
  }

  @Override
  public void notifyCompletion(@NonNull ActiveResults client, boolean accepted) {}

  @Override
  public final void runTask(ClientSession client) throws DeadObjectException {
    try {
      doExecute(client);
    } catch (DeadObjectException e) {
      fail(ApiCall.statusFrom(e));
      throw e;
    } catch (RemoteException e) {
      // Other remote errors and runtime exceptions only fail the task.
      fail(ApiCall.statusFrom(e));
    } catch (RuntimeException e) {
      failWithException(e);
    }
  }

  protected abstract void doExecute(ClientSession proxy) throws RemoteException;

}
