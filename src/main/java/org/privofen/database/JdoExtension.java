/*
 * Defines the backend hooks used by the database layer: factory setup, extent size, sorted full
 * iteration and query execution. The executeQuery forms take no fetch size, while the
 * _executeQuery forms take an explicit prefetch size for the result.
 */
package org.privofen.database;

import java.util.Collection;
import java.util.Iterator;

import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;

/**
 * Interface JdoExtension.
 *
 */
public interface JdoExtension 
{
	public void setBackendProperties(PersistenceManagerFactory pmf);
	public int size(SPDBManager spdbm, String classname) throws PrivoFenDatabaseException;
	public java.util.Iterator getSortedAllIterator(SPDBManager spdbm, String classname) throws PrivoFenDatabaseException;
	public Collection executeQuery(Query q) throws PrivoFenDatabaseException;
	public Collection executeQuery(Query q, Object parameter) throws PrivoFenDatabaseException;
	public Collection executeQuery(Query q, Object[] parameters) throws PrivoFenDatabaseException;
	public Collection _executeQuery(Query q, int fetchsize) throws PrivoFenDatabaseException;
	public Collection _executeQuery(Query q, Object parameter, int fetchsize) throws PrivoFenDatabaseException;
	public Collection _executeQuery(Query q, Object[] parameters, int fetchsize) throws PrivoFenDatabaseException;

}
