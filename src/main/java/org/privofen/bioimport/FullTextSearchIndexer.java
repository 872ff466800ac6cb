package org.privofen.bioimport;

import edu.mssm.crover.cli.CLI;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PrivoFenLogger;
import org.privofen.util.PrivoFenTimer;

/**
 * Utility to manage a full text index
 * 
 */
public class FullTextSearchIndexer {

    private static Logger log = Logger.getLogger(FullTextSearchIndexer.class);
    private SPDBManager spdbmanager;
    private FullTextSearchManager textSearchManager;

    private boolean clearIndex;
    private boolean createIndex;
    private boolean drop;
    private boolean useCommit;
    private String classname;
    /**
     * Default 10000, a tenth of FullTextIndexer's default.
     */
    private int commitSize;
    /**
     * Only logged; the search manager always comes from SPDBManager, whatever this value is.
     */
    private String fullTextSearch;

    private PrivoFenTimer totalTime = new PrivoFenTimer(false);
    /**
     * Runs after the main transaction commits, in a transaction of its own.
     */
    private boolean optimize;

    /**
     * Utilty to manage the indexing
     * 
     * @param args
     *            command line for input
     */
    public static void main(String[] args) {
        PrivoFenLogger.initLogging();
        log.info("FullTextSearchIndexer - start");

        FullTextSearchIndexer oIndexer = new FullTextSearchIndexer();
        // false means -help was given or no operation was chosen. Help is printed and the exit
        // status is 0 in both cases.
        if (!oIndexer.init(args)) {
            printHelp();
            System.exit(0);
        }

        oIndexer.execute();

        log.info("FullTextSearchIndexer - done");
        // Exit status is 0 even when drop or index logged an error.
        System.exit(0);
    }

    /**
     * Intialized the utility. We try to minimize the amount of work which can
     * potentially throw an exception in this method call. All work, which
     * requires setup of properties for the FullTextSearchManager can be done in
     * this method call.
     * 
     * @param args
     *            instructions for setting up this utility
     */
    private boolean init(String[] args) {

        // Tells the FullTextSearchManager how often it should commit

        commitSize = CLI.getIntOption(args, "-commitsize", 10000);

        /*
         * -drop Drops the full text search index including the binding
         */
        drop = CLI.isKeywordGiven(args, "-drop", false);

        /*
         * -clear Removes all keywords/entity relations from the search index
         */
        clearIndex = CLI.isKeywordGiven(args, "-clear", false);

        /*
         * -index Indexes every PrivoFenEntity
         */
        createIndex = CLI.isKeywordGiven(args, "-index", false);

        /*
         * -useCommit Uses commit/begin instead of checkpoint
         */
        useCommit = CLI.isKeywordGiven(args, "-useCommit", false);

        classname = CLI.getOption(args, "-class", PrivoFenConstants.ENTITYCLASS);
        fullTextSearch = CLI.getOption(args, "-fulltextsearch", "JDOFullTextSearch");
        optimize = CLI.isKeywordGiven(args, "-optimize", false);
        
        log.info("Searchmethod=" + fullTextSearch);

        // Relative names get the datamodel package, e.g. ProteinImpl becomes
        // org.privofen.datamodel.ProteinImpl.
        if (classname.indexOf(".") == -1) {
            classname = "org.privofen.datamodel." + classname;
        }

        // Checked after parsing, so -help wins even when an operation is given, and no database is
        // opened.
        if (CLI.isKeywordGiven(args, "-help", false)) {
            return false;
        }
        // At least one of -index, -clear or -drop is required.
        if (!createIndex && !clearIndex && !drop) {
            return false;
        }

        // Opened only after the argument checks pass, so a help or usage run never connects.
        try {
            spdbmanager = new SPDBManager();
        } catch (PrivoFenDatabaseException e) {
            e.printStackTrace();
            System.exit(1);
        }

        // Now do some more setup on the text search manager
        textSearchManager = spdbmanager.getFullTextSearchManager();

        // These settings apply to every later clear, index or drop, so they must be set before
        // execute().
        textSearchManager.setAutoCommit(true);
        textSearchManager.setCommitSize(commitSize);
        textSearchManager.setVerbose(true);
        textSearchManager.setUseCommit(useCommit);

        return true;
    }

    /**
     * Prints out the help for this utility
     * 
     */
    private static void printHelp() {
        System.out
                .println("usage: FullTextSearchIndexer [-index] [-clear] [-drop] [-debug] [-class classname] "
                        + "[-commitsize <num>] [-useCommit] [-fulltextsearch fulltextsearch [-tablenamesofix sofix]]");
        System.out.println("");
        System.out.println("Incrementally builds a full text index for PrivoFen entities.\n");
        System.out.println("clear: Clears the full text index");
        System.out.println("index: Indexes entities");
        System.out.println("drop:  Drops the full text index, including the database binding.");
        System.out
                .println("       After the index has been dropped, the first time it is rebuilt, an exception during the");
        System.out
                .println("       initial lookup can occur. This is normal and can be safely ignored.");
        System.out
                .println("class: Used with index or clear, names the superclass of PrivoFenEntities that are to be indexed or cleared.");
        System.out.println("       To index only proteins, try -class org.privofen.datamodel.ProteinImpl.");
        System.out
                .println("       If -class is not given, indexing is done for all PrivoFenEntity instances.");
        System.out.println("       org.privofen.datamodel can be omitted from the classname. ");
        System.out.println("commitsize: the number of entities processed before commiting the transaction.");
        System.out.println("useCommit: Use commit TA/begin TA instead of checkpoint TA.");
        System.out.println("fulltextsearch: use a specific full text search manager, if 'Oracle'");
        System.out.println("       is given then the oracle full text search manager will be in used otherwise");
        System.out.println("       the JDOFullTextSearch will be used");
        System.out.println("tablenamesofix: use a specific table name sofix for oracle table, this field is mendatory when using Oracle");

        System.out.println("debug: displays log messages to console");

    }

    /**
     * Executes the clearing/indexing
     * 
     */
    public void execute() {
        displayConsoleHeading();

        // Start tracing performance
        totalTime.begin();

 		// Create the measurement class

        FTSManagerMeasurements measure = new FTSManagerMeasurements();

        // Start the managers for processing the index
        spdbmanager.beginTxn();

        // -drop excludes clear and index, and whichever runs does so inside the single transaction
        // opened above.
        if (drop) {
            drop( measure );
        } else {
            index( measure );
        }


        spdbmanager.commitTxn();

        // Optimization runs in its own transaction after the main commit. If it fails, the
        // indexing work is already committed and the error is only printed.
        if(optimize) {
                try {
                        spdbmanager.beginTxn();
                        System.err.println("Optimizing index..");
                        textSearchManager.optimize();
                        System.err.println("..done.");
                        spdbmanager.commitTxn();
                } catch (PrivoFenDatabaseException e) {
                	e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }

        // Stopped before the report, so the report's own logging is not counted in the total.
        totalTime.pause();

        printReport(measure);

    }

    /**
     * Prints the heading for this utility
     * 
     */
    private void displayConsoleHeading() {
        log.info("------------------------------------");
        log.info("FullTextSearchIndexer");
        log.info("------------------------------------");
        if (clearIndex) {
            log.info("Operation: clear");
        }

        if (createIndex) {
            log.info("Operation: create");

        }
        if (drop) {
            log.info("Operation: drop");
        }

        log.info("Commitsize: " + commitSize);
        log.info("useCommit: " + useCommit);
        log.info("Symbols Used:  ");
        // Describes progress marks printed by the search manager, not by this class.
        log.info(".   represents 25 entities");
        log.info("#   represents a commit to the database");
        log.info("------------------------------------");
    }

    /**
     * Drop the full text index. An error is reported to the log.
     * The core method from the textSearchManager is called to do the work.
     *
     *
     * @param measure class keeping track of results
     * 
     */

    private void drop(FTSManagerMeasurements measure) {
        try {
            log.info("Dropping index... ");
            // Counts from the drop are collected in measure and appear in printReport.
            this.textSearchManager.drop(spdbmanager, measure);
            log.info("drop done successfully");

        } catch (PrivoFenDatabaseException e) {
            log.error("problem in indexing database");
            e.error(log);
            spdbmanager.abortTxn();
        }
    }

    /**
     * Create the full text index. An error is reported to the log.
     * The core method from the textSearchManager is called to do the work.
     *
     *
     * @param measure class keeping track of results
     * 
     */
    private void index(FTSManagerMeasurements measure) {

        try {
            log.info("Starting PrivoFenEntity indexing... " + classname);

            // Do full text search side of things
            if (clearIndex) {
                log.info("Removing previous keywords..." +
                        classname);

                // Clearing precedes indexing, so with both flags the class is rebuilt from an
                // empty keyword set. Both steps are limited to classname.
                textSearchManager.clearAllKeywords(classname, measure);
                log.info("cleaned all old index successfully.");

            }
            if (createIndex) {

                textSearchManager.indexEveryEntity(classname, measure);
                log.info("indexing completed successfully.");

            }
        } catch (PrivoFenDatabaseException e) {
            // Errors are logged, not rethrown, and the caller goes on to commit and report.
            log.error("problem in indexing database");
            e.error(log);

            spdbmanager.abortTxn();
        }


    }

    /**
     * After a run, output some information regarding the performance
     * of this utility
     * 
     * @param measure the parameters to get the run statistics
     */

    private void printReport(FTSManagerMeasurements measure) {

        // Now show some output including total processing time
        log.info("----------------------------------------");
        log.info("Total Number of Entities processed:  " +
                measure.getExecutedEntities());
        log.info("Total Number of Keywords created:  " +
                measure.getCreatedKeywords());
        log.info("Total Number of Keywords updated:  " +
                measure.getUpdatedKeywords());
        log.info("Total Number of Keywords deleted:  " +
                measure.getDeletedKeywords());
        log.info("Total Number of Keywords queryied:  " +
                measure.getQueryKeywords());
        log.info("Total Number of Entities queryied:  " +
                measure.getQueryEntities());
        // Total time also covers the transaction and optimize steps. The measure times cover only
        // the work done inside the search manager.
        log.info("Total time: " + totalTime + " (ms) = " + totalTime.getMinutesElapsedAsString() + " (min) ");
        log.info("Time for transactions: " + measure.getCommitTime() + " (ms) = " +
                measure.getCommitTime().getMinutesElapsedAsString() + " (min) ");
        log.info("Time for querying keywords: " + measure.getKeywordQueryTime() + " (ms) = " +
                measure.getKeywordQueryTime().getMinutesElapsedAsString() + " (min) ");
        log.info("Time for querying entities: " + measure.getEntityQueryTime() + " (ms) = " +
                measure.getEntityQueryTime().getMinutesElapsedAsString() + " (min) ");
        log.info("----------------------------------------");

    }

}
