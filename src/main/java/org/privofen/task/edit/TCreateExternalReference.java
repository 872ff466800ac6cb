/*
 * Looks up an entity by spid and adds one reference, given as a database name and an accession
 * code, to its external references, then logs the change.
 */
package org.privofen.task.edit;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;

/**
 * Creates an external reference for a PrivoFenEntity.
 *
 */
public class TCreateExternalReference extends DBTask {

    //-------------------------------------------
    // INSTANCE VARIABLES
    //-------------------------------------------

    private String _spid;

    /**
     * Name of the database the new reference points into.
     */
    private String _db;

    /**
     * Accession code within _db.
     */
    private String _ac;

    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------

    public TCreateExternalReference(String spid, String db, String ac) {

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

        ers.addReference(_db, _ac);

        // Written only after addReference returns, so a failing add leaves no log entry.
        xdebug.logMsg(this, "Updating PrivoFen Entity:  "+_spid+
                      ", creating external reference -->  db:  "+_db+
                      ", ac:  "+_ac);
    }

}
