/*
 * Converts pathways from the data model into XML Pathway elements attached to a shared
 * PrivofenSubmission root. _execute walks the data source, if one is set, and passes each pathway
 * to addNode. addNode skips spids already in the shared id map, fills basic fields and reaction
 * references, adds a change log and then registers the pathway. Each referenced reaction goes to
 * the inherited addStandalone before being linked by idref when it is mapped.
 */
package org.privofen.task.xml;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.PathwayReaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.models.Pathway;

/**
 * Class implementing the methods to export information about pathways
 * into the XML submission.
 * 
 */
public class TExportPathways extends TExportBase {
    
    /**
     * Prefix passed to TCoreTasks.getNextID for temporary pathway ids.
     */
    private static final String IDPREFIX = "PATHWAY";
    
    public TExportPathways(DataSource dataSource, PrivofenSubmission root, HashMap spidsToTempIDs) {
        super(dataSource, root, spidsToTempIDs);
    }
    
    public TExportPathways(PrivofenSubmission root, HashMap spidsToTempIDs) {
        super(root,spidsToTempIDs);
    }
    
    /**
     * Marks the pathway with this spid as the processing unit.
     */
    public TExportPathways(String spid, PrivofenSubmission root, HashMap spidsToTempIDs) {
        super(root,spidsToTempIDs);
        setProcessingUnit(spid);
    }
    
    protected void _execute() throws PrivoFenDatabaseException {
        
        // With no data source set, nothing is exported.
        if (dataSource != null) {
            
            Iterator it = dataSource.iterator(getDbManager());
            while (it.hasNext()) {
                Pathway pathway = (Pathway)it.next();
                addNode(pathway);
            }
        }
    }
    
    /**
     * Add a Pathway instance to the XML processing unit.
     * @param spPathway the DM Pathway that is being exported.
     */
    public void addNode(Pathway spPathway) {
        
        // Pathways already mapped are not exported again; the map entry is added only after the
        // element is complete.
        if (!getIdMap().keySet().contains(spPathway.getSpid())) {
            
            org.privofen.bioimport.reaction2.Pathway pathway = new org.privofen.bioimport.reaction2.Pathway();
            
            addBasic(spPathway,pathway);
            addReactions(spPathway,pathway);
            
            Change_log cl = TCoreTasks.newXMLChangeLog(spPathway);
            pathway.setChange_log(cl);
            
            getIdMap().put(spPathway.getSpid(),pathway);
            root.addPathway(pathway);
        }
    }
    
    /**
     * Turns the pathway's plain and enzymatic reactions into PathwayReaction references, and skips
     * either collection when it is null.
     */
    private void addReactions(Pathway spPathway, org.privofen.bioimport.reaction2.Pathway pathway) {
        Collection reactions = spPathway.getReactions();
        Collection eReactions = spPathway.getEReactions();
        PathwayReaction pr = null;
        
        if (reactions != null) {
            Iterator iter = reactions.iterator();
            Reaction spReaction = null;
            
            while (iter.hasNext()) {
                spReaction = (Reaction)iter.next();
                addStandalone(spReaction);
                
                pr = new PathwayReaction();
                
                // A plain reaction always gets its spid and description, and also gets the idref
                // when it is mapped.
                if (getIdMap().get(spReaction.getSpid()) != null) {
                    pr.setIdref(getIdMap().get(spReaction.getSpid()));
                }
                pr.setSpid(spReaction.getSpid());
                pr.setDescription(spReaction.getDescription());
                
                pathway.addPathwayReaction(pr);
            }
        }
        
        if (eReactions != null) {
            Iterator iter = eReactions.iterator();
            EnzymaticReaction spEReaction = null;
            
            while (iter.hasNext()) {
                spEReaction = (EnzymaticReaction)iter.next();
                addStandalone(spEReaction);
                
                pr = new PathwayReaction();
                
                // An enzymatic reaction gets either the idref, when it is mapped, or the spid,
                // never both, unlike a plain reaction.
                if (getIdMap().get(spEReaction.getSpid()) != null) {
                    pr.setIdref(getIdMap().get(spEReaction.getSpid()));
                }
                else{ 
                	pr.setSpid(spEReaction.getSpid());
                }
                pr.setDescription(spEReaction.getDescription());
                
                pathway.addPathwayReaction(pr);
            }
        }
    }
    
    
    /**
     * Assigns the next PATHWAY temporary id from the id map and copies spid, comments, description
     * and name.
     */
    protected void addBasic(Pathway spPathway, org.privofen.bioimport.reaction2.Pathway pathway) {
        
        pathway.setId(TCoreTasks.getNextID(IDPREFIX,idMap));
        pathway.setSpid(spPathway.getSpid());
        pathway.setComments(spPathway.getComments());
        pathway.setDescription(spPathway.getDescription());
        pathway.setName(spPathway.getName());
    }
    
    
}
