package cn.brivarix.live.database;

import cn.brivarix.live.database.base.DBBaseHelper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Access to the downloaded Lottie animations (LOTTIE_ANIM_MESSAGE), keyed by the animation id.
 * getInstance() is the shared helper; the downloader keeps one of its own.
 */
public class LottieAnimHelper extends DBBaseHelper<LottieAnimMessage> {

    private static volatile LottieAnimHelper sInstance;

    private LottieAnimMessageDao mDao;

    public static LottieAnimHelper getInstance() {
        if (sInstance == null) {
            synchronized (LottieAnimHelper.class) {
                if (sInstance == null) {
                    sInstance = new LottieAnimHelper();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected AbstractDao getDao(DaoSession session) {
        mDao = session.getLottieAnimMessageDao();
        return mDao;
    }

    /**
     * Magic text messages carry the animation id as an int.
     */
    public LottieAnimMessage queryFromId(int id) {
        return queryFromId((long) id);
    }

    /**
     * Returns the record of this animation id, or null when it was never downloaded.
     */
    public LottieAnimMessage queryFromId(long id) {
        List<LottieAnimMessage> lists = mDao.queryBuilder().where(LottieAnimMessageDao.Properties.Id.eq(id)).build().list();
        if (lists != null && lists.size() > 0) {
            return lists.get(0);
        } else {
            return null;
        }
    }
}
