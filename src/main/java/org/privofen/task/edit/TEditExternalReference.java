/*
 * Replaces one external reference of an entity by removing the old database and accession code
 * pair, then adding the new pair, and logs each step. The add runs whether or not the removal
 * succeeded, so the new pair is added even when the old one was not found.
 */
package org.privofen.task.edit;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;

/**
 * Removes an old external reference, then creates a new reference from a PrivoFenEntity.
 *
 */
public class TEditExternalReference extends DBTask {

    //-------------------------------------------
    // INSTANCE VARIABLES
    //-------------------------------------------

    private String _spid;

    /**
     * Database and accession code of the reference to remove.
     */
    private String _oldDB;

    private String _oldAC;

    /**
     * Database and accession code of the reference added in its place.
     */
    private String _newDB;

    private String _newAC;


    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------

    public TEditExternalReference(String spid, String oldDB, String oldAC, String newDB, String newAC) {

        super();

        _spid = spid;
        _oldDB = oldDB;
        _oldAC = oldAC;

        _newDB = newDB;
        _newAC = newAC;

    }

    //-------------------------------------------
    // METHODS
    //-------------------------------------------

    protected void _execute() throws PrivoFenDatabaseException {

        // The spid must name an existing PrivoFenEntity, because the result is used directly with
        // no null check.
        PrivoFenEntity spe =
                (PrivoFenEntity)entityManager.lookupBySpid(_spid);

        ExternalReferences ers =
                spe.getExternalReferences();

        // The result is only logged, and the new reference is still added below when it is false.
        boolean removed = ers.removeReference(_oldDB, _oldAC);

        xdebug.logMsg(this, "Updating PrivoFen Entity:  "+_spid+
                      ", removing external reference -->  db:  "+_oldDB+
                      ", ac:  "+_oldAC);

        xdebug.logMsg(this, "Removal succeeded:  "+removed);

        ers.addReference(_newDB, _newAC);

        xdebug.logMsg(this, "Updating PrivoFen Entity:  "+_spid+
                      ", adding external reference -->  db:  "+_newDB+
                      ", ac:  "+_newAC);

    }


}
