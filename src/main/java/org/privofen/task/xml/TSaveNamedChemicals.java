/*
 * Saves a stream of imported named chemicals as datamodel named chemicals. _execute takes each
 * element from the enumeration, reports progress and passes it to saveNamedChemical. That method
 * creates the entity (keeping a supplied spid), attaches a change log, indexes it for full-text
 * search and maps its import id to its new spid in the shared map. The enumeration is used up as
 * it is read, so a task saves its input only once. Totals and search measurements build up in
 * public fields for the caller to read.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.HashMap;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.task.DBTask;

/**
 * Helper class to save named chemicals.
 */
public class TSaveNamedChemicals extends DBTask {

    /**
     * Read only once; after _execute finishes it has no more elements.
     */
    Enumeration namedChemicals;

    //to keep track of the id's for the current pathway
    private HashMap idMap;

    /**
     * User name written into the new change log of any chemical whose import carries no change log
     * of its own.
     */
    private String submittedBy;

    public int totalNamedChemicalsCreated;

    /**
     * Sum of the full-text index measurements of every chemical saved by this task.
     */
    public FTSManagerMeasurements ftsMeasurements = new FTSManagerMeasurements();

    public TSaveNamedChemicals(String submittedBy, HashMap idMap, Enumeration namedChemicals) {
        this.submittedBy = submittedBy;
        this.namedChemicals = namedChemicals;
        this.idMap = idMap;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Start: Save Named Chemicals to Database");
        while (namedChemicals.hasMoreElements()) {
            NamedChemical nc = (NamedChemical) namedChemicals.nextElement();
            progressListener.setCurrentMessage("Saving New Named Chemical:  " + nc.getName());
            progressListener.incrementCurrentValue();
            org.privofen.datamodel.NamedChemical sp_nc = saveNamedChemical(nc);
            xdebug.logMsg(this, "New Named Chemical SPID:  " + sp_nc.getSpid());
        }
    }

    /**
     * @param nc named chemical
     * @return privofen named chemical.
     */
    protected org.privofen.datamodel.NamedChemical saveNamedChemical(
            NamedChemical nc) throws PrivoFenDatabaseException {

        String spid = nc.getSpid();

        //extract arrays of accession numbers and database names
        ExternalReference[] eRefs = nc.getExternalReference();

        // Parallel arrays: ac[i] and db[i] come from the same external reference, so a chemical
        // with two references gives two-element arrays whose accessions and database names line up
        // in the same order.
        String[] ac = new String[nc.getExternalReferenceCount()];
        String[] db = new String[nc.getExternalReferenceCount()];

        for (int i = 0; i < nc.getExternalReferenceCount(); i++) {
            ac[i] = eRefs[i].getAc();
            db[i] = eRefs[i].getDatabase();
        }

        org.privofen.datamodel.NamedChemical sp_nc;
        // Null and empty spid both go to newEntity; only a non-empty spid is passed on, so the
        // entity keeps the identifier given in the import.
        if (spid != null && spid.length() > 0) {
            sp_nc = (org.privofen.datamodel.NamedChemical) entityManager.newEntityWithSPID("NamedChemical", spid, nc.getName(),
                    null, // alias
                    ac, db, nc.getDescription());
        } else {
            sp_nc = (org.privofen.datamodel.NamedChemical) entityManager.newEntity("NamedChemical", nc.getName(),
                    null, // alias
                    ac, db, nc.getDescription());
        }
        totalNamedChemicalsCreated++;

        sp_nc.setExportable(true);

        //If a change log exists import it, otherwise create  new one
        Change_log cl = nc.getChange_log();
        // An imported change log is handed to TCoreTasks.addChangeLog; without one,
        // createChangeLog records submittedBy instead.
        if (cl != null) {
            TCoreTasks.addChangeLog(sp_nc, cl);
        } else {
            TCoreTasks.createChangeLog(sp_nc, submittedBy);
        }

        //add indexes.
        FTSManagerMeasurements tmpMeasurements = new FTSManagerMeasurements();
        // Each chemical gets fresh measurements, which are then added to the running total, so the
        // total covers every chemical saved.
        entityManager.addIndexed(sp_nc, tmpMeasurements);
        ftsMeasurements.add(tmpMeasurements);

        //if it has an ID, save in IDMap
        if (nc.getId() != null) {
            // Later readers of this map can turn this chemical's import id into its new spid;
            // chemicals without an id are not entered.
            idMap.put(nc.getId(), sp_nc.getSpid());
        }
        return sp_nc;
    }

}//TSaveNamedChemicals
