/*
 * Plain holder of OkHttp client settings, filled through a fluent Builder and read once by
 * OkHttpExecutor's constructor. Timeouts are in milliseconds. Each interceptor method appends one
 * interceptor per call rather than replacing the list.
 */
package cn.brivarix.live.util.network.okhttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class OkHttpConfig {
    public long connectTimeout;
    public List<Interceptor> interceptors = new ArrayList<>();
    public List<Interceptor> networkInterceptors = new ArrayList<>();
    public long readTimeout;
    public int retryCount;
    public boolean retryOnConnectionFailure;
    public long writeTimeout;

    /**
     * Fields that are never set keep Java defaults: timeouts 0, retryCount 0 and
     * retryOnConnectionFailure false. A config built without any setter calls therefore turns
     * connection retries off and, since OkHttp treats 0 as no limit, has no timeouts.
     */
    public static class Builder {
        private long connectTimeout;
        private List<Interceptor> interceptors = new ArrayList();
        private List<Interceptor> networkInterceptors = new ArrayList();
        private long readTimeout;
        private int retryCount;
        private boolean retryOnConnectionFailure;
        private long writeTimeout;

        public OkHttpConfig build() {
            OkHttpConfig config = new OkHttpConfig();
            config.connectTimeout = this.connectTimeout;
            // The builder's own lists are handed over, not copied, so adding to the builder after
            // build() also changes this config.
            config.interceptors = this.interceptors;
            config.networkInterceptors = this.networkInterceptors;
            config.readTimeout = this.readTimeout;
            config.writeTimeout = this.writeTimeout;
            config.retryCount = this.retryCount;
            config.retryOnConnectionFailure = this.retryOnConnectionFailure;
            return config;
        }

        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Calling interceptors(a).interceptors(b) yields the list [a, b], and OkHttpExecutor adds
         * them to the client in that order.
         */
        public Builder interceptors(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        /**
         * These go to addNetworkInterceptor, so they run once per network exchange rather than
         * once per call.
         */
        public Builder networkInterceptors(Interceptor interceptor) {
            this.networkInterceptors.add(interceptor);
            return this;
        }

        public Builder readTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retryOnConnectionFailure) {
            this.retryOnConnectionFailure = retryOnConnectionFailure;
            return this;
        }

        public Builder writeTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }
    }
}
