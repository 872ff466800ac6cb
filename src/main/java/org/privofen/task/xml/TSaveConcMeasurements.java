/*
 * Saves each concentration measurement in an enumeration as a new stored measurement. Each one is
 * linked to the chemical it measures, its concentration parameter and an optional literature
 * reference. _execute drains the enumeration and hands each entry to save. save also records the
 * entry's id and the new spid in the shared id map. The public counters and the lookup timer add
 * up over the whole run.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.HashMap;

import org.privofen.bioimport.reaction2.Concentration_measurement;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenTimer;

/**
 * Bulk save of concentration measurements. The measured molecule is found by its
 * spid or, through the map of temporary ids, by its idref.
 */
public class TSaveConcMeasurements extends DBTask {

    /**
     * Shared with the caller; save adds an entry for each measurement that has an id.
     */
    private HashMap tempIDtoSPIDMap;
    /**
     * Read once by _execute; after a run it is used up, so a second run saves nothing.
     */
    private Enumeration measurements;

    public int totalConcMeasurementsCreated = 0;
    public int totalParameterCreated = 0;
    public int totalLiteratureReferenceCreated = 0;
    public int totalNumberOfSPIDLookups = 0;
    public PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);

    public TSaveConcMeasurements(HashMap tempIDtoSPIDMap, Enumeration measurements) {
        this.tempIDtoSPIDMap = tempIDtoSPIDMap;
        this.measurements = measurements;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Start: Save Concentration Measurement(s) to Database");
        while (measurements.hasMoreElements()) {
            Concentration_measurement cm = (Concentration_measurement) measurements.nextElement();
            progressListener.setCurrentMessage("Saving New Concentration Measurement");
            progressListener.incrementCurrentValue();
            save(cm);
        }
        xdebug.logMsg(this, "End: Save Concentration Measurement(s) to Database");
    }

    private void save(Concentration_measurement cm) throws PrivoFenDatabaseException {
        String spid = cm.getSpid();
        ConcentrationMeasurement measurement;
        // A null or empty spid makes the factory create the measurement without a given spid.
        if (spid != null && spid.length() > 0) {
            measurement = privofenFactory.createConcentrationMeasurement(spid);
        } else {
            measurement = privofenFactory.createConcentrationMeasurement();
        }
        totalConcMeasurementsCreated++;

        Molecule molecule = cm.getMolecule();
        String chemicalSpid = TCoreTasks.getSPID(molecule.getSpid(),
                TCoreTasks.getID(molecule.getIdref()), tempIDtoSPIDMap);
        totalNumberOfSPIDLookups++;
        // Only the entity lookup is timed, not the spid resolution above it.
        stSPIDLookup.begin();
        Chemical chemical = (Chemical) entityManager.lookupBySpid(chemicalSpid);
        stSPIDLookup.pause();
        measurement.setChemical(chemical);

        // The unit is looked up by the string form of the entry's unit.
        measurement.setConcentration(privofenFactory.createParameter(cm.getValue(),
                unitManager.getUnit(cm.getUnit().toString())));
        totalParameterCreated++;
        measurement.setTissue(cm.getTissue());
        measurement.setMeasurementMethod(cm.getMeasurement_method());
        measurement.setSamplePreparation(cm.getSample_prep());
        measurement.setComments(cm.getComments());
        measurement.setExportable(true);
        // Without a ref the measurement is stored with no literature reference and the counter is
        // not raised.
        if (cm.getRef() != null) {
            LiteratureReference reference = privofenFactory.createLiteratureReference();
            reference.setPMID(cm.getRef().getPmid());
            measurement.setReference(reference);
            totalLiteratureReferenceCreated++;
        }
        entityManager.add(measurement);
        xdebug.logMsg(this, "New Concentration Measurement SPID:  " + measurement.getSpid());
        // Runs after add, so the map gets the measurement's spid as it stands once stored; entries
        // without an id are left out of the map.
        if (cm.getId() != null) {
            tempIDtoSPIDMap.put(cm.getId(), measurement.getSpid());
        }
    }
}
