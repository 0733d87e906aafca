/*
 * Queries and deletes rows of the come-in animation table through the DAO that getDao takes from a
 * DAO session. Each lookup filters on one column, sorts by creation time in descending order and
 * keeps the newest match. Each delete removes every match, one entity at a time.
 */
package cn.brivarix.live.database;

import cn.brivarix.live.database.base.DBBaseHelper;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class ComeInAnimHelper extends DBBaseHelper {


    /**
     * Set only inside getDao, so every query below needs getDao to have run first.
     */
    private ComeInAnimMessageDao mDao;

    @Override
    protected AbstractDao getDao(DaoSession session) {

        mDao = session.getComeInAnimMessageDao();
        return mDao;
    }


    /**
     * Returns the newest row whose MD5 equals md5, or null when none match; for example, rows with
     * createtime 100 and 200 yield the one with 200.
     */
    public ComeInAnimMessage queryFromMd5(String md5) {

        List<ComeInAnimMessage> lists = mDao.queryBuilder().where(ComeInAnimMessageDao.Properties.Md5.eq(md5)).orderDesc(ComeInAnimMessageDao.Properties.Createtime).build().list();
        if(lists!=null && lists.size()>0){
            return lists.get(0);
        }else{
            return null;
        }

    }

    public ComeInAnimMessage queryFromStyle(long style) {

        // The style value is compared against the FIELD6 column, and the newest matching row wins.
        List<ComeInAnimMessage> lists = mDao.queryBuilder().where(ComeInAnimMessageDao.Properties.Field6.eq(style)).orderDesc(ComeInAnimMessageDao.Properties.Createtime).build().list();
        if(lists!=null && lists.size()>0){
            return lists.get(0);
        }else{
            return null;
        }

    }


    public ComeInAnimMessage queryFromCid(Long cid) {

        List<ComeInAnimMessage> lists = mDao.queryBuilder().where(ComeInAnimMessageDao.Properties.Cid.eq(cid)).orderDesc(ComeInAnimMessageDao.Properties.Createtime).build().list();
        if(lists!=null && lists.size()>0){
            return lists.get(0);
        }else{
            return null;
        }

    }


    /**
     * Deletes every row with this cid; the descending sort has no effect on which rows are
     * removed.
     */
    public void deleteFromCid(Long cid) {

        List<ComeInAnimMessage> lists = mDao.queryBuilder().where(ComeInAnimMessageDao.Properties.Cid.eq(cid)).orderDesc(ComeInAnimMessageDao.Properties.Createtime).build().list();
        if(lists!=null && lists.size()>0){
            // Each entity is deleted with its own DAO call rather than by one bulk statement.
            for (Iterator<ComeInAnimMessage> iterator = lists.iterator(); iterator.hasNext(); ) {
                ComeInAnimMessage message = iterator.next();
                mDao.delete(message);
            }

        }

    }

    public void deleteFromStyle(Long style) {

        // Same as deleteFromCid but matches the FIELD6 column against style.
        List<ComeInAnimMessage> lists = mDao.queryBuilder().where(ComeInAnimMessageDao.Properties.Field6.eq(style)).orderDesc(ComeInAnimMessageDao.Properties.Createtime).build().list();
        if(lists!=null && lists.size()>0){
            for (Iterator<ComeInAnimMessage> iterator = lists.iterator(); iterator.hasNext(); ) {
                ComeInAnimMessage message = iterator.next();
                mDao.delete(message);
            }

        }

    }


}
