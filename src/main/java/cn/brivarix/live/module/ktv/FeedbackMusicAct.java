/*
 * Screen that collects a song name and a singer name and submits them as song feedback through
 * NetWorkWarpper.ktvFeedbackSong, closing itself once the server answers with success.
 */
package cn.brivarix.live.module.ktv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class FeedbackMusicAct extends BaseTitleActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("反馈歌曲");
        setMainContent(R.layout.act_feed_back_music);
        EditText et_ahor_name = (EditText) findViewById(R.id.et_ahor_name);
        EditText et_music_name = (EditText) findViewById(R.id.et_music_name);
        findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mOrName = et_ahor_name.getText().toString().trim();
                String mMusicName = et_music_name.getText().toString().trim();
                // Input is trimmed, so whitespace-only counts as empty. The song name is checked
                // first, so if both fields are empty only the song-name toast appears.
                if (TextUtils.isEmpty(mMusicName)) {
                    ToastUtils.showShort("歌曲名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mOrName)) {
                    ToastUtils.showShort("歌手名不能为空");
                    return;
                }
                // Arguments go song name first, then singer. Only onSuccess is overridden here; it
                // shows a toast and finishes the screen.
                NetWorkWarpper.ktvFeedbackSong(mMusicName, mOrName, new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, String body) {
                        ToastUtils.showShort("反馈成功");
                        FeedbackMusicAct.this.finish();
                    }
                });
            }
        });

    }
}
