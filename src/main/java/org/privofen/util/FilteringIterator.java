package org.privofen.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Filter iterator.
 * This implementation of a FilteringIterator gets a
 * list of objects from the 'inner' iterator and only
 * allows entries further which are accepted by the given
 * filter to be processed. Thus only elements which match
 * the given filter will be returned. This is not a Java 1.5
 * Iterator and so provides no generics.
 * 
 */
public final class FilteringIterator implements Iterator {
	/**
	 * The given filter to use.
	 */
    private Predicate filter;
    /**
     * The underlying iterator being filtered.
     */
    private Iterator  source;
    /**
     * The current next element.
     */
    private Object    next;
    
    /**
     * Create a new Filtering Iterator.
     * 
     * @param source	An iterator which delivers non-null 
     * 					objects of any kind.
     * @param filter	A filter implementation.
     */
    public FilteringIterator ( 
    	Iterator source, 
		Predicate filter
    ) {
    	this.source = source;
    	this.filter = filter;
    	
    	next = lookAhead();
    }
    
	/*
	 * (non-Javadoc)
	 * @see java.util.Iterator#hasNext()
	 */
	public boolean hasNext() {
        return next != null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Iterator#next()
	 */
	public Object next() {
        if (next == null)
            throw new NoSuchElementException();
        Object obj = next;
        next = lookAhead();
        return obj;
	}

	/**
	 * look ahead function. Returns the next element of the underlying
	 * iterator which passes the given filter, or null if there is none.
	 */
    private Object lookAhead()
    {
        Object obj = null;
        do
        {
            if (!source.hasNext())
                return null;
            obj = source.next();
        }
        while(!filter.predicate(obj));
        return obj;
    }

    /**
     * Unremovable
     * @throws UnsupportedOperationException
     */
	public void remove() {
		throw new UnsupportedOperationException();		
	}
}
