/*
 * Captures raw PCM from an AudioRecord on a background thread and hands each buffer to a listener.
 * The Builder supplies the source, sample rate, channel and encoding settings and the output file.
 * startRecord opens the file, creates and starts the recorder, then starts the thread that runs
 * recordTask. pause and resume flip isPause under lock, which blocks or wakes that thread between
 * buffers. stopRecord ends the loop, waits for the thread, releases the recorder and closes the
 * file. Bytes reach the file only through writeBufferToFile, which a caller must invoke itself,
 * usually from onRead.
 */
package cn.brivarix.live.module.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    private AudioRecord audioRecord;
    /**
     * Set in startRecord from getMinBufferSize; also used as the size of each read.
     */
    private int bufferSizeInBytes;
    /**
     * Set true by the record thread and cleared by stopRecord to end the read loop.
     */
    private boolean isRecording;
    private Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            // Raises this thread to audio priority so the scheduler favours it over ordinary
            // threads while it drains the recorder.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // One array is reused for every read, so onRead must finish with its contents, or copy
            // them, before it returns.
            final byte[] tempBuffer = new byte[bufferSizeInBytes];
            int bytesRead;
            isRecording = true;
            // The loop also ends once the recorder leaves the recording state, which happens when
            // stopRecord calls audioRecord.stop().
            while (isRecording && audioRecord.getRecordingState() ==
                    AudioRecord.RECORDSTATE_RECORDING) {
                bytesRead = audioRecord.read(tempBuffer, 0, bufferSizeInBytes);
                // A negative count is an error code; that read is skipped and the loop reads
                // again. Without a listener, each buffer is dropped and the pause check below is
                // skipped.
                if (bytesRead >= 0) {
                    if (null != onReadBufferListener) {
                        onReadBufferListener.onRead(tempBuffer, bytesRead);
                        //加锁判断是否暂停录制
                        synchronized (lock) {
                            // The while loop, rather than an if, re-checks isPause after each
                            // wake-up or interruption, so the thread blocks again while the pause
                            // still holds.
                            while (isPause) {
                                try {
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    e.toString();
                                    // After the error is reported the loop waits again if isPause
                                    // is still true.
                                    onReadBufferListener.onError(e);
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    private DataOutputStream dataOutputStream;
    private OnReadBufferListener onReadBufferListener;
    private File saveFile;
    private int audioFormat;
    private int audioResource;
    private int audioSampleRate;
    private int channelConfig;
    /**
     * Guards isPause and serves as the monitor for the wait in recordTask and the notifyAll calls
     * in resume and stopRecord.
     */
    private Object lock;
    private boolean isPause;
    private Handler handler;
    private Thread recordThread;

    private AudioRecordManager(Builder builder) {
        audioFormat = builder.audioFormat;
        audioResource = builder.audioResource;
        audioSampleRate = builder.audioSampleRate;
        channelConfig = builder.channelConfig;
        saveFile = builder.saveFile;
        lock = new Object();
        isPause = false;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Flushes buffered bytes before closing; when startRecord never ran, the stream is null and
     * nothing happens.
     */
    private void completeRecord() throws IOException {
        if (null != dataOutputStream) {
            dataOutputStream.flush();
            dataOutputStream.close();
        }
    }

    /**
     * Only sets the flag; the recorder keeps running, and the thread blocks after it delivers its
     * next buffer.
     */
    public void pause() {
        if (isPause) {
            return;
        }
        synchronized (lock) {
            isPause = true;
        }
    }

    /**
     * notifyAll wakes the record thread waiting on lock in recordTask.
     */
    public void resume() {
        if (!isPause) {
            return;
        }
        synchronized (lock) {
            isPause = false;
            lock.notifyAll();
        }
    }

    public void setOnReadBufferListener(OnReadBufferListener onReadBufferListener) {
        this.onReadBufferListener = onReadBufferListener;
    }

    /**
     * Order matters: the recorder is started before the thread, because the loop condition
     * requires RECORDSTATE_RECORDING and would otherwise exit at once. Error codes from
     * getMinBufferSize and an uninitialized recorder are turned into RuntimeExceptions.
     */
    public void startRecord() throws Exception {
        dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream
                (saveFile)));
        bufferSizeInBytes = AudioRecord.getMinBufferSize(audioSampleRate, channelConfig,
                audioFormat);
        if (AudioRecord.ERROR_BAD_VALUE == bufferSizeInBytes || AudioRecord.ERROR == bufferSizeInBytes) {
            throw new RuntimeException("Unable to getMinBufferSize");
        }
        audioRecord = new AudioRecord(audioResource, audioSampleRate, channelConfig, audioFormat,
                bufferSizeInBytes);
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            throw new RuntimeException("AudioRecord STATE_UNINITIALIZED");
        }
        audioRecord.startRecording();
        recordThread = new Thread(recordTask);
        recordThread.start();
    }

    /**
     * Closes the file after the record thread has ended. stop is called only while recording, and
     * release only on an initialized recorder.
     */
    public void stopRecord() throws IOException {
        // Clearing the flag and waking a paused thread lets it leave the wait and see isRecording
        // false; without this, the join below would block forever on a paused recording.
        isRecording = false;
        synchronized (lock) {
            isPause = false;
            lock.notifyAll();
        }
        if (null != audioRecord) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            // The check skips the join when stopRecord runs on the record thread itself, for
            // example from inside onRead, since a thread joining itself never returns.
            if (null != recordThread && Thread.currentThread() != recordThread) {
                try {
                    recordThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller can still see the interruption.
                    Thread.currentThread().interrupt();
                }
            }
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
        }
        completeRecord();
    }

    /**
     * Writes only the first bytesRead bytes of buffer. It is valid only between startRecord, which
     * opens the stream, and stopRecord, which closes it.
     */
    public void writeBufferToFile(byte[] buffer, int bytesRead) throws IOException {
        int size = buffer.length;
        dataOutputStream.write(buffer, 0, bytesRead);
    }

    /**
     * Both methods are called on the record thread, not the main thread.
     */
    public interface OnReadBufferListener {

        void onRead(byte[] buffer, int size);

        void onError(Throwable t);
    }

    public static class Builder {

        private int audioFormat;

        private int audioResource;

        private int audioSampleRate;

        private int channelConfig;

        private File saveFile;

        /**
         * Defaults are the microphone, 48000 Hz, stereo and 16-bit PCM, written to
         * audio_record.pcm in the public music directory.
         */
        public Builder() {
            this.audioResource = MediaRecorder.AudioSource.MIC;
            this.audioSampleRate = 48000;
            this.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            this.saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) +
                    "/audio_record.pcm");
        }

        public AudioRecordManager build() {
            return new AudioRecordManager(this);
        }

        public Builder setAudioFormat(int audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }

        public Builder setAudioResource(int audioResource) {
            this.audioResource = audioResource;
            return this;
        }

        public Builder setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        public Builder setChannelConfig(int channelConfig) {
            this.channelConfig = channelConfig;
            return this;
        }

        public Builder setSaveFile(File saveFile) {
            this.saveFile = saveFile;
            return this;
        }
    }
}
