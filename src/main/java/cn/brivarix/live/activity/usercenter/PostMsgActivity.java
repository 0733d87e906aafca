/*
 * Lets the user compose a post of text, up to nine images and an optional topic tag, then
 * publishes it. The intent's image paths fill `datas`, which ends with an empty-string placeholder
 * that opens the picker while fewer than nine images are chosen. `onActivityResult` merges picker
 * results into `datas`, and drag-and-drop reorders it in place. Topic chips insert a coloured
 * `topic + " "` prefix into the text box, and a `TextWatcher` keeps that prefix in step with
 * `selectTopic`. Publishing asks the server for an upload name, builds the image URLs, calls
 * `submitPosts` and then hands the files to `UploadImageManager`, while `hasPostMsg` blocks repeat
 * taps until a request fails.
 */
package cn.brivarix.live.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.activity.usercenter.adapter.PostTopicItemAdapter;
import cn.brivarix.live.activity.usercenter.bean.PostTopicBean;
import cn.brivarix.live.activity.usercenter.bean.PostTopicResponse;
import cn.brivarix.live.adapter.PostMsgPicAdapter;
import cn.brivarix.live.album.ChoosePicActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.module.bigimg.DynamicActivityCoverLoader;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.MojitoView;
import net.mikaelzero.mojito.interfaces.OnMojitoListener;

/**
 * 动态发布页面
 */
@Route(path = "/main/postMsg")
public class PostMsgActivity extends BaseTitleActivity {

    private EditText brivarixETMsg;
    private RecyclerView brivarixRVChoosedImg;
    private View layout;

    /**
     * Selected image paths in display order, plus a trailing "" placeholder when fewer than nine
     * images are chosen; for example three images give `[a, b, c, ""]`. The adapter, the drag
     * callback and the post logic all work on this same list.
     */
    private List<String> datas;
    private PostMsgPicAdapter adapter;

    /**
     * Set before a publish starts and cleared only on a failed request, so further taps on the
     * post button are ignored while one is in flight.
     */
    private boolean hasPostMsg;
    private String message;
    /**
     * The topic whose text currently prefixes the message, or null; its `id` is sent with the post
     * and its `topic` string is searched for in the text box.
     */
    private PostTopicBean selectTopic;

    private RecyclerView rvTopic;
    private List<PostTopicBean> topicList;

    private static final String DATAS = "datas";
    public static final int REQUESTCODE = 0x1228;

    /**
     * The paths are stored under `DATAS`, which is the key `initExtra` reads them back from.
     */
    public static Intent getSrartActIntent(Context context, ArrayList<String> datas) {
        Intent i = new Intent(context, PostMsgActivity.class);
        i.putStringArrayListExtra(DATAS, datas);
        return i;
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> mdatas) {
        this.datas = mdatas;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_post_msg);
        setMainTitle(R.string.brivarix_postMsg_title);
        setMainNext(getString(R.string.brivarix_postMsg_post));
        initView();
        initExtra();
        initListener();

        fetchTopic();
    }

    /**
     * On failure or a response without a list, the topic row is hidden. Otherwise `topicList`'s
     * contents are replaced and the adapter built in `initView` is told to redraw.
     */
    private void fetchTopic() {
        NetWorkWarpper.getTopicConfig(new HttpHandler<PostTopicResponse>() {
            @Override
            public void onFailure(ServerTip tip) {
                rvTopic.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ServerTip tip, PostTopicResponse resp) {
                if (resp != null && resp.list != null) {
                    topicList.clear();
                    topicList.addAll(resp.list);
                    rvTopic.getAdapter().notifyDataSetChanged();
                } else {
                    rvTopic.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initExtra() {
        // With no extra, `datas` stays null and no image adapter is attached.
        datas = getIntent().getStringArrayListExtra(DATAS);
        if (datas != null) {
            // Appends the picker placeholder only below nine entries. An empty list becomes `[""]`
            // (size 1), which `setPostButton` shows as the disabled look.
            if (datas.size() < 9) {
                datas.add("");
            }
            initdatas();
            setPostButton(datas.size());
        }
    }

    private void initListener() {
        // Size 1 means only the placeholder and no images, so the tap does nothing.
        mTvBaseNext.setOnClickListener(view -> {
            message = brivarixETMsg.getText().toString();
            if (datas.size() != 1 && !hasPostMsg) {
                hasPostMsg = true;
                postMsg();
            }
        });
        setBackListener(view -> PostMsgActivity.this.back());
    }

    /**
     * Asks for confirmation before leaving; only the positive button finishes, and the negative
     * button has no listener, so it just closes the dialog.
     */
    private void back() {
        MAlertDialog mAlertDialog = new MAlertDialog(mContext);
        mAlertDialog.setMessage(getString(R.string.brivarix_postMsg_dialog_message));
        mAlertDialog.setPositiveButton(getString(lib.evvovo.common.R.string.brivarix_confirm_text), v -> PostMsgActivity.this.finish());
        mAlertDialog.setNegativeButton(getString(lib.evvovo.common.R.string.brivarix_cancel_text), null);
        mAlertDialog.show();
    }

    private void initView() {
        brivarixETMsg = findViewById(R.id.brivarix_et_msg);
        brivarixRVChoosedImg = findViewById(R.id.brivarix_rv_choosed_img);
        layout = findViewById(R.id.layout);
        brivarixRVChoosedImg.setLayoutManager(new NpaGridLayoutManager(mContext, 3));
        brivarixRVChoosedImg.addItemDecoration(new DividerGridItemDecoration(DividerUtils.getDrawableByDimen(R.dimen.brivarix_latest_item_decoration, R.dimen.brivarix_latest_item_decoration)));

        rvTopic = findViewById(R.id.rv_topic);
        topicList = new ArrayList<>();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // 设置主轴排列方式
        layoutManager.setFlexDirection(FlexDirection.ROW);
        // 设置是否换行
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rvTopic.setLayoutManager(layoutManager);
        PostTopicItemAdapter adapter = new PostTopicItemAdapter(topicList, 0);
        rvTopic.setAdapter(adapter);
        // Handles three cases: tapping the selected topic again removes its text, tapping another
        // topic while one is selected swaps the prefix in place, and tapping with none selected
        // inserts the new prefix at the start.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (selectTopic != null) {
                if (topicList.get(position).topic.equals(selectTopic.topic)) {
                    int index = brivarixETMsg.getText().toString().indexOf(selectTopic.topic);
                    int length = selectTopic.topic.length();
                    if (index >= 0) {
                        // Removes the topic and the single space that follows it, which is the
                        // `length + 1` characters that were inserted.
                        brivarixETMsg.getText().delete(index, index + length + 1);
                    }
                    selectTopic = null;
                    adapter.setSelect(null);
                    return;
                }
                int index = brivarixETMsg.getText().toString().indexOf(selectTopic.topic);
                int length = selectTopic.topic.length();
                // If the old topic's text is no longer in the box, the tap is ignored and the
                // selection stays as it was.
                if (index < 0) {
                    return;
                }
                selectTopic = topicList.get(position);
                adapter.setSelect(selectTopic.topic);
                // The trailing space separates the tag from the message. The span covers the tag
                // and the space, and the replacement uses the old topic's `index .. index + length
                // + 1` range.
                SpannableString spannableString = new SpannableString(selectTopic.topic + " ");
                int color = 0xFFFF3366;
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                brivarixETMsg.getText().replace(index, index + length + 1, spannableString);
                return;
            }
            selectTopic = topicList.get(position);
            adapter.setSelect(selectTopic.topic);
            SpannableString spannableString = new SpannableString(selectTopic.topic + " ");
            int color = 0xFFFF3366;
            spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // If the insert throws, the selection is cleared so the chip state matches the text
            // box.
            try {
                brivarixETMsg.getText().insert(0, spannableString);
            } catch (Exception e) {
                selectTopic = null;
                adapter.setSelect(null);
            }
        });
        brivarixETMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Detects an edit that starts inside the tag (after its first character, up to and
                // including its trailing space). For example, with text "#a hi" and topic "#a",
                // index is 0 and length is 2, so edits at positions 1 or 2 count.
                if (selectTopic != null) {
                    int index = s.toString().indexOf(selectTopic.topic + " ");
                    if (index >= 0) {
                        int length = selectTopic.topic.length();
                        if (start > index && (start < (index + length + 1))) {
                            selectTopic = null;
                            adapter.setSelect(null);
                            // A deletion (`after == 0`) removes the whole tag. In the example,
                            // backspacing the space gives start 2, so `result` is "hi" and the
                            // cursor goes to 0.
                            if (after == 0) {
                                String result = s.subSequence(0, index).toString() + s.subSequence(index + length + 1, s.length()).toString();
                                // The rewrite is posted so it runs after the current edit has been
                                // applied, not inside the watcher callback.
                                brivarixETMsg.post(() -> {
                                    brivarixETMsg.setText(result);
                                    brivarixETMsg.setSelection(index);
                                });
                            } else {
                                brivarixETMsg.post(() -> {
                                    // For other edits, resetting the text to its plain string
                                    // drops the colour span, and the cursor is placed just after
                                    // the inserted characters.
                                    brivarixETMsg.setText(brivarixETMsg.getText().toString());
                                    brivarixETMsg.setSelection(start + after);
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initdatas() {
        adapter = new PostMsgPicAdapter(datas);
        brivarixRVChoosedImg.setAdapter(adapter);
        // Drag is enabled in all four directions and swipe is disabled, so items can only be
        // reordered.
        ItemTouchHelper mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 最后一项是添加图片的占位项时不允许拖拽
                if ((viewHolder.getLayoutPosition() == adapter.getData().size() - 1) && TextUtils.isEmpty(adapter.getData().get(viewHolder.getLayoutPosition()))) {
                    return makeMovementFlags(0, 0);
                }
                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Refuses any move whose source or target is the trailing empty placeholder, which
                // keeps the placeholder last.
                if ((target.getLayoutPosition() == adapter.getData().size() - 1) && TextUtils.isEmpty(adapter.getData().get(target.getLayoutPosition())) || (viewHolder.getLayoutPosition() == adapter.getData().size() - 1) && TextUtils.isEmpty(adapter.getData().get(viewHolder.getLayoutPosition()))) {
                    return false;
                }
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(getDatas(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(getDatas(), i, i - 1);
                    }
                }
                // Only the backing list is changed above; this call lets the adapter animate the
                // same move.
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }
        });
        mTouchHelper.attachToRecyclerView(brivarixRVChoosedImg);
        adapter.setOnItemOnClickListener(i -> {
            //先判断是否点击的是加载按钮
            if (((i + 1) == datas.size()) && (TextUtils.isEmpty(datas.get(i)))) {
                EventReport.onEvent(mContext, "pre_publish_to_add_photo");
                // `datas.size() - 1` is the number of images already chosen, because the tapped
                // placeholder is the last entry.
                PostMsgActivity.this.startActivityForResult(ChoosePicActivity.getSrartActIntent(PostMsgActivity.this.mContext, true, datas.size() - 1), PostMsgActivity.REQUESTCODE);
                return;
            }
            Mojito.Companion.start(mContext, builder -> {
                //点击图片时要去获取图片列表 在去除+的那张图
                View[] views;
                int size;
                // The preview excludes the placeholder, so it covers `size - 1` items when the
                // last entry is empty and all items otherwise.
                if (TextUtils.isEmpty(datas.get(datas.size() - 1))) {
                    size = datas.size() - 1;
                } else {
                    size = datas.size();
                }
                views = new View[size];
                for (int j = 0; j < views.length; j++) {
                    // Each preview's source view is taken by child index, so image j is paired
                    // with the recycler's j-th child.
                    views[j] = brivarixRVChoosedImg.getChildAt(j);
                }
                List<String> strings = new ArrayList<>();
                for (int j = 0; j < views.length; j++) {
                    // Each URL is built by `SupperImageLoader.paramsSizeUrl` from the path and the
                    // width and height of its on-screen view.
                    strings.add(SupperImageLoader.paramsSizeUrl(datas.get(j), views[j].getWidth(), views[j].getHeight()));
                }
                DynamicActivityCoverLoader dynamicActivityCoverLoader = new DynamicActivityCoverLoader(0, i, strings);
                builder.views(views)
                        .autoLoadTarget(true)
                        .position(i)
                        .setActivityCoverLoader(dynamicActivityCoverLoader)
                        .setOnMojitoListener(new OnMojitoListener() {
                            @Override
                            public void onDrag(@NonNull MojitoView mojitoView, float v, float v1) {
                            }

                            @Override
                            public void onLongImageMove(float v) {
                            }

                            @Override
                            public void onClick(@NonNull View view, float v, float v1, int i) {
                            }

                            @Override
                            public void onLongClick(@Nullable FragmentActivity fragmentActivity, @NonNull View view, float v, float v1, int index) {
                                // A long press in the viewer opens the loader's more-options
                                // dialog.
                                dynamicActivityCoverLoader.showMoreDialog(dynamicActivityCoverLoader.getFragmentActivity());
                            }

                            @Override
                            public void onStartAnim(int i) {

                            }

                            @Override
                            public void onViewPageSelected(int i) {

                            }

                            @Override
                            public void onShowFinish(@NonNull MojitoView mojitoView, boolean b) {

                            }

                            @Override
                            public void onMojitoViewFinish(int i) {

                            }
                        })
                        .urls(strings, getDatas());
                return null;
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with both the request code and the result code equal to `REQUESTCODE` is
        // merged; anything else goes to the superclass.
        if ((requestCode == REQUESTCODE) && (resultCode == REQUESTCODE)) {
            //从数组中删除最后一项+号的那张图的数据
            List<String> select = data.getStringArrayListExtra("SELECT");
            if (select != null && select.size() > 0) {
                // Drops the last entry, which is expected to be the placeholder, before appending
                // the new paths. The placeholder is re-added below only while there are fewer than
                // nine entries.
                datas.remove(datas.size() - 1);
                datas.addAll(select);
                if (datas.size() < 9) {
                    datas.add("");
                }
                adapter.notifyDataSetChanged();
                setPostButton(datas.size());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * `size` counts the placeholder, so 1 means no images yet and gives the grey disabled look,
     * while any larger size gives the red enabled look.
     */
    public void setPostButton(int size) {
        if (size == 1) {
            setMainNextBack(R.drawable.brivarix_bg_dialog_white_cor5);
            setMainNextTextColor(getResources().getColor(R.color.brivarix_text_userinfo_dialog_gray));
        } else {
            setMainNextBack(R.drawable.brivarix_bg_title_right_txt_back_red);
            setMainNextTextColor(getResources().getColor(R.color.brivarix_white));
        }
    }

    @Override
    public void onBackPressed() {
        // Routing the system back key through the same dialog means leaving always asks for
        // confirmation; `super` is not called, so the activity only finishes from the dialog.
        back();
    }

    private void postMsg() {
        // 隐藏键盘
        SoftInputUtils.hideSoftInput(this);
        List<String> imgUrls = new ArrayList<>();
        // The placeholder is stripped with `subList`, so `finalImgUrls` is a view of `datas`. The
        // button guard ensures at least one real image, which makes `get(0)` valid.
        if (datas.size() > 1) {
            if (TextUtils.isEmpty(datas.get(datas.size() - 1))) {
                imgUrls = datas.subList(0, datas.size() - 1);
            } else {
                imgUrls = datas;
            }
        }
        showProgressDialog();
        List<String> finalImgUrls = imgUrls;
        // The first image path is sent when asking the server for a base upload name, and the
        // response also supplies the URL builder and the upload parameters.
        NetWorkWarpper.applyImageUploadWith501Size(imgUrls.get(0), new HttpHandler<ApplyImageResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
                hasPostMsg = false;
            }

            @Override
            public void onSuccess(ServerTip tip, ApplyImageResp resp) {
                // The extension is cut from the returned name, so "abc.jpg" gives the base "abc".
                String name = resp.name;
                int suffixIndex = name.lastIndexOf(".");
                List<String> newNames = rename(finalImgUrls, name.substring(0, suffixIndex));
                String imgs = "";
                for (int i = 0; i < newNames.size(); i++) {
                    // Joins the URLs with ";" and leaves no trailing separator: three names give
                    // "u1;u2;u3".
                    imgs += resp.getUrl(newNames.get(i)) + ((i + 1) == newNames.size() ? "" : ";");
                }
                // The post is submitted with the computed URLs before the files are handed to
                // `UploadImageManager`.
                submitPosts(message, imgs);
                UploadImageManager.uploadImage(newNames, finalImgUrls, resp);
            }
        });
    }

    /**
     * Numbers each file from 1 after the base name and adds a dot plus the extension `FileUtil`
     * takes from its file name. With base "abc", two files give "abc1.<ext>" and "abc2.<ext>", and
     * an empty path gets no extension.
     */
    private List<String> rename(List<String> newName, String name) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < newName.size(); i++) {
            String img = newName.get(i);
            result.add(name + (i + 1) + (!TextUtils.isEmpty(img) ? "." + FileUtil.getExtensionName(FileUtil.getFileName(img)) : ""));
        }
        return result;
    }

    private void submitPosts(String content, String images) {
        String location = "";
        // Location is attached only when the stored setting is on (default on); otherwise an empty
        // string is sent.
        if (SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true)) {
            location = SPConfigUtil.load("SP_LOCATION");
        }
        // -1 is sent when no topic is selected.
        int topicId = -1;
        if (selectTopic != null) {
            topicId = selectTopic.id;
        }
        NetWorkWarpper.createdPosts(User.getLocalUid(), content, images, location, topicId, new HttpHandler() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                EventReport.onEvent(mContext, "discover_post_publish", "fail");
                dismissProgressDialog();
                hasPostMsg = false;
            }

            @Override
            public void onSuccess(ServerTip tip, Object o) {
                dismissProgressDialog();
                EventReport.onEvent(mContext, "publish_success");
                ToastUtils.showShort(getString(R.string.brivarix_postMsg_success));
                EventReport.onEvent(mContext, "discover_post_publish", "success");
                RxBus.get().post("EVENT_HOME_TAB_TO_POST_DYNAMIC", 0);
                // The refresh event name depends on whether the stored source marker equals the
                // user-page string, so only the matching screen reloads.
                if (getString(R.string.brivarix_userinfo_from_userpage).equals(SPConfigUtil.load("SP_MAIN_OR_USERPAGE_TO_SHOW_INFO"))) {
                    RxBus.get().post("EVENT_POST_MESSAGE_IN_ACTIVITY", new Object());
                } else {
                    RxBus.get().post("EVENT_POST_MESSAGE", new Object());
                }
                // `hasPostMsg` stays set on success, because the page closes here.
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }
}
