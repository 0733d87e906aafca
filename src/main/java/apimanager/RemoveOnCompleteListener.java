package apimanager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.PendingResult;

/** Removes a completed result from the owner's active results. */
final class RemoveOnCompleteListener implements PendingResult.StatusListener {

  final ActiveResults owner;
  final BasePendingResult result;

  RemoveOnCompleteListener(ActiveResults owner, BasePendingResult result) {
    this.owner = owner;
    this.result = result;
  }

  /**
   * Removes the result whatever the final status, success or failure.
   */
  @Override
  public final void onComplete(Status status) {
    ActiveResults.getPending(owner).remove(result);
  }
}
