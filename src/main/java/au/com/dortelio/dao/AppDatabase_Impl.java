/*
 * Concrete Room database for the single tblAccount table. createOpenHelper wraps a version-1
 * schema delegate in a RoomOpenHelper and hands it to the framework SQLite factory, which calls
 * the delegate to create, validate and open the database. onOpen stores the database and starts
 * invalidation tracking, which createInvalidationTracker points at tblAccount. getAccountDao
 * builds one AccountDaoImpl on first use and reuses it.
 */
package au.com.dortelio.dao;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.core.account.AccountDao;
import app.core.account.AccountDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked first check in getAccountDao sees a fully built DAO published by
     * another thread.
     */
    public volatile AccountDao _accountDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                SupportSQLiteDatabase database = _db;
                // Every column is NOT NULL and id is the primary key; onValidateSchema expects
                // exactly this shape, so a change here must be matched there.
                database.execSQL("CREATE TABLE IF NOT EXISTS `tblAccount` (`id` TEXT NOT NULL, `FirstName` TEXT NOT NULL, `SurName` TEXT NOT NULL, `Email` TEXT NOT NULL, `Password` TEXT NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // RoomOpenHelper reads this row back on open and compares it with the hashes
                // passed to it below; a stored hash matching neither stops the open.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b951e52474645d71008a04858bbff2c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `tblAccount`");
                // Each registered callback is only null-checked here; no callback method is called
                // when tables are dropped.
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored first so the invalidation tracker and the callbacks below already see the
                // open database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        // Callbacks receive onOpen in list order, after tracking is set up.
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before migration begins.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsTblAccount = new HashMap<String, TableInfo.Column>(5);
                // The Column arguments are name, type, not-null, primary-key position and default;
                // id has key position 1 and the rest 0, meaning outside the key.
                _columnsTblAccount.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsTblAccount.put("FirstName", new TableInfo.Column("FirstName", "TEXT", true, 0, null, 1));
                _columnsTblAccount.put("SurName", new TableInfo.Column("SurName", "TEXT", true, 0, null, 1));
                _columnsTblAccount.put("Email", new TableInfo.Column("Email", "TEXT", true, 0, null, 1));
                _columnsTblAccount.put("Password", new TableInfo.Column("Password", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblAccount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblAccount = new TableInfo("tblAccount", _columnsTblAccount, _foreignKeysTblAccount, _indicesTblAccount);
                final TableInfo _existingTblAccount = TableInfo.read(_db, "tblAccount");
                // Columns, foreign keys and indices are compared with what TableInfo.read found;
                // any difference returns a failed result carrying both dumps, which RoomOpenHelper
                // turns into an exception.
                if (!_infoTblAccount.equals(_existingTblAccount)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblAccount(au.com.dortelio.entity.DbAccountEntity).\n"
                            + " Expected:\n" + _infoTblAccount + "\n"
                            + " Found:\n" + _existingTblAccount);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4b951e52474645d71008a04858bbff2c", "45f206e7c43a8602a700c0baada3b8b4");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // This is checked before any helper is built, so a missing context fails here with this
        // message.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The cast assumes the configured factory is the framework one; any other factory type
        // fails here with a ClassCastException.
        FrameworkSQLiteOpenHelperFactory factory = (FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory;
        // A null name makes the framework open an in-memory database instead of a file.
        return factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
    }

    /**
     * Deletes every row of tblAccount in one transaction, then checkpoints the log and, outside a
     * transaction, compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Room's check that this blocking work is not running on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tblAccount`");
            super.setTransactionSuccessful();
        } finally {
            // In finally so the transaction always ends; if setTransactionSuccessful was not
            // reached, the delete is rolled back.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still
            // holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views are mapped, so change notifications cover only tblAccount.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tblAccount");
    }

    @Override
    public AccountDao getAccountDao() {
        if (_accountDao != null) {
            return _accountDao;
        } else {
            synchronized(this) {
                // The second check under the lock stops two threads that both saw null from
                // creating two DAOs.
                if(_accountDao == null) {
                    _accountDao = new AccountDaoImpl(this);
                }
                return _accountDao;
            }
        }
    }
}
