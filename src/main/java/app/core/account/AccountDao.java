package app.core.account;

/**
 * Data access for the saved-account table, tblAccount. Its only statement, clearing the table, is
 * run through AccountDaoImpl.
 */
public interface AccountDao {
}
