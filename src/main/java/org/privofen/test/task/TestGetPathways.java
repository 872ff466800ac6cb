package org.privofen.test.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.models.Pathway;
import org.privofen.model.XDebug;
import org.privofen.task.TGetPathway;
import org.privofen.util.PrivoFenTimer;

/**
 * Reads all pathways, then reloads each one with its reactions and chemicals. In benchmark mode it
 * also times the run and logs a report.
 */
public class TestGetPathways extends TestCase
{
	private static Logger log = Logger.getLogger(TestGetPathways.class);
	/**
	 * Set only by benchmarktestGetPathways, which JUnit 3 never runs by itself because the name
	 * does not start with "test".
	 */
	private boolean mode_benchmark = false;
	private SPDBManager dbm ;
	private PrivoFenTimer totalTime = new PrivoFenTimer(false);
	private PrivoFenTimer timeToLookupSPID = new PrivoFenTimer(false);
	private int totalNumSPIDLookups = 0;
	private int totalNumPathwaysTraversed = 0;
	private int totalNumReactionsTraversed = 0;
	private int totalNumChemicalsTraversed = 0;
	private int totalNumComplexTraversed = 0;
	private int totalNumConcentrationsTraversed = 0;
	private int totalNumParametersTraversed = 0;
	private int totalNumComesFromTraversed = 0;
	private int totalNumBecomesInfoTraversed = 0;
	private int totalNumAliasesTraversed = 0;
	private int totalNumERsTraversed = 0;
	private int totalNumERTraversed = 0;
	private int totalNumOrganismTraversed = 0;
	private int totalNumChangeLogTraversed = 0;
	private int totalNumReviewsTraversed = 0;

	/**
	 *  Constructor for the TestGetPathways object
	 */
	public TestGetPathways(String name)
	{
		super(name);
	}
	
	/**
	 * @see TestCase#setUp()
	 */
	protected void setUp()
	{
		// Creating the DB Manager instance (maintains connection
		// with the DB)
		try
		{
			dbm = new SPDBManager();
		}
		catch(Exception e)
		{
			// Failing here reports the connection problem as a test failure with its message,
			// instead of a setup error.
			fail(e.getMessage());
		}
	}

	/**
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception
	{
		dbm.shutdown();
	}
	
	/**
	 * Test that runs in benchmark mode - measures time required to lookup spids,
	 * time required to run query, etc (these measurements will be shown as console
	 * output, which you should track manually)
	 */
	public void benchmarktestGetPathways() throws Exception
	{		
		mode_benchmark = true;
		testGetPathways();
	}
	
	/**
	 *  Tests getting ALL pathways
	 */
	public void testGetPathways() throws Exception
	{
		// init benchmark mode (if necessary)
		if( mode_benchmark )
		{
			displayConsoleHeading();
			totalTime.begin();
		}
		
		
		// This read-only transaction is aborted, not committed, once the pathway IDs are
		// collected.
		dbm.beginTxn();

		TGetPathway tgp = new TGetPathway();
		tgp.setEmbeddedTask(dbm);
		XDebug xdebug = new XDebug();
		tgp.execute(xdebug);
		
		// verify the number of pathways (skipped in benchmark mode)
		verifyPathways(tgp);
		// report info on these pathways to console
		List pathway_ids = viewPathways(tgp);
		
		// end tx
		dbm.abortTxn();
		
		// report more detailed data to console (also in benchmark mode)
		Iterator pathway_id_iter = pathway_ids.iterator();
		// The IDs were read inside the aborted transaction; each pathway is loaded again in its
		// own transaction by viewPathway.
		String SPID;
		while(pathway_id_iter.hasNext())
		{
			SPID = (String) pathway_id_iter.next();
			verifyPathway(SPID);
			viewPathway(SPID, xdebug);
		}
		
		if( mode_benchmark )
		{		 
			totalTime.pause();
			printReport();
		}		
	}	
	
	
	// return list of pathway SPIDs
	private List viewPathways(TGetPathway task)
	{
		List list = task.getCurrentList();

		// we are going to return a list of the SPIDs for
		// the pathways we've found
		ArrayList ids = new ArrayList();
		
		Iterator iter = list.iterator() ;
		while( iter.hasNext() )
		{
			Pathway pw = (Pathway) iter.next();			
			// The guard skips the string concatenation when debug logging is off.
			if (log.isDebugEnabled())
			{
				log.debug("->" +
					pw.getSpid() + ", " + 
					pw.getName() + ", " +
					pw.getDescription());
			}
			// Only the SPID is kept, because the Pathway object came from a transaction that is
			// aborted before the IDs are used.
			ids.add(pw.getSpid());
			totalNumPathwaysTraversed++;
		}

		return ids;
	}

	private void verifyPathways(TGetPathway task)
	{
		int count_pathways = task.getTotalNumResults();
		if( !mode_benchmark )
		{
			// The test database is expected to hold no pathways, so outside benchmark mode the
			// per-pathway loop below does nothing.
			assertEquals("There must be 0 pathways", 0, count_pathways);
		}
	}
	
	private void verifyPathway(String SPID)
	{
		if( !mode_benchmark )
		{
			return;
		}
	}
	

	private void viewPathway(String SPID, XDebug xdebug) throws PrivoFenDatabaseException
	{		
		// looks up a PrivoFenEntity

		// we are going to return a list of the SPIDs for
		// all chemicals in this pathway.
		ArrayList chemical_spids = new ArrayList();
		
		String left_spid, right_spid;
		Collection cRxns, cLeft, cRight;
		Iterator iter, leftIter, rightIter;
		PrivoFenEntity spe;
		Pathway pw;
		Reaction rxn;
		
		// One read-only transaction per pathway, aborted below once the chemical SPIDs have been
		// copied out.
		dbm.beginTxn();
		
		spe = getPrivoFenEntity(SPID, xdebug);
		// A missing SPID throws in getPrivoFenEntity instead, so the else branch sees only objects
		// that are not Pathways.
		if( spe != null && spe instanceof Pathway )
		{
			pw = (Pathway) spe;
			cRxns = pw.getReactions();
			iter = cRxns.iterator();
			while( iter.hasNext() )
			{
				totalNumReactionsTraversed++;
				rxn = (Reaction) iter.next();
				if (log.isDebugEnabled()) log.debug("spid of rxn = " + rxn.getSpid());

				
				// Chemicals are collected once per occurrence, so a chemical in several reactions,
				// or on both sides of one, is visited several times.
				cLeft = rxn.getLeft();				
				leftIter = cLeft.iterator();
				while( leftIter.hasNext() )
				{		
					// we are now free to save the SPID of the chemical
					// because we know that we will query for this later
					// (i.e., when we are *not* in a transaction)		
					left_spid = ((Chemical) leftIter.next()).getSpid();					
					chemical_spids.add(left_spid);
				}
				
				cRight = rxn.getRight();				
				rightIter = cRight.iterator();
				while( rightIter.hasNext() )
				{
					// we are now free to save the SPID of the chemical
					// because we know that we will query for this later
					// (i.e., when we are *not* in a transaction)
					right_spid = ((Chemical) rightIter.next()).getSpid();					
					chemical_spids.add( right_spid );
				}
			}
		}
		else
		{
			log.info("SPID not found or no pathway: " + SPID);
		}	

		// After the abort only the plain SPID strings are used, never the entities loaded above.
		dbm.abortTxn();
		
		// now, try to look up any of the corresponding chemicals
		// that we found in the pathway:
		Iterator chemicalspidIter = chemical_spids.iterator();
		while( chemicalspidIter.hasNext() )
		{
			String chemical_spid = (String) chemicalspidIter.next();
			viewChemicalDetails( chemical_spid, xdebug );
		}		
	}

	private void viewChemicalDetails(String SPID, XDebug xdebug) throws PrivoFenDatabaseException
	{
	}
	
	
	private PrivoFenEntity getPrivoFenEntity(String spid, XDebug xdebug) throws PrivoFenDatabaseException
	{
		xdebug.logMsg(this, "Looking up PrivoFenEntity:  "+spid);
		PrivoFenEntity spe = null;
		
		// look up using SPID
		timeToLookupSPID.begin();
		// The timer brackets only the lookup call, so the report separates lookup time from total
		// time.
		Object object = dbm.getEntityManager().lookupBySpid(spid);
		timeToLookupSPID.pause();
		
		// Counted before the null check, so a failed lookup still adds to the total.
		totalNumSPIDLookups++;
		
		if (object == null)
		{
			// A missing SPID ends the test with an exception instead of returning null.
			throw new PrivoFenDatabaseException(PrivoFenDatabaseException.SPID_DOES_NOT_EXIST);
		}

		// An object that is not a PrivoFenEntity is returned as null.
		if (object instanceof PrivoFenEntity)
		{
			spe = (PrivoFenEntity) object;			
		}

		xdebug.logMsg(this, "Found:  " + spe);
		return spe;
	}
	
	// display info on the test results to the console:
	// - total time required to run the test
	// - total # spid lookups required (for query and for performing query on traversal)
	// - total # traversals (by type ...)
	private void printReport()
	{
		log.info("----------------------------------------");		
		log.info("Total time: " + totalTime + " (ms) = " + totalTime.getMinutesElapsedAsString() + " (min) ");
		log.info("Time looking up spids: " + timeToLookupSPID + " (ms) = " + timeToLookupSPID.getMinutesElapsedAsString() + " (min) ");
		log.info("Total number of spid lookups:  " + totalNumSPIDLookups);
		log.info("Total number of pathways traversed:  " + totalNumPathwaysTraversed);
		log.info("Total number of reactions traversed:  " + totalNumReactionsTraversed);
		log.info("Total number of complex traversed:  " + totalNumComplexTraversed);
		log.info("Total number of chemicals traversed:  " + totalNumChemicalsTraversed);
		log.info("Total number of concentrations traversed:  " + totalNumConcentrationsTraversed);
		log.info("Total number of parameters traversed:  " + totalNumParametersTraversed);
		log.info("Total number of 'comes from' traversed:  " + totalNumComesFromTraversed);
		log.info("Total number of 'becomes info' traversed:  " + totalNumBecomesInfoTraversed);
		log.info("Total number of ERs traversed:  " + totalNumERsTraversed);		
		log.info("Total number of external refs traversed:  " + totalNumERTraversed);
		log.info("Total number of organism traversed:  " + totalNumOrganismTraversed);		
		log.info("Total number of changeslogs traversed:  " + totalNumChangeLogTraversed);
		log.info("Total number of aliases traversed:  " + totalNumAliasesTraversed);
		log.info("Total number of reviews traversed:  " + totalNumReviewsTraversed);
		log.info("----------------------------------------");		
	}
	
	private void displayConsoleHeading()
	{
		log.info("------------------------------------");		
		log.info("TestGetPathways");
		log.info("------------------------------------");
	}
	
}
