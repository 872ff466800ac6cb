/*
 * Converts concentration-measurement entities into Concentration_measurement objects for a
 * submission. _execute reuses an object already stored in the shared id map under the entity's
 * spid. Otherwise it converts the entity, appends it to root and records it under the spid. The
 * data source is closed in a finally block. Converting one measurement also converts its
 * literature reference through an embedded TExportLiteratureReference task on the same map, so
 * measurements citing one reference entity share one Ref. The static convert runs the whole loop
 * for a single entity.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Concentration_measurement;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TCoreTasks;
import org.privofen.task.xml.TExportBase;

public class TExportConcentrationMeasurement extends TExportBase
{
    /**
     * Last measurement converted or reused; it stays null when the source held no measurement.
     */
    private Concentration_measurement result;

    public TExportConcentrationMeasurement(DataSource dataSource, PrivofenSubmission root,
            HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setDataSource(dataSource);
    }

    public TExportConcentrationMeasurement(String spid, PrivofenSubmission root,
            HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setProcessingUnit(spid);
    }

    public Concentration_measurement getResult()
    {
        return result;
    }
    
    @Override
    protected void _execute()
        throws PrivoFenDatabaseException
    {
        Iterator      it = getDataSource().iterator(getDbManager());
        try {
        while (it.hasNext()) {
            Object   element = it.next();
            if (element instanceof PrivoFenEntity) {
			    Object	         temp = getIdMap().get(((PrivoFenEntity) element).getSpid());
			    // Only an existing Concentration_measurement counts as done. Any other value under
			    // the spid is replaced after a fresh conversion.
			    if (temp instanceof Concentration_measurement) {
			        result = (Concentration_measurement) temp;
			        continue;
			    }
			} 
            if (element instanceof ConcentrationMeasurement) {
                ConcentrationMeasurement      from = (ConcentrationMeasurement)element;
                Concentration_measurement to = convert(from, getIdMap(), root);

                WizcodeTypeConverter.appendToSubmission(root, to);
                if (element instanceof PrivoFenEntity) {
                    getIdMap().put(((PrivoFenEntity)element).getSpid(), to);
                }
            }
        }
        } finally {
            getDataSource().close();
        }
    }

    /**
     * @param idMap Maps entity keys to objects of respective Castor data classes.
     */
    public static Concentration_measurement convert(ConcentrationMeasurement from, HashMap idMap,
        PrivofenSubmission root, XDebug xdebug, SPDBManager dbManager, Object invoker)
        throws PrivoFenDatabaseException
    {
        Vector    sourceCollection = new Vector();
        sourceCollection.add(from);
        
        DataSource dataSource = new EntityCollectionDataSource(sourceCollection);
        // The child task shares the caller's id map, so ids it draws and entries it records are
        // visible to the caller afterwards.
        TExportConcentrationMeasurement    convertConcentrationMeasurement = new TExportConcentrationMeasurement(dataSource, root, idMap);

        convertConcentrationMeasurement.setEmbeddedTask(dbManager);
        convertConcentrationMeasurement.execute(xdebug);

        return convertConcentrationMeasurement.getResult();  
    }

    public Concentration_measurement convert(ConcentrationMeasurement from, HashMap idMap,
        PrivofenSubmission root)
        throws PrivoFenDatabaseException
    {
        Concentration_measurement       to = new Concentration_measurement();
        // The id is drawn from the id map for the "concentration" kind before any field is filled.
        String        wiz_id = TCoreTasks.getNextID("concentration", idMap);
        // The numeric value and the unit both come from the entity's concentration object.
        double        value = from.getConcentration().getValue();
        // The unit is matched by name through UnitType.valueOf, so the unit name in the database
        // has to match a UnitType name.
        UnitType      unit = UnitType.valueOf(from.getConcentration().getUnit().getName());
        
        to.setComments(from.getComments());
        to.setId(wiz_id);
        to.setMeasurement_method(from.getMeasurementMethod());
        // The embedded reference task appends the Ref to root and records it under the reference's
        // spid, and that recorded object is what is reused later.
        to.setRef(TExportLiteratureReference.convert(from.getReference(), idMap,
            root, xdebug, dbManager, from));
        to.setSample_prep(from.getSamplePreparation());
        to.setSpid(from.getSpid());
        to.setTissue(from.getTissue());
        to.setUnit(unit);
        to.setValue(value);
        
        // Post-processing runs only after every field is set, so it sees the complete output
        // object.
        postProcessConcentrationMeasurement(from, to);
        return result = to;
    }
}
