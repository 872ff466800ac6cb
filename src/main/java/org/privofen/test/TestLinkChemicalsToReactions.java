package org.privofen.test;

import junit.framework.TestCase;

import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.model.XDebug;
import org.privofen.task.TDelinkComponentsToReactions;
import org.privofen.task.TLinkComponentsToReactions;

/**
 * JUnit TestCase class to test that the link and delink tasks
 * connect chemicals to the reactions they take part in and
 * remove that connection again.
 * 
 */

public class TestLinkChemicalsToReactions extends TestCase
{

	private SPDBManager spdbm;
	private EntityManager em;
	
	protected void setUp() throws PrivoFenDatabaseException
	{
		spdbm = new SPDBManager();
		em = spdbm.getEntityManager();
	}
	
	protected void tearDown()
	{
		spdbm.shutdown();
	}
	
	/**
	 * Tests linking a chemical to a reaction and delinking it again.
	 * @throws PrivoFenDatabaseException
	 */
	public void testLinkChemicalsToReaction() throws PrivoFenDatabaseException
	{

		// Declared before the try so the finally block can delete whatever the first transaction
		// created.
		Reaction reaction = null;
		Chemical c1 = null;

		try
		{			
			spdbm.beginTxn();
			
			PrivoFenFactory sigpathfactory = spdbm.getPrivoFenFactory();
			reaction = sigpathfactory.createReaction("t-sp71");
			c1 = sigpathfactory.createChemical("t-sp70");
			
			spdbm.makePersistent(reaction);
						
			reaction.addToLeft(c1);
			reaction.addToRight(sigpathfactory.createChemical());		
		    
			// Commit, then open a new transaction so the lookups below read the saved reaction and
			// chemical.
			spdbm.commitTxn();
			
			spdbm.beginTxn();

			// Lookup the saved component and container
			c1 = (Chemical) em.lookupBySpid("t-sp70");
			reaction = (Reaction) em.lookupBySpid("t-sp71");
			// Precondition: c1 must not list the reaction yet, or the later contains check would
			// pass without the link task doing anything.
			assertFalse(c1.involvedIn().contains(reaction));			
			
			// Create a TLinkComponentsToReactions task to link the
			// chemical to reaction
			TLinkComponentsToReactions linkcompstoreactions = new TLinkComponentsToReactions("t-sp71");
			XDebug debug = new XDebug();   
			// The task gets the test's manager and runs inside this open transaction, so its
			// changes show on c1 without another lookup.
			linkcompstoreactions.setEmbeddedTask(spdbm);
			linkcompstoreactions.execute(debug); 
			
			// Verify that the chemical c1 is involved in the
			// reaction
			assertNotNull("c1 must be involved in reaction", c1.involvedIn());    
			assertTrue("c1 must be involved in reaction", c1.involvedIn().size() > 0); 
			assertTrue("c1 must be involved in reaction", c1.involvedIn().contains(reaction));
			
			// Create a TDelinkComponentsToReactions task to delink
			// the chemical from reaction
			TDelinkComponentsToReactions delinkcompsfromreactions = new TDelinkComponentsToReactions("t-sp71");
			debug = new XDebug();   
			delinkcompsfromreactions.setEmbeddedTask(spdbm);
			delinkcompsfromreactions.execute(debug);
			
			// Verify that the chemical c1 is no longer involved
			// in the reaction
			assertFalse(c1.involvedIn().contains(reaction));
			
			spdbm.commitTxn();
		}
		finally
		{
			// Runs even when an assert fails, so t-sp70 and t-sp71 are removed before the next run
			// creates them again.
			spdbm.beginTxn();
			spdbm.delete(reaction);
			spdbm.delete(c1);
			spdbm.commitTxn();
		}
		
	}	
	
}
