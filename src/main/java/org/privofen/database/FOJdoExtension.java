/*
 * Supplies backend-specific behaviour for the JDO layer using the com.poet.jdo helper classes. It
 * passes a license property from PropertyManager to the persistence manager factory, counts class
 * extents, iterates extents through an identifier index when one is defined, and runs queries with
 * optimized results and a prefetch size. Extent lookups go through SPDBManager, and checked
 * ClassNotFoundException or JDOException failures are wrapped in PrivoFenDatabaseException.
 */
package org.privofen.database;

import com.poet.jdo.Collections;
import com.poet.jdo.Extents;
import com.poet.jdo.PersistenceManagerFactories;
import com.poet.jdo.Queries;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.jdo.Extent;
import javax.jdo.JDOException;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;

import org.apache.log4j.Logger;
import org.privofen.util.PropertyManager;
import org.privofen.util.PrivoFenConstants;

/**
 * Class FOJdoExtension.
 *
 */
public class FOJdoExtension extends PureJdoExtension
{
	private static Logger log = Logger.getLogger(FOJdoExtension.class);
	
	public FOJdoExtension()
	{
		super();
	}

	/**
	 * The License entry is added only when the property is set, and the log shows only whether it
	 * was set, never its value.
	 */
	public void setBackendProperties(PersistenceManagerFactory pmf)
	{
		PropertyManager propertyManager = PropertyManager.getInstance();
		Properties props = new Properties();
	
		String license = propertyManager.getProperty("com.fastobjects.license");
		if (license != null) {
			props.setProperty("License", license);
		}
		log.debug("using FO license: " + (license != null ? "<set>" : "null"));
	
		PersistenceManagerFactories.setBackendProperties(pmf, "fastobjects", props);
	}

	/**
	 * Returns 0 when the manager has no extent for the class; an unknown class name raises the
	 * wrapped ClassNotFoundException.
	 */
	public int size(SPDBManager spdbm, String classname) throws PrivoFenDatabaseException
	{
		int extentsize = 0;
		try {
			//need the spdbm to get the extent
			Extent extent = spdbm.getExtent(Class.forName(classname), true);
			if (extent != null) {
				extentsize = Extents.size(extent);
			}
			return extentsize;
		} catch (ClassNotFoundException e) {
			throw new PrivoFenDatabaseException(e);
		} catch (JDOException e) {
			throw new PrivoFenDatabaseException(e);
		}
	}

	/**
	 * PrivoFenConstants maps the class name to an index name; when it reports INDEX_DOES_NOT_EXIST
	 * the plain extent iterator is used, so ordering is by index only when an index exists.
	 */
	public java.util.Iterator getSortedAllIterator(SPDBManager spdbm, String classname) throws PrivoFenDatabaseException
	{
		Iterator extentIter = null;
		try {
			//need the spdbm to get the extent
			Extent extent = spdbm.getExtent(Class.forName(classname), true);
			String spidIndexName = PrivoFenConstants.getSpidIndexName(classname);
			if(!spidIndexName.equals(PrivoFenConstants.INDEX_DOES_NOT_EXIST)) {
				extentIter = Extents.iterator(extent, spidIndexName);
			}
			else {
				extentIter = extent.iterator();
			}

		} catch (ClassNotFoundException e) {
			throw new PrivoFenDatabaseException(e);
		} catch (JDOException e) {
			throw new PrivoFenDatabaseException(e);
		}
		return extentIter;
	}

	/**
	 * The optimized-result flag is set before execute so it applies to this run, and prefetch is
	 * set on the returned collection afterwards, since that collection exists only after
	 * execution.
	 */
	public Collection _executeQuery(Query q, int fetchsize)
	{
		log.debug("execute FO Query with fetch size " + fetchsize);
		Queries.setOptimizedResult(q, true);
		Collection result = (Collection) q.execute();
		Collections.setPreFetch(result, fetchsize);
		return result;
	}	

	public Collection _executeQuery(Query q, Object parameter, int fetchsize)
	{
		log.debug("execute FO Query with fetch size " + fetchsize);
		Queries.setOptimizedResult(q, true);
		Collection result = (Collection) q.execute(parameter);
		Collections.setPreFetch(result, fetchsize);
		return result;
	}	

	/**
	 * Prefetch is set on the raw result before the cast, and the result type is logged; a null
	 * result would throw at the logging call.
	 */
	public Collection _executeQuery(Query q, Object[] parameters, int fetchsize)
	{
		log.debug("execute FO Query with fetch size " + fetchsize);
		Queries.setOptimizedResult(q, true);
		Object result = q.executeWithArray(parameters);
		log.debug("Result Type = " + result.getClass().getName());
		Collections.setPreFetch(result, fetchsize);
		return (Collection) result;

	}


}
