package org.privofen.database;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.Transaction;

import org.apache.log4j.Logger;

/**
 * Class JDOResultCollection.
 *
 */
public class JDOResultCollection implements Collection {
    /**
     * Wraps a query result and counts its open iterators. The query is closed when the last
     * iterator closes, on close(), or at finalization. All Collection methods except iterator()
     * delegate straight to the result.
     */
    private static Logger log = 
		Logger.getLogger( JDOResultCollection.class ) ;

    /**
	 * result is based on this query
	 */
	final Query q;
    
   	/**
	 * the underlying query result collection
	 */
	final Collection queryresult;
	   
	/**  all open iterators created by this collection */
	HashSet iterators;
	
	/** the transaction the result was created in */
	final Transaction queryTransaction;
	
	QueryManager queryManager;

	/** flag if query is open (no query.close()) */
	boolean open;


	/**
	 * Wraps a query result and registers it with the query manager.
	 */
	JDOResultCollection(QueryManager queryManager, Query q, Collection result) {
		this.q = q;
		this.queryresult = result;
		this.iterators = new HashSet();
		this.queryManager = queryManager;
		
		// Registers with the manager so the result can be unregistered on close. The current
		// transaction is recorded to check later use against it.
		queryManager.registerQueryResult(this);
		PersistenceManager pm = q.getPersistenceManager();
		queryTransaction = pm.currentTransaction();
		open = true;
	}

	/**
	 * Check activity of transaction. When debug logging is enabled, logs
	 * if the transaction the result was created in is no longer usable.
	 */
	void assertTA() {
		
		// The transaction check runs only with debug logging. Otherwise nothing is checked.
		if (log.isDebugEnabled()) {
			PersistenceManager pm = q.getPersistenceManager();
			// if user has another current transaction or the transaction is 
			// not active, log it
			if ((queryTransaction != pm.currentTransaction()) ||
				(!queryTransaction.isActive())) {
				log.debug("Queryresult can not be used, because its transaction has been terminated.");
			}
		}
	}
		
	public int size() {
		return queryresult.size();
	}
	
	public boolean isEmpty() {
		return queryresult.isEmpty();
	}
	
	public boolean contains(Object o) {
		return queryresult.contains(o);
	}
	
	public Iterator iterator() {
		// Synchronizes on the iterator set, the same lock as closeIterator and close.
		synchronized (iterators) {
			assertTA();
			JDOResultIterator iter = 
				new JDOResultIterator(this, queryresult.iterator());
			iterators.add(iter);
			return iter;
		}
	}
	
	public Object[] toArray() {
		return queryresult.toArray();
	}
	
	public Object[] toArray(Object[] a) {
		return queryresult.toArray(a);
	}
	
	public boolean add(Object o) {
		return queryresult.add(o);
	}
	
	public boolean remove(Object o) {
		return queryresult.remove(o);
	}
	
	public boolean containsAll(Collection c) {
		return queryresult.containsAll(c);
	}
	
	public boolean addAll(Collection c) {
		return queryresult.addAll(c);
	}
	
	public boolean removeAll(Collection c) {
		return queryresult.removeAll(c);
	}
	
	public boolean retainAll(Collection c) {
		return queryresult.retainAll(c);
	}
	
	public void clear() {
		queryresult.clear();
	}
	
	public boolean equals(Object o) {
		return queryresult.equals(o);
	}
	
	public int hashCode() {
		return queryresult.hashCode();
	}
	

	/** Package protected method to be called by an iterator after it is closed. */
	void closeIterator(Iterator iter) {
		// Iterators not created by this class are ignored.
		if (!(iter instanceof JDOResultIterator)) {
			return;
		}
		
		synchronized (iterators) {
			iterators.remove(iter);
			
			// Closing the last open iterator closes the whole query.
			if (iterators.isEmpty()) {
				close();
			}
		}
	}
	
	/** Close the query supporting this query resultset. */
	void close() {
		synchronized (iterators) {
			// The open flag makes q.close run at most once. Unregistering runs on every call.
			if (open) {
				if (log.isDebugEnabled()) {
					log.debug("JDOResultCollection.close()");
				}
				q.close(queryresult);
				open = false;
			}
			if (queryManager != null) {
				queryManager.unregisterQueryResult(this);
			}
		}
	}
	
	/** 
	 * Closes the query result when it is garbage collected.
	 */ 
	public void finalize() {
		// Fallback so a result that is never closed still releases its query.
		close();
	}
}
