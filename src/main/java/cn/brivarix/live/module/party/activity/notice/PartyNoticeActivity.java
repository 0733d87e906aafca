/*
 * Screen for editing a party room's name and notice, for the room id passed in the "rid" extra.
 * onCreate finishes at once when the id is missing or zero, before any layout is set. Otherwise it
 * sets up the title bar with a save action, binds views, attaches listeners and loads the current
 * values. Loaded values prefer pending audit data, which also shows the audit label, over the live
 * info. Save sends the name and content, shows a toast saying they apply after review, and closes
 * the screen.
 */
package cn.brivarix.live.module.party.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.party.activity.notice.bean.req.PartyNoticeGetReq;
import cn.brivarix.live.module.party.activity.notice.bean.req.PartyNoticeSetReq;
import cn.brivarix.live.module.party.activity.notice.bean.resp.PartyNoticeGetResp;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class PartyNoticeActivity extends BaseTitleActivity {

    private TextView mTvAudit;
    private EditText mEtName;
    private TextView mTvNameLength;
    private EditText mEtContent;
    private TextView mTvContentLength;
    /**
     * Filled as a side effect of initCheck and used by both the load and the save requests.
     */
    private long mRid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before setContentView, so a bad id leaves without building the screen.
        if (!initCheck() ) {
            finish();
            return;
        }
        setMainContent(R.layout.activity_party_notice);
        setMainTitle("管理房间");
        setMainNext("保存");
        setMainNextTextColor(ResUtils.getColorRes(R.color.color_555555));
        setMainNextBack(0);
        // Views are bound before listeners and loading, because both write to these fields.
        initView();
        initParam();
        initListener();
        loadData();
    }

    private boolean initCheck() {
        // getLongExtra returns 0 when the extra is absent, so a rid of 0 counts as missing.
        return (mRid = getIntent().getLongExtra("rid", 0)) != 0;
    }

    private void initParam() {

    }

    private void initView() {
        mTvAudit = findViewById(R.id.tv_act_party_notice_audit);
        mEtName = findViewById(R.id.et_act_party_notice_name);
        mTvNameLength = findViewById(R.id.tv_act_party_notice_name_length);
        mEtContent = findViewById(R.id.et_act_party_notice_content);
        mTvContentLength = findViewById(R.id.tv_act_party_notice_content_length);
    }


    private void initListener() {
        setMainNextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at click time, so the request carries whatever is in the fields at
                // that moment.
                String name = mEtName.getText().toString();
                String content = mEtContent.getText().toString();
                NetWorkWarpper.setPartyRoomInfo(
                        PartyNoticeSetReq.create(
                                mRid,
                                name,
                                content
                        ), new HttpHandler<String>() {
                            @Override
                            public void onSuccess(ServerTip tip, String data) {
                                ToastUtils.showShort("保存成功，审核通过后生效哦");
                                // The screen closes only on success.
                                finish();
                            }
                        }
                );


            }
        });
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 16, for example "5/16" for five characters; the
                // text itself is not cut here.
                mTvNameLength.setText(s.length() + "/16");
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for the notice against 200, for example "42/200".
                mTvContentLength.setText(s.length() + "/200");
            }
        });
    }

    private void loadData() {
        NetWorkWarpper.getPartyRoomInfo(
                PartyNoticeGetReq.create(mRid)
                , new HttpHandler<PartyNoticeGetResp>() {
                    @Override
                    public void onSuccess(ServerTip tip, PartyNoticeGetResp data) {
                        // The audit label is hidden on each load and shown again only when audit
                        // data is present.
                        mTvAudit.setVisibility(View.GONE);
                        String name = null;
                        String notice = null;
                        if (data != null) {
                            // Pending audit data takes priority even when live info also exists.
                            if (data.auditInfo != null) {
                                mTvAudit.setVisibility(View.VISIBLE);
                                name = data.auditInfo.name;
                                notice = data.auditInfo.notice;
                            } else if (data.info != null) {
                                name = data.info.name;
                                notice = data.info.notice;
                            }
                        }
                        // setText fires the watchers above, so the counters match the loaded text;
                        // a null value leaves the field empty.
                        mEtName.setText(name);
                        mEtContent.setText(notice);
                    }
        });
    }

    /**
     * Builds the intent under the same "rid" key that initCheck reads; a rid of 0 makes the screen
     * close at once.
     */
    public static Intent getStartIntent(final Context ctx, long rid) {
        Intent intent = new Intent(ctx, PartyNoticeActivity.class);
        intent.putExtra("rid", rid);
        return intent;
    }
}
