package org.privofen.task.edit;

import org.privofen.adapter.ValidationErrors;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;

/**
 * Adds an alias to a PrivoFen Entity.
 * Indicate the SPID and the new alias.
 */
public class TAddAlias extends DBTask{

    /** The PrivoFen identifier for which the alias should be added. */
    private String _spid;

    /** The alias name to be added for spid. */
    private String _alias;

    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------

    public TAddAlias(String spid, String alias) {
        super(new ValidationErrors());
        _spid = spid;
        _alias = alias;
    }

    //-------------------------------------------
    // METHODS
    //-------------------------------------------

    /**
     * The method that should be implemented by
     * extenders of the class.
     * @throws PrivoFenDatabaseException An exception
     * occurred when trying to access the database.
     */
    protected void _execute() throws PrivoFenDatabaseException {
        addAlias();
    }

    /**
     * Adds the alias to the entity named by _spid and reindexes it. An unknown spid records error
     * 11 with the spid and changes nothing.
     */
    private void addAlias() throws PrivoFenDatabaseException {
        boolean success = false;
        xdebug.logMsg(this, "Adding alias:" + _alias + " for spid:" + _spid);

        PrivoFenEntity spe =
                (PrivoFenEntity)entityManager.lookupBySpid(_spid);

        if (spe != null) {
            Aliases al = spe.getAliases();
            al.addAlias(_alias);
            success = true;
        } else {
            errors.addErrorWithSpid(ValidationErrors.SPID_DOES_NOT_EXIST, _spid);
        }

        // The entity is reindexed only after the alias was added. When the lookup failed, spe is
        // null and must not be passed on.
        if (success)
            reindex(spe);
    }

}
