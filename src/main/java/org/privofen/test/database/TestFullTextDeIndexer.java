/*
 * Checks that removing one protein from the full-text index, and adding it back, changes what a
 * keyword search reports. testDeIndexer searches for "stres" and expects the keyword "stress" with
 * 1, then 0, then 1 references, around a de-index and a re-index of the protein with AC Q06837.
 * indexer and verifyKeyword each open their own transaction on the shared SPDBManager; indexer
 * commits its change, and verifyKeyword aborts after reading. The steps depend on this order: each
 * search sees the change committed just before it, and the last step leaves the protein indexed as
 * it was at the start.
 */
package org.privofen.test.database;

import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.model.XDebug;
import org.privofen.task.TSearchMolecules;
import org.privofen.util.PrivoFenLogger;

public class TestFullTextDeIndexer extends TestCase
{
    private SPDBManager dbManager;
    /**
     * Action codes for indexer: INDEX calls index, and any other value, including DE_INDEX, calls
     * deIndex.
     */
    private static final int INDEX = 0;
    private static final int DE_INDEX = 1;
    private static Logger log =
        Logger.getLogger (TestFullTextDeIndexer.class);

    public TestFullTextDeIndexer()
    {
        // JUnit 3 creates one instance per test method, so logging is set up again before each
        // test's setUp.
        PrivoFenLogger.initLogging();
    }
    
    protected void setUp () throws PrivoFenDatabaseException
    {
        dbManager = new SPDBManager();
    }
    
    protected void tearDown ()
    {
        dbManager.shutdown();
    }

    public void testDeIndexer() throws PrivoFenDatabaseException 
    {
        //should be one
        this.verifyKeyword("stres", "stress",1);
        
        //de-index protein Q06837
        this.indexer(TestFullTextDeIndexer.DE_INDEX);
        this.verifyKeyword("stres", "stress",0);
                
        // re-index protein Q06837
        this.indexer(TestFullTextDeIndexer.INDEX);
        this.verifyKeyword("stres", "stress",1);
    }    


    private void indexer(int action) throws PrivoFenDatabaseException {
        EntityManager em = dbManager.getEntityManager();
        
        try {
            dbManager.beginTxn();
            // The first match for AC Q06837 under "sw" is used. The assertion requires at least
            // one match.
            Collection collection = em.lookupByACDB("Q06837", "sw");
            
            Iterator iterator = collection.iterator();
            assertTrue(iterator.hasNext());

            PrivoFenEntity spe = (PrivoFenEntity) iterator.next();
            
            FullTextSearchManager ftsm = dbManager.getFullTextSearchManager();                        
            
            if ( action == TestFullTextDeIndexer.INDEX ) {
                ftsm.index(spe);                
            }
            else {
                ftsm.deIndex(spe);                
            }
                                               
            // The commit makes the index change visible to the next verifyKeyword, which runs in a
            // new transaction.
            dbManager.commitTxn();            
        }                
        catch ( PrivoFenDatabaseException e ) {
            log.debug("Caught Exception", e);
            dbManager.abortTxn();
            throw e;
        }        
    }    

    private void verifyKeyword(String key, String targetKeyword, int targetNumRefs) throws PrivoFenDatabaseException 
    {
        dbManager.beginTxn();

        // The task is set to take its transactions from dbManager and to run embedded before
        // execute, and it is called inside the transaction begun just above.
        TSearchMolecules task = new TSearchMolecules (key, "proteins", null, 0);        
        task.setObtainTransactionsFrom(dbManager);
        task.setEmbeddedTask (true);
        task.execute (new XDebug());

        Collection colKeywords = task.getRelatedKeywords();
        // Keyword counts are checked only when JDO full-text search is enabled; otherwise the
        // search runs but nothing is asserted.
        if ( dbManager.isJdoFullTextSearch() ) {            
            if ( targetNumRefs == 0 ) {
                assertEquals( 0, colKeywords.size() );
            }
            else {                
                Iterator it = colKeywords.iterator();        
                // When targetNumRefs is above 0, only the first related keyword is checked: for
                // "stres" it must be "stress" with exactly that many references.
                Keyword keyword = (Keyword) it.next();
                assertEquals( "Testing Keyword Value", targetKeyword, keyword.getValue() );
                assertEquals( "Testing # of References", targetNumRefs, keyword.getSize() );                    
            }
        }           
        // The transaction only read data, so it is aborted instead of committed.
        dbManager.abortTxn();        
    }    
}
