/*
 * Turns a raw PCM recording into a WAV file by writing a 44-byte RIFF header and then copying the
 * PCM bytes unchanged. writeWav reads the source length, builds the header through writeWavHeader
 * with fixed 44100 Hz, two channels and 16-bit samples, and copies the data in 4 KiB chunks. The
 * header only describes the data without inspecting it, so the source must already be in that
 * format.
 */
package cn.brivarix.live;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavEncoder {

    private int bufferSize;

    public WavEncoder() {
        bufferSize = 4 * 1024;
    }


    /**
     * A missing source only logs and returns, leaving dist untouched; I/O errors are printed and
     * may leave dist partly written.
     */
    public void writeWav(File temp,File dist) {
        if (!temp.exists()) {
            Log.e("tag","目标文件不存在");
            return;
        }

        DataInputStream dis = null;
        DataOutputStream dos = null;
        try {
            FileInputStream fis = new FileInputStream(temp);
            dis = new DataInputStream(new BufferedInputStream(fis));
            dos = new DataOutputStream( new BufferedOutputStream(new FileOutputStream(dist)));
            // The whole source size is taken as the PCM length, and the RIFF size is that plus 36,
            // the header minus "RIFF" and its size field. Ten seconds of audio at 176400 bytes per
            // second (2 × 16 × 44100 / 8) is 1,764,000 bytes, giving a RIFF size of 1,764,036.
            long totalSize = fis.getChannel().size();
            // 加上44长度的头文件就是一个wav文件了.
            byte[] header = writeWavHeader(totalSize, totalSize + 36, 44100, 2, 2 * 16 * 44100 / 8);

            dos.write(header, 0, 44);
            byte[] buffer = new byte[bufferSize];
            int length;
            while ((length = dis.read(buffer)) != -1) {
                dos.write(buffer, 0, length);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 在pcm文件前拼装上wav文件的头
     *
     * @param pcmDataLength pcm数据的总量
     * @param longSampleRate 采样率,也就是录制时使用的频率
     * @param channels 声道数量
     * @param byteRate 每秒的字节数
     */
    public byte[] writeWavHeader(long pcmDataLength, long totalDataLength, long longSampleRate, int channels, long byteRate) throws IOException {
        // Writes every multi-byte field little-endian and keeps only the low 32 bits of each
        // length, so larger values wrap. For example, 44100 is 0xAC44 and lands as 0x44, 0xAC, 0,
        // 0 in bytes 24 to 27.
        byte[] header = new byte[44];
        // RIFF
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // 数据大小
        header[4] = (byte) (totalDataLength & 0xff);
        header[5] = (byte) ((totalDataLength >> 8) & 0xff);
        header[6] = (byte) ((totalDataLength >> 16) & 0xff);
        header[7] = (byte) ((totalDataLength >> 24) & 0xff);
        // WAVE
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // fmt
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // Subchunk1Size
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // 调整格式，PCM格式的值为1，如果不为1视为含有某种压缩格式
        header[20] = 1;
        header[21] = 0;
        // 声道（1是单声道，2是双声道）
        header[22] = (byte) channels;
        header[23] = 0;
        // 采样率(自己定义的多少hz)
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 每秒的字节数
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 块对齐
        header[32] = (byte) (channels * 16 / 8);
        header[33] = 0;
        // 量化位数 固定
        header[34] = 16;
        header[35] = 0;
        // data
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (pcmDataLength & 0xff);
        header[41] = (byte) ((pcmDataLength >> 8) & 0xff);
        header[42] = (byte) ((pcmDataLength >> 16) & 0xff);
        header[43] = (byte) ((pcmDataLength >> 24) & 0xff);
        return header;
    }
}
