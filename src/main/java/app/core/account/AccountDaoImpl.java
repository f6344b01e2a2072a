/*
 * Builds one shared DELETE statement on the given Room database; callers acquire it, run it and
 * release it, so the query is compiled once and reused.
 */
package app.core.account;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Room's implementation of AccountDao: the database it runs on and the shared statement that
 * deletes every saved account.
 */
public final class AccountDaoImpl implements AccountDao {

    public final RoomDatabase database;

    public final SharedSQLiteStatement stmtPool;

    public AccountDaoImpl(RoomDatabase database) {
        this.database = database;
        this.stmtPool = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tblAccount";
            }
        };
    }
}
