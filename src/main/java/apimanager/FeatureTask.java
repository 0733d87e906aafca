package apimanager;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Work to run against a client that offers the given features; exempt tasks may run without them,
 * and priority orders them. invoke must complete the source.
 */
abstract class FeatureTask {

  final Feature[] features;
  final boolean exempt;
  final int priority;

  FeatureTask(Feature[] features, boolean exempt, int priority) {
    this.features = features;
    this.exempt = exempt;
    this.priority = priority;
  }

  protected abstract void invoke(Api.AnyClient client, TaskCompletionSource completionSource) throws RemoteException;
}
