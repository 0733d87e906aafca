package cn.brivarix.live.activity.base;

import android.view.View;

/**
 * Base：顶部栏及部分按钮点击事件
 */
public abstract class BaseTitleOnClickActivity extends BaseTitleActivity implements View.OnClickListener {
}
