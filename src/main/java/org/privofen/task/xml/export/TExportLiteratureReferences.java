/*
 * Converts literature-reference collections into Publications objects for a submission. _execute
 * iterates the data source and reuses a Publications object already stored under an entity's spid
 * in the shared id map. Otherwise it converts the entity, appends the result to root and records
 * it under that spid. The data source is closed in a finally block. Each Publications object holds
 * two arrays built by WizcodeTypeConverter: one with the collection's references and one with its
 * other references. The static convert runs the same loop for a single collection.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Publications;
import org.privofen.bioimport.reaction2.Ref;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TExportBase;

public class TExportLiteratureReferences extends TExportBase
{
    /**
     * Last Publications converted or reused; it stays null if the source held no reference
     * collection.
     */
    private Publications result;

    public TExportLiteratureReferences(DataSource dataSource, PrivofenSubmission root,
            HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setDataSource(dataSource);
    }

    public TExportLiteratureReferences(String spid, PrivofenSubmission root,
            HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setProcessingUnit(spid);
    }

    public Publications getResult()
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
			    // Reuse is keyed by the collection's spid, so converting one collection twice with
			    // the same map yields one object and a single append to root.
			    if (temp instanceof Publications) {
			        result = (Publications) temp;
			        continue;
			    }
			} 
            if (element instanceof LiteratureReferences) {
                LiteratureReferences      from = (LiteratureReferences)element;
                Publications to = convert(from, getIdMap(), root);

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
    public static Publications convert(LiteratureReferences from, HashMap idMap,
        PrivofenSubmission root, XDebug xdebug, SPDBManager dbManager, Object invoker)
        throws PrivoFenDatabaseException
    {
        Vector    sourceCollection = new Vector();
        sourceCollection.add(from);
        
        DataSource dataSource = new EntityCollectionDataSource(sourceCollection);
        // The child task shares the caller's id map, so its entry remains after the call returns.
        TExportLiteratureReferences        convertLiteratureReferences = new TExportLiteratureReferences(dataSource, root, idMap);

        convertLiteratureReferences.setEmbeddedTask(dbManager);
        convertLiteratureReferences.execute(xdebug);

        return convertLiteratureReferences.getResult();  
    }

    public Publications convert(LiteratureReferences from, HashMap idMap,
        PrivofenSubmission root)
        throws PrivoFenDatabaseException
    {
        Publications       to = new Publications();
        // Both arrays are built from the collection before the output is filled, and this method
        // sets no id on the output.
        Ref[]         references = WizcodeTypeConverter.getLiteratureReferences(from);
        String[]      otherReferences = WizcodeTypeConverter.getLiteratureOtherReferences(from);
        
        to.setOther_reference(otherReferences);
        to.setRef(references);
        
        return result = to;
    }
}
