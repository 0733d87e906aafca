package apimanager;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pending results of the calls a session has run, each with whether it was accepted; a result
 * leaves once it completes, whatever its status.
 */
final class ActiveResults {

  private final Map<BasePendingResult<?>, Boolean> pending =
      Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());

  static Map<BasePendingResult<?>, Boolean> getPending(ActiveResults results) {
    return results.pending;
  }

  void addResult(BasePendingResult<?> result, boolean accepted) {
    pending.put(result, accepted);
    result.addStatusListener(new RemoveOnCompleteListener(this, result));
  }
}
