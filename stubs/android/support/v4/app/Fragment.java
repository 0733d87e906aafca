// Marker for the support library's Fragment, which ARouter's RouteProcessor (arouter-compiler 1.5.2) looks up while building the route tables; the support library is not in this build.
package android.support.v4.app;

public class Fragment {
}
