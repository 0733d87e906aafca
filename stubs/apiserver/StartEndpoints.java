// Stand-in for the app's own API server (not available): the endpoints of the start path (P01).
package apiserver;

final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
