/*
 * Runs the phone-number registration screen. It takes an optional prefilled phone and area code
 * from the launching intent, lets the user pick a different area code through the input panel's
 * picker, and submits phone, code, password and area code to the register request. On success it
 * stores the user and fetches the post-login configuration. When that request finishes, it logs
 * into messaging, saves the last phone and area code, and routes onward based on that
 * configuration. mCodeBean is the shared area-code state: the intent and the picker write it, and
 * registering and saving read it.
 */
package cn.brivarix.live.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.AreaCodeBean;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.call.Function1Extra;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.bean.QimLoginInfo;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.ui.InputPanel;
import cn.brivarix.live.util.FirebaseEventReport;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class RegisterActivity extends BaseTitleActivity {

	public static final String KEY_PHONE = "key_phone";
	public static final String AREA_CODE_BEAN = "area_code_bean";

	private InputPanel mInputPanel;
	/**
	 * Starts as a fresh bean so register() always has an object to read, even when neither the
	 * intent nor the picker supplied an area code. The intent and picker paths replace it rather
	 * than modify it.
	 */
	AreaCodeBean mCodeBean = new AreaCodeBean();

	public static Intent getStartActIntent(Context context) {
		return new Intent(context, RegisterActivity.class);
	}

	public static Intent getStartActIntent(Context context, String ph) {
		return new Intent(context, RegisterActivity.class).putExtra(KEY_PHONE, ph);
	}

	/**
	 * The bean must be Serializable, because initView reads it back with getSerializableExtra
	 * under AREA_CODE_BEAN.
	 */
	public static Intent getStartActIntent(Context context, String ph,AreaCodeBean areaCodeBean) {

		return new Intent(context, RegisterActivity.class)
				.putExtra(KEY_PHONE, ph)
				.putExtra(AREA_CODE_BEAN, areaCodeBean);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContent(R.layout.brivarix_activity_register);

		setMainTitle(R.string.brivarix_activity_register);

		initView();
		initData();
		initListener();
		EventReport.onEvent(this, "act_register");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101: area code picker result
		if(requestCode == InputPanel.GO_AREA_CODE && resultCode == RESULT_OK){
			if(data != null){
				// The picker returns its result under the key "area_code", not AREA_CODE_BEAN, so
				// the two keys are not interchangeable.
				AreaCodeBean bean = (AreaCodeBean)data.getSerializableExtra("area_code");
				if(bean != null){
					// The phone limit is set for the new region, and text typed for the old region
					// is cleared before the bean is swapped in.
					mInputPanel.setPhoneMaxEms(bean.getMin_length());
					mInputPanel.clearText();
					mCodeBean = bean;
					mInputPanel.setAreaCodeBean(bean);
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void initView() {
		mInputPanel = findViewById(R.id.view_inputPanel);
		Intent intent = getIntent();
		if(intent == null)
			return;
		// Applies the same setup as a picker result but without clearing text, so the prefilled
		// phone set below is kept.
		AreaCodeBean areaCodeBean = (AreaCodeBean) intent.getSerializableExtra(AREA_CODE_BEAN);
		if(areaCodeBean != null){
			mCodeBean = areaCodeBean;
			mInputPanel.setPhoneMaxEms(areaCodeBean.getMin_length());
			mInputPanel.setAreaCodeBean(mCodeBean);
		}
		String ph = intent.getStringExtra(KEY_PHONE);
		if (!TextUtils.isEmpty(ph))
			mInputPanel.setPhone(ph);
	}

	void initData() {
		mInputPanel.setActionText(lib.evvovo.common.R.string.brivarix_ok_text);
	}

	void initListener() {
		mInputPanel.setAddActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();

			}
		});

	}

	private void register() {
		// The area code and English name are read from mCodeBean when the click happens, so a
		// later picker change affects the next attempt.
		NetWorkWarpper.register(mInputPanel.getPhone(), mInputPanel.getCode(), mInputPanel.getPassword()
				,mCodeBean.getArea_code(),mCodeBean.getName_en(),null,new HttpHandler<User>() {

					@Override
					public void onFailure(ServerTip tip) {
						// Hides only the dialog shown in onStart and records the failure. The
						// panel keeps its inputs, so the user can retry.
						super.onFailure(tip);
						EventReport.onEvent(RegisterActivity.this, "act_register_result", "failure");
						dismissProgressDialog();
						FirebaseEventReport.onEvent(RegisterActivity.this,"Google_channels_6","注册失败");
					}

					@Override
					public void onStart() {
						super.onStart();
						SoftInputUtils.hideSoftInput(RegisterActivity.this);
						showProgressDialog();
					}

					@Override
					public void onSuccess(ServerTip tip, final User resp) {
						LocalUser.saveUser(resp);
						GlobalConfig.isRegister = true;


						// Navigation lives in onFinish rather than onSuccess, so it also happens
						// when this request fails. In that case mAfterLoginConfig stays null, and
						// goNextActivity accepts null.
						NetWorkWarpper.userAfterLogin(1,new HttpHandler<AfterLoginConfig>(){

							AfterLoginConfig mAfterLoginConfig;

							@Override
							public void onSuccess(ServerTip tip, AfterLoginConfig config) {
								mAfterLoginConfig = config;
								config.save();
							}

							@Override
							public void onFinish() {
								super.onFinish();

								if(resp!=null){
									EventReport.onEvent(mContext, "__register");
								}
								FirebaseEventReport.onEvent(RegisterActivity.this,"sign_up");
								FirebaseEventReport.onEvent(RegisterActivity.this,"Google_channels_6","注册成功");
								dismissProgressDialog();
								ToastUtils.showShort(mContext, "注册成功");
								EventReport.onEvent(RegisterActivity.this, "act_register_result", "success");
								LocalUser.saveUser(resp);
								// The last phone and area code are persisted only on success; the
								// area code is stored as JSON of the whole bean.
								SPConfigUtil.save("SP_LAST_PHONE", mInputPanel.getPhone());
								SPConfigUtil.save("SP_LAST_AREA_CODE", JsonUtils.toJSONString(mCodeBean));
								IMessageManager.getInstance().login(new NimLoginInfo(resp.netid, resp.nettoken), new QimLoginInfo(resp.netid, resp.qnettoken));
								ConfigFromServer configFromServer = ConfigFromServer.get();
								// When quality_anchor_recom is -1, the online config is fetched
								// before navigating. Both callbacks, call and extra, lead to
								// goNextActivity, so the screen moves on whichever one arrives.
								if(configFromServer.quality_anchor_recom==-1){
									configFromServer.fetchOnlineConfig(new Function1Extra<ConfigFromServer>() {
										@Override
										public void call(ConfigFromServer configFromServer) {
											goNextActivity(mAfterLoginConfig);
										}

										@Override
										public void extra(Object extra) {
											goNextActivity(mAfterLoginConfig);

										}
									});

								}else {
									goNextActivity(mAfterLoginConfig);
								}
							}
						});
					}
				});
	}

	/**
	 * Chooses the static IntentCacheData.openRoomFlag before handing off. Example: non-empty
	 * videos set recommend, and showPreUserInfoEdit() then turns that into sex_recommend. Without
	 * videos, showPreUserInfoEdit() sets registerModifySex. With a null config, or when neither
	 * condition holds, any earlier flag value is left unchanged.
	 */
	private void goNextActivity(AfterLoginConfig config){
		if(config!=null){
			config.isPhoneRegister = true;
		}
		if(config!=null&&config.videos!=null&&!config.videos.isEmpty()){
			IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.recommend;
		}
		if(config!=null&&config.showPreUserInfoEdit()){
			if(IntentCacheData.openRoomFlag==IntentCacheData.NextFlag.recommend){
				IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.sex_recommend;
			}else {
				IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.registerModifySex;
			}
		}
		LiveLogin.goNextActivity(RegisterActivity.this,config);
		// Closes registration after the hand-off, so going back does not return to this form.
		finish();
	}
}
