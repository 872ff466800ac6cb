package org.privofen.util;

import java.util.Iterator;

/**
 * Create a new sequential Iterator from two Iterators.  If 
 * there are more elements in the first Iterator then the
 * first set of elements are returned. Once the first 
 * Iterator is exhausted, the second Iterator is used.
 */
public class CombiningIterator implements Iterator {

    private Iterator i1;
    private Iterator i2;
    private Iterator last;

    /**
     * Constructor 
     * 
     * @param newIterator1      First Iterator
     * @param newIterator2      Second Iterator
     */
    public CombiningIterator(Iterator newIterator1, Iterator newIterator2) {
        this.i1 = newIterator1;
        this.i2 = newIterator2;
    }


    /*
     * (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext() {
        return i1.hasNext() || i2.hasNext();
    }

    
    /*
     * (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    public Object next() {
        if (i1.hasNext()) {
            last = i1;
            return i1.next();
        } else {
            last = i2;
            return i2.next();
        }    
    }
    
        
    /*
     * (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    public void remove() {
        if (last == null) {
            throw new IllegalStateException();
        }
        last.remove();
    }
}
