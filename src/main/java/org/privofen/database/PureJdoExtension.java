/*
 * Implements JdoExtension using standard JDO calls only. size counts an extent with a count(this)
 * query. The sorted iteration orders by spid only when the class has a spid index. Each
 * executeQuery sets the fetch size on the query's fetch plan and then runs the query without
 * parameters, with one parameter, or with an array of them.
 */
package org.privofen.database;

import java.util.Collection;
import java.util.Iterator;

import javax.jdo.Extent;
import javax.jdo.JDOException;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;

import org.apache.log4j.Logger;
import org.privofen.util.PrivoFenConstants;

/**
 * JdoExtension for any JDO implementation: counts and sorted iterations are
 * plain queries, and the fetch size is set on the query's fetch plan.
 */
public class PureJdoExtension implements JdoExtension
{
	private static Logger log = Logger.getLogger(PureJdoExtension.class);

	public PureJdoExtension()
	{
	}

	public void setBackendProperties(PersistenceManagerFactory pmf)
	{
		// The factory is left unchanged; only a debug line is logged.
		log.debug("no backend properties for plain JDO");
	}

	public int size(SPDBManager spdbm, String classname) throws PrivoFenDatabaseException
	{
		try {
			// The extent includes subclasses, so the count covers instances of the named class and
			// all of its subclasses.
			Extent extent = spdbm.getExtent(Class.forName(classname), true);
			Query q = extent.getPersistenceManager().newQuery(extent);
			q.setResult("count(this)");
			return ((Number) q.execute()).intValue();
		} catch (ClassNotFoundException e) {
			// Both an unknown class name and a store failure are turned into
			// PrivoFenDatabaseException.
			throw new PrivoFenDatabaseException(e);
		} catch (JDOException e) {
			throw new PrivoFenDatabaseException(e);
		}
	}

	/**
	 * Iterates the extent in spid order where the class has a spid index.
	 */
	public Iterator getSortedAllIterator(SPDBManager spdbm, String classname) throws PrivoFenDatabaseException
	{
		try {
			Extent extent = spdbm.getExtent(Class.forName(classname), true);
			// Without a spid index the plain extent iterator is returned, in whatever order the
			// store yields it.
			if (PrivoFenConstants.getSpidIndexName(classname).equals(PrivoFenConstants.INDEX_DOES_NOT_EXIST)) {
				return extent.iterator();
			}
			Query q = extent.getPersistenceManager().newQuery(extent);
			q.setOrdering("spid ascending");
			// Running the query through executeQuery applies the default fetch size to the sorted
			// iteration as well.
			return executeQuery(q).iterator();
		} catch (ClassNotFoundException e) {
			throw new PrivoFenDatabaseException(e);
		} catch (JDOException e) {
			throw new PrivoFenDatabaseException(e);
		}
	}

	public Collection executeQuery(Query q) throws PrivoFenDatabaseException
	{
		return _executeQuery(q, PrivoFenConstants.DEFAULT_FETCH_BATCH_SIZE);
	}

	public Collection executeQuery(Query q, Object parameter) throws PrivoFenDatabaseException
	{
		return _executeQuery(q, parameter, PrivoFenConstants.DEFAULT_FETCH_BATCH_SIZE);
	}

	public Collection executeQuery(Query q, Object[] parameters) throws PrivoFenDatabaseException
	{
		// An argument whose static type is Object[] comes here and is bound one element per
		// declared parameter; an array typed only as Object goes to the single-parameter overload
		// as one value.
		return _executeQuery(q, parameters, PrivoFenConstants.DEFAULT_FETCH_BATCH_SIZE);
	}

	public Collection _executeQuery(Query q, int fetchsize) throws PrivoFenDatabaseException
	{
		// The fetch size is set before execute because the fetch plan is read when the query runs.
		q.getFetchPlan().setFetchSize(fetchsize);
		return (Collection) q.execute();
	}

	public Collection _executeQuery(Query q, Object parameter, int fetchsize) throws PrivoFenDatabaseException
	{
		q.getFetchPlan().setFetchSize(fetchsize);
		return (Collection) q.execute(parameter);
	}

	public Collection _executeQuery(Query q, Object[] parameters, int fetchsize) throws PrivoFenDatabaseException
	{
		q.getFetchPlan().setFetchSize(fetchsize);
		return (Collection) q.executeWithArray(parameters);
	}
}
