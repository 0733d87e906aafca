/*
 * Generic base for greenDAO table helpers. A subclass maps the shared DaoSession from BaseSession
 * to its own AbstractDao, and insert, query, update and delete forward to that dao. Each call asks
 * the subclass for the dao again instead of caching it.
 */
package cn.brivarix.live.database.base;

import cn.brivarix.live.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public abstract class DBBaseHelper<T> {


    /**
     * Calling getDao here makes construction throw NullPointerException when BaseSession holds no
     * session yet.
     */
    public DBBaseHelper() {
        getDao();
    }


    /*************************
     **   public Method     *
     *************************/

    /**
     * 添加一条数据
     */
    public long insert(T t) {
        // When the subclass returns a null dao, insert reports -1 instead of a row id, and the
        // other writes do nothing.
        if (getDao() == null) return -1;
        return getDao().insert(t);
    }

    /**
     * 查询数据
     */
    public QueryBuilder<T> query(WhereCondition cond, WhereCondition... condMore) {
        return getDao().queryBuilder().where(cond, condMore);
    }

    /**
     * 更新数据
     */
    public void update(T t) {
        if (getDao() == null) return;
        getDao().update(t);
    }

    /**
     * 删除数据
     */
    public void delete(T t) {
        if (getDao() == null) return;
        getDao().delete(t);
    }

    public void deleteAll() {
        if (getDao() == null) return;
        getDao().deleteAll();
    }

    public long insertOrReplace(T t) {
        if (getDao() == null) return -1;
        // The dao check runs first, so a null argument with a null dao returns -1 instead of
        // throwing.
        if (t == null) {
            throw new NullPointerException("params is null !!");
        }
        return getDao().insertOrReplace(t);
    }


    /**********************************************************
     ** 子类需要重写的方法
     **********************************************************/
    protected abstract AbstractDao getDao(DaoSession daoSession);


    public AbstractDao getDao() {
        return getDao(BaseSession.getDaoSession());
    }


    protected DaoSession getDaoSession()
    {
        return BaseSession.getDaoSession();
    }
}
