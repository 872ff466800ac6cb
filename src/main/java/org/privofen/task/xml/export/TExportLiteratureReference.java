/*
 * Converts literature-reference entities into Ref objects for a submission. _execute iterates the
 * data source and reuses a Ref already stored in the shared id map under an entity's spid.
 * Otherwise it converts the entity, appends the Ref to root and records it under the spid. The
 * data source is closed in a finally block. The static convert wraps one entity in a collection
 * source and runs a fresh task that shares the caller's map. Other exporters use it to attach
 * references, so entities citing the same reference receive the same Ref object.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Ref;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TExportBase;

public class TExportLiteratureReference extends TExportBase
{
    /**
     * Last Ref converted or reused; it stays null when the source held no literature reference.
     */
    private Ref result;

    public TExportLiteratureReference(DataSource dataSource, PrivofenSubmission root,
            HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setDataSource(dataSource);
    }

    public TExportLiteratureReference(String spid, PrivofenSubmission root, HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setProcessingUnit(spid);
    }

    public Ref getResult()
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
			    // Only an existing Ref stops conversion. A value of any other type under the spid
			    // is overwritten by the put below.
			    if (temp instanceof Ref) {
			        result = (Ref) temp;
			        continue;
			    }
			} 
            if (element instanceof LiteratureReference) {
                LiteratureReference      from = (LiteratureReference)element;
                Ref to = convert(from, getIdMap(), root);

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
    public static Ref convert(LiteratureReference from, HashMap idMap,
        PrivofenSubmission root, XDebug xdebug, SPDBManager dbManager, Object invoker)
        throws PrivoFenDatabaseException
    {
        Vector    sourceCollection = new Vector();
        sourceCollection.add(from);
        
        DataSource dataSource = new EntityCollectionDataSource(sourceCollection);
        // The caller's id map is passed straight through, which is what lets references be shared
        // across callers.
        TExportLiteratureReference        convertLiteratureReference = new TExportLiteratureReference(dataSource, root, idMap);

        convertLiteratureReference.setEmbeddedTask(dbManager);
        convertLiteratureReference.execute(xdebug);

        return convertLiteratureReference.getResult();  
    }

    public Ref convert(LiteratureReference from, HashMap idMap,
        PrivofenSubmission root)
        throws PrivoFenDatabaseException
    {
        Ref       to = new Ref();

        // Only the PMID is carried over; this method gives the Ref no id of its own.
        to.setPmid(from.getPMID());
        
        return result = to;
    }
}
