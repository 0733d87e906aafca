/*
 * Lets the user pick profile tags from server-defined groups, each group with its own selection
 * limit, and saves the choice. When the local user's auth is 0, a no-content panel is shown
 * instead. Otherwise the tag groups are fetched, one TagAutoLayout is built per group, and one
 * TagData per group records the chosen ids and names in fixed slots. tagDatas is the shared state:
 * selection callbacks write into it, setSelectInfo redraws the four summary slots from it, and the
 * save action compares its flattened ids against the previewTids snapshot taken right after
 * loading. Saving sends every slot id, -1 placeholders included, and on success closes the screen
 * with RESULT_OK.
 */
package cn.brivarix.live.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.EditInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AllTagResponse;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.ui.AutoLayout;
import cn.brivarix.live.ui.TagAutoLayout;
import cn.brivarix.live.ui.TagTextView;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserTagActivity extends BaseTitleActivity {
    private TagTextView mTagTextViewContent;
    private TagTextView mTagTextViewspecial1;
    private TagTextView mTagTextViewspecial2;
    private TagTextView mTagTextViewWork;
    private boolean hasData = true;
    private TextView mTvSelectInfo;
    private AutoLayout mAutoLinearSelected;
    private TextView tvRightView;
    /**
     * Number of filled summary slots; placePosition sets it to the 1-based position of the last
     * slot it fills, so names [A, 未添加, C] give 3.
     */
    private int selectCount = 0;
    /**
     * Overall cap across all groups; checkIfCanSelect compares the count of filled ids with it,
     * and the summary text shows selectCount against it.
     */
    private int selectable = 4;
    private EditInfo mEditInfo;
    /**
     * Four activity-level id slots where -1 means empty; findTagIdDelete clears a matching id
     * here.
     */
    private Integer[] mTids = {-1, -1, -1, -1};
    private String notAdd = "未添加";
    /**
     * Accumulated from the group limits in loadData; the selection callback enforces the overall
     * cap only while this is above 4.
     */
    private int allLimit = 0;
    /**
     * Four activity-level name slots where notAdd means empty, cleared by findTagNameDelete and
     * shifted by moveToFrist.
     */
    private String[] initTagName = {"未添加", "未添加", "未添加", "未添加"};
    private LinearLayout mLinearTagContent;
    /**
     * One entry per server group, in the same order as responsesList and listView; null until
     * loadData runs.
     */
    private TagData[] tagDatas = null;
    private TagAutoLayout mTagAutoLayout1;
    private TagAutoLayout mTagAutoLayout2;
    private TagAutoLayout mTagAutoLayout3;
    /**
     * Snapshot of the flattened ids at load time; loadData replaces this array with one sized from
     * the group limits, and isNotEqualPre compares against it to detect changes.
     */
    private Integer[] previewTids = new Integer[4];
    private LinearLayout mLinearRootContent;
    private LinearLayout mLinearRootNoContent;
    private TextView mTvGotoAuth;
    /**
     * Group layouts in creation order, so position i here is group i, and the listener receives i
     * + 1 as its index.
     */
    private List<TagAutoLayout> listView = new ArrayList<TagAutoLayout>();
    private List<AllTagResponse.ListBean> responsesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initTitleBar reads mEditInfo.title.
        initExtras();
        setMainContent(R.layout.brivarix_activity_tag_select);
        setMainTitleView(R.layout.brivarix_custom_title_bar);
        initView();
        // Must follow initView, since both loadNullData and loadData use views looked up there.
        initData();
    }

    /**
     * Back finishes without saving. The right-hand text acts as save and only submits when the
     * current ids differ from the load-time snapshot.
     */
    @Override
    protected void initTitleBar(final View contentView) {
        ((TextView) contentView.findViewById(R.id.tv_base_title)).setText(mEditInfo.title);
        ((ImageView) contentView.findViewById(R.id.tv_base_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRightView = (TextView) contentView.findViewById(R.id.tv_base_right);
        tvRightView.setText(R.string.brivarix_save_text);
        tvRightView.setTextColor(getResources().getColor(R.color.brivarix_text_normal_color));
        tvRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectCount is never negative, so the isNotEqualPre check decides the outcome;
                // an unchanged selection only shows a hint toast.
                if (selectCount >= 0 && isNotEqualPre()) {
                    saveToServer();
                    return;
                }
                ToastUtils.showShort(UserTagActivity.this, "请选择标签");
            }
        });
    }

    /**
     * Wires every group layout to a shared callback. The group position is passed as i + 1, and
     * the callback converts it back to a zero-based index into responsesList and tagDatas. Must
     * run after loadData has filled listView, responsesList and tagDatas.
     */
    private void initListener() {
        for (int i = 0; i < listView.size(); i++) {
            final TagAutoLayout tagAutoLayout = listView.get(i);
            tagAutoLayout.setOnItemSelectClick(-1, i + 1, new AutoLayout.OnItemSelectListener() {
                @Override
                public void onSelect(List<View> selectViews, List<Integer> selectViewsIndex, int index) {
                    //添加标签
                    if (responsesList.size() > 0) {
                        int tagIndex = index - 1;
                        final AllTagResponse.ListBean tags = responsesList.get(tagIndex);
                        int tagLimit = (int) StringUtils.getLongFromStr(tags.getLimit());
                        for (int i = 0; i < selectViewsIndex.size(); i++) {
                            TextView tv = (TextView) selectViews.get(i);
                            int position = selectViewsIndex.get(i);
                            AllTagResponse.ListBean.TagsBean tagBean = tags.getTags().get(position);
                            // A view that is no longer selected means a deselect. Its id and name
                            // are cleared, its entry in both lists is dropped, and the loop
                            // stops, so only one deselect is handled per callback.
                            if (!tv.isSelected()) {
                                findTagIdDelete(tagBean.getTid());
                                tagDatas[tagIndex].findIdDelete(tagBean.getTid());
                                tagDatas[tagIndex].findTagNameDelete(tv.getText().toString());
                                selectViews.remove(tv);
                                selectViewsIndex.remove(i);
                                setSelectInfo();
                                break;
                            } else {
                                // The cap applies only when the filled count across all groups has
                                // reached selectable and allLimit is above 4. A group with nothing
                                // chosen cannot take a new tag, so the view is switched off again.
                                // A group holding more than one slot and not yet full swaps
                                // through exchangeTag instead.
                                if (!checkIfCanSelect(tagIndex, tagBean.getTid()) && allLimit > 4) {
                                    if (selectionNoSelected(tagIndex)) {
                                        tv.setSelected(false);
                                        ToastUtils.showShort(UserTagActivity.this, "您选择的标签已达上限");
                                        continue;
                                    } else if (tagLimit > 1 && !selectionHasSelectAll(tagIndex, tagLimit)) {
                                        // Drops the entry at position 0 and rewrites the whole
                                        // group from what remains; the loop then ends because both
                                        // lists were changed.
                                        exchangeTag(tags, selectViews, selectViewsIndex, 0, tagIndex);
                                        break;
                                    }
                                }
                                // Slot i of the group takes the i-th selected view, so the group's
                                // slot order follows the order of selectViews.
                                tagDatas[tagIndex].tagIds[i] = tagBean.getTid();
                                tagDatas[tagIndex].tagNames[i] = tv.getText().toString();
                                setSelectInfo();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only looks up fixed views; the per-group tag layouts are created later, in loadData.
     */
    private void initView() {
        mLinearRootContent = (LinearLayout) findViewById(R.id.ll_root_content);
        mLinearTagContent = (LinearLayout) findViewById(R.id.ll_tag_root_content);
        mLinearRootNoContent = (LinearLayout) findViewById(R.id.ll_root_no_content);
        mTagAutoLayout1 = (TagAutoLayout) findViewById(R.id.tag_auto_layout_1);
        mTagAutoLayout2 = (TagAutoLayout) findViewById(R.id.tag_auto_layout_2);
        mTagAutoLayout3 = (TagAutoLayout) findViewById(R.id.tag_auto_layout_3);
        mAutoLinearSelected = (AutoLayout) findViewById(R.id.autolinear_selected);
        mTagTextViewContent = (TagTextView) findViewById(R.id.tv_tag_selected_content);
        mTagTextViewspecial1 = (TagTextView) findViewById(R.id.tv_tag_selected_special_1);
        mTagTextViewspecial2 = (TagTextView) findViewById(R.id.tv_tag_selected_special_2);
        mTagTextViewWork = (TagTextView) findViewById(R.id.tv_tag_selected_work);
        mTvSelectInfo = (TextView) findViewById(R.id.tv_select_info);
        mTagTextViewContent.setBackgroundResource(R.drawable.brivarix_tag_select_stroke_line_big);
        mTagTextViewspecial1.setBackgroundResource(R.drawable.brivarix_tag_select_stroke_line_big);
        mTagTextViewspecial2.setBackgroundResource(R.drawable.brivarix_tag_select_stroke_line_big);
        mTagTextViewWork.setBackgroundResource(R.drawable.brivarix_tag_select_stroke_line_big);
    }

    /**
     * Users whose auth is 0 get the no-content panel and no request is made. Otherwise the tag
     * groups are fetched, and a non-null response is stored and loaded.
     */
    private void initData() {
        if (User.getLocalUser().auth == 0) {
            loadNullData();
            return;
        }
        NetWorkWarpper.getAllTags(User.getLocalUid(), new HttpHandler<AllTagResponse>() {
            @Override
            public void onSuccess(ServerTip code, AllTagResponse allTagResponse) {
                if (allTagResponse == null) return;
                responsesList = allTagResponse.getList();
                loadData(allTagResponse);
            }
        });
    }

    /**
     * Resets a summary slot to unselected with the not-added text; setSelectInfo calls this before
     * placePosition refills the slots from tagDatas.
     */
    public void clearTextView(TextView tv) {
        tv.setSelected(false);
        tv.setText(R.string.brivarix_not_add);
    }

    /**
     * Fills the four summary slots by list position: entry 0 goes to the content slot, 1 and 2 to
     * the special slots, and 3 to the work slot. Entries past the fourth are not shown, and notAdd
     * entries leave their slot untouched. For example, [A, B] fills two slots and sets selectCount
     * to 2.
     */
    public void placePosition(List<String> tags) {
        selectCount = 0;
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            if (notAdd.equals(tag)) {
                continue;
            }
            if (i == 0) {
                mTagTextViewContent.setText(tag);
                mTagTextViewContent.setSelected(true);
                selectCount = 1;
            } else if (i == 1) {
                mTagTextViewspecial1.setText(tag);
                mTagTextViewspecial1.setSelected(true);
                selectCount = 2;
            } else if (i == 2) {
                mTagTextViewspecial2.setText(tag);
                mTagTextViewspecial2.setSelected(true);
                selectCount = 3;
            } else if (i == 3) {
                mTagTextViewWork.setText(tag);
                mTagTextViewWork.setSelected(true);
                selectCount = 4;
            }
        }
    }

    /**
     * A missing EditInfo shows a parameter-error toast and finishes the activity.
     */
    private void initExtras() {
        mEditInfo = getIntent().getParcelableExtra("EXTRA_SELECT_TAG");
        if (mEditInfo == null) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            finish();
        }
    }

    /**
     * Holds one group's selection in fixed slots sized by the group limit, with -1 and notAdd
     * marking empty slots. The listener writes an id and a name into the same slot, but each
     * delete method clears only the first match in its own array.
     */
    private class TagData {
        Integer[] tagIds;
        String[] tagNames;

        /**
         * Ids are compared after unboxing, and only the first matching slot is reset; returns
         * false if the arrays were never sized.
         */
        boolean findIdDelete(int tgId) {
            if (tagIds != null)
                for (int i = 0; i < tagIds.length; i++) {
                    if (tagIds[i] == tgId) {
                        tagIds[i] = -1;
                        return true;
                    }
                }
            return false;
        }

        boolean findTagNameDelete(String name) {
            if (tagNames != null) {
                for (int i = 0; i < tagNames.length; i++) {
                    if (tagNames[i].equals(name)) {
                        tagNames[i] = notAdd;
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Allocates both arrays and marks every slot empty; a length of zero gives a group that
         * can hold nothing.
         */
        void setLength(int length) {
            this.tagIds = new Integer[length];
            this.tagNames = new String[length];
            Arrays.fill(tagIds, -1);
            Arrays.fill(tagNames, notAdd);
        }
    }

    /**
     * loadData calls this right after allocating tagDatas, so every entry exists before setLength
     * is called on it.
     */
    private void fillArray(TagData[] datas) {
        for (int i = 0; i < datas.length; i++) {
            datas[i] = new TagData();
        }
    }

    /**
     * Returns the chosen names in group-then-slot order with empty slots removed; for example,
     * groups [A, 未添加] and [B] give [A, B].
     */
    public List<String> checkTags() {
        List<String> tags = new ArrayList<String>();
        String[] tid = getTagNames(tagDatas);
        for (int i = 0; i < tid.length; i++) {
            if (notAdd.equals(tid[i])) {
                continue;
            } else {
                tags.add(tid[i]);
            }
        }
        return tags;
    }

    /**
     * Flattens every group's name slots in order, empty ones included; a null array yields an
     * empty result, and unsized groups add nothing.
     */
    private String[] getTagNames(TagData[] tagDatas) {
        List<String> list = new ArrayList<String>();
        if (tagDatas == null) {
            return new String[list.size()];
        }
        for (TagData data : tagDatas) {
            if (data.tagNames != null)
                for (String name : data.tagNames) {
                    list.add(name);
                }
        }
        String[] tagNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            tagNames[i] = list.get(i);
        }
        return tagNames;
    }

    /**
     * Clears only the first slot of mTids that holds tagId; if no slot matches, nothing changes.
     */
    private void findTagIdDelete(int tagId) {
        for (int i = 0; i < mTids.length; i++) {
            if (tagId == mTids[i]) {
                mTids[i] = -1;
                return;
            }
        }
    }

    /**
     * A null name matches nothing; otherwise the first equal slot is reset to notAdd.
     */
    private void findTagNameDelete(String tagName) {
        for (int i = 0; i < initTagName.length; i++) {
            if (tagName != null && tagName.equals(initTagName[i])) {
                initTagName[i] = notAdd;
                return;
            }
        }
    }

    /**
     * Shifts initTagName left by one from index, for count steps, marking each vacated slot empty;
     * a step whose source would pass the fourth slot is skipped. With index 1 and count 2, slot 1
     * takes slot 2, then slot 2 takes slot 3, and slot 3 becomes empty.
     */
    private void moveToFrist(int index, int count) {
        for (int i = 0; i < count; i++) {
            int next = index + 1 + i;
            if (next < mTids.length) {
                initTagName[index + i] = initTagName[next];
                initTagName[next] = notAdd;
            }
        }
    }

    /**
     * Returns the ids in group-then-slot order with -1 placeholders kept; for example, groups [5,
     * -1] and [7] give [5, -1, 7]. The same array serves as the save payload and as the input to
     * the change check.
     */
    private Integer[] getIds(TagData[] tagDatas) {
        List<Integer> list = new ArrayList<Integer>();
        if (tagDatas != null)
            for (TagData data : tagDatas) {
                if (data.tagIds != null)
                    for (Integer id : data.tagIds) {
                        list.add(id);
                    }
            }
        Integer[] tags = new Integer[list.size()];
        for (int i = 0; i < list.size(); i++) {
            tags[i] = list.get(i);
        }
        return tags;
    }

    /**
     * Builds a full-width, wrap-height, padded group layout and records it in listView. When bLine
     * is set, a divider strip is added to mLinearTagContent first, so the caller's addView places
     * the layout below the divider.
     */
    private TagAutoLayout createTagAutoLayout(boolean bLine) {
        TagAutoLayout linearLayout = new TagAutoLayout(UserTagActivity.this);
        FrameLayout.LayoutParams paramsLayout = new FrameLayout.LayoutParams(-1, -2);
        //add line
        View line = new View(this);
        int height = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_16_w750);
        line.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
        line.setBackgroundResource(R.color.brivarix_f7);
        int padingLR = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_40_w750);
        int padingTB = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_22_w750);
        linearLayout.setPadding(padingLR, padingTB, padingLR, padingTB);
        linearLayout.setLayoutParams(paramsLayout);
        if (bLine)
            mLinearTagContent.addView(line);
        listView.add(linearLayout);
        return linearLayout;
    }

    /**
     * Copies position by position up to the length of previewTids; if tids is shorter, the
     * remaining snapshot entries keep their current values.
     */
    private void copytoPreviewTids(Integer[] tids) {
        for (int i = 0; i < previewTids.length; i++) {
            if (i < tids.length)
                previewTids[i] = tids[i];
        }
    }

    /**
     * Sends every flattened id, -1 placeholders included; only a successful response shows the
     * toast, sets RESULT_OK and closes the screen.
     */
    private void saveToServer() {
        NetWorkWarpper.setUserTags(User.getLocalUid(), Arrays.asList(getIds(tagDatas)), new HttpHandler() {
            @Override
            public void onSuccess(ServerTip code, Object o) {
                ToastUtils.showShort(UserTagActivity.this, "保存成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Reports a change when any position present in both arrays differs; positions past the
     * shorter array are not compared. equals is used because both arrays hold boxed Integers.
     */
    private boolean isNotEqualPre() {
        boolean isNotEqualPre = false;
        Integer[] ids = getIds(tagDatas);
        for (int i = 0; i < previewTids.length; i++) {
            if (i < ids.length && !ids[i].equals(previewTids[i])) {
                isNotEqualPre = true;
            }
        }
        return isNotEqualPre;
    }

    /**
     * tvRightView is null-checked because it is assigned in initTitleBar. The save action is
     * hidden and the tag area is swapped for the no-content panel, whose link calls
     * JmpManager.gotoSystemMsgDetail with 0.
     */
    private void loadNullData() {
        if (tvRightView != null)
            tvRightView.setVisibility(View.INVISIBLE);
        mLinearRootContent.setVisibility(View.GONE);
        mLinearRootNoContent.setVisibility(View.VISIBLE);
        mTvGotoAuth = (TextView) findViewById(R.id.tv_goto_auth);
        mTvGotoAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JmpManager.gotoSystemMsgDetail(mContext, 0);
            }
        });
    }

    /**
     * Builds the whole screen from the response; if the list is null or empty, it only shows a
     * toast.
     */
    private void loadData(final AllTagResponse allTagResponse) {
        if (allTagResponse.getList() != null && allTagResponse.getList().size() != 0) {
            for (int i = 0; i < allTagResponse.getList().size(); i++) {
                int limit = (int) StringUtils.getLongFromStr(allTagResponse.getList().get(i).getLimit());
                // A limit that StringUtils cannot parse counts as zero in this sum.
                if (limit == StringUtils.BADNUMBER) {
                    limit = 0;
                }
                allLimit = allLimit + limit;
            }
            // At this point allLimit holds the sum of the group limits, and the snapshot array is
            // resized to it, replacing the initial four-slot array.
            previewTids = new Integer[allLimit];
            tagDatas = new TagData[allTagResponse.getList().size()];
            fillArray(tagDatas);
            mLinearTagContent.removeAllViews();
            for (int i = 0; i < allTagResponse.getList().size(); i++) {
                final AllTagResponse.ListBean resBean = allTagResponse.getList().get(i);
                TagAutoLayout tagLayout = createTagAutoLayout(i != 0);
                tagLayout.setInfo(resBean.getName());
                int limit = (int) StringUtils.getLongFromStr(resBean.getLimit());
                tagLayout.setItemSelectLimit(limit);
                // The group's slots are sized from the limit as parsed on the line above.
                tagDatas[i].setLength(limit);
                // setTags returns the positions it marked as selected; the j-th one is stored in
                // slot j, but only if both the tag position and the slot index are in range.
                List<Integer> simpleSelected = tagLayout.setTags(resBean.getTags(), new ArrayList<Integer>());
                for (int j = 0; j < simpleSelected.size(); j++) {
                    int index = simpleSelected.get(j);
                    if (index < resBean.getTags().size() && j < tagDatas[i].tagIds.length) {
                        AllTagResponse.ListBean.TagsBean tagBean = resBean.getTags().get(index);
                        tagDatas[i].tagIds[j] = tagBean.getTid();
                        tagDatas[i].tagNames[j] = tagBean.getTname();
                    }
                }
                allLimit = allLimit + limit;
                mLinearTagContent.addView(tagLayout);
            }

            // Order matters here: the snapshot is taken from the preselected ids before any
            // listeners exist, so the user's first real change is what enables save.
            copytoPreviewTids(getIds(tagDatas));
            List<String> tagOlds = checkTags();
            placePosition(tagOlds);
            initListener();
            setSelectInfo();
        } else {
            ToastUtils.showShort(this, "数据异常，请稍后再试");
        }
    }

    /**
     * Returns true while fewer than selectable ids are filled across all groups; with 4 filled, it
     * returns false.
     */
    private boolean checkIfCanSelect(int index, int id) {
        Integer[] _ids = getIds(tagDatas);
        int count = 0;
        for (int i = 0; i < _ids.length; i++) {
            if (_ids[i] != -1) {
                count++;
            }
        }
        return count < selectable;
    }

    /**
     * Returns true only when the group's filled-slot count equals length exactly.
     */
    private boolean selectionHasSelectAll(int index, int length) {
        int count = 0;
        Integer[] selection = tagDatas[index].tagIds;
        for (int i = 0; i < selection.length; i++) {
            if (selection[i] != -1) {
                count++;
            }
        }
        return count == length;
    }

    /**
     * Returns true when every slot of the group is -1, which includes a zero-length group.
     */
    private boolean selectionNoSelected(int index) {
        Integer[] selection = tagDatas[index].tagIds;
        for (int i = 0; i < selection.length; i++) {
            if (selection[i] != -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the selection at position select from both lists and switches its view off, then
     * rewrites slots 0 through size minus 1 of group count from the remaining positions. Slots at
     * or past the new size are not rewritten. For example, with selections [a, b, c] and select 0,
     * a is switched off and slots 0 and 1 become b and c.
     */
    private void exchangeTag(AllTagResponse.ListBean tagBean, List<View> arrays, List<Integer> indexs, int select, int count) {
        if (select < arrays.size()) {
            arrays.get(select).setSelected(false);
            arrays.remove(select);
            indexs.remove(select);
        }
        for (int i = 0; i < arrays.size(); i++) {
            int id = indexs.get(i);
            AllTagResponse.ListBean.TagsBean bean = tagBean.getTags().get(id);
            tagDatas[count].tagIds[i] = bean.getTid();
            tagDatas[count].tagNames[i] = bean.getTname();
        }
        setSelectInfo();
    }

    /**
     * Redraws the summary from tagDatas: selected slots are counted and cleared, then
     * placePosition refills them from checkTags and sets selectCount again. The save text stays
     * dimmed unless the ids differ from the snapshot.
     */
    private void setSelectInfo() {
        List<String> tags = new ArrayList<String>();
        int cnt = 0;
        if (mTagTextViewContent.isSelected()) {
            cnt++;
            clearTextView(mTagTextViewContent);
        }
        if (mTagTextViewspecial1.isSelected()) {
            cnt++;
            clearTextView(mTagTextViewspecial1);
        }
        if (mTagTextViewspecial2.isSelected()) {
            cnt++;
            clearTextView(mTagTextViewspecial2);
        }
        if (mTagTextViewWork.isSelected()) {
            cnt++;
            clearTextView(mTagTextViewWork);
        }
        selectCount = cnt;
        placePosition(checkTags());
        // With two slots filled, this reads 已添加（2/4）.
        mTvSelectInfo.setText("已添加（" + selectCount + "/" + selectable + "）");
        tvRightView.setTextColor(getResources().getColor(R.color.brivarix_text_normal_color_30));
        if (selectCount >= 0 && isNotEqualPre()) {
            tvRightView.setTextColor(getResources().getColor(R.color.brivarix_text_normal_color));
        }
    }

    /**
     * Stores the EditInfo under the key that initExtras reads; without it, the screen closes as
     * soon as it starts.
     */
    public static Intent getStartActIntent(Context context, EditInfo editInfo) {
        Intent intent = new Intent(context, UserTagActivity.class);
        intent.putExtra("EXTRA_SELECT_TAG", editInfo);
        return intent;
    }
}
