/*
 * Saves imported pathways as datamodel pathways and links each one to reactions already stored.
 * For every pathway, _execute calls savePathway and writes the resulting spid back onto the
 * imported pathway object. savePathway creates the pathway and copies its name, description and
 * comments. It then resolves each pathway reaction through the temp-id map and a spid lookup, adds
 * a new change log, adds the pathway through the entity manager and maps its import id to its
 * spid. Counters and a lookup timer in public fields report the work done.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.HashMap;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.Pathway;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenTimer;

/**
 * Responsible for saving uploaded Pathway objects in the database.
 *
 * Does not currently handle:
 *  - database references
 *  - participants
 *  - species info
 *  - annotation
 *  - revision info
 */
public class TSavePathways extends DBTask
{
    /**
     * Shared map from import ids to spids. It is read to resolve reaction idrefs and written with
     * each saved pathway's spid, so a reaction referenced only by idref resolves only if its id is
     * already in the map.
     */
    private HashMap tempIDtoSPIDMap;

    private Enumeration pathways;
    private String submittedBy;

    /**
     * Counters for the caller to read after the task runs; totalChangeLogsCreated rises once per
     * pathway because every pathway gets a new change log.
     */
    public int totalPathwaysCreated;
    public int totalChangeLogsCreated;
    public int totalNumberOfSPIDLookups;

    /**
     * to resolve pathway reaction references
     */
    public PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);

    public TSavePathways(String submittedBy, Enumeration pathways,
                         HashMap tempIDtoSPIDMap)
    {
        this.submittedBy = submittedBy;
        this.pathways = pathways;

        this.tempIDtoSPIDMap = tempIDtoSPIDMap;
    }

    protected void _execute() throws PrivoFenDatabaseException
    {
        xdebug.logMsg(this, "Start: Save Pathway(s) to Database");

        while(pathways.hasMoreElements()) {

            progressListener.setCurrentMessage("Saving New Pathway");
            progressListener.incrementCurrentValue();

            Pathway pathway = (Pathway) pathways.nextElement();
            org.privofen.datamodel.models.Pathway spPathway = savePathway(pathway);

            xdebug.logMsg(this, "New Pathway SPID:  " + spPathway.getSpid());
            // Writing the spid back lets code holding the imported pathway reach the stored one,
            // including a pathway that arrived without an spid.
            pathway.setSpid(spPathway.getSpid());

        }

        xdebug.logMsg(this, "End: Save Pathway(s) to Database");
    }

    /**
     * @param pathway - pathway with a potentially specified SPID
     *
     * @return a pathway with all of the info from pathway populated.
     */
    protected org.privofen.datamodel.models.Pathway savePathway(org.privofen.bioimport.reaction2.Pathway pathway)
      throws PrivoFenDatabaseException
    {
        ////////////////////////////////////////////////////////
        // create the new pathway object
        ////////////////////////////////////////////////////////

        String pathwaySpid = pathway.getSpid();
        org.privofen.datamodel.models.Pathway spPathway;

        // A non-empty spid from the import is kept; null or empty lets the factory create the
        // pathway without one.
        if (pathwaySpid != null && pathwaySpid.length() > 0) {
            spPathway = privofenFactory.createPathway(pathwaySpid);
        } else {
            spPathway = privofenFactory.createPathway();
        }
        totalPathwaysCreated ++;

        ////////////////////////////////////////////////////////
        // populate the pathway
        ////////////////////////////////////////////////////////

        xdebug.logMsg(this, "Saving basic Pathway information");
        spPathway.setName(pathway.getName());
        spPathway.setDescription(pathway.getDescription());
        spPathway.setComments(pathway.getComments());

        xdebug.logMsg(this, "Adding reactions to Pathway");
        Enumeration reactions = pathway.enumeratePathwayReaction();
        while (reactions.hasMoreElements()) {
            org.privofen.bioimport.reaction2.PathwayReaction reaction =
                 (org.privofen.bioimport.reaction2.PathwayReaction) reactions.nextElement();

             // The explicit spid and the id taken from idref are both handed to
             // TCoreTasks.getSPID, together with the map, to choose the spid to look up.
             String spid=TCoreTasks.getSPID(reaction.getSpid(),
                                             TCoreTasks.getID(reaction.getIdref()),
                                             tempIDtoSPIDMap);

             // The timer is paused, not ended, so it sums the time of every lookup across all
             // pathways.
             stSPIDLookup.begin();
             PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
             stSPIDLookup.pause();

             totalNumberOfSPIDLookups ++;

            // Entities that are neither Reaction nor EnzymaticReaction, and null lookup results,
            // fail both checks and are not added.
            if (spe instanceof Reaction) {
                spPathway.addReaction(privofenFactory, (Reaction)spe );
            }
            if (spe instanceof  EnzymaticReaction) {
                spPathway.addEReaction(privofenFactory, (EnzymaticReaction)spe );
            }

        }

        spPathway.setExportable(true);

        ////////////////////////////////////////////////////////
        // add the changelog
        ////////////////////////////////////////////////////////

        Change_log cl = pathway.getChange_log();

        // Only the user name is taken from an imported change log; its dates are not passed on,
        // and createChangeLog builds a new log in both cases.
        String username=null;
        if (cl!=null){
            username=cl.getUser_name();
        }else{
            username=submittedBy;
        }

        TCoreTasks.createChangeLog(spPathway, username);
        totalChangeLogsCreated ++;

        ////////////////////////////////////////////////////////
        // add it to temp->SPID map
        ////////////////////////////////////////////////////////

        entityManager.add(spPathway);

        // associate pathway id to spid for reference..
        if (pathway.getId()!=null){
            // Recorded after the pathway is added, so later lookups of this import id find its
            // spid; pathways without an id are not mapped.
            tempIDtoSPIDMap.put(pathway.getId(), spPathway.getSpid());
        }
        return spPathway;
    }

} //TSavePathways
