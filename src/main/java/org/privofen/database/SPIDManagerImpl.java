/*
 * Hands out SPIDs ("sp" plus a number) and BIDs ("bid" plus a number) from counters and range
 * records kept through SPDBManager. The constructor makes sure both counters exist, reads the
 * generator flag, range size and web service address, and then creates any missing range records.
 * A generator instance keeps a current range and a marked next range and moves both forward when
 * the current one is used up. A non-generator fetches its next range from the generator web
 * service. SPIDs are picked by probing EntityManager.lookupBySpid for the first unused number
 * after the stored counter, and that number is then written back.
 */
package org.privofen.database;

import org.apache.log4j.Logger;
import org.privofen.datamodel.SpidRange;
import org.privofen.task.axis.TGetWebServiceSpidRange;
import org.privofen.util.PLong;
import org.privofen.util.PropertyManager;
import org.privofen.util.PrivoFenConstants;

public class SPIDManagerImpl implements SPIDManager {
    protected static Logger log = Logger.getLogger(SPIDManagerImpl.class);

    private SPDBManager spdbManager;

    /**
     * Returned by getAvailableSpidInsideRange when every id in the range is taken; getNextSPIDID
     * reacts by switching to a new range.
     */
    private static final int NO_SPID_AVAILABLE_IN_RANGE = -1;
    //This parameter defines if the service is the supplier of the ranges (true)
    //Or just a user and then I need to ask for the next range (false)
    private boolean bIAmTheIdentifierGenerator=false;
    /**
     * Read from properties and used only on the non-generator paths, in initInstanceSpidRange and
     * getNextSPIDID.
     */
    private String generatorWebServiceAddress;
    /**
     * Width of each range; every range move shifts begin and end by this amount.
     */
    private int iSpidRangeSize;

    public boolean isPrimaryGenerator()
    {
    	return bIAmTheIdentifierGenerator;
    }
    
    public void setPrimaryGenerator(boolean b)
    {
    	bIAmTheIdentifierGenerator=b;
    }
    
    public int getSpidRangeSize()
    {
    	return iSpidRangeSize;
    }
    
    public void setSpidRangeSize(int spidRangeSize)
    {
    	iSpidRangeSize=spidRangeSize;
    }
    
    protected SPIDManagerImpl(SPDBManager dbManager) throws PrivoFenDatabaseException {
        this.spdbManager = dbManager;
        // getManagerProperties must run before initSpidRanges, because that step depends on
        // bIAmTheIdentifierGenerator and iSpidRangeSize. Calling the setters later does not redo
        // range setup.
        if (!idCounterExists("SPID") ) {
            initIDCounter("SPID");
        }
        if (!idCounterExists("BID") ) {
            initIDCounter("BID");
        }
        getManagerProperties();
        initSpidRanges();
    }
    
    private synchronized void initIDCounter(String counterName) throws PrivoFenDatabaseException {
        // A counter of 0 means no id has been issued yet; getNextSPIDID uses the step from 0 to 1
        // to jump to the current range's begin.
        long num = 0;
        PLong id = new PLong(num);
        spdbManager.bind(id, counterName);
    }
    
    private void getManagerProperties()
    {
        PropertyManager propertyManager = PropertyManager.getInstance();
        String strIsGenerator=propertyManager.getProperty(PrivoFenConstants.PRIMARY_SPID_GENERATOR_PARAM,PrivoFenConstants.DEFAULT_PRIMARY_SPID_GENERATOR);   	
        if (strIsGenerator==null || strIsGenerator.equals(""))
        {
        	log.debug("SPIDGenerator set to false");
        	bIAmTheIdentifierGenerator = false;
        }
        else
        {
        	// Only the exact string "true" makes this instance the generator; "TRUE" or any other
        	// value gives false.
        	if (strIsGenerator.equals("true"))
        	{

            	log.debug("SPIDGenerator set to true");
        		bIAmTheIdentifierGenerator = true;
        	}
        	else
        	{
            	log.debug("SPIDGenerator set to false");
        		bIAmTheIdentifierGenerator = false;
        	}
        }
        String strSpidRangeSize = propertyManager.getProperty(PrivoFenConstants.SPID_RANGE_SIZE_PARAM,PrivoFenConstants.DEFAULT_SPID_RANGE_SIZE);   	
    	log.debug("SPIDManager the range is:"+strSpidRangeSize);
        // A non-numeric value throws NumberFormatException, which is unchecked and escapes the
        // constructor.
        iSpidRangeSize = new Integer(strSpidRangeSize).intValue();
        generatorWebServiceAddress = propertyManager.getProperty(PrivoFenConstants.GENERATOR_WEB_SERVICE_PARAM, PrivoFenConstants.GENERATOR_WEB_SERVICE_ADDR);
    	log.debug("Generator Web Service Address: " + generatorWebServiceAddress);

    }
    
    private synchronized void initSpidRanges() throws PrivoFenDatabaseException {
       SpidRange currentRange = null;
       SpidRange markedRange = null;
       currentRange = getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
       // A generator needs both a current and a marked record, while a non-generator needs only
       // current. When the needed records exist nothing is written, so a restart keeps the stored
       // ranges.
       if (bIAmTheIdentifierGenerator) {
         markedRange = getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_MARKED); 
       }
       if (bIAmTheIdentifierGenerator) {
         if (currentRange!=null && markedRange!=null)
  	   		return; // do nothing
         else 
    	   initGeneratorSpidRanges(currentRange, markedRange);
       } else {
         if (currentRange!=null) 
  	   		return; // do nothing
         else 
    	       initInstanceSpidRange(currentRange);
       }
    }

    private synchronized void initGeneratorSpidRanges(SpidRange currentRange, SpidRange markedRange) throws PrivoFenDatabaseException 
    {
        log.debug("Initial Current/Marked SpidRange is null.");
    	if (currentRange==null){
    		if (markedRange==null) {
    			//start all from scratch. currentRange -> markedRange
            	currentRange = new SpidRange(PrivoFenConstants.DEFAULT_SPID_RANGE_BEGIN, PrivoFenConstants.DEFAULT_SPID_RANGE_BEGIN + iSpidRangeSize - 1, PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
            	spdbManager.makePersistent(currentRange);
            	markedRange = new SpidRange(currentRange.getBegin()+iSpidRangeSize,currentRange.getEnd()+iSpidRangeSize,PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
            	spdbManager.makePersistent(markedRange);
    		} else {
    	    	// promote the marked range to current and move the marked range forward
   				currentRange = new SpidRange(markedRange.getBegin(), markedRange.getEnd(), PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
   				spdbManager.makePersistent(currentRange);
    		    // Shifts the stored marked record by one size, so marked [M, M+size-1] becomes
    		    // [M+size, M+2*size-1].
    		    updateSPIDRange(markedRange);
    		}
    	} else {
    		if (markedRange==null) {
    			// does not need to get new current range. Do not promote current to marked (DB)
    			markedRange = new SpidRange(currentRange.getBegin()+iSpidRangeSize,currentRange.getEnd()+iSpidRangeSize,PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
            	spdbManager.makePersistent(markedRange);
    		} 
    	}
    }
    
    //this method is being used if the instance is not the identifier generator
    private synchronized void initInstanceSpidRange(SpidRange currentRange){
    	
        log.debug("Initial Current/Marked SpidRange is null.");
    	if (currentRange==null){
    		// The range comes from the generator web service and is persisted as this instance's
    		// only stored range.
    		TGetWebServiceSpidRange task = new TGetWebServiceSpidRange(this.generatorWebServiceAddress);
    		currentRange = task.getNextAvailableSpidRange();
        	spdbManager.makePersistent(currentRange);
    	}
    	
    }
    
    public boolean supportsRanges() {
    	// Tells callers that range records exist here, unlike SimpleSPIDManager.
    	return true;
    }
    
	private synchronized boolean idCounterExists(String counterName) throws PrivoFenDatabaseException {
	        boolean exists = false;
	        PLong spid = (PLong) spdbManager.lookup(counterName);
	        if(spid != null) {
	            exists = true;
	        }
	        return exists;        
	}
	 
	//The only type of ranges exist: current or marked  
	 public synchronized SpidRange getSpidRange(int type) throws PrivoFenDatabaseException {
        // The init methods treat a null result as a missing record of that type.
        SpidRange spidRange = null;
        EntityManager em = spdbManager.getEntityManager();
        spidRange = (SpidRange) em.lookupSpidRangeByType(type);
             
        return spidRange;
	 }
	 
	 
	 //Moves the stored range of the same type forward by one range size
	 public synchronized void updateSPIDRange(SpidRange spidRange) throws PrivoFenDatabaseException {
	    // Edits the persisted record of the argument's type in place, computing the new bounds
	    // from the argument's bounds. With size 100, an argument of [1400,1499] leaves the stored
	    // record at [1500,1599].
	    SpidRange newSpidRange = getSpidRange(spidRange.getType());
        int newBegin = spidRange.getBegin() + iSpidRangeSize;
        int newEnd = spidRange.getEnd()  + iSpidRangeSize;
  	  
	    newSpidRange.setBegin(newBegin);
	    newSpidRange.setEnd(newEnd);
	 }
	 
	 //Copies the bounds of the given range into the stored range of the same type
	 public synchronized void updatePredefinedSPIDRange(SpidRange spidRange, int type) throws PrivoFenDatabaseException {
	    // The record is chosen by the argument's getType, and the argument's bounds are copied
	    // into it unchanged.
	    SpidRange newSpidRange = getSpidRange(spidRange.getType());
        int newBegin = spidRange.getBegin();
        int newEnd = spidRange.getEnd();
  	  
	    newSpidRange.setBegin(newBegin);
	    newSpidRange.setEnd(newEnd);
	 }
	 
    public synchronized String getNextSPID() throws PrivoFenDatabaseException {
        // SPIDs take the range-aware path, and BIDs use the plain counter.
        return getNextID("SPID", "sp", true);
    }

    public synchronized String getNextBID() throws PrivoFenDatabaseException {
        return getNextID("BID", "bid", false);
    }

    private synchronized String getNextID(String counterName, String prefix, boolean doLookup) throws PrivoFenDatabaseException {
        String idStr;
        if (doLookup) {
       		// getNextSPIDID reads the "SPID" counter and uses the "sp" prefix itself.
       		idStr = getNextSPIDID();
        } else {
            // The BID counter is incremented and stored with no check for ids already in use: 41
            // becomes "bid42".
            PLong idLong = (PLong) spdbManager.lookup(counterName);
            long id = idLong.getLong();
            id++;
            idLong.setLong(id);
            idStr = new String(prefix + id);
        }
        return idStr;
        
    }
    
    
   private synchronized String getNextSPIDID() throws PrivoFenDatabaseException {
    	
	   log.debug("starting getNextSPIDID generator="+this.bIAmTheIdentifierGenerator);
    	
        SpidRange currentRange = null;
	    SpidRange markedRange = null;
        boolean spidFound = false;
        
        currentRange = getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
        markedRange =  getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
            
        PLong idLong = (PLong) spdbManager.lookup("SPID");
        long id = idLong.getLong();
        id++;
        // Counter 0 means no SPID has been issued yet, so the first candidate is the current
        // range's begin. Otherwise the candidate is the last issued id plus one, so 1457 gives
        // 1458. A candidate outside the current range is treated as an exhausted range.
        if(id==1) {
        	id=currentRange.getBegin();
        }
        
            	
        log.debug("SPIDManager - current id candidate "+id);
        log.debug("SPIDManager - currentRange "+currentRange.getBegin()+" "+currentRange.getEnd());
        
        // Each failed pass replaces the current range and scans again from its begin, until a free
        // id is found.
        while(!spidFound) {
        	
            id = getAvailableSpidInsideRange(id, currentRange);
            if (id==NO_SPID_AVAILABLE_IN_RANGE)
            {
                // Get next range
            	if (!this.bIAmTheIdentifierGenerator)
            	{
            		TGetWebServiceSpidRange task = new TGetWebServiceSpidRange(generatorWebServiceAddress);
            		currentRange = task.getNextAvailableSpidRange();
            		// Copies the fetched bounds into the stored current record.
            		updatePredefinedSPIDRange(currentRange,PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
            	} 
            	else
            	{
            		log.debug("I am the generator - need to get new marked range");
            		log.debug("currentRange "+currentRange.getBegin()+" "+currentRange.getEnd());
            		log.debug("markedRange "+markedRange.getBegin()+" "+markedRange.getEnd()+" "+id);
            		// The marked range becomes current and the marked one advances one size, so
            		// marked [1400,1499] becomes current and marked [1500,1599].
            		currentRange.setBegin(markedRange.getBegin());
            		currentRange.setEnd(markedRange.getEnd());
            		this.updateSPIDRange(markedRange);

            		markedRange = getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_MARKED);

            	}
            	id=currentRange.getBegin();
      	        log.debug("Current spid range: "+ currentRange.getBegin() + " "+ currentRange.getEnd());
        	    log.debug("Current spid:  " + id);
            	continue;
            }
            spidFound = true;
        	log.debug("spid was found current range " + currentRange.getBegin() + " " +  currentRange.getEnd());
        	log.debug("spid was found current id " + id);
        	
        }
    
        // The chosen id is stored as the last one issued, so the next call starts searching after
        // it.
        idLong.setLong(id);
        String idStr = new String("sp" + id);
    	log.debug("current spid is: " + idStr);
        return idStr;
    	
    }
   
   /**
    * Linear probe from index up to the range end, with one lookupBySpid per number. It returns the
    * first number with no entity, or -1. In [1400,1499] starting at 1450, with sp1450 and sp1451
    * taken, it returns 1452.
    */
   private synchronized long getAvailableSpidInsideRange(long index, SpidRange range) throws PrivoFenDatabaseException {

    	long i = index;
        String idStr;
        log.debug("getAvailableSpidInsideRange checking the following values " + range.getBegin()+" "+range.getEnd()+" "+i);
    	Object object=null; 
    	EntityManager em = spdbManager.getEntityManager();
    	boolean found=false;
    	
    	while (!found && idInRange(i,range))
    	{
             idStr = new String("sp" + i);
             object =  em.lookupBySpid(idStr);
    		 if (object==null)
    		 {
    			 found=true;
    			 break;
    		 }
    		 i++;
    	}
    	
    	if (!found)
    	{
    		i=NO_SPID_AVAILABLE_IN_RANGE;
    	}

    	return i;
    }


   
   private boolean idInRange(long lId, SpidRange oRange)
   {
	 // Both bounds are inclusive.
	 if (lId>=oRange.getBegin() && lId<=oRange.getEnd())
	      return true;
	  else
		  return false;  
   }
    
   public void close() {
	   log.debug("closing...");
	   // Shuts the database manager down once and drops it, so a second close does nothing.
	   if (spdbManager != null) {
	       spdbManager.shutdown();
	       spdbManager = null;
	   }
    }

}
