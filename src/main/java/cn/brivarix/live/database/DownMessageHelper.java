/*
 * Wraps DownMessageDao with the gift queries, all limited to rows whose effecttype is 0. One
 * shared instance is created by init and keeps the DAO it was first given. Inserts and updates
 * catch and print any error rather than passing it on. A successful update also posts the
 * EVENT_GIFT_PREPARING_UPDATE_PROGRESS event on RxBus with an empty payload.
 */
package cn.brivarix.live.database;

import com.hwangjr.rxbus.RxBus;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DownMessageHelper {
    private static DownMessageHelper mInstance = null;
    private DownMessageDao mDownMessageDao;

    private DownMessageHelper(DownMessageDao downMessageDao) {
        mDownMessageDao = downMessageDao;
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their argument.
     */
    public static DownMessageHelper init(DownMessageDao downMessageDao) {
        if (mInstance == null) {
            mInstance = new DownMessageHelper(downMessageDao);
        }
        return mInstance;
    }

    /**
     * 查询礼物条目总数
     */
    public long getGiftCount() {
        QueryBuilder<DownMessage> qb = mDownMessageDao.queryBuilder();

        qb.where(DownMessageDao.Properties.Effecttype.eq(0));
        return qb.count();
    }

    public List<DownMessage> getDownGiftMessageArrays(){
        QueryBuilder<DownMessage> qb = mDownMessageDao.queryBuilder();
        qb.where(DownMessageDao.Properties.Effecttype.eq(0));
        return qb.list();
    }

    /**
     * 查询已经下载完成礼物条目总数
     */
    public long getCompletedGiftCount() {
        QueryBuilder<DownMessage> qb = mDownMessageDao.queryBuilder();

        // Counts rows with effecttype 0 and state 3. getUnCompletedGiftCount counts the rest, so
        // the two add up to getGiftCount.
        qb.where(DownMessageDao.Properties.Effecttype.eq(0)).where(DownMessageDao.Properties.State.eq(3));
        return qb.count();
    }

    /**
     * 查询未下载完成礼物条目总数
     */
    public long getUnCompletedGiftCount(){
        QueryBuilder<DownMessage> qb = mDownMessageDao.queryBuilder();

        qb.where(DownMessageDao.Properties.Effecttype.eq(0)).where(DownMessageDao.Properties.State.notEq(3));
        return qb.count();
    }

    /**
     * 添加礼物条目
     */
    public void addDownMessage(DownMessage downMessage) {
        try {
            // Replaces any row with the same id. A null id inserts a new row, so saving two fresh
            // objects for one gid leaves two rows, since GID has no unique constraint.
            mDownMessageDao.insertOrReplace(downMessage);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 查询礼物条目
     */
    public DownMessage getDownGiftMessage(long gid) {

        QueryBuilder<DownMessage> qb = mDownMessageDao.queryBuilder();
        // The two conditions are ANDed. If several rows share a gid, the first in query order is
        // returned, and null is returned when none match.
        qb.where(DownMessageDao.Properties.Gid.eq(gid), DownMessageDao.Properties.Effecttype.eq(0));
        List<DownMessage> items = qb.list();
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    /**
     * 更新礼物条目
     */
    public void updateDownMessage(DownMessage downMessage){
        try {
            mDownMessageDao.update(downMessage);
            // Posted only when update did not throw.
            RxBus.get().post("EVENT_GIFT_PREPARING_UPDATE_PROGRESS","");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //清空礼物表
    public void clearDownInfo(){
        // Deletes every row, including those whose effecttype is not 0.
        mDownMessageDao.deleteAll();
    }
}
