/*
 * Saves each complex and modified chemical of the pool as a new database entity, in poolOrder
 * order, and records the new SPID under the item's temporary id in tempIDtoSPIDMap. A molecule
 * named by a component is turned into a stored chemical through TCoreTasks.getSPID and the entity
 * manager. A temporary id therefore only resolves if its component was saved earlier in the loop.
 * Each saved entity gets a change log and is added to the full-text index, while the public
 * counters, the lookup timer and the merged index measurements report on the run.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.types.TypeType;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ChemicalImpl;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.modifications.BecomesInfo;
import org.privofen.datamodel.modifications.ComesFromInfo;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenTimer;

/**
 * Bulk save of the components, complexes and modified chemicals, in the order
 * component validation found for them: a component is saved after the
 * components it refers to, whose temporary ids are then in the map.
 */
public class TSaveComponent extends DBTask {

    private HashMap pool;
    private Vector poolOrder;
    /**
     * The caller's map is both read, when idref molecules are resolved, and written with each new
     * SPID, so the caller sees every component saved here.
     */
    private HashMap tempIDtoSPIDMap;
    private String userName;

    public int totalChangeLogsCreated = 0;
    public int totalComplexCreated = 0;
    public int totalProteinCreated = 0;
    public int totalSmallMoleculesCreated = 0;
    public int totalNumberOfSPIDLookups = 0;
    public int totalReactionsCreated = 0;
    public int totalEnzymaticReactionsCreated = 0;
    public int totalComesFromInfoCreated = 0;
    public int totalBecomesCreated = 0;
    /**
     * Started and paused around each entity lookup in lookUpChemical, so it covers only those
     * lookups.
     */
    public PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);
    public FTSManagerMeasurements ftsMeasurements = new FTSManagerMeasurements();

    /**
     * @param pool temporary id -> Complex or ModifiedChemical
     * @param poolOrder the temporary ids in the order to save them
     */
    public TSaveComponent(HashMap pool, Vector poolOrder, HashMap tempIDtoSPIDMap, String userName) {
        this.pool = pool;
        this.poolOrder = poolOrder;
        this.tempIDtoSPIDMap = tempIDtoSPIDMap;
        this.userName = userName;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Start: Save Component(s) to Database");
        Iterator ids = poolOrder.iterator();
        while (ids.hasNext()) {
            String tempID = (String) ids.next();
            Object component = pool.get(tempID);
            // The progress count advances before the save, so after a failure it includes the
            // entry that failed.
            progressListener.incrementCurrentValue();
            Chemical saved;
            if (component instanceof Complex) {
                progressListener.setCurrentMessage("Saving New Complex:  " + ((Complex) component).getName());
                saved = saveComplex((Complex) component);
            } else {
                progressListener.setCurrentMessage("Saving New Modified Chemical:  "
                        + ((ModifiedChemical) component).getName());
                saved = saveModifiedChemical((ModifiedChemical) component);
            }
            xdebug.logMsg(this, "New Component SPID:  " + saved.getSpid());
            // Components later in poolOrder can refer to this one by its temporary id only because
            // of this entry.
            tempIDtoSPIDMap.put(tempID, saved.getSpid());
        }
        xdebug.logMsg(this, "End: Save Component(s) to Database");
    }

    private Chemical saveComplex(Complex complex) throws PrivoFenDatabaseException {
        String spid = complex.getSpid();
        org.privofen.datamodel.Complex spComplex;
        // A non-empty SPID from the submission is kept for the new complex; a null or empty one
        // uses the factory's no-argument create instead.
        if (spid != null && spid.length() > 0) {
            spComplex = privofenFactory.createComplex(spid);
        } else {
            spComplex = privofenFactory.createComplex();
        }
        totalComplexCreated++;
        Enumeration molecules = complex.enumerateMolecule();
        while (molecules.hasMoreElements()) {
            // Each molecule becomes a monomer in document order, resolved by SPID or temporary id.
            spComplex.addMonomer(lookUpChemical((Molecule) molecules.nextElement()));
        }
        spComplex.setFullyDefined(complex.getFullyDefined());
        spComplex.setName(complex.getName());
        save(spComplex, complex.getChange_log());
        return spComplex;
    }

    /**
     * A new protein or small molecule that comes from the chemical its molecule
     * names; the source becomes it.
     */
    private Chemical saveModifiedChemical(ModifiedChemical modified) throws PrivoFenDatabaseException {
        // The molecule names the source chemical, so the modified chemical must have a molecule,
        // and the molecule must resolve to a stored ChemicalImpl for the casts below.
        Chemical source = lookUpChemical(modified.getMolecule());
        String spid = modified.getSpid();
        boolean hasSpid = spid != null && spid.length() > 0;
        Chemical spChemical;
        // Only TypeType.PROTEIN gives a protein; every other type gives a small molecule. The
        // organism is copied only when the source is itself a protein.
        if (modified.getType() == TypeType.PROTEIN) {
            spChemical = hasSpid ? privofenFactory.createProtein(spid) : privofenFactory.createProtein();
            if (source instanceof Protein) {
                spChemical.setOrganism(source.getOrganism());
            }
            totalProteinCreated++;
        } else {
            spChemical = hasSpid ? privofenFactory.createSmallMolecule(spid) : privofenFactory.createSmallMolecule();
            totalSmallMoleculesCreated++;
        }
        // The link is stored in both directions: the source gets a BecomesInfo pointing at the new
        // chemical, and the new chemical gets a ComesFromInfo pointing at the source.
        BecomesInfo becomes = new BecomesInfo();
        becomes.setChemical(spChemical);
        ((ChemicalImpl) source).addBecomesInfo(becomes);
        totalBecomesCreated++;
        ComesFromInfo comesFrom = new ComesFromInfo();
        comesFrom.setChemical(source);
        ((ChemicalImpl) spChemical).addComesFromInfo(comesFrom);
        totalComesFromInfoCreated++;
        spChemical.setName(modified.getName());
        save(spChemical, modified.getChange_log());
        return spChemical;
    }

    private Chemical lookUpChemical(Molecule molecule) throws PrivoFenDatabaseException {
        // The molecule's own SPID, its idref and the map are handed to TCoreTasks.getSPID, which
        // yields the SPID to look up. The count and the timer cover only the entity lookup.
        String spid = TCoreTasks.getSPID(molecule.getSpid(), TCoreTasks.getID(molecule.getIdref()),
                tempIDtoSPIDMap);
        totalNumberOfSPIDLookups++;
        stSPIDLookup.begin();
        // The result is cast to Chemical, so the SPID must name a chemical.
        Chemical chemical = (Chemical) entityManager.lookupBySpid(spid);
        stSPIDLookup.pause();
        return chemical;
    }

    /** Change log from the submission's user when it has one, then stored and indexed. */
    private void save(PrivoFenEntity spe, Change_log changeLog) throws PrivoFenDatabaseException {
        // Every entity saved by this task is marked exportable.
        spe.setExportable(true);
        // For example, a complex without a Change_log is logged under the task's userName, while
        // one that has a Change_log uses that log's user name.
        TCoreTasks.createChangeLog(spe, changeLog != null ? changeLog.getUser_name() : userName);
        totalChangeLogsCreated++;
        // Each entity gets fresh measurements, which are merged into ftsMeasurements so that the
        // field totals the index work of the whole run.
        FTSManagerMeasurements measurements = new FTSManagerMeasurements();
        entityManager.addIndexed(spe, measurements);
        ftsMeasurements.add(measurements);
    }
}
