/*
 * Looks up an entity by spid and removes the external reference that matches the given database
 * and accession code. It logs the attempt and whether anything was removed.
 */
package org.privofen.task.edit;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;

/**
 * Removes an external reference from a PrivoFenEntity.
 *
 */
public class TDeleteExternalReference extends DBTask {

    //-------------------------------------------
    // INSTANCE VARIABLES
    //-------------------------------------------

    private String _spid;

    /**
     * Database of the reference to remove.
     */
    private String _db;

    /**
     * Accession code within _db that identifies the reference.
     */
    private String _ac;

    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------

    public TDeleteExternalReference(String spid, String db, String ac) {

        super();

        _spid = spid;
        _db = db;
        _ac = ac;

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

        // A false result is only logged below and is not recorded as an error.
        boolean removed = ers.removeReference(_db, _ac);

        xdebug.logMsg(this, "Updating PrivoFen Entity:  "+_spid+
                      ", removing external reference -->  db:  "+_db+
                      ", ac:  "+_ac);

        xdebug.logMsg(this, "Removal succeeded:  "+removed);
    }
}
