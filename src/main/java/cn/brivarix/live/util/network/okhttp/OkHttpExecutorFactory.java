/*
 * Creates the OkHttp executor with 15000 ms (15 s) connect, read and write timeouts and one
 * LoggingInterceptor. Retry on connection failure stays at the builder's default of false.
 */
package cn.brivarix.live.util.network.okhttp;

import cn.brivarix.live.network.executor.ExecutorFactory;
import cn.brivarix.live.network.executor.IExecutor;

public class OkHttpExecutorFactory extends ExecutorFactory {
    @Override
    public IExecutor create() {
        OkHttpConfig okHttpConfig =
                new OkHttpConfig.Builder().connectTimeout(15000L).readTimeout(15000L).writeTimeout(15000L).interceptors(
                        new LoggingInterceptor()).build();
        return new OkHttpExecutor(okHttpConfig);
    }
}
