/*
 * Shows the local user's fan group screen inside a titled base layout, with a title-bar button
 * that opens a settings dialog. onCreate sets up the title bar first, then builds a
 * FansGroupDelegate for the local uid and drives it through initView, initParam, initData and
 * loadData in that order. The settings dialog is created on first click, and only once the
 * delegate has detail info. The dialog reports visibility changes back through myFansVisible,
 * which forwards them to the delegate and scrolls to the top.
 */
package cn.brivarix.live.module.fans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.fans.FansGroupDelegate;
import cn.brivarix.live.module.fans.FansSettingDialog;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.util.AndroidBug5497Workaround;
import cn.brivarix.live.util.ResUtils;

public class FansGroupActivity extends BaseTitleActivity implements
		FansSettingDialog.IFansSettingLiCallback {

	private FansGroupDelegate mFansGroupDelegate;
	private ScrollView mScrollView;
	private FansSettingDialog mFansSettingDialog;
	private FansGroupDetailInfo fansGroupDetailInfo;



	public static Intent getStartIntent(Context context) {
		return new Intent(context, FansGroupActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setMainContent(R.layout.actiity_fans_group);
		setMainTitle(getString(R.string.brivarix_my_fans));
		setMainBaseSave("设置");
		setMainBaseSaveTextColor(ResUtils.getColorRes(R.color.color_555555));

		setMainBaseSaveClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventReport.onEvent(mContext, "my_fans_002");
				// The detail info is read from the delegate on each click; while it is still null
				// the click does nothing beyond reporting the event.
				FansGroupDetailInfo fansGroupDetailInfo = mFansGroupDelegate
						.getFansGroupDetailInfo();
				if (fansGroupDetailInfo != null) {
					// The dialog is built once, from the private status known at the first
					// successful click; later clicks reuse that instance instead of rebuilding it
					// from newer detail info.
					if (mFansSettingDialog == null) {
					    mFansSettingDialog = new FansSettingDialog(FansGroupActivity.this,
                                fansGroupDetailInfo.privateStatus);
						mFansSettingDialog.setIFansSettingCallback(FansGroupActivity.this);
					}
					mFansSettingDialog.show();
				}
			}
		});

		mScrollView = findViewById(R.id.sv_fans_group);

		mFansGroupDelegate = FansGroupDelegate.create(this,
				getSupportFragmentManager(), User.getLocalUid(), true, false);
		// The delegate looks up its views from the window's decor view, so setMainContent must run
		// before this call for those views to exist.
		mFansGroupDelegate.initView(getWindow().getDecorView());
		mFansGroupDelegate.initParam();
		mFansGroupDelegate.initData();
		mFansGroupDelegate.loadData();

		AndroidBug5497Workaround.assistActivity(this);
	}


	@Override
	public boolean myFansVisible(boolean visible) {
		// The delegate's result goes back to the dialog unchanged, and the scroll reset runs
		// whatever that result is.
		boolean isSave = mFansGroupDelegate.myFansVisible(visible);
		mScrollView.scrollTo(0, 0);
		return isSave;
	}
}
