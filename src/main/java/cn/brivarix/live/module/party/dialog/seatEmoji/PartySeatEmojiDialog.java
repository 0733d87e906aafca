/*
 * Bottom dialog for a party seat that offers a pager of game and animated faces, plus an optional
 * horizontal strip of game entries. onCreate builds the views, binds the pager to the tab bar,
 * attaches listeners and fills the pager with a fixed set of ten faces. Tapping a face sends an
 * effects request for the room id given at construction. The game strip is filled separately
 * through setGameList, which may run before or after the views exist, and is shown only when
 * showGame is true and at least one entry is present.
 */
package cn.brivarix.live.module.party.dialog.seatEmoji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.liveroom.GameOperateItem;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.dialog.WebCommonDialog;
import cn.brivarix.live.module.live.play.moreoperation.adapter.PlayMoreOperationAdapter;
import cn.brivarix.live.module.party.dialog.seatEmoji.adapter.PartySeatEmojiPageAdapter;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiBean;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.req.PartySeatEmojiReq;
import cn.brivarix.live.ui.dialog.base.BottomDialog;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PartySeatEmojiDialog extends BottomDialog {
    private static final String TAG = "PartySeatEmojiDialog";
    private final long rid;
    private PartySeatEmojiPageAdapter mAdapter;
    private XTabLayout mXtl;
    private ViewPager mVp;
    private RecyclerView mRvMore;
    private PlayMoreOperationAdapter mMoreOperationAdapter;
    /**
     * mMoreOperationAdapter is given this same list, so it is changed in place and then followed
     * by a notify.
     */
    private List<OperateMoreItem> mMoreItems = new ArrayList<>();
    private View ll_game;
    private boolean showGame;

    public PartySeatEmojiDialog(Context context, long rid, boolean showGame) {
        super(context);
        this.rid = rid;
        this.showGame = showGame;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_transdialog;
    }

    @Override
    public int windowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A room id of 0 dismisses the dialog at once and returns before the content view is set,
        // so no other init step runs.
        if (!initCheck()) {
            return;
        }

        setContentView(R.layout.dialog_party_seat_emoji);

        // Order matters: initParam needs mVp from initView, initListener needs mAdapter from
        // initParam, and loadData needs the tabs bound to the pager.
        initView();
        initParam();
        initListener();
        loadData();
    }

    private boolean initCheck() {
        if (rid == 0) {
            dismiss();
            return false;
        }
        return true;
    }

    private void initListener() {
        mAdapter.setOnPartySeatEmojiItemClick(new PartySeatEmojiPageAdapter.OnPartySeatEmojiItemClick() {
            @Override
            public void onPartySeatEmojiItemClick(BaseQuickAdapter adapter, View v, int position) {
                Object data = adapter.getItem(position);
                // Only face beans carry an emoji id, and any other item is ignored. The request
                // pairs that id with this dialog's room id.
                if (data instanceof PartySeatEmojiBean) {
                    PartySeatEmojiBean bean = (PartySeatEmojiBean) data;
                    NetWorkWarpper.sendPartyEffects(PartySeatEmojiReq.create(rid, bean.getEmojiId()));
                }
            }
        });

        // Each tab's custom view holds a normal image and a selected image, and these callbacks
        // keep one of them visible. Tabs without a custom view are left untouched.
        mXtl.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                // On reselection the images are switched only while the normal image is still
                // showing, so a tab that is already highlighted stays as it is.
                if (tab.getCustomView() != null) {
                    View mView = tab.getCustomView();
                    ImageView iv_normal = (ImageView) mView.findViewById(R.id.iv_item_dialog_party_seat_emoji_xtl_normal);
                    ImageView iv_select = (ImageView) mView.findViewById(R.id.iv_item_dialog_party_seat_emoji_xtl_selected);

                    if (iv_normal.getVisibility() == View.VISIBLE) {
                        iv_normal.setVisibility(View.GONE);
                        iv_select.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    View mView = tab.getCustomView();
                    ImageView iv_normal = (ImageView) mView.findViewById(R.id.iv_item_dialog_party_seat_emoji_xtl_normal);
                    ImageView iv_select = (ImageView) mView.findViewById(R.id.iv_item_dialog_party_seat_emoji_xtl_selected);
                    iv_normal.setVisibility(View.GONE);
                    iv_select.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    View mView = tab.getCustomView();
                    ImageView iv_normal = (ImageView) mView.findViewById(R.id.iv_item_dialog_party_seat_emoji_xtl_normal);
                    ImageView iv_select = (ImageView) mView.findViewById(R.id.iv_item_dialog_party_seat_emoji_xtl_selected);
                    iv_select.setVisibility(View.GONE);
                    iv_normal.setVisibility(View.VISIBLE);
                }
            }
        });

        mMoreOperationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog closes before the game opens. The cast requires every entry in
                // mMoreItems to be a GameOperateItem.
                dismiss();
                GameOperateItem item = (GameOperateItem) mMoreItems.get(position);
                // A size of exactly 100 by 100 opens the page as a full activity. Any other size,
                // for example 100 by 60, shows it in a WebCommonDialog, and target is copied from
                // h5Url before the bean is built.
                if (item.width == 100 && item.height == 100) {
                    mContext.startActivity(WebActivity.getStartIntent(mContext, item.h5Url));
                } else {
                    item.target = item.h5Url;
                    new WebCommonDialog(mContext, WebCommonBean.create("moreOperation", item)).show();
                }
            }
        });
    }

    private void initParam() {
        // The pager adapter starts empty and only receives its faces in loadData.
        mAdapter = new PartySeatEmojiPageAdapter();
        mVp.setAdapter(mAdapter);
        mXtl.setupWithViewPager(mVp);
    }
    private void initView() {
        mRvMore = findViewById(R.id.rv_more);

        ll_game = findViewById(R.id.ll_game);
        mVp = findViewById(R.id.vp_dialog_party_seat_emoji);
        mXtl = findViewById(R.id.xtl_dialog_party_seat_emoji);

        mMoreOperationAdapter = new PlayMoreOperationAdapter(mMoreItems);
        mRvMore.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvMore.setHasFixedSize(true);
        mRvMore.setAdapter(mMoreOperationAdapter);

        // Items passed to setGameList before onCreate are already in mMoreItems here, so the strip
        // can start visible; otherwise it stays hidden until setGameList fills it.
        if (mMoreItems.isEmpty() || !showGame) {
            ll_game.setVisibility(View.GONE);
        } else {
            ll_game.setVisibility(View.VISIBLE);
        }

    }

    private void loadData() {
        // A fixed list of ten faces: four game faces and six animated ones. Each pairs a type, an
        // icon and the id sent on click.
        List<PartySeatEmojiBean> imgList = new ArrayList<>();

        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_LAO_HU_JI, R.drawable.face_emoji_tiger_default, PartySeatEmojiBean.ID_LAO_HU_JI));
        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_QIU_QIAN, R.drawable.face_sticks_default, PartySeatEmojiBean.ID_QIU_QIAN));
        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_CAI_QUAN, R.drawable.face_finger_default, PartySeatEmojiBean.ID_CAI_QUAN));
        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_SHAI_ZE, R.drawable.face_dice_default, PartySeatEmojiBean.ID_SHAI_ZE));
        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_bye1, PartySeatEmojiBean.ID_BYE));
        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_cry1, PartySeatEmojiBean.ID_CRY));
        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_laugh1, PartySeatEmojiBean.ID_LAUGH));
        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_awkward1, PartySeatEmojiBean.ID_AWKWARD));
        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_snicker1, PartySeatEmojiBean.ID_SNICKER));
        imgList.add(PartySeatEmojiBean.create(PartySeatEmojiBean.TYPE_FACE_GIF, R.drawable.face_honeyed_smile1, PartySeatEmojiBean.ID_HONEYED_SMILE));
        mAdapter.setNewData(imgList);

        // Runs after setNewData, so every tab gets the two-image layout that the tab listener
        // switches.
        for (int i = 0; i < mXtl.getTabCount(); i++) {
            mXtl.getTabAt(i).setCustomView(R.layout.item_dialog_party_seat_emoji_xtl);
        }

        // The bound check keeps getTabAt from being called with an index past the tab count, for
        // example zero tabs with current item 0. Selecting the current tab lets the listener
        // switch its new custom view to the selected image.
        if (mXtl.getTabCount() > mVp.getCurrentItem()) {
            mXtl.getTabAt(mVp.getCurrentItem()).select();
        }


        // A single tab offers no choice, so the tab bar is hidden.
        if (mXtl.getTabCount() == 1) {
            mXtl.setVisibility(View.GONE);
        }
    }

    public void setGameList(List<OperateMoreItem> list) {
        // Nothing happens when a non-null list brings no new entry: containsAll is true for the
        // same items again or for a subset of them. A null list empties the strip.
        if (list == null || !mMoreItems.containsAll(list)) {
            mMoreItems.clear();
            if (list != null && list.size() > 0) {
                mMoreItems.addAll(list);
            }

            // ll_game is null until onCreate runs. In that case the items are only stored, and
            // initView applies the visibility later.
            if (ll_game != null) {
                if (mMoreItems.isEmpty() || !showGame) {
                    ll_game.setVisibility(View.GONE);
                } else {
                    ll_game.setVisibility(View.VISIBLE);
                }
                if (mMoreOperationAdapter != null) {
                    mMoreOperationAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
