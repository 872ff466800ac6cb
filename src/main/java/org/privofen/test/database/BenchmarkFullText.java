/*
 * Times full-text keyword searches against the database and logs the measurements.
 * testLookupKeyword sends a fixed list of query strings through query, which tries seven prefetch
 * sizes, each twice, via query_execute. query_execute temporarily overwrites the static
 * PrivoFenConstants.DEFAULT_FETCH_BATCH_SIZE, times one TSearchMolecules run with the shared
 * totalTime timer and logs a report, and its finally block restores the size, resets the timer and
 * closes the task. testIterateAllKeywords queries every stored keyword against small molecules and
 * adds the results into one measurement object. testCollectEntityInformations walks all small
 * molecules to collect statistics on their collection sizes.
 */
package org.privofen.test.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntityImpl;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.model.XDebug;
import org.privofen.task.TSearchMolecules;
import org.privofen.util.BenchmarkStatistics;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PrivoFenTimer;

public class BenchmarkFullText
    extends TestCase {

    private static Logger log = Logger.getLogger(BenchmarkFullText.class);

    /**
     * Shared by query_execute and printReport: it is started before each search, paused after it,
     * read by printReport and reset in the finally block, so each report shows the time of a
     * single run only.
     */
    private PrivoFenTimer totalTime = new PrivoFenTimer(false);

    public BenchmarkFullText(String name) {
        super(name);
    }

    public void testLookupKeyword() throws PrivoFenDatabaseException {
        log.info("------------------------------------");
        log.info("BenchmarkFullText.testLookupKeyword()");
        log.info("------------------------------------");

        // "1" and "2" occur both first and last in this list of 19 calls, so they are measured
        // again after all the other queries have run.
        query("1");
        query("2");
        query("8ci");
        query("wln");
        query("n");
        query("methyl");
        query("ester");
        query("bis");
        query("8ci9ci");
        query("8");

        query("ethyl");
        query("o");
        query("decahydro");
        query("benzolin");
        query("lpc");
        query("spin");
        query("1");
        query("2");
        query("i*");

    }

    /**
     * Seven prefetch sizes, each run twice by query_prefetch, make 14 executions per query string,
     * so the 19 calls in testLookupKeyword add up to 266 searches and 266 reports.
     */
    private void query(String querystring) throws PrivoFenDatabaseException {
        query_prefetch(querystring, -1);
        query_prefetch(querystring, 0);
        query_prefetch(querystring, 1);

        query_prefetch(querystring, 25);
        query_prefetch(querystring, 50);

        query_prefetch(querystring, 100);

        query_prefetch(querystring, 1000);
    }

    private void query_prefetch(String querystring, int prefetch) throws PrivoFenDatabaseException {
        // Each pass logs its own report, so the second line for a setting shows a repeat of the
        // same search.
        for (int loops = 0; loops < 2; loops++) {
            query_execute("mod_small_molecules", querystring, prefetch);
        }
    }

    private void query_execute(String category, String querystring, int prefetch)
        throws PrivoFenDatabaseException {
        XDebug xdebug = new XDebug();

        // The batch size is a public static field, so writing it changes it for all code in the
        // JVM. The saved value is put back in the finally block, even when the search throws.
        int oldfetch = PrivoFenConstants.DEFAULT_FETCH_BATCH_SIZE;
        PrivoFenConstants.DEFAULT_FETCH_BATCH_SIZE = prefetch;

        TSearchMolecules task = null;
        try {
            // The timed span covers building, configuring and executing the task; printReport runs
            // only after pause, so logging is not counted.
            this.totalTime.begin();

            task = new TSearchMolecules(querystring, category, "all", 0);
            task.setRecordNumber(999999);
            task.execute(xdebug);

            this.totalTime.pause();

            printReport(category, querystring, prefetch, task);
        }
        finally {
            // This reset comes after printReport has read the timer, so each execution starts
            // again from zero without losing the value just reported.
            this.totalTime.reset();
            PrivoFenConstants.DEFAULT_FETCH_BATCH_SIZE = oldfetch;
            // The task is still null here if its constructor threw, so there is nothing to close.
            if (task != null) {
                task.close();
            }
        }
    }

    // =================== Some tests to measure timing ==========================

    /**
     * Iterates over <b>all</b> keywords and does a keyword query for it.
     * This measures the <b>resolve</b> speed.
     */
    public void testIterateAllKeywords() {
        PrivoFenTimer smTotalTime = new PrivoFenTimer(false);

        log.info("------------------------------------");
        log.info("BenchmarkFullText.testIterateAllKeywords()");
        log.info("------------------------------------");

        int counter = 0;

        // One measurement object is passed to every keyword query below, so the figures logged at
        // the end are totals over all keywords.
        FTSManagerMeasurements measure = new FTSManagerMeasurements();

        SPDBManager dbManager = null;
        FullTextSearchManager oTextSearchManager = null;

        try {
            dbManager = new SPDBManager();
            try {

            // Iterating through all keywords
            log.info("Iterating through the keywords ... (this can take a while)");
            dbManager.beginTxn();
            oTextSearchManager = dbManager.getFullTextSearchManager();
            Collection keywords = dbManager.getEntityManager().getAll(PrivoFenConstants.KEYWORDCLASS);
            // Copying into a local list lets the loop below iterate over keywords after the
            // loading transaction has been aborted, instead of over the collection returned inside
            // it.
            ArrayList kwarray = new ArrayList();
            kwarray.addAll(keywords);
            Iterator keyworditer = kwarray.iterator();
            dbManager.abortTxn();

            // start Timer
            smTotalTime.begin();

            // Boolean.getBoolean reads a system property and is true only when
            // "privofen.printtoconsole" equals "true", ignoring case; otherwise nothing is printed
            // per keyword.
            boolean printtoconsole = Boolean.getBoolean(
                "privofen.printtoconsole");

            while (keyworditer.hasNext()) {
                // Each keyword gets its own short transaction, which is aborted rather than
                // committed, because the loop only reads.
                dbManager.beginTxn();
                String keyword = ( (Keyword) keyworditer.next()).getValue();

                // Query entities
                Collection entities = oTextSearchManager.queryByKeywords(keyword,
                    PrivoFenConstants.SMALLMOLECULECLASS, measure);

                if (printtoconsole) {
                    System.out.println(counter + ") found '" +
                        keyword + "', referenced by " + entities.size() +
                        " entities.");
                }

                dbManager.abortTxn();
                // counter counts the keywords actually queried, so if an exception cuts the loop
                // short, the "total number of keywords" logged below is only the number reached.
                counter++;
            }

            //Stop timer
            smTotalTime.pause();
            }
            finally {
            // shutdown
            dbManager.close();
            }
        }
        catch (PrivoFenDatabaseException e) {
            // The exception is printed and then swallowed, so the statistics below are still
            // logged with whatever counts were reached and the test does not fail.
            Exception embedded = e.getEmbeddedException();
            if (embedded != null) {
                embedded.printStackTrace();
            }

            e.printStackTrace();
        }

        // Print statistics
        log.info("----------------------------------------");
        log.info(
            "    Total number of keywords in the database: " +
            counter);
        log.info("    Total Number of Keywords queryied:  " +
                 measure.getQueryKeywords());
        log.info("    Total Number of Entities queryied:  " +
                 measure.getQueryEntities());
        log.info("    Total Number of Entities resolved:  " +
                 measure.getQueryEntities());
        log.info("    Total Number of Keywords resolved:  " +
                 measure.getResolvedKeywords());
        // smTotalTime is never paused if the loop was interrupted by an exception, so in that case
        // the printed total reflects a timer that is still running.
        log.info("    Total time: " + smTotalTime + " (ms) = " +
                 smTotalTime.getMinutesElapsedAsString() + " (min) ");
        log.info("    Time for querying keywords: " +
                 measure.getKeywordQueryTime() + " (ms) = " +
                 measure.getKeywordQueryTime().getMinutesElapsedAsString() +
                 " (min) ");
        log.info("    Time for querying entities: " +
                 measure.getEntityQueryTime() + " (ms) = " +
                 measure.getEntityQueryTime().getMinutesElapsedAsString() +
                 " (min) ");
        log.info("    Time for resolving keywords: " +
                 measure.getKeywordResolveTime() + " (ms) = " +
                 measure.getKeywordResolveTime().getMinutesElapsedAsString() +
                 " (min) ");
        log.info("    Time for resolving entities: " +
                 measure.getEntityResolveTime() + " (ms) = " +
                 measure.getEntityResolveTime().getMinutesElapsedAsString() +
                 " (min) ");
        log.info("----------------------------------------");
    }

    /**
     * Iterates over <b>all</b> entities and collects some statistical information
     * e.g. the collection size of all collections.
     */
    public void testCollectEntityInformations() throws java.lang.Throwable {
        // Collects one value per small molecule, its collection size, so percentages and the mean
        // can be computed after the walk.
        BenchmarkStatistics smCollectionSize =
            new BenchmarkStatistics("sm collection size", "size", "nr of SMs");

        log.info("------------------------------------");
        log.info("BenchmarkFullText.testCollectEntityInformations()");
        log.info("------------------------------------");

        // Iterating through all SMs
        log.info("Iterating through entities... (this can take a while)");

        SPDBManager dbManager = new SPDBManager();

        // The transaction is begun before the try, and the finally block aborts whichever
        // transaction is open at the end and shuts the manager down.
        dbManager.beginTxn();
        try {
        Collection sms = dbManager.getEntityManager().getAll(
            PrivoFenConstants.SMALLMOLECULECLASS);
        log.info("Total number of smallmolecules in the database: " +
                 sms.size());

        // Declared outside the loop so the catch block can report them. If next() or getObjectId
        // throws, they still hold the previous entity's values; for example, a failure on the
        // first entity prints null for both.
        Object oid = null;
        String name = null;
        // counter starts at 1 and grows after each entity, so after k entities it equals k+1: a
        // dot appears after 24, 49, 74 entities, and the first transaction switch happens after
        // 999.
        int counter = 1;
        for (Iterator entityIter = sms.iterator(); entityIter.hasNext(); ) {
            try {
                PrivoFenEntityImpl entity = (PrivoFenEntityImpl) entityIter.next();
                oid = dbManager.getObjectId(entity);
                name = entity.getName();

                // collect the collection size statistics
                smCollectionSize.inc(entity.getCollections().size());

                // evict object to free memory
                dbManager.getPersistenceManager().evict(entity);
            }
            catch (Throwable exc) {
                System.out.println("error while using " + name +
                                   " oid=" + oid);
                throw exc;
            } // try

            counter++;

            if (counter % 25 == 0) {
                System.out.print(".");
            }
            if (counter % 1000 == 0) {
                System.out.println("# (" + counter + ")");
                // Ends the read-only transaction and starts a new one every thousand counts, so no
                // single transaction spans the whole walk; aborting is enough because nothing here
                // is meant to be saved.
                dbManager.abortTxn();
                dbManager.beginTxn();
            }
        }

        }
        finally {
        dbManager.abortTxn();
        dbManager.shutdown();
        }
        log.info("----------------------------------------");
        log.info("Statistics:");
        // percentageLTKey(n) gives the share of recorded entities whose collection size is below
        // n, checked here at the thresholds 5, 10, 25, 50 and 100.
        log.info(
            "Percentage of entities with a collection size < 5 : % " +
            smCollectionSize.percentageLTKey(5));
        log.info("Percentage of entities with a collection size < 10 : % " +
                 smCollectionSize.percentageLTKey(10));
        log.info("Percentage of entities with a collection size < 25 : % " +
                 smCollectionSize.percentageLTKey(25));
        log.info("Percentage of entities with a collection size < 50 : % " +
                 smCollectionSize.percentageLTKey(50));
        log.info("Percentage of entities with a collection size < 100 : % " +
                 smCollectionSize.percentageLTKey(100));
        log.info("Mean: " + smCollectionSize.mean());
    }

    /**
     * Reads the measurements that the task collected during its own run, together with the shared
     * totalTime. This relies on query_execute calling it after pause and before reset.
     */
    private void printReport(String category, String querystring,
                             int prefetch,
                             TSearchMolecules task) {
        FTSManagerMeasurements measure = task.getFTSManagerMeasurements();

        log.info("----------------------------------------");
        log.info(" Keyword '" + querystring + "': " +
                 task.getTotalNumResults());
        log.info("    Prefetch:  " + prefetch);

        log.info("    Total Number of Keywords queryied:  " +
                 measure.getQueryKeywords());
        log.info("    Total Number of Entities queryied:  " +
                 measure.getQueryEntities());
        log.info("    Total Number of Entities resolved:  " +
                 measure.getQueryEntities());
        log.info("    Total Number of Keywords resolved:  " +
                 measure.getResolvedKeywords());
        log.info("    Total time: " + this.totalTime + " (ms) = " +
                 this.totalTime.getMinutesElapsedAsString() + " (min) ");
        log.info("    Time for querying keywords: " +
                 measure.getKeywordQueryTime() + " (ms) = " +
                 measure.getKeywordQueryTime().getMinutesElapsedAsString() +
                 " (min) ");
        log.info("    Time for querying entities: " +
                 measure.getEntityQueryTime() + " (ms) = " +
                 measure.getEntityQueryTime().getMinutesElapsedAsString() +
                 " (min) ");
        log.info("    Time for resolving keywords: " +
                 measure.getKeywordResolveTime() + " (ms) = " +
                 measure.getKeywordResolveTime().getMinutesElapsedAsString() +
                 " (min) ");
        log.info("    Time for resolving entities: " +
                 measure.getEntityResolveTime() + " (ms) = " +
                 measure.getEntityResolveTime().getMinutesElapsedAsString() +
                 " (min) ");
        log.info("----------------------------------------");
    }
}
