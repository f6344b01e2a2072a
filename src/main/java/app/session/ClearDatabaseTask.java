/*
 * Callable that makes sure the shared Room database exists, then runs the account DAO's pooled
 * update/delete statement in a transaction and returns 1. LogoutClickListener creates it with its
 * Activity.
 */
package app.session;

import android.app.Activity;
import android.content.Context;

import au.com.dortelio.dao.AppDatabase;
import app.core.account.AccountDao;
import app.core.account.AccountDaoImpl;

import java.util.concurrent.Callable;

public final class ClearDatabaseTask<V> implements Callable<Object> {
    public final Activity $activity;

    public ClearDatabaseTask(Activity activity) {
        this.$activity = activity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Context context = this.$activity;
        // The database is built only while no instance exists, under a lock on AppDatabase's
        // Kotlin class object.
        if (AppDatabase.instance == null) {
            synchronized (kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AppDatabase.class)) {
                AppDatabase.instance = androidx.room.Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "OwnaDb").build();
            }
        }
        AppDatabase instance = AppDatabase.instance;
        // With no instance or no DAO nothing runs, and 1 is still returned.
        if (instance != null) {
            AccountDao accountDao = instance.getAccountDao();
            if (accountDao != null) {
                // The cast relies on the DAO being the generated AccountDaoImpl, whose database
                // and statement pool are used directly.
                AccountDaoImpl accountDaoImpl = (AccountDaoImpl) accountDao;
                // Run the DAO's shared statement inside a transaction
                accountDaoImpl.database.assertNotSuspendingTransaction();
                androidx.sqlite.db.SupportSQLiteStatement acquire = accountDaoImpl.stmtPool.acquire();
                accountDaoImpl.database.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    accountDaoImpl.database.setTransactionSuccessful();
                } catch (Throwable throwable) {
                    accountDaoImpl.database.endTransaction();
                    accountDaoImpl.stmtPool.release(acquire);
                    throw throwable;
                }
                // Here the transaction was marked successful, so ending it commits before the
                // statement goes back to the pool.
                accountDaoImpl.database.endTransaction();
                accountDaoImpl.stmtPool.release(acquire);
            }
        }
        return 1;
    }
}
