/*
 * Assembles two 32-bit little-endian integers from eight bytes placed in a direct buffer, one from
 * the first four bytes and one from the next four, then prints both.
 */
package cn.brivarix.live.activity;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Demo {
    public static void main(String[] args) {
        byte[] data = new byte[]{
                44,1,0,0,-10, -2, -1, -1
        };
        ByteBuffer buffer = ByteBuffer.allocateDirect(8);

        buffer.put(data , 0 , 8);
        ((Buffer) buffer).flip();

        int timeStampOut = buffer.get(0)&0xff;
        // Masking each shifted byte to its own eight bits stops sign extension; a byte of -1
        // shifted left by 8 would otherwise also set every higher bit.
        timeStampOut |= ((buffer.get(1)<<8)&0xff00);
        timeStampOut |= ((buffer.get(2)<<16)&0xff0000);
        timeStampOut |= ((buffer.get(3)<<24)&0xff000000);

        int hz2levelOut = buffer.get(4)&0xff;
        hz2levelOut |= ((buffer.get(5)<<8)&0xff00);
        hz2levelOut |= ((buffer.get(6)<<16)&0xff0000);
        hz2levelOut |= ((buffer.get(7)<<24)&0xff000000);


        System.out.println("timeStampOut:"+timeStampOut);
        System.out.println("hz2levelOut:"+hz2levelOut);

    }
}
