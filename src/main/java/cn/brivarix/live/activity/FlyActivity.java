/*
 * Opens a screen whose title comes from the launching intent and whose body is a FlyFragment built
 * from the intent's "roomId", "name" and "head" extras. The static getIntent packs those extras,
 * and onCreate reads them back: initData sets the title and the type, and then the fragment is
 * created and swapped into the container.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.fragment.FlyFragment;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.util.StringUtils;

public class FlyActivity extends BaseTitleActivity {

    public int roomId = 0;

    public static int SHARE_FROM_MESSAGE;

    private int curType = 0;//传入的类型


    /**
     * This static overload has a different signature, so it does not hide the Activity's own
     * no-argument getIntent that initData and onCreate call.
     */
    public static Intent getIntent(Context context,  String title, int roomId,String name, String head) {
        Intent intent = new Intent(context, FlyActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("roomId",roomId);//房间号
        intent.putExtra("name", name);//用户名字
        intent.putExtra("head", head);//头像
        return intent;
    }

    private void initData() {
        Intent intent = getIntent();
        if(null != intent){
            String title = intent.getStringExtra("title");
            // The "roomId" extra becomes curType, which is 0 when the extra is absent; curType is
            // what onCreate later passes as the fragment's first argument.
            curType = intent.getIntExtra("roomId",0);
            // The fixed title is set first so the screen still has a title when the extra title is
            // null or empty.
            setMainTitle("选择发送对象");
            if(StringUtils.isNotEmpty(title)){
                setMainTitle(title);
            }
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheActivityManager.getAppManager().finishActivity(FlyActivity.class, this);

        setMainContent(R.layout.brivarix_activity_fly_detail);

        initData();

        String name = "";
        String head = "";
        Intent intent = getIntent();
        if(null != intent){
            name = intent.getStringExtra("name");
            head = intent.getStringExtra("head");
        }

        FlyFragment flyFragment = FlyFragment.getInstance(curType,name,head);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container,flyFragment);
        // Allowing state loss lets the commit run even after state was saved, at the cost of this
        // transaction not being restored with that state.
        ft.commitAllowingStateLoss();
    }
}
