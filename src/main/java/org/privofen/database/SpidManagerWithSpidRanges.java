package org.privofen.database;

import org.apache.log4j.Logger;
import org.privofen.datamodel.SpidRange;
import org.privofen.task.spid.TGetRemoteSpidRange;
import org.privofen.task.spid.TGetSpidRange;
import org.privofen.task.spid.TUpdateSpidRange;
import org.privofen.util.PLong;
import org.privofen.util.PropertyManager;
import org.privofen.util.PrivoFenConstants;

/**
 * Hands out ids as "sp" or "bid" plus a number. BIDs come straight from a stored counter; SPIDs
 * are taken from a stored current range, and the primary generator also keeps a marked range that
 * takes over when the current one runs out.
 */
public class SpidManagerWithSpidRanges implements PrivoFenManager, SPIDManager {

    static protected Logger log = Logger.getLogger(SpidManagerWithSpidRanges.class);
    private SPDBManager spdbManager;

    private static final String SPID_TOKEN = "sp";
	private static final String BID_TOKEN = "bid";

    //////////////////////
    //Range Stuff
    //////////////////////
    private boolean bIAmThePrimaryGenerator = true;
    private int iSpidRangeSize;
    private static final int NO_SPID_AVAILABLE_IN_RANGE = -1;
    private String mainSpidGeneratorURL;




    /**
     * Protected constructor. Guarantees that the counters are already
     * initialized.
     * @throws PrivoFenDatabaseException
     */
    protected SpidManagerWithSpidRanges(SPDBManager spdbManager) throws PrivoFenDatabaseException {

        this.spdbManager = spdbManager;
        // Both counters are bound in one transaction before initSpidRanges runs, so later lookups
        // of "SPID" and "BID" never return null.
        spdbManager.beginTxn();
        if(!counterExists("SPID")) {
            initCounter("SPID");
        }

        if(!counterExists("BID")) {
            initCounter("BID");
        }

        spdbManager.commitTxn();
        initSpidRanges();
    }


    public String getMainSpidGeneratorURL() {
        return this.mainSpidGeneratorURL;
    }

    public boolean isPrimaryGenerator() {
        return this.bIAmThePrimaryGenerator;
    }

    public int getRangeSize() {
        return this.iSpidRangeSize;    
    }

    private synchronized void initSpidRanges () throws PrivoFenDatabaseException {
        SpidRange currentRange,markedRange = null;
        TGetSpidRange tgsr = null;

        PropertyManager propertyManager = PropertyManager.getInstance();
        
        //id generation parameters
        // Will the sps come from an external generator (be non generator) or am I the generator?
        String strIsGenerator = propertyManager.getProperty(PrivoFenConstants.PRIMARY_SPID_GENERATOR_PARAM,PrivoFenConstants.DEFAULT_PRIMARY_SPID_GENERATOR);

         // Any value other than exactly "true" or "false" leaves the default, which is primary.
         if(strIsGenerator.equals("true")){
            log.debug("SPIDGenerator set to true");
            this.bIAmThePrimaryGenerator = true;
        } else if (strIsGenerator.equals("false")){
            log.debug("SPIDGenerator set to false");
            this.bIAmThePrimaryGenerator = false;
        }

        // Set the range sizes
        String strSpidRangeSize = propertyManager.getProperty(PrivoFenConstants.SPID_RANGE_SIZE_PARAM, PrivoFenConstants.DEFAULT_SPID_RANGE_SIZE);
        log.debug("SPIDManager the range is:" + strSpidRangeSize);

        // A non-numeric size setting throws NumberFormatException here and aborts construction.
        this.iSpidRangeSize = new Integer(strSpidRangeSize).intValue();
        
        //set the URL of the main SPID generator
        this.mainSpidGeneratorURL = propertyManager.getProperty(PrivoFenConstants.SPID_GENERATOR_URL_PARAM,PrivoFenConstants.DEFAULT_PRIMARY_SPID_GENERATOR_ADDR);
        log.debug("main generator URL: " + this.mainSpidGeneratorURL);

        // Check for available Spid ranges.
        spdbManager.beginTxn();
        tgsr = new TGetSpidRange();
        tgsr.setEmbeddedTask(this.spdbManager);
        tgsr.execute(null);
        spdbManager.commitTxn();

        currentRange = tgsr.getCurrentRange();
        if (currentRange == null) {
        //if no current range exists, create the default one.
	        spdbManager.beginTxn();
            // The end is inclusive: with begin 1 and size 100 the range is 1..100.
            currentRange = new SpidRange(PrivoFenConstants.DEFAULT_SPID_RANGE_BEGIN, PrivoFenConstants.DEFAULT_SPID_RANGE_BEGIN + this.iSpidRangeSize - 1, PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
            spdbManager.makePersistent(currentRange);

            log.info("initialize the current range: "+currentRange.getBegin()+" "+currentRange.getEnd());
	        spdbManager.commitTxn();
        }

        markedRange = tgsr.getMarkedRange();
        // Only the primary generator keeps a marked range; others obtain new ranges through
        // TGetRemoteSpidRange.
        if (this.bIAmThePrimaryGenerator && markedRange == null) {
        //If no marked range exists, mark the range following the current one.

	        spdbManager.beginTxn();
            
            // Initialize the marked range
            markedRange = new SpidRange(currentRange.getEnd() + 1, currentRange.getEnd() + 1 + this.iSpidRangeSize - 1, PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
            // The marked range starts right after the current one: current 1..100 with size 100
            // gives marked 101..200.
            spdbManager.makePersistent(markedRange);


            log.info("initialize the marked range:"+markedRange.getBegin()+" "+markedRange.getEnd());

	        spdbManager.commitTxn();

	    }
    }




    private synchronized boolean counterExists(String counterName) throws PrivoFenDatabaseException {

        boolean exists = false;
        // An unbound name looks up as null, which means the counter is absent.
        PLong spid = (PLong)spdbManager.lookup(counterName);
        if(spid != null) {
            exists = true;
        }
        return exists;

    }

    private synchronized void initCounter(String counterName) throws PrivoFenDatabaseException {

        // Counters start at 0, so the first BID handed out is "bid1".
        long num = 0;
        PLong id = new PLong(num);
        spdbManager.bind(id,counterName);

    }

    /**
     * Use the PLong under the key SPID to generate unique spids
     * @return A String representation of new unique spid in the form sp[numeral]
     * @throws PrivoFenDatabaseException
     */
    public synchronized String getNextSPID() throws PrivoFenDatabaseException {
        // The counter name and prefix are ignored on this path; getNextSPIDID reads "SPID" and
        // uses SPID_TOKEN itself.
        String nextID = getNextID("SPID", SPID_TOKEN,
	true);

        log.info("new spid: "+nextID);
        return nextID;
    }

    /**
     * Use the PLong under the key BID to generate unique BIDs
     * @return A String representation of new unique bid in the form bid[numeral]
     * @throws PrivoFenDatabaseException
     */
    public synchronized String getNextBID() throws PrivoFenDatabaseException {

        return getNextID("BID", BID_TOKEN, false);
    }

    /* (non-Javadoc)
     * @see org.privofen.database.SPIDManager#supportsRanges()
     */
    public boolean supportsRanges() {
        return true;
    }

    /**
     * With doLookup false the counter is bumped with no range or collision check. This relies on
     * the counter being bound, which the constructor ensures.
     */
    private synchronized String getNextID(String counterName, String prefix, boolean doLookup) throws PrivoFenDatabaseException {

        String idStr;
        if(doLookup){
            idStr = getNextSPIDID();
        } else {
            PLong idLong = (PLong) spdbManager.lookup(counterName);
            long id = idLong.getLong();
            id++;
            //update id
            idLong.setLong(id);
            //return the new id
            idStr = new String(prefix+id);
        }

        return idStr;
    }

    /**
     * Starts at counter + 1 and walks upward through the current range, skipping numbers whose
     * spid is already used by an entity. When the range is used up, a non-primary node fetches a
     * remote range, while the primary takes its marked range as current and moves the marked one
     * forward by the range size. The counter ends at the id returned.
     */
    private synchronized String getNextSPIDID() throws PrivoFenDatabaseException {
        //assume the spdbManager is already available.
        //this call should be called with an already current transaction
        log.debug("starting getNextSPIDID generator="+this.bIAmThePrimaryGenerator);
        SpidRange currentRange, markedRange = null;
        TGetSpidRange tgsr = null;
        
        boolean spidFound = false;    
        
        PLong idLong = (PLong) spdbManager.lookup("SPID");
        long id = idLong.getLong();
        // This candidate may already lie past the current range. The scan then returns
        // NO_SPID_AVAILABLE_IN_RANGE at once and a new range is taken.
        id++;

        tgsr = new TGetSpidRange();
        tgsr.setEmbeddedTask(this.spdbManager);
        tgsr.execute(null);
        currentRange = tgsr.getCurrentRange();
        markedRange = tgsr.getMarkedRange();

        if(currentRange == null){
            //no current range is configured, initialize it
            log.debug("SPIDManager: range is invalid, fix it");
            
            //if not a generator, ask the generator for a new current range.
            //if a generator, turn the marked range into the current one.
            if(!this.bIAmThePrimaryGenerator) {
                
                TGetRemoteSpidRange tgrsr = new TGetRemoteSpidRange(this);                      
                tgrsr.setEmbeddedTask(this.spdbManager);
                tgrsr.execute(null);
                
                currentRange = tgrsr.getNewCurrentSpidRange();
                spdbManager.makePersistent(currentRange);
                // A fresh range restarts the candidate at its first number.
                id = currentRange.getBegin();

                    log.debug("SPIDManager - not a generator - init current range"+
                        currentRange.getBegin()+" "+
                        currentRange.getEnd()+
                        "type: "+
                        currentRange.getType());
            } else { //I am the generator, so move the ranges autonomously :)
                //create new current range using the marked one
                currentRange = new SpidRange(markedRange.getBegin(),markedRange.getEnd(),PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
                // The primary promotes the marked range to current, then moves the stored marked
                // range forward one size: marked 101..200 becomes current, and marked becomes
                // 201..300.
                spdbManager.makePersistent(currentRange);
                id = currentRange.getBegin();

                this.updateSPIDRange(markedRange);
                markedRange = tgsr.getMarkedRange();

                log.debug("SPIDManager - a generator - init current range "+currentRange.getBegin()+" "+currentRange.getEnd()+" type: "+currentRange.getType());
                log.debug("SPIDManager - a generator - marked range "+markedRange.getBegin()+" "+markedRange.getEnd()+" type: "+markedRange.getType());
            }
        }

        log.debug("SPIDManager - current id candidate "+id);
        log.debug("SPIDManager - currentRange "+currentRange.getBegin()+" "+currentRange.getEnd());

        // Exits only once a free id is found; each failed pass switches to another range.
        while(!spidFound){

            log.debug("getAvailableSpidInsideRange checking the following values "+
            currentRange.getBegin()+" "+
            currentRange.getEnd()+" "+
            id);                

            id = getAvailableSpidInsideRange (id,currentRange);                            

            log.debug("getAvailableSpidInsideRange found id "+id);                
            
            //check if was able to find an available spid in the entityManager 
            if(id==NO_SPID_AVAILABLE_IN_RANGE) { //no id could be found in the current range 
                            
                if (!this.bIAmThePrimaryGenerator) {
                    TGetRemoteSpidRange tgrsr = new TGetRemoteSpidRange(this);                      
                    tgrsr.setEmbeddedTask(this.spdbManager);
                    tgrsr.execute(null);
                    
                    SpidRange newRange = tgrsr.getNewCurrentSpidRange ();
                    currentRange.setBegin(newRange.getBegin());
                    currentRange.setEnd(newRange.getEnd());
                } else {

                   
                    //exhausted the available current spid range 
                    //notify that current spids will be exhausted and a new marked spid range is needed
                    log.debug("I am the generator - need to get new marked range");
                    
                    log.debug ("currentRange "+currentRange.getBegin()+" "+currentRange.getEnd());
                    log.debug ("markedRange "+markedRange.getBegin()+" "+markedRange.getEnd()+" "+id);
                    
                    // The marked range becomes current and the marked one moves on by
                    // iSpidRangeSize: marked 401..500 becomes current, and marked becomes 501..600.
                    currentRange.setBegin(markedRange.getBegin());
                    currentRange.setEnd(markedRange.getEnd());

                    this.updateSPIDRange(markedRange);
                    markedRange = tgsr.getMarkedRange ();
                    
                }
                
                // Scanning resumes from the start of the new range.
                id = currentRange.getBegin();
                log.debug("Current spid range: "+currentRange.getBegin()+" "+currentRange.getEnd());
                log.debug("Current spid:  "+id);

            } else { //an id was found continue
                
                // id now holds the free number; it becomes the counter's value, so the next call
                // starts at id + 1.
                spidFound = true;
		log.debug("spid was found current range "+currentRange.getBegin()+" "+currentRange.getEnd());
		log.debug("spid was found current id "+id);                    
            }
        }

        //modify PLong used for id counting
        idLong.setLong(id);

        //create spid string
        String idStr = new String(SPID_TOKEN+id);
        log.debug("current spid is: "+idStr);
        return idStr;
    }

    /**
     * Both bounds are inclusive.
     */
    private boolean idInRange (long lId, SpidRange oRange) {
    
        if( lId >=oRange.getBegin() && lId <= oRange.getEnd()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first number from index to range end whose "sp" spid has no entity, or
     * NO_SPID_AVAILABLE_IN_RANGE. An index outside the range yields the sentinel without any
     * lookup.
     */
    private synchronized long getAvailableSpidInsideRange (long index, SpidRange range) throws PrivoFenDatabaseException {

        EntityManager em = spdbManager.getEntityManager ();
        boolean found = false;
        String idStr;
        
        // Each step costs one entity lookup, so a mostly used range can take up to range-size
        // lookups.
        while (!found && idInRange(index, range)) {
            idStr = new String(SPID_TOKEN + index);
            // check if the spid doesn't exist.
            if (em.lookupBySpid (idStr) == null) {
                found = true;
                break;
            }

            index = index + 1;
        }
        if (!found)
            index = NO_SPID_AVAILABLE_IN_RANGE;

        return index;
    }


    /**
     * Stores a range of the same type shifted by iSpidRangeSize: 1..100 with size 100 becomes
     * 101..200.
     */
    public synchronized void updateSPIDRange (SpidRange oCurrentRange) throws PrivoFenDatabaseException {

        TUpdateSpidRange tmsr = new TUpdateSpidRange( 
            oCurrentRange.getBegin()+this.iSpidRangeSize,
            oCurrentRange.getEnd()+this.iSpidRangeSize,
            oCurrentRange.getType());

        tmsr.setEmbeddedTask(this.spdbManager);
        tmsr.execute(null);

    }










    public int getSpidRangeSize () {
    int size = 100;
    return size;
    }


    /**
     * The stored range of the given type (SPID_RANGE_TYPE_CURRENT, any other type the marked
     * range), null when none is stored. Runs in the caller's transaction.
     */
    public SpidRange getSpidRange (int type) throws PrivoFenDatabaseException {
        TGetSpidRange tgsr = new TGetSpidRange();
        tgsr.setEmbeddedTask(this.spdbManager);
        tgsr.execute(null);
        if (type == PrivoFenConstants.SPID_RANGE_TYPE_CURRENT) {
            return tgsr.getCurrentRange();
        }
        return tgsr.getMarkedRange();
    }

    public void setPrimaryGenerator (boolean bPrimaryGen) {
    }

    public void updatePredefinedSPIDRange (SpidRange range, int spidType) throws PrivoFenDatabaseException {
    }

    public void setSpidRangeSize (int size) {
    }

    /**
     * After this call spdbManager is null, so any further id request fails.
     */
    public void close() {
        log.debug("closing...");
        this.spdbManager = null;
    }
}
