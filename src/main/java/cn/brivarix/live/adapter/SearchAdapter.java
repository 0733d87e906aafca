/*
 * Shows user search results in two row layouts, picked per item by the isOfficial flag. Tapping an
 * official account opens a private message screen, and tapping any other user opens their profile
 * page. While binding, the last keywords passed to setKeyWords color the matching part of a
 * nickname or numeric uid. Normal rows also show sex, level, follow state, a pretty-uid badge and
 * an auth mark; official rows show only the avatar, nickname and auth mark.
 */
package cn.brivarix.live.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.SearchUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.CmUitls;
import cn.brivarix.live.util.StringUtils;

import com.airbnb.lottie.LottieAnimationView;

import de.hdodenhof.circleimageview.CircleImageView;


public class SearchAdapter extends BaseRecyclerAdapter<SearchUser, RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_OFFICIAL = 1;
    private Activity mContext;
    private int mHeight;
    /**
     * Starts empty, and indexOf returns 0 for an empty keyword, so the highlight span is empty and
     * nothing is colored. It must not be null, because every bind calls indexOf with it.
     */
    private String keywords = "";
    /**
     * Color of the highlighted keyword, read once from the selected text color.
     */
    private int COLOR_HIGHT_LIGHT;

    public SearchAdapter(Activity context) {
        super(context);
        this.mContext = context;
        mHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.brivarix_px_120_w750);
        COLOR_HIGHT_LIGHT = mContext.getResources().getColor(R.color.brivarix_text_selected_color);
    }

    @Override
    public int getItemViewType(int position) {
        SearchUser user = getDataList().get(position);
        // Only an isOfficial value of 1 picks the official layout; any other value uses the normal
        // one.
        if (user.isOfficial == 1) {
            return VIEW_TYPE_OFFICIAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_OFFICIAL) {
            View view = mLayoutInflater.inflate(R.layout.brivarix_item_search_official, null, true);
            return new SearchOfficialHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.brivarix_item_search, null, true);
            return new SearchHolder(view);
        }
    }

    /**
     * Takes effect on rows bound afterwards; rows already on screen keep their old highlight until
     * they are rebound.
     */
    public void setKeyWords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    protected void bindItemData(RecyclerView.ViewHolder vh, final SearchUser data, int position) {
        // The holder type comes from getItemViewType, so these instanceof checks match the layout
        // inflated for this item.
        if (vh instanceof SearchHolder) {
            final SearchHolder holder = (SearchHolder) vh;
            holder.setIndex(data);
            // A new listener is set on each bind, so the click always uses the item currently
            // shown in the reused row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPageActivity.intentStart(mContext, ((User) data).uid);
                }
            });
        } else if (vh instanceof SearchOfficialHolder) {
            final SearchOfficialHolder holder = (SearchOfficialHolder) vh;
            holder.setIndex(data);
            // Official rows open a private message screen for the item's netid instead of a
            // profile.
            holder.itemView.setOnClickListener(v -> JmpManager.gotoP2PMsgDetail(mContext, data.netid, 1));
        }
    }

    /**
     * Row for official accounts, showing the avatar, the nickname without highlight and the auth
     * mark.
     */
    private class SearchOfficialHolder extends RecyclerView.ViewHolder {
        private CircleImageView mCivSearchView;
        private TextView mTvContent;
        private ImageView mIvMark;
        private SearchUser bean;

        public SearchOfficialHolder(View itemView) {
            super(itemView);
            mCivSearchView = itemView.findViewById(R.id.civ_search_logo);
            mTvContent = itemView.findViewById(R.id.tv_search_content);
            mIvMark = itemView.findViewById(R.id.iv_mark);
        }

        private int getmatchIndex(String nickname) {
            int index = -1;
            if (nickname.indexOf(keywords) != -1) {
                index = nickname.indexOf(keywords);
            } else {
                //可能由于大小写不匹配造成的索引为-1
                String a = nickname.toLowerCase();
                String b = keywords.toLowerCase();
                if (a.indexOf(b) != -1) {
                    index = a.indexOf(b);
                }
            }
            return index;
        }

        private void setIndex(SearchUser bean) {
            this.bean = bean;
            // Clears the image of a reused row before the new avatar is set or loaded.
            mCivSearchView.setImageBitmap(null);
            if (StringUtils.isEmpty(((User) this.bean).head)) {
                mCivSearchView.setImageResource(R.drawable.brivarix_icon_default_avatar);
            } else {
                //设置头像
                getImageLoader().loadImage(mCivSearchView, ((User) this.bean).head, R.dimen.brivarix_px_76_w750, R.dimen.brivarix_px_76_w750, R.drawable.brivarix_bg_loading_small);
            }
            mTvContent.setText(this.bean.nickname);
            if (((User) this.bean).prettyUid == 0) {
                String uid = String.valueOf(((User) this.bean).uid);
                if (StringUtils.isNotEmpty(uid) && uid.indexOf(keywords) != -1) {
                    int index = uid.indexOf(keywords);
                    int end = keywords.length() + index;
                    SpannableString s1 = new SpannableString(uid);
                    s1.setSpan(new ForegroundColorSpan(COLOR_HIGHT_LIGHT), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // Only an auth of 1 shows the mark; an empty tagurl falls back to a bundled icon,
            // otherwise the image is loaded from tagurl.
            if (this.bean.auth == 1) {
                mIvMark.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(this.bean.tagurl)) {
                    mIvMark.setImageResource(R.drawable.brivarix_icon_level);
                } else {
                    SupperImageLoader.with(mContext).imageView(mIvMark).url(this.bean.tagurl).loadAuth();
                }
            } else {
                mIvMark.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Row for normal users, with follow button, sex, level and either a plain or a pretty uid.
     */
    private class SearchHolder extends RecyclerView.ViewHolder {
        private CircleImageView mCivSearchView;
        private TextView mTvContent;
        private ImageView mIvMark;
        private SearchUser bean;
        private ImageView mIvSex;
        private NewLevelViewControl mTvLevel;
        private LinearLayout mLLPrettyUid;
        private LottieAnimationView mLavPrettyUid;
        private TextView mTvPrettyUid, mTvAuthTag;
        private TextView mBtnFollow;

        public SearchHolder(View itemView) {
            super(itemView);
            mCivSearchView = itemView.findViewById(R.id.civ_search_logo);
            mTvContent = itemView.findViewById(R.id.tv_search_content);
            mBtnFollow = itemView.findViewById(R.id.btn_search_attention);
            mTvAuthTag = itemView.findViewById(R.id.tv_auth_tag);
            mIvMark = itemView.findViewById(R.id.iv_mark);
            mIvSex = itemView.findViewById(R.id.iv_sex);
            mTvLevel = itemView.findViewById(R.id.tv_level);
            mLLPrettyUid = itemView.findViewById(R.id.ll_pretty_uid);
            mLavPrettyUid = itemView.findViewById(R.id.lav_pretty_uid);
            mTvPrettyUid = itemView.findViewById(R.id.tv_pretty_uid);
        }

        /**
         * Searches for the keyword in the nickname, first exactly and then ignoring case, and
         * returns -1 when neither matches. For example, the nickname "TomCat" with keywords "cat"
         * fails the exact search, and "tomcat".indexOf("cat") gives 3.
         */
        private int getmatchIndex(String nickname) {
            int index = -1;
            if (nickname.indexOf(keywords) != -1) {
                index = nickname.indexOf(keywords);
            } else {
                //可能由于大小写不匹配造成的索引为-1
                String a = nickname.toLowerCase();
                String b = keywords.toLowerCase();
                if (a.indexOf(b) != -1) {
                    index = a.indexOf(b);
                }
            }
            return index;
        }

        private void setIndex(SearchUser bean) {
            this.bean = bean;
            mCivSearchView.setImageBitmap(null);
            if (StringUtils.isEmpty(((User) this.bean).head)) {
                mCivSearchView.setImageResource(R.drawable.brivarix_icon_default_avatar);
            } else {
                //设置头像
                getImageLoader().loadImage(mCivSearchView, ((User) this.bean).head, R.dimen.brivarix_px_76_w750, R.dimen.brivarix_px_76_w750, R.drawable.brivarix_bg_loading_small);
            }
            // Both conditions must hold before highlighting; an empty nickname or no match shows
            // the plain nickname.
            if (StringUtils.isNotEmpty(this.bean.nickname) && getmatchIndex(this.bean.nickname) != -1) {
                int index = getmatchIndex(this.bean.nickname);
                int end;   //截取高亮字体的尾部
                // Continuing the example, index 3 plus keyword length 3 gives end 6, so the span
                // covers "Cat" as written in the nickname.
                end = keywords.length() + index;
                SpannableString s = new SpannableString(this.bean.nickname);
                s.setSpan(new ForegroundColorSpan(COLOR_HIGHT_LIGHT), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvContent.setText(s);
            } else {
                mTvContent.setText(this.bean.nickname);
            }

            // A prettyUid of 0 shows the plain numeric uid after the label text; any other value
            // shows the pretty-uid badge with that number instead.
            if (((User) this.bean).prettyUid == 0) {
                mTvAuthTag.setVisibility(View.VISIBLE);
                mLLPrettyUid.setVisibility(View.GONE);
                // Stops the badge animation, since the badge is hidden for this row.
                mLavPrettyUid.cancelAnimation();


                String uid = String.valueOf(((User) this.bean).uid);
                mTvAuthTag.setText(R.string.brivarix_user_xiaoai_no);
                // Matching here is exact only: uid 123456 with keywords "34" gives index 2 and end
                // 4, coloring "34". Appending after setText keeps the label in front of the uid.
                if (StringUtils.isNotEmpty(uid) && uid.indexOf(keywords) != -1) {
                    int index = uid.indexOf(keywords);
                    int end = keywords.length() + index;

                    SpannableString s = new SpannableString(uid);
                    s.setSpan(new ForegroundColorSpan(COLOR_HIGHT_LIGHT), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvAuthTag.append(s);
                } else {
                    mTvAuthTag.append(uid);
                }
            } else {
                mTvAuthTag.setVisibility(View.GONE);
                mLLPrettyUid.setVisibility(View.VISIBLE);
                // The badge text is the pretty uid as a plain number, with no keyword highlight.
                mTvPrettyUid.setText(String.valueOf(((User) this.bean).prettyUid));

            }


            // The sex value selects the drawable level of the icon.
            mIvSex.setImageLevel(this.bean.sex);

            mTvLevel.setLevel(this.bean.level);

            // The follow button is hidden on the user's own row, where isself is 1.
            if (this.bean.isself == 1) {
                mBtnFollow.setVisibility(View.GONE);
            } else {
                mBtnFollow.setVisibility(View.VISIBLE);
                CmUitls.follow(mBtnFollow, mBtnFollow, this.bean);
            }

            // Same auth-mark rule as in the official row.
            if (this.bean.auth == 1) {
                mIvMark.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(this.bean.tagurl)) {
                    mIvMark.setImageResource(R.drawable.brivarix_icon_level);
                } else {
                    SupperImageLoader.with(mContext).imageView(mIvMark).url(this.bean.tagurl).loadAuth();
                }
            } else {
                mIvMark.setVisibility(View.GONE);
            }
        }

    }

}
