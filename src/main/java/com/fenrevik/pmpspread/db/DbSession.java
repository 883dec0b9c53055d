/*
 * Holds one DAO per entity type for a single session. The constructor clones each registered
 * DaoConfig, so the identity-scope cache it sets up belongs to this session alone and is not
 * shared with other sessions from the same DbMaster. It then builds the DAOs and registers them by
 * entity class. That way, generic session calls such as insert or load reach the right DAO.
 */
package com.fenrevik.pmpspread.db;

import com.fenrevik.pmpspread.entity.DBUser;
import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.PushInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 用于管理数据库会话
 */
public class DbSession extends AbstractDaoSession {

    private final DaoConfig userConfig;
    private final DaoConfig electricFactoryConfig;
    private final DaoConfig pushInfoConfig;

    private final DBUserDao userDao;
    private final ElectricFactoryDao electricFactoryDao;
    private final PushInfoDao pushInfoDao;

    public DbSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Map.get yields null for a DAO class that DbMaster did not register, and clone would then
        // throw.
        userConfig = daoConfigMap.get(DBUserDao.class).clone();
        // Must run on the clone, before the DAO is built, because the DAO takes its cache from the
        // config.
        userConfig.initIdentityScope(type);
        electricFactoryConfig = daoConfigMap.get(ElectricFactoryDao.class).clone();
        electricFactoryConfig.initIdentityScope(type);
        pushInfoConfig = daoConfigMap.get(PushInfoDao.class).clone();
        pushInfoConfig.initIdentityScope(type);

        userDao = new DBUserDao(userConfig, this);
        electricFactoryDao = new ElectricFactoryDao(electricFactoryConfig, this);
        pushInfoDao = new PushInfoDao(pushInfoConfig, this);

        // Keys the entity class, not the DAO class, because session-level calls look a DAO up from
        // the object passed in.
        registerDao(DBUser.class, userDao);
        registerDao(ElectricFactory.class, electricFactoryDao);
        registerDao(PushInfo.class, pushInfoDao);
    }

    public DBUserDao getDBUserDao() {
        return userDao;
    }

    public ElectricFactoryDao getElectricFactoryDao() {
        return electricFactoryDao;
    }

    public PushInfoDao getPushInfoDao() {
        return pushInfoDao;
    }
}
