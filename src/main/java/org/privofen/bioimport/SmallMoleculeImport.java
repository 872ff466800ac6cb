/*
 * Reads a line-oriented small molecule file and creates or updates one SmallMolecule per record in
 * the database, inside transactions committed every commitSize records. parseFile drives the loop:
 * it gathers an accession, a SMILES string and aliases from successive lines, and hands them to
 * updateMolecule at each "#" line and at end of file. updateMolecule looks the accession up unless
 * optimizing, then either updates the found molecule or builds a new one through
 * createNewSmMolecule, with addAliases setting name and aliases on both paths. Timers and size
 * statistics collected along the way are logged by printReport when verbose is set.
 */
package org.privofen.bioimport;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.SPIDManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.util.BenchmarkStatistics;
import org.privofen.util.PrivoFenTimer;

/** This Class is the main class for the definition of the small molecule Import utility
 * 
 *  
 */
public class SmallMoleculeImport
{
	// static fields
	private static Logger log = Logger.getLogger(SmallMoleculeImport.class);

	// instance fields
	private BufferedReader in;                	// file input stream
	private SPDBManager dbm;                    // database
	private EntityManager em;
    private boolean doIndexing;
    private boolean doOptimize;					// if set no lookup is performed, ie makes it fast. We assume the accession codes are not already in the database
    private boolean verbose;
    private int totalNumProcessed;				// total number of Entities processed
    private int totalNumCreated;				// total number of Entities created
    private int totalNumUpdated;				// total number of Entities updated
    /**
     * Number of processed records between commits; parseFile uses it as a divisor, so it must be
     * nonzero. The constructor always overwrites this default.
     */
    private int commitSize = 10000;
	
    /**
     * Line indicators: a "#" line ends the current record, while SMILES and ALIAS lines carry data
     * for the accession given in their second token.
     */
    private static final String newMoleculeInd	= "#";
    private static final String smilesInd		= "SMILES";
    private static final String aliasInd		= "ALIAS";
    
	/**
	 * Each timer accumulates across repeated begin and pause pairs; printReport prints the totals.
	 */
	private PrivoFenTimer totalTime = new PrivoFenTimer(false);
	private PrivoFenTimer timeToLookupAC = new PrivoFenTimer(false);
	private PrivoFenTimer timeToAdd = new PrivoFenTimer(false);
	private PrivoFenTimer timeToUpdate = new PrivoFenTimer(false);
	private PrivoFenTimer timeForTrans = new PrivoFenTimer( false );
	
	/**
	 * Per-molecule size statistics, filled in updateMolecule and addAliases and summarized by
	 * printReport.
	 */
	private BenchmarkStatistics namelength = new BenchmarkStatistics("Name length", "characters", "SMs");
	private BenchmarkStatistics smileslength = new BenchmarkStatistics("Smiles length", "characters", "SMs");
	private BenchmarkStatistics aliasnr = new BenchmarkStatistics("Nr of aliases", "nr", "SMs");
	private BenchmarkStatistics totalaliaslength = new BenchmarkStatistics("total alias length", "characters", "SMs");
	private BenchmarkStatistics totallength = new BenchmarkStatistics("total length", "characters", "SMs");
	  
	
    /** Creates a new SmallMoleculeImport object.
     *
     * @throws FileNotFoundException
     * @throws PrivoFenDatabaseException
     */
    public SmallMoleculeImport( String filename, boolean doIndexing, boolean doOptimize, int cs, boolean verbose ) throws FileNotFoundException, PrivoFenDatabaseException {
        this.doIndexing = doIndexing;
        this.doOptimize = doOptimize;
        this.verbose = verbose;
    	this.commitSize = cs;

	    in = new BufferedReader(new FileReader(filename));

		// initialize the database objects
        dbm = new SPDBManager();
        // The entity manager is taken once from dbm and reused for every lookup and add in
        // updateMolecule.
        em = dbm.getEntityManager();
    }

    /** parseFile
     *
     * @throws IOException
     * @throws PrivoFenDatabaseException
     */
    public void parseFile() throws IOException, PrivoFenDatabaseException {
		try {
	        displayConsoleHeading();
	    	totalTime.begin();
    		
	    	// Record state, filled by data lines and cleared after each flush; a non-null
	    	// accession is what marks a record as pending.
	    	String accession = null;
	    	Vector aliases = new Vector();
	    	String smiles = null;
	    	
            // begin transaction
            dbm.beginTxn();

            String str;
            while ((str = in.readLine()) != null) {
                StringTokenizer st = new StringTokenizer( str );
                String indicator = "";
        		String token = "";
                
                if ( st.hasMoreTokens() ) {
                    
                    // The first token decides the line's role.
                    indicator = st.nextToken();
                    
                    // A bare "#" only flushes when an accession has been seen, so a "#" at the
                    // start of the file or two "#" lines in a row do nothing.
                    if ( indicator.equals( newMoleculeInd ) && (accession != null) ) {
                        updateMolecule( accession, smiles, aliases);
                        aliases.removeAllElements();
                        accession = null;
                        smiles = null;

                        // totalNumProcessed was just incremented by updateMolecule, so with
                        // commitSize 10000 a commit follows records 10000, 20000 and so on; a new
                        // transaction is begun at once so later writes still have one open.
                        if ( (totalNumProcessed % commitSize) == 0 ) {
	                  if ( verbose ) log.info( "# (" + totalNumProcessed + ")" );
                          
                          // commit transaction
                          timeForTrans.begin();
                          dbm.commitTxn();
                          
                          // begin a new transaction
                          dbm.beginTxn();
                          timeForTrans.pause();
                        }
                    }
                    else if ( st.hasMoreTokens() ) {
                        // Any line with at least two tokens sets the accession, whatever its
                        // indicator; a later line with another accession in the same record
                        // replaces it.
                        accession = st.nextToken();
                        
                        if ( st.hasMoreTokens() ) {
                            token = st.nextToken();
                        	// nextToken("") switches to no delimiters and returns the rest of the
                        	// line with its spacing intact, so "ALIAS AC1 foo  bar" gives token
                        	// "foo  bar"; the loop then ends because nothing is left.
                        	while( st.hasMoreTokens() ) {
                        		token = token + st.nextToken( "" );
                        	}
                        	                         
                            // A later SMILES line replaces an earlier one, while every ALIAS line
                            // is kept in order; other indicators only set the accession.
                            if ( indicator.equals( smilesInd ) ) {
                                smiles = token;
                            }
                            else if ( indicator.equals( aliasInd ) ) {
                            	aliases.add( token );
                            }
                        }
                    }
                }
            }

            // Flushes the last record, which needs no trailing "#" line.
            if ( accession != null ) updateMolecule( accession, smiles, aliases );
            
            if ( verbose ) log.info( "# (" + totalNumProcessed + ")" );
            
            // commit transaction
            timeForTrans.begin();
            // The closing commit runs even right after a periodic commit and covers any records
            // since then.
            dbm.commitTxn();
            timeForTrans.pause();
            
            totalTime.pause();
            
            // Print a report of the objects added to the database
            printReport();
        }
        catch ( PrivoFenDatabaseException spde ) {
            // Only database errors abort the open transaction. The finally block shuts the manager
            // down and closes the input file on every exit, including on IOException.
            spde.error(log);
            dbm.abortTxn();
            throw spde;
        }
		finally {
            try {
                dbm.shutdown();
            }
            finally {
                in.close();
            }
        }
	}

	/**
	 * Writes one parsed record: counts it, finds an existing molecule under the "nico" external
	 * reference unless doOptimize is set, and either updates that molecule or creates a new one;
	 * with doOptimize every record is created as new.
	 */
	private void updateMolecule( String accession, String smiles, Vector aliases ) throws PrivoFenDatabaseException {
        totalNumProcessed++;
	  
        timeToLookupAC.begin();
        SmallMolecule sm = null;

        // the lookup is only performed when not optimizing
        if ( ! doOptimize ) {
			// A null result leaves sm null, which sends the record to the create branch.
			PrivoFenEntity obj = em.lookupByAC( accession, "nico", null );
			
			try {
				// The cast fails when the accession belongs to another entity type; the exception
				// is logged and rethrown, and since it is not a PrivoFenDatabaseException
				// parseFile skips abortTxn and only runs its finally block.
				sm = ( SmallMolecule ) obj;
			} catch ( ClassCastException cce ) {
				log.error( "ClassCastException: Queried: \"" + accession + "\"," + "nico" );
				log.error( "ClassCastException: but found: \"" + obj + "\"," + obj.getSpid() );
				throw cce;
			}
        }
        // The lookup timer also runs when doOptimize is set, then timing no lookup.
        timeToLookupAC.pause();
		
		// update
		if ( sm != null ) {
		  log.debug( "Molecule already exists in database:  " + accession );
		  log.debug( "-->  Updating Molecule Data" );
		  
		  timeToUpdate.begin();
		  
		  // modify
		  dbm.getFullTextSearchManager().deIndex( sm );
		  
		  // The molecule is taken out of the full text index before its data changes and put back
		  // only with doIndexing; the SMILES is replaced even when the record had none, leaving it
		  // null.
		  sm.setSmiles( smiles );
		  addAliases( sm, aliases );
		  
		  if ( doIndexing ) {
			  dbm.getFullTextSearchManager().index( sm );
		  }
		  timeToUpdate.pause();
		  totalNumUpdated++;
		} else {
		    log.debug( "Creating New Molecule:  " + accession );
		    timeToAdd.begin();
		    
			sm = createNewSmMolecule(accession);
			sm.setSmiles( smiles );
			addAliases( sm, aliases );

		    if ( doIndexing ) {
		        // As in the update branch, indexing happens only with doIndexing.
		        em.addIndexed( sm );
		    }
	        else {
	            em.add( sm );
	        }
	        
	        timeToAdd.pause();
	        
	        totalNumCreated++;
		}

		// store some extra statistics
		if ( smiles != null )
			smileslength.inc( smiles.length() );
		
		totallength.inc( sm.getCombinedStringLength() );
		
		// Prints one dot every 25 records, as announced by displayConsoleHeading.
		if ( (totalNumProcessed % 25) == 0 ) {
			if ( verbose ) System.out.print(".");
		}
	}

    /** creates a new small molecule 
     * FIXME: should it really go through the factory????
     * @param ac
     * @return
     * @throws PrivoFenDatabaseException
     */
    private SmallMolecule createNewSmMolecule( String ac ) throws PrivoFenDatabaseException {
        // Builds a molecule under a fresh BID from the SPID manager and records the accession as a
        // "nico" external reference, the same key updateMolecule looks up, so a later
        // non-optimized import finds it; the caller stores it.
        SPIDManager spidManager = dbm.getSPIDManager();
        String bid = spidManager.getNextBID();
        PrivoFenFactory factory = dbm.getPrivoFenFactory();
        SmallMolecule sm = factory.createSmallMolecule( bid );
        ExternalReferences er = sm.getExternalReferences();
        er.addReference( "nico", ac );
        return sm;
    }

    /** store the aliases of the Molecule in the database 
     * @param sm
     * @param aliases
     */
    private void addAliases( SmallMolecule sm, Vector aliases ) {
		// The first alias becomes the name only when the molecule has none or is named "unnamed";
		// every alias, that first one included, also goes into the alias list. Example: a molecule
		// named "unnamed" with aliases aspirin and ASA ends up named aspirin with both aliases.
		boolean hasName = false;
		
		if ( sm.getName() != null && !sm.getName().equals( "unnamed" ) ) {
			hasName = true;
		}
		
		for ( int i = 0; i < aliases.size(); i++ ) {
			String alias = ( String ) aliases.elementAt( i );
			
			if ( !hasName ) {
				sm.setName( alias );
				hasName = true;
			}
			
			sm.getAliases().addAlias( alias );
		}

		// Statistics per record: name length, alias count and summed alias length, so aliases
		// aspirin and ASA give count 2 and length 10.
		int nl = sm.getName().length();
		namelength.inc( nl );
		
		int anr = aliases.size();
		aliasnr.inc( anr );
		
		int asize = 0;
		for ( int i = 0; i < aliases.size(); i++ ) {
			asize += ( ( String ) aliases.elementAt( i ) ).length();
		}
		totalaliaslength.inc( asize );
    }

    /** Message after the import process finished 
     */
    private void printReport() {
    	// Only logs when verbose; the percentages split the molecule and alias length statistics
    	// at 100, 200 and 500 characters.
    	if ( verbose ) {
    		log.info("----------------------------------------");
    		log.info("Total number of Entities processed:  " + totalNumProcessed);
    		log.info("Total number of small molecules created:  " + totalNumCreated);
    		log.info("Total number of small molecules updated:  " + totalNumUpdated);
    		log.info("Total number of aliases created:  " + aliasnr.totalNumberOfElements());
    	
    		log.info("Total time: " + totalTime + " (ms) = " + totalTime.getMinutesElapsedAsString() + " (min) ");
    		log.info("Time looking up accession codes: " + timeToLookupAC + " (ms) = " + timeToLookupAC.getMinutesElapsedAsString() + " (min) ");
    		log.info("Time adding molecules: " + timeToAdd +" (ms) = " + timeToAdd.getMinutesElapsedAsString() + " (min) ");
    		log.info("Time updating molecules: " + timeToUpdate + " (ms) = " + timeToUpdate.getMinutesElapsedAsString() + " (min) ");    	

    		log.info("Commitsize: " + commitSize + " processed elements." );
    		log.info("Time for transactions: " + timeForTrans + " (ms) = " + timeForTrans.getMinutesElapsedAsString() + " (min) ");    	
			
    		log.info("----------------------------------------");
    		log.info( "Statistics:" );
    		log.info( "Percentage of molecules with a total string length < 100 : % " + totallength.percentageLTKey( 100 ) );
    		log.info( "Percentage of molecules with a total string length > 200 : % " + totallength.percentageGTKey( 200 ) );
    		log.info( "Percentage of molecules with a total string length > 500 : % " + totallength.percentageGTKey( 500 ) );

    		log.info( "Percentage of aliases with a total string length < 100 : % " + totalaliaslength.percentageLTKey( 100 ) );
    		log.info( "Percentage of aliases with a total string length > 200 : % " + totalaliaslength.percentageGTKey( 200 ) );
    		log.info( "Percentage of aliases with a total string length > 500 : % " + totalaliaslength.percentageGTKey( 500 ) );
    	}
    }

    private void displayConsoleHeading() {
    	if ( verbose ) {
	    	log.info("------------------------------------");
	        log.info("Small Molecule Import");
	        log.info("------------------------------------");
	        log.info("Commitsize: " + commitSize);
	        log.info("Symbols Used:  ");
	        log.info(".   represents 25 entities" );
	        log.info("#   represents a commit to the database");
	        log.info("------------------------------------");
    	}
    }

}
