package org.privofen.task;

import org.apache.log4j.Logger;
import org.privofen.adapter.ValidationErrors;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UnitManager;
import org.privofen.database.UserManager;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.model.XDebug;
import org.privofen.util.ProgressListener;

/**
 * Base for database tasks. execute() runs _execute() inside its own transaction and commits or
 * aborts it. An embedded task instead uses a manager whose transaction is committed, aborted and
 * closed by its owner.
 */
public abstract class DBTask implements Task {
	
	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(DBTask.class);
	
	/**
	 * Database access
	 */
	protected SPDBManager dbManager;
	
	/**
	 * Database access:  full-text search
	 */
	protected FullTextSearchManager ftsm;
	
	/**
	 * Database access:  users
	 */
	protected UserManager userManager;
	
	/**
	 * Business object management
	 */
	protected EntityManager entityManager;
	
	/**
	 * PrivoFenEntity factory
	 */
	protected PrivoFenFactory privofenFactory;
	
	/**
	 * Support for looking up units
	 */
	protected UnitManager unitManager;
	
	/**
	 * Support for debugging output
	 */
	protected XDebug xdebug;
		
	/**
	 * Should this options survive after task completion
	 */
	protected boolean embeddedTask;
	
	/**
	 * Support for long-running tasks
	 */
	protected ProgressListener progressListener;
	
	/**
	 * Capture validation errors
	 */
	protected ValidationErrors errors;
	
	/**
	 * Was an exception thrown in the task
	 */
	private boolean taskThrewException;
	
	/**
	 * Empty constructor for subclasses
	 */
	public DBTask() {
	}
	
	/**
	 * Constructor for known errors
	 * @param errors
	 */
	public DBTask(ValidationErrors errors) {
		this.errors = errors;
	}
	
	/**
	 * Obtain the database manager used by this task
	 * @return
	 */
	public SPDBManager getDbManager() {
		return dbManager;
	}

	/**
	 * Assign the database manager for the task.  Use this
	 * value as opposed to allowing a new database manager
	 * to be instantiated.
	 * 
	 * @param dbManager
	 */
	public void setDbManager(SPDBManager dbManager) {
		this.dbManager = dbManager;
	}

	/**
	 * Perform the necessary tasks to set this Task as part of another
	 * transaction.  For instance, assign the database manager obtained
	 * from another task.  Make sure to set the task to be an embedded
	 * task.
	 * 
	 * @param dbManager Database manager from another task
	 */
	public void setObtainTransactionsFrom(SPDBManager dbManager) {
		// The embedded flag must go with the shared manager. Otherwise execute() replaces it with
		// a new SPDBManager and commits and closes its own transaction.
		this.dbManager = dbManager;
		setEmbeddedTask(true);
	}

	/**
	 * Returns true if the task is executing as part of another
	 * transaction that should be regarded as a whole.
	 * 
	 * @return
	 */
	public boolean isEmbeddedTask() {
		return embeddedTask;
	}

	/**
	 * Assign whether to use an existing database transaction
	 * 
	 * @param embeddedTask true, the database transaction is managed
	 * elsewhere.  False, the task will open a database connection and
	 * commit transaction.
	 */
	public void setEmbeddedTask(boolean embeddedTask) {
		this.embeddedTask = embeddedTask;
	}

	/*
	 * (non-Javadoc)
	 * @see org.privofen.task.Task#execute()
	 */
	public void execute(XDebug xd) throws PrivoFenDatabaseException {
		// Initialize any other variables that were not set
		init(xd);
		
		// Chooses commit or abort in the finally block. It stays false only if every step up to
		// _execute() returned normally.
		boolean error = false;
		
		// Execute task
		try {
			// Set up database transaction block
			if (!embeddedTask) {
				// Unless the task is embedded, any manager assigned earlier is replaced here.
				dbManager = new SPDBManager();
				dbManager.beginTxn();
			}
			
			// Set up managers for storing objects
			loadManagers();

			// Execute the task
			_execute();
		}
		catch(PrivoFenDatabaseException e) {
			log.error("Caught exception during task",e);
			error = true;
			// Rethrown unchanged; the finally block still aborts first.
			throw e;
		}
		catch(Exception e) {
			log.error("Caught runtime exception during task",e);
			error = true;
			// Every other exception, including runtime ones, is wrapped, so callers only ever see
			// PrivoFenDatabaseException.
			throw new PrivoFenDatabaseException(e);
		}
		// End database transaction block
		finally {
			// Runs before the flag is recorded. If the commit, abort or close throws,
			// taskThrewException keeps its previous value.
			finalizeTransaction(error);
			setTaskThrewException(error);
		}
	}
	
	/**
	 * Returns true if an exception was caught in the task
	 * 
	 * @return
	 */
	public boolean isTaskThrewException() {
		return taskThrewException;
	}

	/**
	 * Sets that the task threw an exception
	 * 
	 * @param taskThrewException
	 */
	protected void setTaskThrewException(boolean taskThrewException) {
		this.taskThrewException = taskThrewException;
	}

	public void close() throws PrivoFenDatabaseException {
		// Embedded tasks leave the shared manager open for its owner. Clearing the managers
		// matters because loadManagers() only fills null fields. Without it, a later execute()
		// would reuse managers from the closed connection.
		if(!embeddedTask && dbManager!=null) {
			dbManager.close();
			entityManager = null;
			privofenFactory = null;
			userManager = null;
			unitManager = null;
			ftsm = null;
			dbManager = null;
		}
	}
	
	/**
	 * Initialize the task
	 * 
	 * @param xd
	 */
	private void init(XDebug xd) {
		// Subclasses call xdebug without null checks, so a missing one is replaced.
		if(xd == null) {
			xdebug = new XDebug();
		} else {
			xdebug = xd;
		}
		
		// Make sure sanity check that at least log progress information
		if(progressListener == null) {
			progressListener = new ProgressListener();
		}		
	}

	/**
	 * Main task execution block
	 */
	protected abstract void _execute() throws PrivoFenDatabaseException;
	
	/**
	 * Load the managers for the task
	 */
	private void loadManagers() {
		// Only null fields are filled, so managers loaded earlier, for example by
		// setEmbeddedTask(SPDBManager), are kept.
		if(entityManager == null)
			entityManager = dbManager.getEntityManager();

		if(privofenFactory == null)
			privofenFactory = dbManager.getPrivoFenFactory();
		
		if(userManager == null)
			userManager = dbManager.getUserManager();

		if(unitManager == null)
			unitManager = dbManager.getUnitManager();
		
		if(ftsm == null)
			ftsm = dbManager.getFullTextSearchManager();
	}
	
	/**
	 * Commit or abort the database transaction associated with the 
	 * Task.
	 * @param error Was there an error
	 */
	private void finalizeTransaction(boolean error) 
	throws PrivoFenDatabaseException {
		// Embedded tasks neither commit nor abort; the owning task decides for the whole
		// transaction.
		if(error) {
			if(dbManager != null && !embeddedTask) {
				dbManager.abortTxn();
				close();
			}
		}
		else {
			if(dbManager != null && !embeddedTask) {
				try {
					dbManager.commitTxn();
				} finally {
					close();
				}
			}
		}		
	}

	/**
	 * Reconnect an object to the database
	 * 
	 * @param object - object to resolve
	 */
	protected void resolve(Object object) {
		// A null object is ignored.
		if (object != null)
			entityManager.resolve(object);
	}
	
	/**
	 * Delete an object from the modeling database
	 * @param object
	 */
	protected void delete(Object object)
	throws PrivoFenDatabaseException {
		xdebug.logMsg(this,"Deleting object from database");
		
		entityManager.delete(object);
	}
	
	/**
	 * Reindex an object in the search database
	 * 
	 * @param spe
	 * @throws PrivoFenDatabaseException
	 */
	protected void reindex(PrivoFenEntity spe)
	throws PrivoFenDatabaseException {
		xdebug.logMsg(this,"Reindexing Entity "+spe.getSpid());
		
		// Removing the entry first keeps the entity from being indexed twice.
		ftsm.deIndex(spe);
		ftsm.index(spe);
	}
	
	// -----------------------------------------------------------------
	// Getters and setters
	// -----------------------------------------------------------------

	/**
	 * You only want people to set an entity as embedded if they are
	 * passing in a dbManager as well
	 *
	 * @param dbManager
	 */
	public void setEmbeddedTask(SPDBManager dbManager) {
		// The manager must be assigned before loadManagers() reads from it.
		this.setEmbeddedTask(true);
		this.setDbManager(dbManager);
		loadManagers();
	}

	/**
	 * Set the progress listener
	 * 
	 * @param progressListener Listen for changes
	 */
	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}
	
	/**
	 * Obtain any validation errors for the Task
	 * @return
	 */
	public ValidationErrors getErrors() {
		return errors;
	}
}
