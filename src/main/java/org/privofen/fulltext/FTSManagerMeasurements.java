package org.privofen.fulltext;

import org.privofen.util.PrivoFenTimer;

/**
 * A class for measuring how much time things take, given
 * either querying, updating, or adding/deleting keywords.
 */
public class FTSManagerMeasurements {
        
    /**
     * Initializes an object with all timers reset and
     * all counters set to zero.
     */
    public FTSManagerMeasurements() {
                
        // Timers are built and then reset explicitly, and every counter is set to 0, so a new
        // instance starts from nothing.
        timeForTrans = new PrivoFenTimer(false);
        timeForKeywordQuery = new PrivoFenTimer(false);
        timeForEntityQuery = new PrivoFenTimer(false);
	timeForKeywordResolve = new PrivoFenTimer(false);
        timeForEntityResolve = new PrivoFenTimer(false);
        timeForTrans.reset();
        timeForKeywordQuery.reset();
        timeForEntityQuery.reset();
	timeForKeywordResolve.reset();
        timeForEntityResolve.reset();
        
        numQueryKeywords = 0;
        numQueryEntities = 0;
        numResolvedKeywords = 0;

        numCreatedKeywords = 0;        
        numUpdatedKeywords = 0;
        numDeletedKeywords = 0;        
        numExecutedEntities = 0;
    }

    /**
     * Returns the time that was spent committing transactions.
     */
    public PrivoFenTimer getCommitTime() {
        // Returns the live timer rather than a copy; changes made through it alter this object's
        // totals.
        return timeForTrans;
    }
    
    /**
     * Returns the total amount of time that was spent
     * querying keywords.
     */    
    public PrivoFenTimer getKeywordQueryTime() {
        return timeForKeywordQuery;
    }
    
    /**
     * Returns the total amount of time that was spent
     * querying entities.
     */        
    public PrivoFenTimer getEntityQueryTime() {
        return timeForEntityQuery;
    }


    /**
     * Returns the amount of time spent resolving keywords.
     */
    public PrivoFenTimer getKeywordResolveTime() {
	return timeForKeywordResolve;
    }

    /**
     * Returns the total amount of time that was spent
     * resolving entities.
     */        
    public PrivoFenTimer getEntityResolveTime() {
        return timeForEntityResolve;
    }

    /**
     * Returns the number of query keywords that were used to find
     * entities.
     */
    public int getQueryKeywords() {
        return numQueryKeywords;
    }

    /**
     * Returns the number of query entities to be executed.
     */
    public int getQueryEntities() {
        return numQueryEntities;
    }
    
    public int getResolvedKeywords() {
         return numResolvedKeywords;
    }

    public int getCreatedKeywords() {
        return numCreatedKeywords;
    }

    public int getUpdatedKeywords() {
        return numUpdatedKeywords;
    }

    public int getDeletedKeywords() {
        return numDeletedKeywords;
    }

    public int getExecutedEntities() {
        return numExecutedEntities;
    }

    /**
     * Adds the measurements from another set of measurements to this one.
     */
    public FTSManagerMeasurements add(FTSManagerMeasurements mData) {
        // Accumulates mData into this object and returns this, so calls can be chained, as in
        // a.add(b).add(c). mData must be non-null, and its counters are left unchanged. Counters
        // add as ints: 3 created keywords plus 2 gives 5. Passing this object to itself doubles
        // each counter. Totals past Integer.MAX_VALUE wrap around.
        timeForTrans.add(mData.timeForTrans);
        timeForKeywordQuery.add (mData.timeForKeywordQuery);
        timeForEntityQuery.add (mData.timeForEntityQuery);
	timeForKeywordResolve.add (mData.timeForKeywordResolve);
        timeForEntityResolve.add (mData.timeForEntityResolve);
        numQueryKeywords += mData.numQueryKeywords;
        numQueryEntities += mData.numQueryEntities;
        numResolvedKeywords += mData.numResolvedKeywords;

        numCreatedKeywords += mData.numCreatedKeywords;        
        numUpdatedKeywords += mData.numUpdatedKeywords;
        numDeletedKeywords += mData.numDeletedKeywords;        
        numExecutedEntities += mData.numExecutedEntities;
        
        return this;
    }

    /**
     * These fields are public, so code can update the counts directly without going through this
     * class.
     */
    public PrivoFenTimer timeForTrans;
    public PrivoFenTimer timeForKeywordQuery;
    public PrivoFenTimer timeForEntityQuery;
    public PrivoFenTimer timeForKeywordResolve;
    public PrivoFenTimer timeForEntityResolve;

    public int numQueryKeywords;
    public int numQueryEntities;

    public int numResolvedKeywords;
    
    public int numCreatedKeywords;
    public int numUpdatedKeywords;
    public int numDeletedKeywords;
    
    public int numExecutedEntities;
}
