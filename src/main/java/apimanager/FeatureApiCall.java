/*
 * Base for calls that report, for a given client session, which features they need and whether
 * they are supported.
 */
package apimanager;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

public abstract class FeatureApiCall extends ApiCall {
  public FeatureApiCall(int methodKey) {
    super(methodKey);
  }

  @Nullable
  public abstract Feature[] findRequiredFeatures(ClientSession proxy);

  public abstract boolean isSupported(ClientSession proxy);
}
