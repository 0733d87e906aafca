/*
 * Holds one DAO per entity type for a single session, each built from its own clone of the
 * master's configuration so that its identity scope belongs to this session. The constructor looks
 * up, clones and scopes each configuration, creates the DAO and registers it by entity class.
 * clear empties all five caches, and the getters hand out the DAOs.
 */
package cn.brivarix.live.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downMessageDaoConfig;
    private final DaoConfig faceunityMessageDaoConfig;
    private final DaoConfig liveMessageDaoConfig;
    private final DaoConfig comeInAnimMessageDaoConfig;
    private final DaoConfig lottieAnimMessageDaoConfig;

    private final DownMessageDao downMessageDao;
    private final FaceunityMessageDao faceunityMessageDao;
    private final LiveMessageDao liveMessageDao;
    private final ComeInAnimMessageDao comeInAnimMessageDao;
    private final LottieAnimMessageDao lottieAnimMessageDao;

    /**
     * type sets the caching for every DAO in this session; DaoMaster.newSession passes
     * IdentityScopeType.Session when none is given.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps identity scopes separate when several sessions come from one master.
        downMessageDaoConfig = daoConfigMap.get(DownMessageDao.class).clone();
        downMessageDaoConfig.initIdentityScope(type);

        faceunityMessageDaoConfig = daoConfigMap.get(FaceunityMessageDao.class).clone();
        faceunityMessageDaoConfig.initIdentityScope(type);

        liveMessageDaoConfig = daoConfigMap.get(LiveMessageDao.class).clone();
        liveMessageDaoConfig.initIdentityScope(type);

        comeInAnimMessageDaoConfig = daoConfigMap.get(ComeInAnimMessageDao.class).clone();
        comeInAnimMessageDaoConfig.initIdentityScope(type);

        downMessageDao = new DownMessageDao(downMessageDaoConfig, this);
        faceunityMessageDao = new FaceunityMessageDao(faceunityMessageDaoConfig, this);
        liveMessageDao = new LiveMessageDao(liveMessageDaoConfig, this);
        comeInAnimMessageDao = new ComeInAnimMessageDao(comeInAnimMessageDaoConfig, this);

        // Registering by entity class lets the generic session methods route an entity to its DAO;
        // FaceUnityMessage maps to faceunityMessageDao.
        registerDao(DownMessage.class, downMessageDao);
        registerDao(FaceUnityMessage.class, faceunityMessageDao);
        registerDao(LiveMessage.class, liveMessageDao);
        registerDao(ComeInAnimMessage.class, comeInAnimMessageDao);

        // The lottie DAO goes through the same clone, scope, create and register steps as the four
        // above.
        lottieAnimMessageDaoConfig = daoConfigMap.get(LottieAnimMessageDao.class).clone();
        lottieAnimMessageDaoConfig.initIdentityScope(type);
        lottieAnimMessageDao = new LottieAnimMessageDao(lottieAnimMessageDaoConfig, this);
        registerDao(LottieAnimMessage.class, lottieAnimMessageDao);
    }
    
    public void clear() {
        // Empties each DAO's identity cache, so later queries build fresh entity objects instead
        // of returning cached ones.
        downMessageDaoConfig.clearIdentityScope();
        faceunityMessageDaoConfig.clearIdentityScope();
        liveMessageDaoConfig.clearIdentityScope();
        comeInAnimMessageDaoConfig.clearIdentityScope();
        lottieAnimMessageDaoConfig.clearIdentityScope();
    }

    public ComeInAnimMessageDao getComeInAnimMessageDao() {
        return comeInAnimMessageDao;
    }

    public DownMessageDao getDownMessageDao() {
        return downMessageDao;
    }

    public FaceunityMessageDao getFaceunityMessageDao() {
        return faceunityMessageDao;
    }

    public LiveMessageDao getLiveMessageDao() {
        return liveMessageDao;
    }

    public LottieAnimMessageDao getLottieAnimMessageDao() {
        return lottieAnimMessageDao;
    }

}
