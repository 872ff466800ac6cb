/*
 * Runs two ThreadedTxn workers at once and checks that neither reports an exception, and checks
 * that DBTask.execute turns an unchecked exception from _execute into a PrivoFenDatabaseException.
 */
package org.privofen.test.database;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.task.DBTask;

public class TestSPDBManager extends TestCase {
	
	private static Logger log = Logger.getLogger(TestSPDBManager.class);
	
	public void testThreads()
	{
		log.info("Running JUnit Test:  Test SPDB Manager  --> Test Threading Issues");
		
		ThreadedTxn ta = new ThreadedTxn("A");
		ThreadedTxn tb = new ThreadedTxn("B");
		
		ta.start();
		tb.start();
		
		try
		{
			// Both threads are joined before the flags are read, so the assertions see each
			// thread's final state.
			ta.join();
			tb.join();
		}
		catch (InterruptedException ie)
		{
			
		}
		
		assertFalse(ta.exceptionThrown());
		assertFalse(tb.exceptionThrown());
		
	}

	public void testDBTask() 
	{
		// The task throws an unchecked exception. execute is expected to wrap it in a
		// PrivoFenDatabaseException and set the task's failure flag.
		DBTask dbtask = new DBTask() {
			protected void _execute() throws PrivoFenDatabaseException {
				throw new NullPointerException();
			}
		};
		try {
			dbtask.execute(null);
		} catch (PrivoFenDatabaseException e) {
			assertEquals(NullPointerException.class, e.getEmbeddedException().getClass());
		} catch (NullPointerException e) {
			fail("NullPointerException should be reported as an embedded PrivoFenDatabase Exception");
		}
		// The flag is checked outside the try, so it is asserted even if execute returned without
		// throwing.
		assertTrue("NullPointerException must be caught and reported by isTaskThrewException", dbtask.isTaskThrewException());
	}
	
	
}
