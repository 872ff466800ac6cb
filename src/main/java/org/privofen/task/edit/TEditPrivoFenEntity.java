/*
 * Changes an existing entity's name, description and comments, then updates its change log and
 * rebuilds its full-text index entry. The entity is found directly by SPID, or, when no SPID is
 * given, through a database/accession pair that an organism can narrow. _execute first fills in
 * the SPID if it is missing, then looks the object up, applies updateEntity and passes the entity
 * to updateModifiedList. A failed lookup, more than one match, or an object that is not a
 * PrivoFenEntity each raise PrivoFenDatabaseException.
 */
package org.privofen.task.edit;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.task.DBTask;
import org.privofen.util.PropertyManager;

/**
 * Task that edits the name, description and comments of an entity.
 */
public class TEditPrivoFenEntity extends DBTask {

    /**
     * Set only by the database/accession constructors; it stays null when the SPID constructor is
     * used.
     */
    private String database;

    private String ac;

    /**
     * When non-null, lookUpSpid resolves the entity with lookupByAC instead of lookupByACDB.
     */
    private String organism;
    
    /**
     * The SPID of the entity to edit.
     */
    private String spid;

    /**
     * The new name of the entity.
     */
    private String name;

    /**
     * The new description of the entity.
     */
    private String description;
    
    /**
     * Written to the entity as given, so an empty string clears the existing comments.
     */
    private String comments;

    /**
     * Updates an existing entity via xrefs (ac/database).
     */
    public TEditPrivoFenEntity(String database, String ac, String newName, String newDescription, String newComments) {
        // Passes a null SPID so that _execute has to resolve it from database and accession.
        this(null,newName, newDescription, newComments);
        this.database = database;
        this.ac = ac;
    }

    /**
     * Updates an existing entity via xrefs (ac/database/organism).
     */
    public TEditPrivoFenEntity(String database, String ac, String organism, String newName, String newDescription, String newComments) {
        // Chains to the five-argument constructor and only then sets organism, which changes the
        // lookup path.
        this (database, ac, newName, newDescription, newComments);
        this.organism = organism;
    }

    /**
     * Alternative TEditPrivoFenEntity when you have a valid spid.
     */
    public TEditPrivoFenEntity(String spid, String newName, String newDescription, String newComments) {
        this.spid = spid;
        this.name = newName;
        this.description = newDescription;
        this.comments = newComments;
    }

    public String getSpid() {
        return spid;
    }
    
    protected void _execute() throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Executing TEditPrivoFenEntity Task");

        // The resolved SPID is stored in the field, so getSpid returns it after execution and a
        // second run skips the lookup.
        if (spid == null) {
            spid = lookUpSpid();
        }

        Object object = entityManager.lookupBySpid(spid);
        // A null or non-entity lookup result fails instanceof and ends in the class-cast exception
        // below.
        if (object instanceof PrivoFenEntity) {
            PrivoFenEntity spe = (PrivoFenEntity)object;
            updateEntity(spe);
            // The fields are set before the entity is registered as modified, so it is registered
            // with its new values.
            entityManager.updateModifiedList(spe);
        } else {
            throw new PrivoFenDatabaseException(PrivoFenDatabaseException.CLASS_CAST_EXCEPTION);
        }
    }

    private String lookUpSpid() throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Looking up SPID based on ac/db/organism");
        xdebug.logMsg(this, "Using ac = " + ac + ", db = " + database
            + ", organism = " + organism);

        PrivoFenEntity spe;
        if (organism != null) {
            spe = lookUpByACDBOrg();
        } else {
            spe = lookUpByACDB();
        }

        // Null here means zero matches; lookUpByACDB throws for more than one match and returns
        // null for none.
        if (spe == null) {
            throw new PrivoFenDatabaseException("No match found for:  database = " + database
                + ", ac = " + ac + ", organism = " + organism);
        }
        xdebug.logMsg(this, "Found Matching spid:  " + spe.getSpid());

        return spe.getSpid();
    }

    private PrivoFenEntity lookUpByACDB() throws PrivoFenDatabaseException {
        PrivoFenEntity spe = null;

        Collection collection = entityManager.lookupByACDB(ac, database);

        // Exactly one match is accepted; for example, two entities sharing the same database and
        // accession stop the edit with an exception.
        if (collection.size() == 1) {
            Iterator iterator = collection.iterator();
            spe = (PrivoFenEntity)iterator.next();
        } else if (collection.size() > 1) {
            throw new PrivoFenDatabaseException("Multiple matches found for database = " + database
                + ", ac = " + ac + " -->  Not enough information to identify object uniquely");
        }
        return spe;
    }

    private PrivoFenEntity lookUpByACDBOrg() throws PrivoFenDatabaseException {
        // The result is returned unchecked; a null result is turned into the no-match exception by
        // lookUpSpid.
        PrivoFenEntity spe = entityManager.lookupByAC(ac, database, organism);
        return spe;
    }

    private void updateEntity(PrivoFenEntity spe) throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Setting name to:  " + name);
        xdebug.logMsg(this, "Setting description to:  " + description);
        xdebug.logMsg(this, "Setting comments to:  " + comments);
        spe.setName(name);
        spe.setDescription(description);
        spe.setComments(comments);

        xdebug.logMsg(this, "Updating ChangeLog");
        ChangeLog changeLog = spe.getChangeLog();
        // An entity with no change log gets a new one with the submitter "admin" and the current
        // time as last-modified.
        if (changeLog == null) {
            ChangeLog newChangeLog = new ChangeLog();
            String creationDate = PropertyManager.getInstance().getProperty("org.privofen.build.date", null);

            // The submitted date is filled in only when the build-date property is absent;
            // otherwise it is left unset.
            if (creationDate == null) {
                newChangeLog.setDateSubmitted(new Date());
            }

            newChangeLog.setDateLastModified(new Date());
            newChangeLog.setSubmittedBy("admin");
            spe.setChangeLog(newChangeLog);
        } else {
           changeLog.setDateLastModified(new Date());
        }

        xdebug.logMsg(this, "Reindexing Entity");
        FullTextSearchManager ftsm = dbManager.getFullTextSearchManager();
        // The entity is removed from the index before it is indexed again, so searches reflect the
        // new name and description.
        ftsm.deIndex(spe);
        ftsm.index(spe);
    }
}
