/*
 * Generic unit of work whose run returns a T and may throw IOException.
 */
package cn.brivarix.live.util.network;

import java.io.IOException;

public interface ITask<T> {
    T run() throws IOException;
}
