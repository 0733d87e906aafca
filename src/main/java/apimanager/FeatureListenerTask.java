/*
 * A FeatureTask whose work comes from a listener holder: invoking it fetches the holder's notifier
 * and hands it the API client and completion source. The listener holder is the only state it
 * adds.
 */
package apimanager;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

final class FeatureListenerTask extends FeatureTask {

  final ListenerHolder listener;

  FeatureListenerTask(ListenerHolder listener, Feature[] features, boolean exempt, int priority) {
    super(features, exempt, priority);
    this.listener = listener;
  }

  @Override
  protected final void invoke(Api.AnyClient client, TaskCompletionSource completionSource) throws RemoteException {
    ListenerHolder.getNotifier(listener).accept(client, completionSource);
  }
}
