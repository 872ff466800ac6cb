/*
 * Identifier source without ranges: each counter is a persistent PLong bound by name and created
 * inside one transaction at construction. Every request increments the counter and skips numbers
 * whose prefixed string already has an entity. The range methods are no-ops or return fixed
 * values.
 */
package org.privofen.database;

import org.apache.log4j.Logger;
import org.privofen.datamodel.SpidRange;
import org.privofen.util.PLong;

public class SimpleSPIDManager implements  SPIDManager {
    private SPDBManager _dbManager;
     protected static Logger log = Logger.getLogger(SimpleSPIDManager.class);

	protected SimpleSPIDManager(SPDBManager dbManager) throws PrivoFenDatabaseException {
		_dbManager = dbManager;
		// If a lookup or init throws, commitTxn is not reached.
		_dbManager.beginTxn();
		if (!counterExists("SPID") ) {
			initCounter("SPID");
		} 
		if (!counterExists("BID") ) {
			initCounter("BID");
		}
		_dbManager.commitTxn();
    }

    private synchronized boolean counterExists(String counterName) throws PrivoFenDatabaseException {
        boolean exists = false;
        PLong spid = (PLong) _dbManager.lookup(counterName);
        if(spid != null) {
            exists = true;
        }
        return exists;
    }

    private synchronized void initCounter(String counterName) throws PrivoFenDatabaseException {
        long num = 0;
        PLong id = new PLong(num);
            // The counter is persisted first and then bound under its name, so lookup finds it.
            _dbManager.makePersistent(id);
            _dbManager.bind(id, counterName);
    }


    public boolean isPrimaryGenerator()
    {
    	return true;
    }
    
    public synchronized String getNextSPID() throws PrivoFenDatabaseException {
        String nextID = getNextID("SPID", "sp");
		log.info("new spid: " + nextID);
		return nextID;
    }

    public synchronized String getNextBID() throws PrivoFenDatabaseException {
        return getNextID("BID", "bid");
    }
    
    
    public boolean supportsRanges()
    {
    	return false;
    }

	/**
	 * Both SPIDs and BIDs are checked with lookupBySpid. With counter 9 and sp10 and sp11 taken,
	 * this returns "sp12" and stores 12.
	 */
	private synchronized String getNextID(String counterName, String prefix) throws PrivoFenDatabaseException {
        PLong idLong = (PLong) _dbManager.lookup(counterName);
        long id = idLong.getLong();
        id++;
        String idStr = new String(prefix + id);
        // skip identifiers that are already in use
        EntityManager em = _dbManager.getEntityManager();

        Object object =  em.lookupBySpid(idStr);
        while(object != null) {
            id++;
            idStr = new String(prefix + id);
            object = em.lookupBySpid(idStr);
        }
        idLong.setLong(id);
        return idStr;
    }
    
    public int getSpidRangeSize()
    {
    	// Fixed at 100; setSpidRangeSize ignores its argument.
    	int size=100;
    	return size;
    }

    

	 public SpidRange getSpidRange(int type) throws PrivoFenDatabaseException {
		 // A new, unsaved SpidRange is returned whatever the type.
		 SpidRange sr = new SpidRange();
		 return sr;
	 }
    
	 public void updatePredefinedSPIDRange(SpidRange spidRange, int type) throws PrivoFenDatabaseException {};
	 public void updateSPIDRange(SpidRange spidRange) throws PrivoFenDatabaseException {};
	 public void setSpidRangeSize(int spidRangeSize) {}
	 public void setPrimaryGenerator(boolean b) {}
	    
	public void close() {
		// Only the reference is cleared; the SPDBManager is not shut down here.
		_dbManager = null;
	}
}
