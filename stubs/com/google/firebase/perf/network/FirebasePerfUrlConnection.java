// Stand-in for Firebase Performance Monitoring's URLConnection instrumentation (firebase-perf, not
// served): no traces are collected; the connection is returned as it was given.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /** Returns the URLConnection passed in, unwrapped. */
    public static Object instrument(Object connection) {
        return connection;
    }
}
