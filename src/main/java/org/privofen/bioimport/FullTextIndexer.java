/*
 * Command-line tool that drops, clears or rebuilds the full text search index of PrivoFen
 * entities. main reads the flags into fields, then calls drop() or index(); each opens its own
 * SPDBManager and does its work in one transaction, aborted on a PrivoFenDatabaseException.
 * Clearing runs before indexing, and indexing commits in batches of the commit size.
 */
package org.privofen.bioimport;

import edu.mssm.crover.cli.CLI;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.model.XDebug;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PrivoFenLogger;

/**
 * This class is used to create and maintain a fulltext index for searching
 *
 */
public class FullTextIndexer {

    /**
     * Replaced by a fresh manager at the start of drop() and index(); null if the constructor's
     * attempt failed and neither has run.
     */
    private SPDBManager dbm;
    private static Logger log = Logger.getLogger(FullTextIndexer.class);
    private boolean clear;
    private boolean index;
    private boolean useCommit;
    /**
     * Only written to the log by index(); it does not bound the indexing.
     */
    private int maxEntities;
    private String classname;
    /**
     * Entities processed per commit, handed to the search manager as its commit size; main sets it
     * from -cs, default 100000.
     */
    private int cs;

    // Constructor
    public FullTextIndexer() {
        // If creation throws, the trace is printed and dbm stays null.
        try {
            dbm = new SPDBManager();
        } catch (PrivoFenDatabaseException e) {
            e.printStackTrace();
        }

    }

    public static void main(String[] args) {
        PrivoFenLogger.initLogging();
        FullTextIndexer indexer = new FullTextIndexer();

        /*
         * -cs <num> the number of entities processed before doing a commit
         */
        int cs = CLI.getIntOption(args, "-cs", 100000);
        indexer.setCommitSize(cs);
        /*
         * -drop Drops the full text search index including the binding
         */
        boolean drop = CLI.isKeywordGiven(args, "-drop", false);

        /*
         * -clear Removes all keywords/entity relations from the search index
         */
        indexer.clear = CLI.isKeywordGiven(args, "-clear", false);
        /*
         * -index Indexes every PrivoFenEntity
         */
        indexer.index = CLI.isKeywordGiven(args, "-index", false);

        /*
         * -useCommit Uses commit/begin instead of checkpoint
         */
        indexer.useCommit = CLI.isKeywordGiven(args, "-useCommit", true);


        /*
         * -maxEntities <num> Maximum number of entities, only reported in the log
         */
        indexer.maxEntities = CLI.getIntOption(args, "-maxEntities", 0);

        // Help
        if (CLI.isKeywordGiven(args, "-help", false)) {
            System.out.println("usage: indexer [-index] [-clear] [-drop] [-class classname]\n");
            System.out.println("Incrementally builds a full text index for PrivoFen entities.\n");
            System.out.println("-clear Clears the full text index");
            System.out.println("-index Index privofen entities");
            System.out.println("-class Used with index, names the superclass of PrivoFenEntities that are to be indexed." +
                    "To index only proteins, try -class org.privofen.datamodel.ProteinImpl.\n" +
                    "If -class is not given, indexing is done for all PrivoFenEntity instances");
            System.out.println("org.privofen.datamodel can be omitted from the classname. ");
            System.out.println("-drop Drops the full text index, including the database binding.\n" +
                    "After the index has been dropped, the first time it is rebuilt, an exception during the\n" +
                    "initial lookup can occur. This is normal and can be safely ignored.");
            // Help exits with status 0 before the flag check, so -help works with no other flag.
            System.exit(0);
        }

        // Bad input
        if (!indexer.index && !indexer.clear && !drop) {
            // Reached when none of -index, -clear or -drop is given; the run ends with status 0
            // without touching the database.
            System.out.println("usage: indexer [-index] [-clear] [-drop] [-class classname]");
            System.exit(0);
        }

        indexer.classname = CLI.getOption(args, "-class", PrivoFenConstants.ENTITYCLASS);

        // A name without a dot is taken as relative, e.g. ProteinImpl becomes
        // org.privofen.datamodel.ProteinImpl.
        if (indexer.classname.indexOf(".") == -1) {
            indexer.classname =
                    "org.privofen.datamodel." + indexer.classname;
        }

        // Start processing

        if (drop) {
            // -drop takes precedence: with it, -index and -clear are ignored and no timing is
            // reported.
            indexer.drop();
        } else {

            // For performance tracking.
            XDebug xdebug = new XDebug();
            xdebug.startTimer();

            // Start doing it
            indexer.index();

            xdebug.stopTimer();
            long timeElapsed = xdebug.getTimeElapsed();
            // Milliseconds to minutes, e.g. 90000 ms gives 90.0 seconds and 1.5 minutes.
            double minutes = (timeElapsed / 1000.0) / 60.0;
            System.out.println("Time Elapsed:  " + (timeElapsed / 1000.0) +
                    " seconds");
            System.out.println("Time Elapsed:  " + minutes + " minutes");
        }


        System.out.println("done.");
        // Exits with status 0 even when drop() or index() logged a database error, since both
        // catch it themselves.
        System.exit(0);
    }

    public void setCommitSize(int i) {
        cs = i;
    }

    // Drops the full text search index
    public void drop() {
        // Creation, drop and commit form one try; a PrivoFenDatabaseException is logged with its
        // embedded cause, and the transaction is aborted when a manager exists.
        try {
            dbm = new SPDBManager();
            log.info("Dropping index... ");
            dbm.beginTxn();
            FullTextSearchManager ftsm = dbm.getFullTextSearchManager();
            ftsm.drop(dbm);
            dbm.commitTxn();
            log.info("done. ");
        } catch (PrivoFenDatabaseException e) {
            log.error(e);
            log.error(e.getEmbeddedException());
            if (dbm != null) {
                dbm.abortTxn();
            }

        }

    }

    // Clears and/or builds the full text search index
    public void index() {
        try {
            dbm = new SPDBManager();
            dbm.beginTxn();
            log.info("Starting PrivoFenEntity indexing... " + classname);
            FullTextSearchManager ftsm = dbm.getFullTextSearchManager();
            // These settings must be in place before clearing or indexing: the manager then
            // commits on its own every cs entities, by commit/begin when useCommit is set,
            // otherwise by checkpoint.
            ftsm.setAutoCommit(true);
            ftsm.setCommitSize(cs);
            ftsm.setVerbose(true);
            ftsm.setUseCommit(useCommit);
            log.info("max entities: " + maxEntities);
            if (clear) {
                log.info("Removing previous keywords...");
                dbm.getFullTextSearchManager().clearAllKeywords();
                // Checkpointing after the clear makes the removals durable before indexing starts,
                // while keeping the outer transaction open.
                dbm.checkpointTxn();
                log.info("Cleanup done.");
            }
            if (index) {
                System.out.println("starting to index.");
                // Runs after any clear, so with both flags the index is rebuilt from empty.
                ftsm.indexEveryEntity(classname);
                log.info("PrivoFenEntity indexing completed. ");
            }
            // Commits whatever the batch commits left pending; skipped on error, where the catch
            // aborts instead.
            dbm.commitTxn();
        } catch (PrivoFenDatabaseException e) {
            log.error(e);
            log.error(e.getEmbeddedException());
            if (dbm != null) {
                dbm.abortTxn();
            }
        }
    }
}
