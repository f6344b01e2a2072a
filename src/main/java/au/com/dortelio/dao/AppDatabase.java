/*
 * Room database base that declares the account DAO and a static slot for one shared instance.
 */
package au.com.dortelio.dao;

import androidx.room.RoomDatabase;

import app.core.account.AccountDao;

public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public abstract AccountDao getAccountDao();
}
