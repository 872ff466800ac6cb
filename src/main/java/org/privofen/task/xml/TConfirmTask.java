/*
 * Holds a running count and a timer of SPID lookups for the confirm tasks, which add to them while
 * running and expose them afterwards through the two getters.
 */
package org.privofen.task.xml;

import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenTimer;

    abstract class TConfirmTask extends DBTask {
    protected int totalSPIDLookups = 0;
    protected PrivoFenTimer stSPIDLookup;

    protected TConfirmTask(){
        stSPIDLookup = new PrivoFenTimer(false);
    }
    public int getNumSPIDLookups(){
        return totalSPIDLookups;
    }
    public PrivoFenTimer getTimeSPIDLookups(){
        return stSPIDLookup;
    }

}
