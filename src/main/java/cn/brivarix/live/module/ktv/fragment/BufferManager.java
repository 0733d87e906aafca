/*
 * Keeps a process-wide window of the ten newest timestamped byte buffers and a small pool of
 * evicted ones. put appends to the window and, once it holds ten, moves the oldest buffer into the
 * pool. getConsumeDatas joins every buffer stamped within the last 50 ms into one array, and
 * getCacheBuffer hands pooled buffers back for reuse. Each instance method is synchronized on the
 * single instance.
 */
package cn.brivarix.live.module.ktv.fragment;

import cn.brivarix.live.activity.BufferMoedl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BufferManager {
    private static final String TAG = "BufferManager";
    private static BufferManager sInstance;
    private volatile LinkedList<BufferMoedl> buffers = new LinkedList<>();
    private volatile LinkedList<BufferMoedl> cacheBuffer = new LinkedList<>();
    private static final int MAX_SIZE = 10;

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static BufferManager getInstance() {
        if (sInstance == null) {
            synchronized (BufferManager.class) {
                if (sInstance == null) {
                    sInstance = new BufferManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Empties only the window; pooled buffers stay where they are.
     */
    public synchronized void clear() {
        buffers.clear();
    }

    public synchronized BufferMoedl getCacheBuffer() {
        if (cacheBuffer != null && !cacheBuffer.isEmpty()) {
            return cacheBuffer.poll();
        }
        return null;
    }

    /**
     * Matches keep their list order and are not removed, so a later call within 50 ms can return
     * them again. The result size is the first match's length times the match count: three
     * 960-byte buffers give 2880 bytes, copied at offsets 0, 960 and 1920. Returns null when
     * nothing matches.
     */
    public synchronized byte[] getConsumeDatas() {
        byte[] finalData = null;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long triggerTimeBefore = currentTimeMillis - 50;
            List<BufferMoedl> consumeBuffer = new ArrayList<>();
            for (BufferMoedl bufferMoedl : buffers) {
                long timestamp = bufferMoedl.getTimestamp();
                byte[] byteBuffer = bufferMoedl.getByteBuffer();
                if ((triggerTimeBefore <= timestamp && timestamp <= currentTimeMillis)) {
                    consumeBuffer.add(bufferMoedl);
                }
            }
            if (!consumeBuffer.isEmpty()) {
                finalData = new byte[consumeBuffer.get(0).getByteBuffer().length * consumeBuffer.size()];
            }
            for (int i = 0; i < consumeBuffer.size(); i++) {
                byte[] byteBuffer = consumeBuffer.get(i).getByteBuffer();
                System.arraycopy(byteBuffer, 0, finalData, byteBuffer.length * i, byteBuffer.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalData;
    }

    public synchronized void put(BufferMoedl bufferMoedl) {
        if (buffers.size() < MAX_SIZE) {
            buffers.addLast(bufferMoedl);
        } else {
            BufferMoedl first = buffers.pollFirst();
            buffers.addLast(bufferMoedl);
            putCacheBuffer(first);
        }
    }


    /**
     * push and poll both act on the head, so getCacheBuffer returns the most recently pooled
     * buffer, and the trim drops the head before pushing. Because the size check is greater than
     * 10, the pool can reach 11 entries.
     */
    public synchronized void putCacheBuffer(BufferMoedl bufferMoedl) {
        if (cacheBuffer != null) {
            if (cacheBuffer.size() > MAX_SIZE) {
                cacheBuffer.pollFirst();
            }
            cacheBuffer.push(bufferMoedl);
        }
    }


}
