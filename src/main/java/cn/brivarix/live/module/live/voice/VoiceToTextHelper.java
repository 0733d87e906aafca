/*
 * Process-wide wrapper around the iFlytek SpeechRecognizer that turns speech into text for one
 * listener at a time. getInstance sets up the SDK and builds the single instance, whose
 * constructor creates the recognizer and applies fixed dictation parameters. startSpeech stores
 * the listener and starts listening with this object as the callback. Recognizer callbacks then
 * forward parsed text or error descriptions to that listener until stopSpeech.
 */
package cn.brivarix.live.module.live.voice;

import android.content.Context;
import android.os.Bundle;

import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

public class VoiceToTextHelper implements RecognizerListener {

    private static VoiceToTextHelper mInstance;

    private SpeechRecognizer mIat;
    private String mEngineType = "cloud";
    private String mResultType = "json";

    private VoiceResultListener mVoiceResultListener;

    private static String TAG = "VoiceToTextHelper";

    /**
     * The Context from the first call is the one used; later calls return the same instance and
     * ignore their argument.
     */
    public static VoiceToTextHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (VoiceToTextHelper.class) {
                if (mInstance == null) {
                    // The SDK utility is set up before the constructor runs, so the recognizer is
                    // created after it.
                    SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");
                    mInstance = new VoiceToTextHelper(context);
                }
            }
        }

        return mInstance;
    }

    public VoiceToTextHelper(Context context) {
        mIat = SpeechRecognizer.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                // A non-zero init code only shows a toast; mIat is still kept, so later calls go
                // through to it.
                if (code != 0) {
                    ToastUtils.showShort("语音功能初始化失败");
                }

            }
        });
        setParam();
    }

    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        if (mVoiceResultListener != null)
            mVoiceResultListener.onResult(text);

    }

    /**
     * 参数设置
     */
    private void setParam() {

        if (mIat == null)
            return;

        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);

        // 设置返回结果格式
        mIat.setParameter("result_type", mResultType);

        // Both vad timeouts below are 20000 ms, that is 20 seconds of silence before timing out or
        // stopping.
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "zh_cn");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理 ms
        mIat.setParameter("vad_bos", "20000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音 ms
        mIat.setParameter("vad_eos", "20000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");

        // 设置音频保存路径,保存音频格式支持pcm、wav,设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // Every session is given the same file, iat.wav under the record folder.
        mIat.setParameter("asr_audio_path", FileCache.getRecordFolderPath() + "/iat.wav");
    }


    @Override
    public void onBeginOfSpeech() {
        ToastUtils.showDebug("开始说话");
    }

    @Override
    public void onEndOfSpeech() {
        ToastUtils.showDebug("结束说话");
    }

    @Override
    public void onError(SpeechError e) {
        String errorDetail = e.getPlainDescription(true);
        ToastUtils.showDebug(errorDetail);

        if (mVoiceResultListener != null)
            mVoiceResultListener.onError(errorDetail);
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        // isLast is not checked, so each partial result is logged and forwarded separately and the
        // listener may get several pieces for one utterance.
        LogUtils.d(TAG, results.getResultString());

        printResult(results);
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        LogUtils.e(TAG, "当前音量大小：" + volume);
    }

    public void startSpeech(VoiceResultListener listener) {
        if (mIat == null)
            return;
        // The listener is replaced on each start, so an earlier caller stops receiving results
        // once another starts.
        this.mVoiceResultListener = listener;
        mIat.startListening(this);

    }

    public void stopSpeech() {
        if (mIat != null)
            mIat.stopListening();

    }


}
