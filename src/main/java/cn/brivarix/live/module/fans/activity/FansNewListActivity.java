/*
 * Lists fan group members for the user id passed in as the TUID extra, and can show a bottom bar
 * for that group. onCreate reads the id, with 0 when the extra is absent, puts a FansListFragment
 * into the layout, and wires the bottom button to close the screen. setBottomView is public so
 * other code can fill the bar once data is known. It shows either a member card built from a
 * FansDetail, or an info view whose button reads open or renew.
 */
package cn.brivarix.live.module.fans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.fans.FansListActivity;
import cn.brivarix.live.module.fans.entity.FansDetail;
import cn.brivarix.live.module.fans.fragment.FansListFragment;
import cn.brivarix.live.service.NobleManager;
import cn.brivarix.live.ui.widget.HeartProgressView;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.ResUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/route_fans_list")
public class FansNewListActivity extends BaseTitleActivity {

    private long mUid;
    private View llBottom;
    private View clUser;
    private View tvInfo;
    private TextView tvOp;

    public static void intentStart(Context context, long tuid) {
        Intent intent = new Intent(context, FansNewListActivity.class);
        intent.putExtra("TUID", tuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is the fallback when the extra is missing; setBottomView treats 0 as no bar to show.
        mUid=getIntent().getLongExtra("TUID", 0);
        setMainTitle("粉丝团成员");
        setMainContent(R.layout.brivarix_fans_list);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = FansListFragment.getStartActIntent(mUid, false);
        ft.replace(R.id.fragment, fragment);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of the change not being kept if state is later restored.
        ft.commitAllowingStateLoss();
        llBottom=findViewById(R.id.ll_bottom);
        clUser=findViewById(R.id.cl_user);
        tvInfo=findViewById(R.id.tv_info);
        tvOp=findViewById(R.id.tv_op);
        // The bottom button only closes the screen, whatever label setBottomView gave it.
        tvOp.setOnClickListener(v -> {
            finish();
        });
    }


    public void setBottomView(String tvInfoStr, FansDetail fansDetail){
        // No bar is shown for the local user's own id or when no id was passed.
        if(User.isLocal(mUid)||mUid==0){
            return;
        }
        llBottom.setVisibility(View.VISIBLE);
        // With a detail, the member card is shown and tvInfoStr itself becomes the button label.
        if(fansDetail!=null){
            tvOp.setText(tvInfoStr);
            clUser.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.GONE);
            ImageView avatar = (ImageView) findViewById(R.id.civ_logo);
            avatar.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            ImageLoader.get().loadImage(avatar, fansDetail.headurl, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            TextView tvName = (TextView) findViewById(R.id.tv_follow_fans_name);
            tvName.setText(fansDetail.nick);
            ((ImageView) findViewById(R.id.iv_sex)).setImageLevel("男".equals(fansDetail.sex) ? 1 : 0);
            NewLevelViewControl levelViewControl = (NewLevelViewControl) findViewById(R.id.tv_level);
            levelViewControl.setLevel(fansDetail.level);
            ((TextView) findViewById(R.id.tv_time)).setText("真爱值："+fansDetail.realLoveValue);
            HeartProgressView progressView=(HeartProgressView)findViewById(R.id.progress_heart);
            // The fraction is current over max intimacy, e.g. 30 of 100 gives 0.3 when the fields
            // are floating-point.
            progressView.setProgressF(fansDetail.currentIntimacy/fansDetail.maxIntimacy);
            ((TextView) findViewById(R.id.tv_heart)).setText(fansDetail.currentIntimacy + "\u2103");
            ImageView vipView = (ImageView) findViewById(R.id.iv_vip);
            SupperImageLoader.with(this).imageView(vipView)
                    .url(NobleManager.getManager().getNobleIcon(fansDetail.nid))
                    .loadVip(fansDetail.nid);
        }else{
            clUser.setVisibility(View.GONE);
            tvInfo.setVisibility(View.VISIBLE);
            // Without a detail, tvInfoStr only picks the label: a non-empty value gives the
            // continue-fee text, and an empty or null value gives the open text.
            if (!TextUtils.isEmpty(tvInfoStr)) {
                tvOp.setText(ResUtils.getStringRes(R.string.fans_continue_fee));
            } else {
                tvOp.setText(ResUtils.getStringRes(R.string.fans_open));
            }
        }
    }
}
