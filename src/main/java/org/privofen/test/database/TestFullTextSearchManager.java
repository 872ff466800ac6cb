/*
 * Tests FullTextSearchManager keyword queries against loaded data, and the tokenizer produced by
 * PrivoFenAnalyzer. Each database test opens a transaction on a per-test SPDBManager, runs a
 * query, checks the expected spids or counts, and commits. On PrivoFenDatabaseException it logs,
 * aborts and rethrows. The partial-keyword test branches on isJdoFullTextSearch, because only the
 * JDO indexer is expected to return partial matches. The analyzer test does not use the database;
 * it only checks how one string is split into tokens.
 */
package org.privofen.test.database;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.fulltext.PrivoFenAnalyzer;
import org.privofen.util.PrivoFenConstants;

public class TestFullTextSearchManager extends TestCase
{
    private static Logger log =
        Logger.getLogger (TestFullTextSearchManager.class);

    private SPDBManager dbManager = null;

    /**
     * JUnit 3 runs this before every test, including the analyzer test, which never uses the
     * manager.
     */
    protected void setUp () throws PrivoFenDatabaseException
    {
        dbManager = new SPDBManager();
    }
    
    protected void tearDown ()
    {
	dbManager.shutdown();
    }

    public void testQueryByKeyword() throws PrivoFenDatabaseException
    {
        FullTextSearchManager ftsm = dbManager.getFullTextSearchManager();
        Collection result;

        try {
            dbManager.beginTxn();

            // The search for "Azathioprine" in the small-molecule class must return at least one
            // entity, and the first one must have spid sp2.
            result = ftsm.queryByKeywords("Azathioprine",
                        PrivoFenConstants.SMALLMOLECULECLASS );

            assertNotNull("queryByKeywords result cannot be null", result);
            assertTrue("result size must be greater than zero.", result.size() > 0);

            // iterate through result and verify its correctness
            Iterator it = result.iterator();

            it.hasNext();

            PrivoFenEntity entity = (PrivoFenEntity)it.next();

            assertEquals("sp2", entity.getSpid());

            // Test that querying for a protein with molecule keyword returns 0 matches.
            result = ftsm.queryByKeywords("Azathioprine",
                        PrivoFenConstants.PROTEINCLASS );

            assertNotNull("queryByKeywords result cannot be null", result);
            assertEquals("result size must be zero.", 0, result.size());

            dbManager.commitTxn();
	}
        catch (PrivoFenDatabaseException e)
        {
            log.error ("Caught exception while running test", e);
            dbManager.abortTxn();
            throw e;
        }
    }

    public void testLookupPartialKeyword() throws PrivoFenDatabaseException
    {
        FullTextSearchManager ftsm = dbManager.getFullTextSearchManager();

        try {
            dbManager.beginTxn();

            Collection keywords = ftsm.findPartialMatchKeywords("ant");

            // Without JDO full-text search, partial matching must return an empty collection that
            // is not null, and the test ends at this point.
            if (!(dbManager.isJdoFullTextSearch())) {
                assertNotNull(keywords);
                assertEquals(
                 "partial keywords should return empty collection if indexer is not JDO.",
                 0, keywords.size());
                return;
            } else {

                assertNotNull("Keywords should not be null", keywords);
                assertTrue("There should be at least 1 Keyword", keywords.size() > 0);

                Iterator iterator = keywords.iterator();
                boolean antiExists = false;
                boolean antigenExists = false;

                while (iterator.hasNext()) {
                    Keyword keyword = (Keyword)iterator.next();

                    // Values are trimmed before comparing, so a stored " anti " counts as "anti".
                    String value = keyword.getValue().trim(); // get the keyword value
                    log.debug( "[" + value + "]" );

                    // Both flags are set only by exact equality, so the prefix "ant" must return
                    // the complete keywords "anti" and "antigen"; a keyword such as "antibody"
                    // sets neither flag.
                    if (value.equals("anti"))
                    {
                        antiExists = true;
                    }

                    if (value.equals("antigen"))
                    {
                        antigenExists = true;
                    }
                }

                assertTrue("Anti keywords exist",antiExists);
                assertTrue("Antigen keywords exist",antigenExists);
            }

            dbManager.commitTxn();

        } catch (PrivoFenDatabaseException e) {
            log.error ("Caught exception while running test", e);
            dbManager.abortTxn();
            throw e;
        }
    }

    public void testLookupByOrganism() throws PrivoFenDatabaseException
    {
       FullTextSearchManager ftsm = dbManager.getFullTextSearchManager();
        
       try {
            dbManager.beginTxn();            
            
            //Run a test and verify all proteins are returned with the coordinate from=0, to=Integer.MAX_VALUE.
            // a list of proteins searching the keyword "100K_Rat" belongs to taxonomy_name Rat
            Collection results = ftsm.queryByKeywordsWithOrganism("100K_Rat", 
                PrivoFenConstants.PROTEINCLASS, "Rat", 0, Integer.MAX_VALUE);
            
            assertNotNull(results);            
            assertEquals(1,results.size());

            Iterator iterator = results.iterator();

            assertTrue(iterator.hasNext());

            PrivoFenEntity entity = (PrivoFenEntity) iterator.next();
            assertEquals("sp26", entity.getSpid());          
            
            // Each of the three queries runs in its own transaction, committed before the next one
            // begins.
            dbManager.commitTxn();   
            
            dbManager.beginTxn();            
            
            //Run a test and verify all proteins are returned with the coordinate from=0, to=Integer.MAX_VALUE.
            // a list of proteins searching the keyword "nitrate reductase" belong to taxaonomy_name unidentified            
            results = ftsm.queryByKeywordsWithOrganism("nitrate reductase",
                PrivoFenConstants.PROTEINCLASS, "unidentified", 0, Integer.MAX_VALUE);
                        
            assertNotNull(results);            
            // Four proteins must match. The lookups below fetch each expected protein by AC in the
            // same transaction.
            assertEquals(4, results.size());
            
            //make sure the following proteins are in the result set:
            Vector matches = new Vector();
            
            // iterator().next() takes the first entity for each AC; it throws
            // NoSuchElementException if that AC has no record.
            matches.add( dbManager.getEntityManager().lookupByACDB("P97960", "sw").iterator().next() );
            matches.add( dbManager.getEntityManager().lookupByACDB("P97994", "sw").iterator().next() );
            matches.add( dbManager.getEntityManager().lookupByACDB("P97958", "sw").iterator().next() );
            matches.add( dbManager.getEntityManager().lookupByACDB("P97959", "sw").iterator().next() );
            
            // containsAll compares each expected entity with the query results using equals, and
            // both sides were fetched in this transaction.
            assertTrue( "Each protein must be contained in the result", results.containsAll(matches));
            
            dbManager.commitTxn();

            dbManager.beginTxn();            
            
            //Run a test and verify all proteins are returned with the coordinate from=0, to=Integer.MAX_VALUE.
            // a list of proteins searching the keyword "100K_Rat" does NOT belong to taxaonomy_name Human            
            results = ftsm.queryByKeywordsWithOrganism("100K_Rat", 
                PrivoFenConstants.PROTEINCLASS, "Human", 0, Integer.MAX_VALUE);

            assertNotNull(results);            
            assertEquals(0,results.size());
            
            iterator = results.iterator();
            
            assertFalse(iterator.hasNext());
            
            dbManager.commitTxn();       
        }
        catch (PrivoFenDatabaseException e) {
            log.error ("Caught exception while running test", e);
            dbManager.abortTxn();
            throw e;
        }        
    }        
    
    public void testLucenePrivoFenAnalyser () throws IOException
    {
    	//									a	 bb_ccc 	dd	-eeee	"f
    	String s = "a bb_ccc dd-eeee\"f ";
    	// Expected split of the input: "a"; then "bb_ccc", where the underscore stays inside the
    	// token; then "dd" and "eeee", split at the hyphen; then "f", with the quote dropped.
    	PrivoFenAnalyzer analyzer = new PrivoFenAnalyzer();
    	// The field name passed is null; only the Reader content decides the tokens.
    	TokenStream ts = analyzer.tokenStream(null, new StringReader(s));
    	// Each next() call returns the following token. If the stream ends early, next() returns
    	// null and termText() throws NullPointerException instead of failing an assertion.
    	Token token = ts.next();
    	assertEquals("a",token.termText());
    	token = ts.next();
    	assertEquals("bb_ccc",token.termText());
    	token = ts.next();
    	assertEquals("dd",token.termText());
    	token = ts.next();
    	assertEquals("eeee",token.termText());
    	token = ts.next();
    	assertEquals("f",token.termText());
    }
}
