/*
 * Static helpers that complete a TaskCompletionSource from a Status. Success sets the given
 * result, and any other status sets the exception that ApiExceptionUtil builds from it.
 */
package apimanager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Status;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.internal.ApiExceptionUtil;

@KeepForSdk
public class ResultUtils {
  @KeepForSdk
  public static void setResultOrApiException(@NonNull Status status, @NonNull TaskCompletionSource<Void> source) {
    // On success, this completes the task with a null result.
    setResultOrApiException(status, null, source);
  }

  @Deprecated
  @NonNull
  @KeepForSdk
  public static Task<Void> toVoidTaskThatFailsOnFalse(@NonNull Task<Boolean> task) {
    // The continuation turns false into a failed task and true into a null result.
    return task.continueWith(new UnregisterContinuation());
  }

  @ResultIgnorabilityUnspecified
  @KeepForSdk
  public static <ResultT> boolean trySetResultOrApiException(
      @NonNull Status status, @Nullable ResultT result, @NonNull TaskCompletionSource<ResultT> source) {
    if (status.isSuccess()) {
      // The try form returns false instead of throwing when the source is already complete.
      return source.trySetResult(result);
    } else {
      return source.trySetException(ApiExceptionUtil.fromStatus(status));
    }
  }

  @KeepForSdk
  public static <ResultT> void setResultOrApiException(
      @NonNull Status status, @Nullable ResultT result, @NonNull TaskCompletionSource<ResultT> source) {
    if (status.isSuccess()) {
      // setResult and setException throw if the source was already completed.
      source.setResult(result);
    } else {
      source.setException(ApiExceptionUtil.fromStatus(status));
    }
  }
}
