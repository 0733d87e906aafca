/*
 * Recycles Poolable objects through a queue of at most 20; acquire reuses a queued one or calls
 * create, and offer drops objects once the queue is full.
 */
package image.pool;

import java.util.ArrayDeque;
import java.util.Queue;

/***
 * 对象池 abstract
 */

abstract class ObjectPool<T extends Poolable> {

    private final static int DEFAULT_MAX_SIZE = 20;
    private final Queue<T> pool = new ArrayDeque<>(DEFAULT_MAX_SIZE);

    protected abstract T create();

    protected T acquire() {
        Poolable result = pool.poll();
        if (result == null) {
            result = create();
        }
        return (T) result;
    }

    public void offer(T key) {
        if (pool.size() < DEFAULT_MAX_SIZE) {
            pool.offer(key);
        }
    }
}
