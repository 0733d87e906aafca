/*
 * Runs queries and deletes over FaceUnityMessage rows through FaceunityMessageDao. mDao is set
 * only when getDao is called, so every other method relies on that call having happened first.
 * Each lookup filters one column by exact match and sorts by Createtime descending. As a result,
 * the single-row lookups return the matching row with the largest Createtime, or null when nothing
 * matches.
 */
package cn.brivarix.live.database;

import cn.brivarix.live.database.base.DBBaseHelper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class FaceunityHelper extends DBBaseHelper{

    private FaceunityMessageDao mDao;

    public void deleteFromCid(String cid){
        // Loads all rows whose Cid equals the argument and deletes them one at a time. The sort
        // does not affect which rows are removed.
        QueryBuilder<FaceUnityMessage> qb = mDao.queryBuilder().where(FaceunityMessageDao.Properties.Cid.eq(cid)).orderDesc(FaceunityMessageDao.Properties.Createtime);
        List<FaceUnityMessage> result = qb.build().list();
        if(result != null && result.size() > 0){
            for(FaceUnityMessage item : result){
                mDao.delete(item);
            }
        }
    }

    public void deleteFromGid(String gid){
        // Works like deleteFromCid but matches the Field1 column.
        QueryBuilder<FaceUnityMessage> qb = mDao.queryBuilder().where(FaceunityMessageDao.Properties.Field1.eq(gid)).orderDesc(FaceunityMessageDao.Properties.Createtime);
        List<FaceUnityMessage> result = qb.build().list();
        if(result != null && result.size() > 0){
            for(FaceUnityMessage item : result){
                mDao.delete(item);
            }
        }
    }

    public FaceunityMessageDao getFaceunityDao(){
        return mDao;
    }

    public List<FaceUnityMessage> queryAll(){
        // The condition Id >= 0 leaves out rows with a null id, because SQL comparisons with NULL
        // are never true.
        QueryBuilder<FaceUnityMessage> qb = mDao.queryBuilder().where(FaceunityMessageDao.Properties.Id.ge(0)).orderDesc(FaceunityMessageDao.Properties.Createtime);
        return qb.build().list();
    }

    public FaceUnityMessage queryFromGid(String gid){
        QueryBuilder<FaceUnityMessage> qb = mDao.queryBuilder().where(FaceunityMessageDao.Properties.Field1.eq(gid)).orderDesc(FaceunityMessageDao.Properties.Createtime);
        List<FaceUnityMessage> result = qb.build().list();
        if(result != null && result.size() > 0)
            return result.get(0);
        else
            return null;
    }

    public FaceUnityMessage queryFromCid(String cid){
        // Matches the Url column against the argument.
        QueryBuilder<FaceUnityMessage> qb = mDao.queryBuilder().where(FaceunityMessageDao.Properties.Url.eq(cid)).orderDesc(FaceunityMessageDao.Properties.Createtime);
        List<FaceUnityMessage> result = qb.build().list();
        if(result != null && result.size() > 0)
            return result.get(0);
        else
            return null;
    }

    public FaceUnityMessage queryFromMd5(String md5){
        QueryBuilder<FaceUnityMessage> qb = mDao.queryBuilder().where(FaceunityMessageDao.Properties.Md5.eq(md5)).orderDesc(FaceunityMessageDao.Properties.Createtime);
        List<FaceUnityMessage> result = qb.build().list();
        if(result != null && result.size() > 0)
            return result.get(0);
        else
            return null;
    }

    @Override
    protected AbstractDao getDao(DaoSession daoSession) {
        // Caches the session's DAO in mDao, which every query method reads.
        mDao = daoSession.getFaceunityMessageDao();
        return mDao;
    }

    public void runInTx(Runnable runnable){
        // Runs the runnable inside one greenDAO transaction on the session from getDaoSession. Its
        // writes, such as several deletes, commit together and are rolled back if it throws.
        getDaoSession().runInTx(runnable);
    }


}
