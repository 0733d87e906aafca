/*
 * A test screen that initializes LiveCore with the application and true when it is created, and
 * opens RecordScreenActivity when onRecordClick runs.
 */
package cn.brivarix.live.module.test;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.brivarix.live.record.R;
import cn.brivarix.live.sdk.core.LiveCore;

public class RecordTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_record_test_activity);
        LiveCore.init(getApplication(), true);
    }

    public void onRecordClick(View view) {
        RecordScreenActivity.intentStart(this);
    }
}
