/*
 * Subclasses choose which IExecutor implementation each create() call returns.
 */
package cn.brivarix.live.network.executor;

public abstract class ExecutorFactory {
    public abstract IExecutor create();
}
