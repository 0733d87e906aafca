/*
 * Shows live rooms for one tag. intentStart puts the tag's type, tid and name into the intent.
 * onCreate reads the name and uses it as the title, then initView turns tid into a long and places
 * a TagItemFragment in the frame. A missing or empty name shows a toast and finishes before any
 * fragment is added.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.resp.SearchTagResponse;
import cn.brivarix.live.fragment.liverooms.TagItemFragment;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/searchTags")
public class SearchTagLiveActivity extends BaseTitleActivity {

    /**
     * Set in onCreate before initView runs, because initView passes it to the fragment.
     */
    private String tagName;


    private void initView() {
        if (getIntent() == null) {
            return;
        }
        String tid = getIntent().getStringExtra("TAG_TID");
        int type = getIntent().getIntExtra("TAG_TYPE", 0);
        // tid travels as a string extra and is converted here to the long the fragment takes.
        long tagId = StringUtils.getLongFromStr(tid);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TagItemFragment fragment = TagItemFragment.newInstance(type, tagId, tagName);
        transaction.replace(R.id.search_tag_live_frame_id, fragment);
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // cost that it may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with this class and this instance before the layout is set.
        CacheActivityManager.getAppManager().finishActivity(SearchTagLiveActivity.class,this);
        setMainContent(R.layout.brivarix_search_tag_activitys);
        // The default stays only when there is no intent; otherwise the extra replaces it, and a
        // null extra falls to the empty check below.
        tagName = "标签";
        if (getIntent() != null) {
            tagName = getIntent().getStringExtra("name");
        }
        if (StringUtils.isEmpty(tagName)) {
            ToastUtils.showShort("数据异常，请稍后再试");
            finish();
            return;
        }
        setMainTitle(tagName);
        initView();
    }

    /**
     * The extra keys here must match those read in onCreate and initView.
     */
    public static void intentStart(Context context, SearchTagResponse.ListBean tag) {

        Intent intent = new Intent(context, SearchTagLiveActivity.class);
        intent.putExtra("TAG_TYPE", tag.type);
        intent.putExtra("TAG_TID", tag.tid);
        intent.putExtra("name", tag.tname);
        AppUtils.launchApp(context, intent);
    }
}
