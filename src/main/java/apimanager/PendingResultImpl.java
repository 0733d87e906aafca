/*
 * Both constructors only pass their argument on to BasePendingResult, and the Looper form is
 * marked deprecated.
 */
package apimanager;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

/**
 * A {@link BasePendingResult} whose failed result is the failure {@link Status} itself.
 */
@KeepForSdk
public class PendingResultImpl extends BasePendingResult {

  @Deprecated
  public PendingResultImpl(@NonNull Looper looper) {
    super(looper);
  }

  @KeepForSdk
  public PendingResultImpl(@NonNull GoogleApiClient context) {
    super(context);
  }

  @NonNull
  @Override
  protected final Result createFailedResult(@NonNull Status status) {
    // Status is itself a Result, so callers receive the very Status passed in as the failed
    // result.
    return status;
  }
}
