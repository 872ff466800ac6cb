/*
 * Wraps an iterator over a JDOResultCollection and tells that collection when it is done. Closing
 * happens either explicitly, automatically once hasNext reports no more elements, or at
 * finalization; the collection closes its query when its last open iterator closes.
 */
package org.privofen.database;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Class JDOResultIterator.
 *
 */
public class JDOResultIterator implements Iterator {
	private static Logger log = 
		Logger.getLogger( JDOResultIterator.class ) ;

	/** iterator of the wrapped query result */
	Iterator resultIter;
	
	/** initial query resultset */
	JDOResultCollection queryResult;
	
	public JDOResultIterator(JDOResultCollection result, Iterator iter) {
		queryResult = result;
		resultIter = iter;
	}

	public boolean hasNext() {
		if (resultIter == null) {
			return false;
		}
		boolean res = resultIter.hasNext();
		if (!res) {
			if (log.isDebugEnabled()) {
				queryResult.assertTA();
				log.debug("JDOResultIterator.hasNext == false");
			}
			close();
		}	
		return res;
	}
	
	public Object next() {
		return resultIter.next();
	}
	
	public void remove() {
		resultIter.remove();
	}	
	
	/**
	 * Clearing both fields makes close run only once and makes later hasNext calls return false.
	 */
	public void close() {
		if (queryResult != null) {
			queryResult.closeIterator(this);
			queryResult = null;
			resultIter = null;
		}
	}

	public void finalize() {
		close();	
	}

}
