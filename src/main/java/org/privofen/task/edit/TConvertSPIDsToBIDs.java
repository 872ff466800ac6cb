package org.privofen.task.edit;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.privofen.database.SPIDManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenConstants;

/**
 * Class that enables a user to convert the spids of all non-exportable,
 * unmodified entities of a database to BIDs.
 * Converts Proteins and Small-Molecules.
 */
public class TConvertSPIDsToBIDs extends DBTask{

    //-------------------------------------------
    // INSTANCE VARIABLES
    //-------------------------------------------

    private int _estimatedNumberToConvert = 0;

    /** Number of entities processed so far in this batch. */
    private int _numProcessed = 0;

    /** Spids of entities that were processed but kept their spid. */
    private Set _keptSPIDs = new HashSet();

    /** Total number of entities processed for this execution of the task. */
    private int _totalNumProcessed = 0;

    //-------------------------------------------
    // CLASS VARIABLES
    //-------------------------------------------

    /**
     * Number of entities processed per database commit.
     */
    private static final int NUM_PER_COMMIT = 1000;

    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------

    public TConvertSPIDsToBIDs() {
    }

    //-------------------------------------------
    // METHODS
    //-------------------------------------------

    /** Execute the task. */
    protected void _execute()
            throws PrivoFenDatabaseException {

        // Any exception is printed and passed on to the caller. setDone is then not reached.
        try {

            progressListener.setCurrentMessage("Estimating Number of Entities...  ");
            getNumProteins();
            getNumSmallMolecules();

            // The maximum counts all proteins and small molecules, not only those that will get a
            // BID, so it is an estimate.
            progressListener.setMaxValue(_estimatedNumberToConvert);

            convertProteins();
            convertSmallMolecules();

            progressListener.logMsg("Total Number Processed:  "+_totalNumProcessed);

            progressListener.setDone();

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof PrivoFenDatabaseException)
                throw (PrivoFenDatabaseException)e;
            throw new RuntimeException(e);
        }
    }

    private void convertProteins()
            throws PrivoFenDatabaseException {

        progressListener.setCurrentMessage("Converting Proteins");
        // Each convertAll call handles one batch and commits it. The loop repeats while a batch
        // stopped with entities still left.
        boolean hasMore = convertAll(PrivoFenConstants.PROTEINCLASS);

        while (hasMore)
            hasMore = convertAll(PrivoFenConstants.PROTEINCLASS);
    }

    private void convertSmallMolecules()
            throws PrivoFenDatabaseException {

        progressListener.setCurrentMessage("Converting Small Molecules");
        boolean hasMore = convertAll(PrivoFenConstants.SMALLMOLECULECLASS);

        while (hasMore)
           hasMore = convertAll(PrivoFenConstants.SMALLMOLECULECLASS);
    }

    private boolean convertAll(String className)
            throws PrivoFenDatabaseException {

        boolean hasMore = false;

        progressListener.setCurrentMessage("Getting Next Batch of Entities...");

        // Only entities whose spid matches the pattern "sp*" are fetched. The query is rerun for
        // every batch.
        String predicate = "where this.spid LIKE \"sp*\"";
        Iterator extent =
                entityManager.getAllIterator(className, null, predicate, true, -1);

        // The batch stops when _numProcessed reaches NUM_PER_COMMIT, so every batch handles 1000
        // entities.
        while (extent.hasNext() && (_numProcessed < TConvertSPIDsToBIDs.NUM_PER_COMMIT)) {

            PrivoFenEntity spe = (PrivoFenEntity)extent.next();
            // Entities that kept their spid in an earlier batch are returned again and are passed over.
            String spid = spe.getSpid();
            if (_keptSPIDs.contains(spid))
                continue;
            _numProcessed++;
            progressListener.incrementCurrentValue();
            convertSPID(spe);
            if (spid.equals(spe.getSpid()))
                _keptSPIDs.add(spid);

        }

        // True only when the batch limit was hit while the iterator still had entities.
        hasMore = (extent.hasNext());

        updateTotalNumProcessed();

        // Each batch is committed on its own, and a new transaction is opened for the next batch.
        dbManager.commitTxn();
        dbManager.beginTxn();
        
        return hasMore;
    }

    private void updateTotalNumProcessed() {

        // Adds the batch count to the running total, then resets the batch counter to 0 for the
        // next batch.
        _totalNumProcessed += _numProcessed;

        progressListener.setCurrentMessage("Committing "+_numProcessed+
                                           "--> "+" Total Processed:  "+_totalNumProcessed);
        _numProcessed = 0;

    }

    private void getNumProteins()
            throws PrivoFenDatabaseException {

        _estimatedNumberToConvert += (entityManager.getNumEntities(PrivoFenConstants.PROTEINCLASS));

    }

    private void getNumSmallMolecules()
            throws PrivoFenDatabaseException {

        _estimatedNumberToConvert += (entityManager.getNumEntities(PrivoFenConstants.SMALLMOLECULECLASS));

    }

    private void convertSPID(PrivoFenEntity spe)
            throws PrivoFenDatabaseException {

        boolean isModified = false;
        
        if (spe instanceof Chemical) {
            Chemical chemical = (Chemical)spe;
            Collection collection = chemical.getComesFrom();
            if ( collection!= null && collection.size() > 0)
                isModified = true;
        }
        // Only non-exportable entities without comes_from associations get a BID. All others keep
        // their spid but still count as processed.
        if (!(spe.isExportable()) && !isModified) {
            spe.getSpid();
            // Each converted entity takes a fresh BID from the SPIDManager.
            String bid = getNextBID();
            spe.setSpid(bid);
            progressListener.setCurrentMessage("Converting Entity:  "+bid+"  "+spe.getName());
        }

    }

    /** Returns the next available BID. */
    private String getNextBID() throws PrivoFenDatabaseException {

        SPIDManager spidManager = dbManager.getSPIDManager();

        return (spidManager.getNextBID());
    }

}
