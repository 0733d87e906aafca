package cn.brivarix.live.util.gifencoder;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (GIF89a) frame by frame: start(stream), setDelay/setRepeat, addFrame for
 * each bitmap, finish. Every frame is mapped to one fixed 256-colour palette (3 bits red, 3 bits
 * green, 2 bits blue) and stored LZW-compressed at the size of the first frame.
 */
public class AnimatedGifEncoder {

    private OutputStream mOut;
    private boolean mStarted;
    private boolean mFirstFrame = true;
    private int mWidth;
    private int mHeight;
    /**
     * Frame delay in hundredths of a second.
     */
    private int mDelay;
    /**
     * Netscape loop count: 0 loops for ever; -1 writes no loop block (the GIF plays once).
     */
    private int mRepeat = -1;

    /**
     * Delay between frames in milliseconds.
     */
    public void setDelay(int ms) {
        mDelay = Math.round(ms / 10f);
    }

    /**
     * Number of times to play the animation: 0 repeats for ever.
     */
    public void setRepeat(int repeat) {
        mRepeat = repeat >= 0 ? repeat : -1;
    }

    public boolean start(OutputStream out) {
        if (out == null) {
            return false;
        }
        mOut = out;
        mFirstFrame = true;
        try {
            writeAscii("GIF89a");
            mStarted = true;
        } catch (IOException e) {
            mStarted = false;
        }
        return mStarted;
    }

    public boolean addFrame(Bitmap frame) {
        if (!mStarted || frame == null) {
            return false;
        }
        try {
            if (mFirstFrame) {
                mWidth = frame.getWidth();
                mHeight = frame.getHeight();
                writeScreenDescriptor();
                writePalette();
                if (mRepeat >= 0) {
                    writeLoopBlock();
                }
                mFirstFrame = false;
            }
            byte[] indices = toPaletteIndices(frame);
            writeGraphicControl();
            writeImageDescriptor();
            new LzwWriter(mOut, 8).write(indices);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the trailer and flushes; the stream is left open for the caller to close.
     */
    public boolean finish() {
        if (!mStarted) {
            return false;
        }
        mStarted = false;
        try {
            mOut.write(0x3b);
            mOut.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private byte[] toPaletteIndices(Bitmap frame) {
        Bitmap source = frame;
        if (frame.getWidth() != mWidth || frame.getHeight() != mHeight) {
            source = Bitmap.createScaledBitmap(frame, mWidth, mHeight, true);
        }
        int[] pixels = new int[mWidth * mHeight];
        source.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            indices[i] = (byte) (((r >> 5) << 5) | ((g >> 5) << 2) | (b >> 6));
        }
        return indices;
    }

    private void writeScreenDescriptor() throws IOException {
        writeShort(mWidth);
        writeShort(mHeight);
        // Global colour table present, 8 bits of colour resolution, table of 2^(7+1) entries.
        mOut.write(0x80 | 0x70 | 0x07);
        mOut.write(0); // background colour index
        mOut.write(0); // pixel aspect ratio: unspecified
    }

    private void writePalette() throws IOException {
        for (int i = 0; i < 256; i++) {
            int r = (i >> 5) & 0x07;
            int g = (i >> 2) & 0x07;
            int b = i & 0x03;
            mOut.write(r * 255 / 7);
            mOut.write(g * 255 / 7);
            mOut.write(b * 255 / 3);
        }
    }

    private void writeLoopBlock() throws IOException {
        mOut.write(0x21); // extension
        mOut.write(0xff); // application extension
        mOut.write(11);
        writeAscii("NETSCAPE2.0");
        mOut.write(3);
        mOut.write(1);
        writeShort(mRepeat);
        mOut.write(0);
    }

    private void writeGraphicControl() throws IOException {
        mOut.write(0x21); // extension
        mOut.write(0xf9); // graphic control
        mOut.write(4);
        mOut.write(0x04); // disposal: leave the frame in place; no transparency
        writeShort(mDelay);
        mOut.write(0); // transparent colour index (unused)
        mOut.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        mOut.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(mWidth);
        writeShort(mHeight);
        mOut.write(0); // no local colour table, not interlaced
    }

    private void writeShort(int value) throws IOException {
        mOut.write(value & 0xff);
        mOut.write((value >> 8) & 0xff);
    }

    private void writeAscii(String text) throws IOException {
        for (int i = 0; i < text.length(); i++) {
            mOut.write((byte) text.charAt(i));
        }
    }

    /**
     * GIF's variable-length LZW: codes start one bit wider than the colour depth, grow up to 12
     * bits, and the table is cleared when it fills. Output goes in sub-blocks of up to 255 bytes.
     */
    private static final class LzwWriter {
        private static final int MAX_BITS = 12;
        private static final int TABLE_LIMIT = 1 << MAX_BITS;

        private final OutputStream out;
        private final int minCodeSize;
        private final int clearCode;
        private final int endCode;

        private final byte[] block = new byte[255];
        private int blockLength;
        private int bitBuffer;
        private int bitCount;

        LzwWriter(OutputStream out, int minCodeSize) {
            this.out = out;
            this.minCodeSize = minCodeSize;
            this.clearCode = 1 << minCodeSize;
            this.endCode = clearCode + 1;
        }

        void write(byte[] indices) throws IOException {
            out.write(minCodeSize);
            // Dictionary of (prefix code, next index) -> code, keyed as prefix * 256 + index.
            java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
            int codeSize = minCodeSize + 1;
            int nextCode = endCode + 1;
            writeCode(clearCode, codeSize);
            if (indices.length > 0) {
                int prefix = indices[0] & 0xff;
                for (int i = 1; i < indices.length; i++) {
                    int c = indices[i] & 0xff;
                    int key = (prefix << 8) | c;
                    Integer code = table.get(key);
                    if (code != null) {
                        prefix = code;
                        continue;
                    }
                    writeCode(prefix, codeSize);
                    if (nextCode < TABLE_LIMIT) {
                        table.put(key, nextCode++);
                        if (nextCode > (1 << codeSize) && codeSize < MAX_BITS) {
                            codeSize++;
                        }
                    } else {
                        writeCode(clearCode, codeSize);
                        table.clear();
                        codeSize = minCodeSize + 1;
                        nextCode = endCode + 1;
                    }
                    prefix = c;
                }
                writeCode(prefix, codeSize);
                // The decoder adds one more entry on reading that last code, and may widen the
                // code before the end code arrives.
                if (nextCode >= (1 << codeSize) && codeSize < MAX_BITS) {
                    codeSize++;
                }
            }
            writeCode(endCode, codeSize);
            if (bitCount > 0) {
                addByte(bitBuffer & 0xff);
                bitBuffer = 0;
                bitCount = 0;
            }
            flushBlock();
            out.write(0); // block terminator
        }

        private void writeCode(int code, int size) throws IOException {
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                addByte(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockLength++] = (byte) b;
            if (blockLength == block.length) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }
    }
}
