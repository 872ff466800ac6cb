/*
 * Runs keyword searches through TSearchMolecules and checks the result totals, current page sizes
 * and related keywords against fixed expected values. setUp opens a new SPDBManager per test and
 * tearDown shuts it down. Each test opens one transaction, runs every task embedded in it, and
 * commits at the end. A PrivoFenDatabaseException is logged, aborts the transaction and is
 * rethrown. Assertion failures are not caught, so they skip both commit and abort.
 */
package org.privofen.test.task;

import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.task.TSearchMolecules;

public class TestSearchMolecules
    extends TestCase
{
    Logger log = Logger.getLogger(TestSearchMolecules.class);
    SPDBManager dbManager;

    /**
     * @see TestCase#setUp()
     */
    protected void setUp() throws PrivoFenDatabaseException
    {
        dbManager = new SPDBManager();
    }
    
    
    /**
     * @see TestCase#tearDown()
     */
    protected void tearDown()
    {
        dbManager.shutdown();
    }
    
    
    public void testRelatedKeywords() throws PrivoFenDatabaseException
    {
        
        try
        {
            dbManager.beginTxn();
                        
            TSearchMolecules task = new TSearchMolecules(
                "usa", "proteins", "all", 0 );
            task.setObtainTransactionsFrom( dbManager );
            task.setEmbeddedTask( true );
            
            task.execute( null );
	            
            // The search for "usa" must match no molecules, yet related keywords may still come
            // back; they are checked only when the manager reports JDO full-text search.
            assertEquals( "total results", 0, task.getTotalNumResults() );
            
            if( dbManager.isJdoFullTextSearch() )
            {
                Collection relatedKeywords = task.getRelatedKeywords();
                assertEquals( "# of related keywords", 2, relatedKeywords.size() );
                
                Iterator iterator = relatedKeywords.iterator();
                while( iterator.hasNext() )
                {
                    Keyword keyword = (Keyword) iterator.next();
                    String value = keyword.getValue();
                    int size = keyword.getSize();

                    log.debug( "value is: " + value );
                    // Each of the two keywords must be "usan" or "usaf" with size 1; two entries
                    // with the same value would also pass.
                    assertTrue( value.equals( "usan" ) ||
                        value.equals( "usaf" ) );

                    log.debug( "size is: " + size );
                    assertEquals( 1, size );
                }
            }

            dbManager.commitTxn();
        }
        catch( PrivoFenDatabaseException e )
        {
            log.error( "", e );
            dbManager.abortTxn();
            throw e;
        }
        
    }
    
    
    public void testOrganismWithStartIndex() throws PrivoFenDatabaseException
    {
        
        try
        {
            dbManager.beginTxn();
            
            TSearchMolecules task = null;
            
            // The three tasks share one transaction, each built fresh and attached to dbManager
            // before execute.
            task = new TSearchMolecules(
                "cellulase", "proteins", "unclassified eukaryotes", 0 );
            task.setObtainTransactionsFrom( dbManager );
            task.setEmbeddedTask( true );
            
            task.execute( null );
            
            assertEquals( "total results", 20, task.getTotalNumResults() );
            
            
            task = new TSearchMolecules(
                "cellulase", "proteins", "unclassified eukaryotes", 10 );
            task.setObtainTransactionsFrom( dbManager );
            task.setEmbeddedTask( true );
            
            task.execute( null );
            
            // Starting at 10 leaves the total at 20, so the total does not depend on the start
            // index. The current list holds the remaining 10 of the 20.
            assertEquals( "total results", 20, task.getTotalNumResults() );
            assertEquals( "total results", 10, task.getCurrentList().size() );
            
            task = new TSearchMolecules(
                "cellulase homologue", "proteins", "unclassified eukaryotes", 0 );
            task.setObtainTransactionsFrom( dbManager );
            task.setEmbeddedTask( true );
            
            task.execute( null );
            
            assertEquals( "total results", 19, task.getTotalNumResults() );
            // With 19 matches from index 0 the current list still holds 10, so the asserts expect
            // one page of 10 entries.
            assertEquals( "total results", 10, task.getCurrentList().size() );
            
            dbManager.commitTxn();
        }
        catch( PrivoFenDatabaseException e )
        {
            log.error( "", e );
            dbManager.abortTxn();
            throw e;
        }
        
    }
    
    
}
