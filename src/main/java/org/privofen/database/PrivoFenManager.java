package org.privofen.database;

/**
 * partial interface to the manager facilities that are common to
 * the DB based identifier management and the simple manager
 */
public interface PrivoFenManager {
	/**
	 * Called once the manager is no longer needed.
	 */
	void close();
	


}
