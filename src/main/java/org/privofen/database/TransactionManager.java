package org.privofen.database;

/**
 * The TransactionManager interface provides transaction control
 * (begin, commit, abort).
 */
public interface TransactionManager {

	/**
	 * Callers pair each beginTxn with commitTxn or abortTxn.
	 */
	public void beginTxn() throws PrivoFenDatabaseException;
	
	public void commitTxn() throws PrivoFenDatabaseException;
	
	public void abortTxn() throws PrivoFenDatabaseException;
	
	public boolean txnInProgress();

	
}
