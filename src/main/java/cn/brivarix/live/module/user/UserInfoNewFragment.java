/*
 * Builds the profile detail page for one user id: counts, real-person status, id, signature, base
 * info, labels, hobbies, medals and received gifts. onCreate reads the uid argument, initViews
 * binds the views, sets titles and click handlers, then creates each section's backing list and
 * adapter. updateUi later stores a HomePage and refills every section from it, showing or hiding
 * each section and its divider line depending on whether it has data. Each adapter keeps a
 * reference to its list, so the update methods clear and refill that same list and then notify the
 * adapter. The click handlers read the stored HomePage, so they do nothing until updateUi has
 * accepted data.
 */
package cn.brivarix.live.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.user.adapter.UserInfoGiftAdapter;
import cn.brivarix.live.module.user.adapter.UserNewTagAdapter;
import cn.brivarix.live.module.user.bean.Category;
import cn.brivarix.live.module.user.bean.HomePage;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.NumberUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.evvovo.common.fragment.AbsBaseFragment;
import lib.evvovo.core.widgets.DrawableTextView;

public class UserInfoNewFragment extends AbsBaseFragment {

    /**
     * Read from the "uid" argument in onCreate; decides isMe and is sent as "tuid" to the label
     * web page.
     */
    private long uid;
    private TextView tvTuhao;
    private TextView tvMeili;
    private TextView tvLike;
    private ImageView ivRealAuth;
    private TextView tvRealAuth;
    private TextView tvUid;
    private TextView tvSign;
    private RecyclerView rvBaseInfo;
    private RecyclerView rvMyTag;
    private RecyclerView rvHobby;
    private RecyclerView rvMedal;
    private RecyclerView rvGift;
    private ArrayList<Category> rvBaseInfoDatas;
    private ArrayList<Category> rvMyTagDatas;
    private ArrayList<Category> rvHobbyDatas;
    private ArrayList<MedalInfo.TopBean> rvMedalDatas;
    private ArrayList<HomePage.UserInfoGift> rvGiftDatas;
    private DrawableTextView tvMedalNum;
    private TextView tvMyTag;
    private TextView tvMedal;
    /**
     * True when uid is the logged-in user; only chooses between the "我的" and "TA的" section titles.
     */
    private boolean isMe;
    /**
     * Both model fields stay null until updateUi gets a model with base info; the click listeners
     * check mHomepage for that reason.
     */
    private HomePage.BaseInfoBean mBaseInfo;
    private HomePage mHomepage;

    /**
     * Must run after the RecyclerViews are found in initViews. It also creates the backing lists,
     * which the update methods clear and fill, so no update may run before it.
     */
    private void initAdapter() {
        initBaseInfo();
        initMyTag();
        initHobby();
        initMedal();
        initGift();
    }

    /**
     * A row-direction, wrapping flexbox layout lets tags of different widths flow onto new lines.
     * Category type 0 marks base info entries.
     */
    private void initBaseInfo() {
        rvBaseInfoDatas = new ArrayList<>();
        UserNewTagAdapter userNewTagAdapter = new UserNewTagAdapter(rvBaseInfoDatas);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        rvBaseInfo.setLayoutManager(manager);
        rvBaseInfo.setAdapter(userNewTagAdapter);
    }

    /**
     * Four-column grid. xSpace holds a dimension resource id, not pixels; ResUtils.getDimenPixRes
     * converts it before it reaches the decoration.
     */
    private void initGift() {
        rvGiftDatas = new ArrayList<>();
        UserInfoGiftAdapter giftAdapter = new UserInfoGiftAdapter(this, rvGiftDatas);
        int xSpace = R.dimen.brivarix_px_48_w750;
        rvGift.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvGift.addItemDecoration(new DividerGridItemDecoration(ResUtils.getDimenPixRes(xSpace)));
        rvGift.setAdapter(giftAdapter);
    }

    private void initHobby() {
        rvHobbyDatas = new ArrayList<>();
        UserNewTagAdapter userNewTagAdapter = new UserNewTagAdapter(rvHobbyDatas);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        rvHobby.setLayoutManager(manager);
        rvHobby.setAdapter(userNewTagAdapter);
    }

    /**
     * Horizontal single-row list of medals, spaced by a dimension resource converted to pixels.
     */
    private void initMedal() {
        rvMedalDatas = new ArrayList<>();
        UserInfoMedalAdapter medalAdapter = new UserInfoMedalAdapter(this, R.layout.item_userinfo_medal, rvMedalDatas);
        int xSpace = R.dimen.brivarix_px_16_w750;
        rvMedal.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvMedal.addItemDecoration(new DividerLinearDecoration(0, ResUtils.getDimenPixRes(xSpace)));
        rvMedal.setAdapter(medalAdapter);
    }

    private void initMyTag() {
        rvMyTagDatas = new ArrayList<>();
        UserNewTagAdapter userNewTagAdapter = new UserNewTagAdapter(rvMyTagDatas);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        rvMyTag.setLayoutManager(manager);
        rvMyTag.setAdapter(userNewTagAdapter);
    }

    /**
     * Stores uid under "uid", the same key onCreate reads back. Bundled arguments are restored
     * when the system recreates the fragment.
     */
    public static UserInfoNewFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        UserInfoNewFragment fragment = new UserInfoNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clearing first keeps repeated updateUi calls from stacking duplicate entries. A null or
     * empty label list hides the section and its divider.
     */
    private void updataBaseInfo() {
        rvBaseInfoDatas.clear();
        List<String> baseInfoLabel = mBaseInfo.baseInfoLabel;
        if (baseInfoLabel == null || baseInfoLabel.size() == 0) {
            ViewUtils.hideViewsId(getRootView(), R.id.ll_baseinfo, R.id.line_baseinfo);
        } else {
            for (String item : mBaseInfo.baseInfoLabel) {
                rvBaseInfoDatas.add(new Category(item, 0));
            }
            ViewUtils.showViewsId(getRootView(), R.id.ll_baseinfo, R.id.line_baseinfo);
            rvBaseInfo.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The list is copied into rvGiftDatas, the list the gift adapter holds, rather than replacing
     * it.
     */
    private void updateGift() {
        rvGiftDatas.clear();
        List<HomePage.UserInfoGift> giftList = mHomepage.giftList;
        if (giftList == null || giftList.isEmpty()) {
            ViewUtils.hideViewsId(getRootView(), R.id.ll_gift, R.id.line_gift);
        } else {
            ViewUtils.showViewsId(getRootView(), R.id.ll_gift, R.id.line_gift);
            rvGiftDatas.addAll(mHomepage.giftList);
            rvGift.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Hobbies are merged in a fixed order (sport, music, food, movie, book, travel) with type
     * codes 2 to 7; null lists are skipped. Example: sport ["a"], music null, food ["b","c"] gives
     * three entries typed 2, 4, 4.
     */
    private void updateHobby() {
        rvHobbyDatas.clear();
        List<String> strings;
        if ((strings = mHomepage.sport) != null) {
            for (String item : strings) {
                rvHobbyDatas.add(new Category(item, 2));
            }
        }
        if ((strings = mHomepage.music) != null) {
            for (String item : strings) {
                rvHobbyDatas.add(new Category(item, 3));
            }
        }
        if ((strings = mHomepage.food) != null) {
            for (String item : strings) {
                rvHobbyDatas.add(new Category(item, 4));
            }
        }
        if ((strings = mHomepage.movie) != null) {
            for (String item : strings) {
                rvHobbyDatas.add(new Category(item, 5));
            }
        }
        if ((strings = mHomepage.book) != null) {
            for (String item : strings) {
                rvHobbyDatas.add(new Category(item, 6));
            }
        }
        if ((strings = mHomepage.travel) != null) {
            for (String item : strings) {
                rvHobbyDatas.add(new Category(item, 7));
            }
        }

        // The adapter is notified in both branches, so an emptied list is redrawn even while its
        // section is hidden.
        if (rvHobbyDatas.size() == 0) {
            ViewUtils.hideViewsId(getRootView(), R.id.ll_hobby, R.id.line_hobby);
            rvHobby.getAdapter().notifyDataSetChanged();
        } else {
            ViewUtils.showViewsId(getRootView(), R.id.ll_hobby, R.id.line_hobby);
            rvHobby.getAdapter().notifyDataSetChanged();
        }
    }

    private void updateItem() {
        // The three counts go through NumberUtils.maxLength with a limit of 5 and suffix "w"; the
        // like count comes from the HomePage, not from the base info.
        tvTuhao.setText(NumberUtils.maxLength(mBaseInfo.sendexp, 5, "w"));
        tvMeili.setText(NumberUtils.maxLength(mBaseInfo.getRecveexp(), 5, "w"));
        tvLike.setText(NumberUtils.maxLength(mHomepage.likeCnt, 5, "w"));

        // Only the value 1 counts as verified; any other value shows the grey unverified text and
        // icon.
        if (mBaseInfo.realPersonAuth == 1) {
            tvRealAuth.setText("已认证");
            tvRealAuth.setTextColor(0xFF00D5E1);
            ivRealAuth.setImageResource(R.drawable.brivarix_user_real_people_auth);
        } else {
            tvRealAuth.setText("未认证");
            tvRealAuth.setTextColor(0xFF999999);
            ivRealAuth.setImageResource(R.drawable.brivarix_user_real_people_not_auth);
        }
        tvUid.setText(String.valueOf(mBaseInfo.getUid()));
        // TextUtils.isEmpty treats null and "" alike, so both hide the signature row.
        if (TextUtils.isEmpty(mBaseInfo.getSignature())) {
            ViewUtils.hideViewsId(getRootView(), R.id.line_sign, R.id.ll_sign);
        } else {
            ViewUtils.showViewsId(getRootView(), R.id.line_sign, R.id.ll_sign);
            tvSign.setText(mBaseInfo.getSignature());
        }
    }

    /**
     * With a badge object present, the list always ends with exactly three entries. Example: five
     * top badges keep the first three; one badge gets two default fillers; a null or empty top
     * list gives three fillers.
     */
    private void updateMedal() {
        // A null badge only hides the section and returns before the list is cleared.
        if (mHomepage.userBadge == null) {
            ViewUtils.hideViewsId(getRootView(), R.id.line_medal, R.id.ll_medal);
            return;
        }
        rvMedalDatas.clear();
        MedalInfo testModel = mHomepage.userBadge;
        if (testModel != null) {
            List<MedalInfo.TopBean> msgs = testModel.getTop();
            if (msgs != null && msgs.size() > 0) {
                // subList is a view of msgs, but addAll copies its elements into rvMedalDatas, so
                // the adapter's list does not depend on msgs afterwards.
                rvMedalDatas.addAll(msgs.size() > 3 ? msgs.subList(0, 3) : msgs);
            }
        }
        while (rvMedalDatas.size() < 3) {
            MedalInfo.TopBean item = new MedalInfo.TopBean();
            item.setDefault(true);
            rvMedalDatas.add(item);
        }
        rvMedal.getAdapter().notifyDataSetChanged();
        // The label shows the server's badge count, which can differ from the three entries
        // displayed.
        tvMedalNum.setText(mHomepage.userBadge.getBadgeCount() + "枚勋章");
        ViewUtils.showViewsId(getRootView(), R.id.line_medal, R.id.ll_medal);
    }

    /**
     * Labels use Category type 1; an empty or null list hides the label section and its divider.
     */
    private void updateMyLabel() {
        rvMyTagDatas.clear();
        List<String> label = mHomepage.label;
        if (label != null && !label.isEmpty()) {
            ViewUtils.showViewsId(getRootView(), R.id.ll_label, R.id.line_label);
            for (String item : mHomepage.label) {
                rvMyTagDatas.add(new Category(item, 1));
            }
            rvMyTag.getAdapter().notifyDataSetChanged();
        } else {
            ViewUtils.hideViewsId(getRootView(), R.id.ll_label, R.id.line_label);
        }
    }

    /**
     * isMe depends on uid, which onCreate fills in from the arguments.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        isMe = LocalUser.isMySelf(uid);
        tvTuhao = view.findViewById(R.id.tv_tuhao);
        tvMeili = view.findViewById(R.id.tv_meili);
        tvLike = view.findViewById(R.id.tv_like);
        ivRealAuth = view.findViewById(R.id.iv_real_auth);
        tvRealAuth = view.findViewById(R.id.tv_real_auth);
        tvUid = view.findViewById(R.id.tv_uid);
        tvSign = view.findViewById(R.id.tv_sign);
        rvBaseInfo = view.findViewById(R.id.rv_base_info);
        rvMyTag = view.findViewById(R.id.rv_my_tag);
        rvHobby = view.findViewById(R.id.rv_hobby);
        rvMedal = view.findViewById(R.id.rv_medal);
        rvGift = view.findViewById(R.id.rv_gift);
        tvMedalNum = view.findViewById(R.id.tv_medal_num);
        tvMyTag = view.findViewById(R.id.tv_my_tag);
        tvMedal = view.findViewById(R.id.tv_medal);

        tvMyTag.setText(isMe ? "我的标签" : "TA的标签");
        tvMedal.setText(isMe ? "我的勋章" : "TA的勋章");

        //copy uid
        view.findViewById(R.id.ll_uid).setOnClickListener((v) -> {
            // A tap before data arrives does nothing. The copied id comes from the loaded base
            // info, not from the uid field.
            if (mHomepage != null && mHomepage.baseInfo != null) {
                Utils.copyToClipBoard(String.valueOf(mHomepage.baseInfo.getUid()));
                ToastUtils.showShort("小爱号已复制到剪贴板");
            }
        });

        view.findViewById(R.id.ll_medal).setOnClickListener((v) -> {
            // The event is reported on every tap, even when no H5 page is opened.
            EventReport.onEvent(mContext, "homepage_hismedal_click");
            if (mHomepage != null && mHomepage.userBadge!= null) {
                if (!TextUtils.isEmpty(mHomepage.userBadge.getH5Url())) {
                    AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, mHomepage.userBadge.getH5Url()));
                }
            }
        });
        // These three rows are routed to onClick, where they all open the same web page.
        setClickListener(R.id.ll_baseinfo, R.id.ll_label, R.id.ll_hobby);
        // Runs last because each init method needs its RecyclerView already found above.
        initAdapter();
    }

    @Override
    protected int obtainContentView() {
        return R.layout.brivarix_fragment_userinfo_page;
    }

    /**
     * All three rows open the server-configured userInfoEditUrl page, passing this fragment's uid
     * as "tuid".
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_baseinfo:
            case R.id.ll_label:
            case R.id.ll_hobby:
                //个人主页——标签
                ConfigFromServerHandler.showWebAcivity(mContext, true, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                    @Override
                    public void addParam(Map<String, Object> map) {
                        map.put("tuid", uid);
                    }

                    @Override
                    public String getPath(ConfigFromServer config) {
                        return ConfigFromServer.get().userInfoEditUrl;
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; getLong returns 0 when the "uid" key is absent.
        uid = getArguments().getLong("uid");
    }

    /**
     * A null model, missing base info, or a call before the root view exists is ignored without
     * storing anything, so the caller has to send the data again later. Both model fields are set
     * before the section refreshes, since each one reads them.
     */
    public void updateUi(HomePage testModel) {
        if (testModel == null || testModel.getBaseInfo() == null) {
            return;
        }
        if (getRootView() == null) {
            return;
        }
        mHomepage = testModel;
        mBaseInfo = testModel.getBaseInfo();

        updateItem();
        updataBaseInfo();
        updateMyLabel();
        updateHobby();
        updateMedal();
        updateGift();
    }
}
