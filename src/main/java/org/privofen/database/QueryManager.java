package org.privofen.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import javax.jdo.JDOException;
import javax.jdo.Query;

/**
 * Runs JDOQL over the extent of a class (subclasses included) and keeps track
 * of the results still open, which close() releases.
 */
public class QueryManager {

	private SPDBManager spdbManager;

	/** open results; identity, since a result's equals() is its content's */
	private IdentityHashMap openResults = new IdentityHashMap();

	QueryManager(SPDBManager spdbManager) {
		this.spdbManager = spdbManager;
	}

	/**
	 * @param filter null selects every instance
	 * @param ordering null leaves the order to the store
	 */
	public JDOResultCollection filterExtent(String className, String filter, String ordering)
			throws PrivoFenDatabaseException {
		return filterExtent(className, filter, null, null, null, ordering, null);
	}

	/**
	 * @param paramValue one value, or an Object[] with one value per declared parameter
	 */
	public JDOResultCollection filterExtent(String className, String filter, String variables,
			String parameters, Object paramValue, String ordering, String imports)
			throws PrivoFenDatabaseException {
		try {
			Query q = spdbManager.getPersistenceManager().newQuery(
					spdbManager.getExtent(className, true));
			if (filter != null) {
				q.setFilter(filter);
			}
			if (imports != null) {
				q.declareImports(imports);
			}
			if (variables != null) {
				q.declareVariables(variables);
			}
			if (parameters != null) {
				q.declareParameters(parameters);
			}
			if (ordering != null) {
				q.setOrdering(ordering);
			}
			JdoExtension ext = spdbManager.getJdoExtension();
			Collection result;
			if (paramValue instanceof Object[]) {
				result = ext.executeQuery(q, (Object[]) paramValue);
			} else if (parameters != null) {
				result = ext.executeQuery(q, paramValue);
			} else {
				result = ext.executeQuery(q);
			}
			return new JDOResultCollection(this, q, result);
		} catch (JDOException e) {
			throw new PrivoFenDatabaseException(e);
		}
	}

	synchronized void registerQueryResult(JDOResultCollection result) {
		openResults.put(result, result);
	}

	synchronized void unregisterQueryResult(JDOResultCollection result) {
		openResults.remove(result);
	}

	/** Closes every result still open. */
	void close() {
		ArrayList results;
		synchronized (this) {
			results = new ArrayList(openResults.keySet());
		}
		Iterator iter = results.iterator();
		while (iter.hasNext()) {
			((JDOResultCollection) iter.next()).close();
		}
	}
}
