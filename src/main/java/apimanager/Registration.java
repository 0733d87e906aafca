package apimanager;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

/**
 * A listener registration as a ClientSession keeps it: the method that registers the listener and
 * the one that removes it again.
 */
final class Registration {

  final Registrar registrar;
  final RegistrationMethod unregistrar;

  Registration(Registrar registrar, RegistrationMethod unregistrar) {
    this.registrar = registrar;
    this.unregistrar = unregistrar;
  }

  /**
   * The registering side: knows the features the client must offer and whether the registration
   * is supported, and lets go of its listener once unregistered.
   */
  abstract static class Registrar<A extends Api.AnyClient, L> extends RegistrationMethod<A, L> {
    private final Feature[] requiredFeatures;
    private final boolean supported;

    protected Registrar(ListenerHandle.ListenerKey<L> listenerKey, Feature[] requiredFeatures, boolean supported) {
      super(listenerKey);
      this.requiredFeatures = requiredFeatures;
      this.supported = supported;
    }

    Feature[] getRequiredFeatures() {
      return requiredFeatures;
    }

    boolean isSupported() {
      return supported;
    }

    abstract void clearListener();
  }
}
