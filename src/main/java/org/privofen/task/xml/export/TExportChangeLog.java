/*
 * Converts change-log entities into Change_log objects for an XML submission. _execute walks the
 * data source. When the shared id map already holds a Change_log under an entity's spid, it reuses
 * that object. Otherwise it calls the instance convert, appends the new object to root and stores
 * it under the spid. The data source is closed whether or not the loop fails. The static convert
 * runs this loop for a single entity on a new embedded task that shares the caller's id map, so
 * converting one entity twice returns the same object.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TExportBase;

public class TExportChangeLog extends TExportBase
{
    /**
     * Last object converted or reused by this task; it stays null when no element of the source
     * qualifies.
     */
    private Change_log result;
    

    public TExportChangeLog(DataSource dataSource, PrivofenSubmission root,
            HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setDataSource(dataSource);
    }

    public TExportChangeLog(String spid, PrivofenSubmission root, HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setProcessingUnit(spid);
    }
    
    public Change_log getResult()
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
			    // Only an entry that is already a Change_log is reused. Any other value under the
			    // spid lets conversion go ahead, and the put below then overwrites it.
			    Object	         temp = getIdMap().get(((PrivoFenEntity) element).getSpid());
			    if (temp instanceof Change_log) {
			        result = (Change_log) temp;
			        continue;
			    }
			} 
            if (element instanceof ChangeLog) {
                ChangeLog      from = (ChangeLog)element;
                Change_log to = convert(from, getIdMap(), root);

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
    public static Change_log convert(ChangeLog from, HashMap idMap,
        PrivofenSubmission root, XDebug xdebug, SPDBManager dbManager, Object invoker)
        throws PrivoFenDatabaseException
    {
        Vector    sourceCollection = new Vector();
        sourceCollection.add(from);
        
        // Wrapping the one entity in a collection source lets the normal _execute loop, with its
        // reuse and map bookkeeping, handle it.
        DataSource dataSource = new EntityCollectionDataSource(sourceCollection);
        TExportChangeLog        convertChangeLog = new TExportChangeLog(dataSource, root, idMap);

        convertChangeLog.setEmbeddedTask(dbManager);
        convertChangeLog.execute(xdebug);

        return convertChangeLog.getResult();  
    }

    public Change_log convert(ChangeLog from, HashMap idMap,
        PrivofenSubmission root)
        throws PrivoFenDatabaseException
    {
        Change_log       to = new Change_log();

        to.setDateLastModified(from.getDateLastModified());
        to.setDateSubmitted(from.getDateSubmitted());
        // Only the two dates and the submitter are copied; this method sets no id on the output.
        to.setUser_name(from.getSubmittedBy());
        
        return result = to;
    }

}
