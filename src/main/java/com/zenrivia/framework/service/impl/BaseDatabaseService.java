/*
 * Lazily builds one xUtils DbUtils over the database file "zhhx.db" and caches it in a field, so
 * later calls return the same instance. Before the first build, a missing file is handled by
 * opening and closing a SQLiteHelper. Only then does createDbUtils run, and subclasses can
 * override it to supply their own configuration.
 */
package com.zenrivia.framework.service.impl;

import com.zenrivia.framework.app.BaseApplication;
import com.zenrivia.framework.db.SQLiteHelper;
import com.zenrivia.framework.service.IDatabaseService;
import com.lidroid.xutils.DbUtils;

import java.io.File;

public class BaseDatabaseService implements IDatabaseService {

    private DbUtils dbUtils;

    @Override
    public DbUtils getDbUtils() {
        if (dbUtils == null) {
            File path = BaseApplication.getInstance().getDatabasePath(
                    "zhhx.db");
            if (!path.exists()) {
                SQLiteHelper open = new SQLiteHelper(BaseApplication
                        .getInstance());
                open.getReadableDatabase();
                open.close();
            }
            // createDbUtils runs only after the file check, so an override always finds the file
            // already handled.
            dbUtils = createDbUtils();
        }
        return dbUtils;
    }

    /**
     * 创建dbutils，子类可覆盖此方法返回自己的dbutils
     */
    public DbUtils createDbUtils() {
        return DbUtils.create(BaseApplication.getInstance(),
                "zhhx.db", 1,
                new DbUtils.DbUpgradeListener() {

                    // The version is fixed at 1 and this listener has an empty body, so no upgrade
                    // work runs here.
                    @Override
                    public void onUpgrade(DbUtils db, int oldVersion,
                                          int newVersion) {

                    }
                });
    }
}
