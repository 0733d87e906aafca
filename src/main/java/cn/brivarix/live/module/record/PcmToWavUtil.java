package cn.brivarix.live.module.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Converts a raw PCM file into a WAV file by writing a 44-byte RIFF header and then copying the
 * samples unchanged.
 */
public class PcmToWavUtil {

    //缓存的音频大小
    private int mBufferSize;
    //采样率
    private int mSampleRate;
    //声道
    private int mChannel;
    //编码
    private int mEncoding;

    public PcmToWavUtil() {
        //默认采样为44100 双声道 16位PCM
        this(44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * The buffer size comes from AudioRecord.getMinBufferSize for these settings and is only used
     * as the chunk size when copying.
     */
    public PcmToWavUtil(int sampleRateInHz, int channelConfig, int audioFormat) {
        this.mSampleRate = sampleRateInHz;
        this.mChannel = channelConfig;
        this.mEncoding = audioFormat;
        //得到缓存的音频大小
        mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel,
                mEncoding);
    }

    /**
     * 填写WAV文件的各项参数
     */
    private void writeWaveFileHeader(FileOutputStream fos, long pcmAudioByteCount, long longSampleRate,
                                     long totalDataLen, int channels, long byteRate) throws IOException {

        // Multi-byte fields are little-endian, low byte first. For example, 44100 Hz (0xAC44) is
        // written as 0x44, 0xAC, 0, 0. Format 1 is plain PCM. Block align is channels*16/8
        // bytes and bits per sample is fixed at 16, whatever encoding was passed to the constructor.
        byte[] buffer = new byte[]{
                'R', 'I', 'F', 'F',
                (byte) (totalDataLen & 0xff),//数据大小
                (byte) ((totalDataLen >> 8) & 0xff),
                (byte) ((totalDataLen >> 16) & 0xff),
                (byte) ((totalDataLen >> 24) & 0xff),
                'W', 'A', 'V', 'E',
                'f', 'm', 't', ' ',
                16, 0, 0, 0,
                1, 0,
                (byte) channels, 0, //几个通道
                (byte) (longSampleRate & 0xff),
                (byte) ((longSampleRate >> 8) & 0xff),
                (byte) ((longSampleRate >> 16) & 0xff),
                (byte) ((longSampleRate >> 24) & 0xff),//采样率
                (byte) (byteRate & 0xff),
                (byte) ((byteRate >> 8) & 0xff),
                (byte) ((byteRate >> 16) & 0xff),
                (byte) ((byteRate >> 24) & 0xff),
                //每次采样的大小  采样精度*声道数/8
                (byte) (channels * 16 / 8), 0,
                16,//采样精度
                0, 'd', 'a', 't', 'a',
                (byte) (pcmAudioByteCount & 0xff),
                (byte) ((pcmAudioByteCount >> 8) & 0xff),
                (byte) ((pcmAudioByteCount >> 16) & 0xff),
                (byte) ((pcmAudioByteCount >> 24) & 0xff)};

        fos.write(buffer, 0, buffer.length);
    }

    /**
     * 把pcm文件转化为wav文件
     */
    public void pcmToWav(String inFilePath, String outFilePath) {
        //采样率
        long longSampleRate = mSampleRate;
        //采样传送速度
        int channels = (mChannel == AudioFormat.CHANNEL_IN_MONO
                || mChannel == AudioFormat.CHANNEL_IN_DEFAULT) ? 1 : 2;
        long byteRate = 16 * mSampleRate * channels / 8;
        byte[] data = new byte[mBufferSize];
        try (//pcm文件输入流
             FileInputStream inStream = new FileInputStream(inFilePath);
             //wav文件输出流
             FileOutputStream outStream = new FileOutputStream(outFilePath)) {
            //pcm文件大小
            long pcmAudioByteCount = inStream.getChannel().size();
            //wav文件大小=pcm文件大小+36
            long totalAudioLen = pcmAudioByteCount + 36;
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // data. At 44100 Hz stereo the byte rate is 16*44100*2/8 = 176400 bytes per second.
            writeWaveFileHeader(outStream, pcmAudioByteCount, longSampleRate, totalAudioLen, channels,
                    byteRate);

            int read;
            // read returns -1 at end of file. A short last read writes only the bytes actually
            // read.
            while ((read = inStream.read(data)) != -1) {
                outStream.write(data, 0, read);
            }
        } catch (IOException e) {
            // Errors are only printed. The method returns normally, and the output file may hold
            // only part of the data.
            e.printStackTrace();
        }
    }
}
