/*
 * Shows one topic's content list on a titled screen and, when the screen closes, reports how long
 * it was visible. The static starter puts the topic text and id into the intent, and onCreate
 * reads them back. onCreate then titles the screen with the text and places a content fragment,
 * built from the id, into fl_container. onResume stamps a start time and onPause adds the elapsed
 * span to a running total, so showTime sums every visible stretch. onDestroy sends that total with
 * the topic and id as one event.
 */
package cn.brivarix.live.module.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.activity.usercenter.bean.PostTopicBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.HomeTabDynamicContentFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 话题详情页</p>
 */

public class PostTopicActivity extends BaseTitleActivity {

    private String topic;
    private int id;

    private long startTime;
    private long showTime;

    public PostTopicActivity() {

    }

    public static void startActivity(Context context, PostTopicBean postTopic) {

        Intent intent = new Intent(context, PostTopicActivity.class);

        intent.putExtra("topic", postTopic.topic);
        intent.putExtra("id", postTopic.id);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMainContent(R.layout.brivarix_activity_post_topic);

        topic = getIntent().getStringExtra("topic");
        // A missing extra gives id 0, and that value is still handed to the fragment factory.
        id = getIntent().getIntExtra("id", 0);

        setMainTitle(topic);

        setMainTitleColor(0xff484444);

        // The id selects the topic's content; the other two arguments are passed to the factory as
        // fixed values.
        Fragment fragment = HomeTabDynamicContentFragment.newInstance(4, id, true);

        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {

        // onPause always runs before onDestroy, so the last visible stretch is already included in
        // showTime here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("topic", topic);
        map.put("topic_id", id);
        map.put("watch_time", showTime);

        EventReport.onEventO(this, "post_topic_001", map);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Example: resumed at 1000 ms and paused at 4000 ms adds 3000 to showTime; a later 2000 ms
        // stretch brings it to 5000.
        showTime += (System.currentTimeMillis() - startTime);
    }

    @Override
    protected void onResume() {
        super.onResume();

        startTime = System.currentTimeMillis();
    }
}
