package apimanager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Status;

/** A factory of a {@link Exception} based on a given {@link Status}. */
@KeepForSdk
public interface ExceptionFactory {
  /** Creates a {@link Exception} based on the given {@link Status}. */
  @NonNull
  @KeepForSdk
  Exception getException(@NonNull Status status);
}
