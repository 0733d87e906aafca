/*
 * A single offer() hook, which GroupedLruMap calls on keys it does not keep.
 */
package image.pool;

interface Poolable {
    void offer();
}
