/*
 * Converts complex entities into Complex objects and appends them to a submission. _execute
 * iterates the data source and reuses any Complex already stored under an entity's spid in the
 * shared id map. Otherwise it converts the entity, appends the result to root and records it under
 * that spid. The instance convert builds the molecules through WizcodeTypeConverter and the change
 * log through an embedded TExportChangeLog task, all against the same id map. The static convert
 * wraps one entity in a collection source and runs a fresh task over it.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TCoreTasks;
import org.privofen.task.xml.TExportBase;

public class TExportComplex extends TExportBase
{
    /**
     * Last Complex converted or reused; it stays null if nothing in the source was a complex.
     */
    private Complex result;
    

    public TExportComplex(DataSource dataSource, PrivofenSubmission root,
            HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setDataSource(dataSource);
    }

    public TExportComplex(String spid, PrivofenSubmission root, HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setProcessingUnit(spid);
    }

    public Complex getResult()
    {
        return result;
    }
    
    @Override
    protected void _execute()
        throws PrivoFenDatabaseException
    {
        // The try opens before the iterator is requested, so the data source is closed even if
        // getting the iterator throws.
        try {
        Iterator      it = getDataSource().iterator(getDbManager());
        while (it.hasNext()) {
            Object   element = it.next();
            if (element instanceof PrivoFenEntity) {
			    Object	         temp = getIdMap().get(((PrivoFenEntity) element).getSpid());
			    // Converting the same complex twice with one id map gives one Complex object and a
			    // single append to root.
			    if (temp instanceof Complex) {
			        result = (Complex) temp;
			        continue;
			    }
			} 
            if (element instanceof org.privofen.datamodel.Complex) {
                org.privofen.datamodel.Complex      from = (org.privofen.datamodel.Complex)element;
                Complex to = convert(from, getIdMap(), root);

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
    public static Complex convert(org.privofen.datamodel.Complex from, HashMap idMap,
        PrivofenSubmission root, XDebug xdebug, SPDBManager dbManager, Object invoker)
        throws PrivoFenDatabaseException
    {
        Vector    sourceCollection = new Vector();
        sourceCollection.add(from);
        
        DataSource dataSource = new EntityCollectionDataSource(sourceCollection);
        // The new task receives the caller's id map itself, so its reuse check and its put affect
        // the caller's map.
        TExportComplex        convertComplex = new TExportComplex(dataSource, root, idMap);

        convertComplex.setEmbeddedTask(dbManager);
        convertComplex.execute(xdebug);

        return convertComplex.getResult();  
    }

    public Complex convert(org.privofen.datamodel.Complex from, HashMap idMap,
        PrivofenSubmission root)
        throws PrivoFenDatabaseException
    {
        Complex       to = new Complex();
        // Component molecules are resolved through the same id map as everything else in this
        // export.
        Molecule[]    molecules = WizcodeTypeConverter.componentsToMolecules(
            from, idMap);
        // A new id for the "complex" kind is drawn from the id map; the database spid is stored
        // separately below.
        String        wiz_id = TCoreTasks.getNextID("complex", idMap);

        // The change log runs through its own embedded task, which also appends it to root and
        // records it under its spid.
        to.setChange_log(TExportChangeLog.convert(from.getChangeLog(),
            idMap, root, xdebug, dbManager, from));
        to.setFullyDefined(from.isFullyDefined());
        to.setId(wiz_id);
        to.setMolecule(molecules);
        to.setName(from.getName());
        to.setSpid(from.getSpid());
        
        return result = to;
    }

}
