/*
 * Gives each instance its own PersistenceManager from one process-wide factory, which is built on
 * first construction. The same PersistenceManager serves the query, naming, entity, user and spid
 * managers that the constructor wires to it. Open instances are tracked per thread for current()
 * and in a process-wide set for shutdown(). Transactions go through beginTxn, commitTxn and
 * abortTxn, and commitTxn also clears the full-text manager's transient keywords. close() releases
 * one instance, and shutdown() closes every instance and the factory, so the next constructor
 * builds a new factory.
 */
package org.privofen.database;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.jdo.Constants;
import javax.jdo.Extent;
import javax.jdo.JDOException;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.datastore.JDOConnection;

import org.apache.log4j.Logger;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.PrivoFenFactoryImpl;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.fulltext.JdoFullTextSearchManager;
import org.privofen.fulltext.LuceneFullTextSearchManager;
import org.privofen.fulltext.OracleFullTextSearchManager;
import org.privofen.util.PLong;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PropertyManager;

/**
 * One unit of work on the store: a PersistenceManager with its transaction, and
 * the managers that work through it. The persistence manager factory is shared
 * by all SPDBManagers until shutdown().
 */
public class SPDBManager implements TransactionManager {

	private static Logger log = Logger.getLogger(SPDBManager.class);

	private static final String CREATION_TIME_NAME = "DatabaseCreationTime";

	/**
	 * This is null until getFactory first succeeds, and it becomes null again after shutdown.
	 */
	private static PersistenceManagerFactory factory;

	/**
	 * This is chosen with the factory, and it is replaced each time a new factory is built.
	 */
	private static JdoExtension jdoExtension;

	/** the open managers of each thread, the newest last */
	private static ThreadLocal threadManagers = new ThreadLocal() {
		protected Object initialValue() {
			return new ArrayList();
		}
	};

	/**
	 * current() falls back on this when the calling thread has no open manager, so the result may
	 * belong to another thread.
	 */
	private static SPDBManager lastCreated;

	/**
	 * Every access to this set is synchronized on SPDBManager.class, which lets shutdown close
	 * managers that other threads opened.
	 */
	private static Set openManagers = new HashSet();

	private PersistenceManager pm;
	private QueryManager queryManager;
	private NamingManager namingManager;
	private SPIDManager spidManager;
	private EntityManager entityManager;
	private PrivoFenFactory privoFenFactory;
	private UnitManager unitManager;
	private UserManager userManager;
	private FullTextSearchManager fullTextSearchManager;

	public SPDBManager() throws PrivoFenDatabaseException {
		// The PersistenceManager is opened before registration, so a failure in getFactory leaves
		// nothing registered.
		pm = getFactory().getPersistenceManager();
		((ArrayList) threadManagers.get()).add(this);
		synchronized (SPDBManager.class) {
			openManagers.add(this);
			lastCreated = this;
		}
		// If any sub-manager constructor throws, the finally block closes the PersistenceManager
		// and undoes the registration, and then the exception propagates.
		boolean built = false;
		try {
			queryManager = new QueryManager(this);
			namingManager = new NamingManager(this);
			entityManager = new EntityManager(this);
			privoFenFactory = new PrivoFenFactoryImpl(this);
			userManager = new UserManager(this);
			spidManager = newSPIDManager();
			built = true;
		} finally {
			if (!built) {
				// close() tolerates the fields that are still null here, because it checks
				// queryManager and fullTextSearchManager before using them.
				close();
				synchronized (SPDBManager.class) {
					// lastCreated is cleared only if no other manager was made in the meantime.
					if (lastCreated == this) {
						lastCreated = null;
					}
				}
			}
		}
	}

	/**
	 * A node that is not the primary spid generator and names a generator web service
	 * (GeneratorWebServiceAddr) takes its ranges from that service (SPIDManagerImpl); any other
	 * node uses SpidManagerWithSpidRanges, whose non-primary nodes ask SPIDGeneratorURL over HTTP.
	 */
	private SPIDManager newSPIDManager() throws PrivoFenDatabaseException {
		PropertyManager propertyManager = PropertyManager.getInstance();
		String primary = propertyManager.getProperty(PrivoFenConstants.PRIMARY_SPID_GENERATOR_PARAM,
				PrivoFenConstants.DEFAULT_PRIMARY_SPID_GENERATOR);
		// Only the exact string "false" selects the web-service path; "False" or any other value
		// falls through to SpidManagerWithSpidRanges.
		if ("false".equals(primary) && propertyManager.getProperty(PrivoFenConstants.GENERATOR_WEB_SERVICE_PARAM) != null) {
			// it makes no transaction of its own
			beginTxn();
			try {
				SPIDManager manager = new SPIDManagerImpl(this);
				commitTxn();
				return manager;
			} finally {
				// After a successful commit no transaction is active, so this does nothing; if
				// SPIDManagerImpl throws, it rolls the transaction back.
				abortTxn();
			}
		}
		// makes its own transactions, so it is made before any is begun
		return new SpidManagerWithSpidRanges(this);
	}

	/**
	 * The manager the current thread opened last and has not closed, else the
	 * one made last.
	 */
	public static SPDBManager current() {
		ArrayList managers = (ArrayList) threadManagers.get();
		// Managers closed from another thread, for example by shutdown, stay in this thread's
		// list, so closed ones are popped off the end first. If a thread opened A then B and B was
		// closed, A is returned.
		while (!managers.isEmpty() && ((SPDBManager) managers.get(managers.size() - 1)).pm.isClosed()) {
			managers.remove(managers.size() - 1);
		}
		return managers.isEmpty() ? lastCreated : (SPDBManager) managers.get(managers.size() - 1);
	}

	/**
	 * Synchronized so that concurrent first constructions build only one factory.
	 */
	private static synchronized PersistenceManagerFactory getFactory() throws PrivoFenDatabaseException {
		if (factory == null) {
			PropertyManager propertyManager = PropertyManager.getInstance();
			String extension = propertyManager.getProperty(PrivoFenConstants.PROP_NAME_JDO_EXTENSION,
					PrivoFenConstants.DEFAULT_JDO_EXTENSION);
			try {
				PersistenceManagerFactory pmf = JDOHelper.getPersistenceManagerFactory(jdoProperties(propertyManager));
				// Only the exact value "true" selects FOJdoExtension; any other value selects
				// PureJdoExtension.
				jdoExtension = extension.equals("true") ? new FOJdoExtension() : new PureJdoExtension();
				jdoExtension.setBackendProperties(pmf);
				// The factory is assigned only after setBackendProperties succeeds, so a failure
				// leaves it null and the next call tries again.
				factory = pmf;
			} catch (JDOException e) {
				throw new PrivoFenDatabaseException(e);
			}
		}
		return factory;
	}

	/**
	 * The settings JDOHelper takes: the standard javax.jdo keys and the
	 * implementation's own datanucleus keys.
	 */
	private static Properties jdoProperties(Properties settings) {
		Set standard = new HashSet();
		// The public PROPERTY_* fields of javax.jdo.Constants hold the standard key strings, such
		// as javax.jdo.option.ConnectionURL.
		Field[] fields = Constants.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().startsWith("PROPERTY_")) {
				try {
					// The fields are static, so they are read with a null instance.
					standard.add(fields[i].get(null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e.toString());
				}
			}
		}
		Properties props = new Properties();
		// stringPropertyNames also includes keys from the settings' defaults.
		Iterator keys = settings.stringPropertyNames().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			// Application keys such as keywordSearchMethod are dropped, and only standard and
			// datanucleus.* keys reach the factory.
			if (key.startsWith("datanucleus.") || standard.contains(key)) {
				props.setProperty(key, settings.getProperty(key));
			}
		}
		// A fixed factory class is supplied only when the settings name none, so a configured
		// value wins.
		if (!props.containsKey(PrivoFenConstants.PROP_NAME_JDO_PERSISTENCE_MANAGER)) {
			props.setProperty(PrivoFenConstants.PROP_NAME_JDO_PERSISTENCE_MANAGER,
					"com.poet.jdo.PersistenceManagerFactories");
		}
		return props;
	}

	/** Begins a transaction; inside one, the work goes on in it. */
	public void beginTxn() {
		// Transactions do not nest: calling begin inside an active transaction joins it, and the
		// next commitTxn by anyone ends the whole transaction.
		if (!txnInProgress()) {
			pm.currentTransaction().begin();
		}
	}

	/**
	 * Commits the transaction in progress, if any, then lets the full-text
	 * manager write out what it holds.
	 */
	public void commitTxn() {
		if (txnInProgress()) {
			pm.currentTransaction().commit();
		}
		// This runs even when no transaction was active, but only once getFullTextSearchManager
		// has created the manager.
		if (fullTextSearchManager != null) {
			fullTextSearchManager.clearTransientKeywords();
		}
	}

	public void abortTxn() {
		// This does nothing when no transaction is active, so finally blocks can call it after a
		// commit.
		if (pm.currentTransaction().isActive()) {
			pm.currentTransaction().rollback();
		}
	}

	public boolean txnInProgress() {
		return pm.currentTransaction().isActive();
	}

	/** Commits the work so far and goes on in a new transaction. */
	public void checkpointTxn() {
		// If no transaction was active, the commit only clears the full-text keywords and a fresh
		// transaction begins.
		commitTxn();
		beginTxn();
	}

	/** Releases this manager's PersistenceManager. */
	public void close() {
		// A second call returns here without doing anything.
		if (pm.isClosed()) {
			return;
		}
		if (queryManager != null) {
			// Open query results are released while the PersistenceManager is still open, and
			// uncommitted work is then rolled back before it closes.
			queryManager.close();
		}
		abortTxn();
		if (fullTextSearchManager != null) {
			fullTextSearchManager.close();
		}
		pm.close();
		((ArrayList) threadManagers.get()).remove(this);
		synchronized (SPDBManager.class) {
			// The thread-list removal above affects only the calling thread's list, while this
			// removes the manager for all threads.
			openManagers.remove(this);
		}
	}

	/**
	 * Closes every open manager and the factory; a new SPDBManager opens a new
	 * one.
	 */
	public void shutdown() {
		close();
		synchronized (SPDBManager.class) {
			// A copy is iterated because close() removes each manager from openManagers; the class
			// lock is reentrant, so close() can take it again.
			Iterator iter = new ArrayList(openManagers).iterator();
			while (iter.hasNext()) {
				((SPDBManager) iter.next()).close();
			}
			if (factory != null) {
				factory.close();
				// Setting the field to null makes the next constructor build a fresh factory
				// through getFactory.
				factory = null;
			}
			lastCreated = null;
		}
		// The static name-to-object-id cache is emptied, so later lookups query the store again.
		namingManager.clearCache(true);
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public PrivoFenFactory getPrivoFenFactory() {
		return privoFenFactory;
	}

	/** Made on first use, inside a transaction: it binds the units it misses. */
	public UnitManager getUnitManager() {
		if (unitManager == null) {
			try {
				unitManager = new UnitManager(this);
			} catch (PrivoFenDatabaseException e) {
				// A failure here surfaces as an unchecked exception carrying the cause's message.
				throw new IllegalStateException("units can't be initialised: " + e.getMessage());
			}
		}
		return unitManager;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	/** Chosen by keywordSearchMethod; JDO when it names none of the others. */
	public FullTextSearchManager getFullTextSearchManager() {
		if (fullTextSearchManager == null) {
			PropertyManager propertyManager = PropertyManager.getInstance();
			String method = propertyManager.getProperty(PrivoFenConstants.PROP_NAME_KEYWORD_SEARCH_METHOD,
					PrivoFenConstants.KEYWORDSEARCH_JDO);
			// Either of the two constants selects OracleFullTextSearchManager, whose table-name
			// suffix also comes from the properties.
			if (method.equals(PrivoFenConstants.KEYWORDSEARCH_ORACLE)
					|| method.equals(PrivoFenConstants.KEYWORDSEARCH_ORACLE_SHORTCUT)) {
				fullTextSearchManager = new OracleFullTextSearchManager(this,
						propertyManager.getProperty(PrivoFenConstants.PROP_NAME_ORACLE_TABLE_NAME_SUFFIX,
								PrivoFenConstants.ORACLE_TABLE_NAME_SUFFIX));
			} else if (method.equals(PrivoFenConstants.KEYWORDSEARCH_LUCENE)) {
				try {
					fullTextSearchManager = new LuceneFullTextSearchManager(this);
				} catch (PrivoFenDatabaseException e) {
					throw new IllegalStateException("Lucene index can't be opened: " + e.getMessage());
				}
			} else {
				fullTextSearchManager = new JdoFullTextSearchManager(this);
			}
		}
		return fullTextSearchManager;
	}

	public boolean isJdoFullTextSearch() {
		// Calling this creates the full-text manager if it does not exist yet.
		return getFullTextSearchManager() instanceof JdoFullTextSearchManager;
	}

	public SPIDManager getSPIDManager() {
		return spidManager;
	}

	public QueryManager getQueryManager() {
		return queryManager;
	}

	public JdoExtension getJdoExtension() {
		return jdoExtension;
	}

	public DBInformation getDBInformation() {
		return new DBInformation(this);
	}

	/**
	 * DatabaseServerName, DatabasePhysicalName and DatabaseCreationTime (epoch
	 * milliseconds, stored when first asked for).
	 */
	public Properties getDBProperties() throws PrivoFenDatabaseException {
		Properties props = new Properties();
		// A transaction is begun and committed only when the caller has none; inside a caller's
		// transaction, the bind below stays part of that transaction.
		boolean ownTxn = !txnInProgress();
		if (ownTxn) {
			beginTxn();
		}
		try {
			PLong created = (PLong) lookup(CREATION_TIME_NAME);
			if (created == null) {
				created = new PLong(System.currentTimeMillis());
				bind(created, CREATION_TIME_NAME);
			}
			props.setProperty(CREATION_TIME_NAME, String.valueOf(created.getLong()));
			// The datastore connection is closed in the finally block before the
			// PersistenceManager is used again, as JDO requires.
			JDOConnection jdoConnection = pm.getDataStoreConnection();
			try {
				DatabaseMetaData meta = ((Connection) jdoConnection.getNativeConnection()).getMetaData();
				props.setProperty("DatabaseServerName",
						meta.getDatabaseProductName() + " " + meta.getDatabaseProductVersion());
				props.setProperty("DatabasePhysicalName", meta.getURL());
			} finally {
				jdoConnection.close();
			}
			// A normal run commits here, which makes the abort in the finally block a no-op; on an
			// exception the abort rolls back the new binding.
			if (ownTxn) {
				commitTxn();
			}
		} catch (SQLException e) {
			throw new PrivoFenDatabaseException(e);
		} finally {
			if (ownTxn) {
				abortTxn();
			}
		}
		return props;
	}

	/** DictionaryLogicalName (the schema) and DictionaryPhysicalName (catalog.schema). */
	public Properties getDictionaryProperties() throws PrivoFenDatabaseException {
		Properties props = new Properties();
		JDOConnection jdoConnection = pm.getDataStoreConnection();
		try {
			Connection connection = (Connection) jdoConnection.getNativeConnection();
			props.setProperty("DictionaryLogicalName", connection.getSchema());
			// With catalog "main" and schema "public", for example, the physical name is
			// "main.public".
			props.setProperty("DictionaryPhysicalName", connection.getCatalog() + "." + connection.getSchema());
		} catch (SQLException e) {
			throw new PrivoFenDatabaseException(e);
		} finally {
			jdoConnection.close();
		}
		return props;
	}

	public PersistenceManager getPersistenceManager() {
		return pm;
	}

	public Object lookup(String name) throws PrivoFenDatabaseException {
		return namingManager.lookup(name);
	}

	public void bind(Object o, String name) throws PrivoFenDatabaseException {
		namingManager.bind(o, name);
	}

	/** Stores o under no name. */
	public void bind(Object o) {
		// The object has no NamedObject, so lookup cannot find it by name.
		makePersistent(o);
	}

	public void unbind(String name) throws PrivoFenDatabaseException {
		namingManager.unbind(name);
	}

	public void makePersistent(Object o) {
		pm.makePersistent(o);
	}

	public void delete(Object o) {
		pm.deletePersistent(o);
	}

	public void deleteAll(Collection c) {
		pm.deletePersistentAll(c);
	}

	public void retrieve(Object o) {
		pm.retrieve(o);
	}

	public void retrieveAll(Collection c) {
		pm.retrieveAll(c);
	}

	public Extent getExtent(Class c, boolean subclasses) {
		return pm.getExtent(c, subclasses);
	}

	public Extent getExtent(String className, boolean subclasses) {
		try {
			return getExtent(Class.forName(className), subclasses);
		} catch (ClassNotFoundException e) {
			// An unknown class name becomes an unchecked IllegalArgumentException here, not a
			// PrivoFenDatabaseException.
			throw new IllegalArgumentException("no class " + className);
		}
	}

	public Iterator getExtentIterator(String className, boolean subclasses) {
		return getExtent(className, subclasses).iterator();
	}

	public Query newQuery() {
		return pm.newQuery();
	}

	public Object getObjectId(Object o) {
		return pm.getObjectId(o);
	}

	/** @param oid the string form of an object id, as getObjectId(o).toString() gives */
	public Object getObjectByObjectId(Class c, String oid) {
		// The string is turned back into an id of class c before the object is fetched.
		return pm.getObjectById(pm.newObjectIdInstance(c, oid));
	}
}
