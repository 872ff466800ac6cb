/*
 * Supplies an entity iterator from a database manager, then releases it.
 */
package org.privofen.database;

import java.util.Iterator;

/**
 * Interface DataSource.
 *
 */
public interface DataSource 
{
	public Iterator iterator(SPDBManager dbm) throws PrivoFenDatabaseException;
	
	public void close();
}
