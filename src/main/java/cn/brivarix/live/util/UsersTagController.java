/*
 * Collects user ids, fetches their tags from the server in one request, and answers lookups by uid
 * and tag position. getUsersTags sends mUids, removes official tags with empty names from the
 * reply, stores the result and then notifies the listener. Every outcome, failure included, ends
 * with complete(). getTagFromPos and isUserTagExist read only the stored list, so they return null
 * until a non-empty reply has arrived.
 */
package cn.brivarix.live.util;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.SearchTagResponse;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.UserTagResponse;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class UsersTagController {

    /**
     * Ids to query, filled by addUid and sent unchanged; duplicates are kept.
     */
    private ArrayList<Long> mUids = new ArrayList<>();
    private List<UserTagResponse.ResponseList> mUsersTagsList = new ArrayList<>();

    private UserTagListener listener;

    /**
     * Removes tags whose name is empty. Indices are collected first and then removed from the
     * highest down, so each removal leaves the lower indices valid: empty names at 1 and 3 are
     * removed as 3, then 1.
     */
    private void clearOffTag(List<UserTagResponse.OfficalTagsBean> tempList) {
        List<Integer> unexceptionPosition = new ArrayList<Integer>();
        int i = 0;
        for (UserTagResponse.OfficalTagsBean item : tempList) {
            if (StringUtils.isEmpty(item.getTname())) {
                unexceptionPosition.add(i);
            }
            i++;
        }
        for (i = unexceptionPosition.size() - 1; i >= 0; i--) {
            // The int cast selects remove(int index) rather than remove(Object), which would look
            // for an equal Integer element.
            tempList.remove((int) unexceptionPosition.get(i));
        }
    }

    /**
     * Applies the empty-name filter to each user entry's official tags, skipping null entries.
     */
    private void clearUnexceptTag(List<UserTagResponse.ResponseList> userTagsList) {
        if (userTagsList == null) {
            return;
        }
        int listSize = userTagsList.size();

        for (int i = 0; i < listSize; i++) {
            UserTagResponse.ResponseList item = userTagsList.get(i);
            if (item == null) {
                continue;
            }

            if (item.officalTags != null && item.officalTags.size() > 0) {
                clearOffTag(item.officalTags);
            }
        }
    }

    public void addUid(long id) {
        if (mUids == null) {
            mUids = new ArrayList<Long>();
        }
        mUids.add(id);
    }

    /**
     * Empties both the id list and the cached tags, so lookups return null until the next
     * successful fetch.
     */
    public void clear() {
        if (mUids != null) {
            mUids.clear();
        }

        if (mUsersTagsList != null) {
            mUsersTagsList.clear();
        }
    }

    /**
     * Positions count official tags first, then user tags. With 2 official and 3 user tags, pos 1
     * gives official tag 1 with type 1 and pos 3 gives user tag 1 with type 0. Pos 5 or above
     * gives null.
     */
    public SearchTagResponse.ListBean getTagFromPos(long uid, String tagName, int pos) {
        UserTagResponse.ResponseList userInfo = isUserTagExist(uid);
        if (userInfo == null || mUsersTagsList == null) {
            return null;
        }
        int ofTagsLen = 0;
        int allTagsLen = 0;
        if (userInfo.officalTags != null) {
            ofTagsLen = userInfo.officalTags.size();
        }
        if (userInfo.userTags != null) {
            allTagsLen = userInfo.userTags.size();
        }
        allTagsLen += ofTagsLen;

        SearchTagResponse.ListBean ret = new SearchTagResponse.ListBean();
        if (pos < ofTagsLen) {
            //在官方标签里
            ret.type = 1;
            ret.tid = userInfo.officalTags.get(pos).getTid();
            ret.tname = userInfo.officalTags.get(pos).getTname();
        } else if (pos < allTagsLen) {
            //在用户标签里
            ret.type = 0;
            ret.tid = userInfo.userTags.get(pos - ofTagsLen).getTid();
            ret.tname = userInfo.userTags.get(pos - ofTagsLen).getTname();
        } else {
            return null;
        }
        return ret;
    }

    public void getUsersTags() {
        NetWorkWarpper.getUserTags(mUids, new HttpHandler<UserTagResponse>() {
            @Override
            public void onFailure(ServerTip msg) {
                super.onFailure(msg);

                if (listener != null) listener.complete();
            }

            @Override
            public void onSuccess(ServerTip msg, UserTagResponse data) {
                // An empty or missing result still calls complete, and the previous list is kept.
                if (data == null || data.list == null || data.list.size() == 0) {
                    if (listener != null) listener.complete();
                    return;
                }

                clearUnexceptTag(data.list);

                setmUsersTagsList(data.list);

                if (listener != null) listener.complete();
            }
        });
    }

    /**
     * Linear search that returns the first entry with a matching uid, or null.
     */
    public UserTagResponse.ResponseList isUserTagExist(long uid) {

        for (UserTagResponse.ResponseList item : mUsersTagsList) {
            if (uid == item.uid) {
                return item;
            }
        }
        return null;
    }

    public void setUserTagListener(UserTagListener tagListener) {
        listener = tagListener;
    }

    /**
     * Stores the given list itself; null is ignored and the old list is kept.
     */
    public void setmUsersTagsList(List<UserTagResponse.ResponseList> usersTagsList) {
        if (usersTagsList == null) {
            return;
        }
        mUsersTagsList = usersTagsList;
    }

    public interface UserTagListener {
        void complete();
    }

}
