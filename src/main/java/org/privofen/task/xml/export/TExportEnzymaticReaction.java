/*
 * Converts enzymatic-reaction entities into EnzymaticReaction objects for a submission, using the
 * loop shared by these exporters. An EnzymaticReaction already stored under the entity's spid in
 * the id map is reused. Otherwise the entity is converted, appended to root and recorded under the
 * spid. Conversion draws on several embedded tasks that all share one id map: the change log, the
 * underlying reaction and each user comment. The reaction produced that way is then taken back out
 * of root's reaction list. The static convert runs this for one entity on a fresh task.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.EnzymaticParameters;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Enzyme;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.UserComments;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.UserComment;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TCoreTasks;
import org.privofen.task.xml.TExportBase;

public class TExportEnzymaticReaction extends TExportBase
{
    /**
     * Last reaction converted or reused; it stays null if the source held none.
     */
    private EnzymaticReaction result;
    

    public TExportEnzymaticReaction(DataSource dataSource, PrivofenSubmission root,
            HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setDataSource(dataSource);
    }

    public TExportEnzymaticReaction(String spid, PrivofenSubmission root, HashMap spidsToTempIDs)
    {
        super(root, spidsToTempIDs);
        setProcessingUnit(spid);
    }

    public EnzymaticReaction getResult()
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
			    // With a shared map, a reaction reached twice is converted once and appended to
			    // root once.
			    if (temp instanceof EnzymaticReaction) {
			        result = (EnzymaticReaction) temp;
			        continue;
			    }
			} 
            if (element instanceof org.privofen.datamodel.EnzymaticReaction) {
                org.privofen.datamodel.EnzymaticReaction      from = (org.privofen.datamodel.EnzymaticReaction)element;
                EnzymaticReaction to = convert(from, getIdMap(), root);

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
    public static EnzymaticReaction convert(org.privofen.datamodel.EnzymaticReaction from, HashMap idMap,
        PrivofenSubmission root, XDebug xdebug, SPDBManager dbManager, Object invoker)
        throws PrivoFenDatabaseException
    {
        Vector    sourceCollection = new Vector();
        sourceCollection.add(from);
        
        DataSource dataSource = new EntityCollectionDataSource(sourceCollection);
        TExportEnzymaticReaction        convertReaction = new TExportEnzymaticReaction(dataSource, root, idMap);

        convertReaction.setEmbeddedTask(dbManager);
        convertReaction.execute(xdebug);

        return convertReaction.getResult();  
    }

    public EnzymaticReaction convert(org.privofen.datamodel.EnzymaticReaction from, HashMap idMap,
        PrivofenSubmission root)
        throws PrivoFenDatabaseException
    {
        EnzymaticReaction       to = new EnzymaticReaction();
        // The id is drawn for the "enzreac" kind. The parameters and the enzyme are derived from
        // the entity before any field of the output is set.
        String        wiz_id = TCoreTasks.getNextID("enzreac", idMap);
        EnzymaticParameters enzymaticReactionParameters = getEnzymaticReactionParameters(from);
        Enzyme enzyme = getEnzyme(from);
        
        // The embedded change-log task also appends its result to root and records it in the id
        // map.
        to.setChange_log(TExportChangeLog.convert(from.getChangeLog(),
            idMap, root, xdebug, dbManager, from));
        to.setDescription(clearEmptyField(from.getDescription()));
        to.setEnzymaticParameters(enzymaticReactionParameters);
        to.setEnzyme(enzyme);
        to.setId(wiz_id);
        // The reaction is converted through its own task and nested inside this object.
        to.setReaction(TExportReaction.convert(from.getReaction(),
            idMap, root, xdebug, dbManager, from));
        // The equation is written once, nested here, not also among the submission's reactions.
        root.removeReaction(to.getReaction());
        // Reviews are converted through WizcodeTypeConverter from the entity's review collection.
        to.setReviews(WizcodeTypeConverter.getReactionReviews(from.getReviews()));
        to.setSpid(from.getSpid());
        to.setUserComments(WizcodeTypeConverter.getUserComments(from.getUserComments()));
        
        Iterator it = from.getUserComments().iterator();
        // The object attached here is filled in place by the loop below. It ends up with one
        // converted entry per user comment, in iteration order.
        UserComments tmp = new UserComments();
        to.setUserComments(tmp); 
        while (it.hasNext())
        {
        	UserComment element = (UserComment)it.next();     	
        	// Each comment goes through its own embedded task on the shared id map, with this
        	// entity passed as the invoker.
        	tmp.addUserComment(TExportUserComment.convert(element, idMap, root, xdebug, dbManager, from));
        }
        
        // Post-processing runs after the comments are attached, so it sees the finished output.
        postProcessEnzymaticReaction(from, to);
        return result = to;
    }
}
