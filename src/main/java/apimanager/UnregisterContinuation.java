package apimanager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Fails with an {@link ApiException} when the unregistration reported false. */
final class UnregisterContinuation implements Continuation {

  @Override
  public final Object then(@NonNull Task task) throws Exception {
    // Unboxes the result, so a null task result throws instead of resolving.
    if (!(Boolean) task.getResult()) {
      // Status ERROR is what toVoidTaskThatFailsOnFalse callers see for a false result.
      throw new ApiException(new Status(CommonStatusCodes.ERROR, "listener already unregistered"));
    }
    return null;
  }
}
