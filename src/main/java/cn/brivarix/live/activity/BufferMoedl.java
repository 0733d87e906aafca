/*
 * Pairs a byte array with a long timestamp in a mutable holder.
 */
package cn.brivarix.live.activity;

public class BufferMoedl {
    private byte[] byteBuffer;
    private long timestamp;

    /**
     * The array is stored by reference, so later writes by the caller show through getByteBuffer.
     */
    public BufferMoedl(byte[] byteBuffer, long timestamp) {
        super();
        this.byteBuffer = byteBuffer;
        this.timestamp = timestamp;
    }

    public byte[] getByteBuffer() {
        return byteBuffer;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setByteBuffer(byte[] byteBuffer) {
        this.byteBuffer = byteBuffer;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
