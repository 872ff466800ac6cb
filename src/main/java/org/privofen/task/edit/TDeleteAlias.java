package org.privofen.task.edit;

import java.util.Collection;
import java.util.Iterator;

import org.privofen.adapter.ValidationErrors;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;

/**
 * Deletes an alias from a PrivoFen Entity.
 * Indicate the SPID and the alias name to delete. If the alias
 * is not associated with the entity, then nothing happens.
 */
public class TDeleteAlias extends DBTask{

    /** The PrivoFen identifier for which the alias should be deleted. */
    private String _spid;

    /** The alias name to be deleted for spid. */
    private String _alias;

    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------

    public TDeleteAlias(String spid, String alias) {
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
        deleteAlias();
    }

    /**
     * An unknown spid records error 11. An alias not present on the entity changes nothing and
     * records no error.
     */
    private void deleteAlias() throws PrivoFenDatabaseException {
        boolean success = false;
        xdebug.logMsg(this, "Deleting alias:" + _alias + " for spid:" + _spid);

        PrivoFenEntity spe =
                (PrivoFenEntity)entityManager.lookupBySpid(_spid);

        if (spe != null) {
            Aliases al = spe.getAliases();

            Collection c = al.getAsCollection();
            Iterator iter = c.iterator();

            boolean found = false;
            String foundAlias = null;
            // Linear search for an exact, case-sensitive match that stops at the first hit. A null
            // _alias never matches.
            while (iter.hasNext() && !found) {
                foundAlias = (String)iter.next();

                if (foundAlias.equals(_alias))
                    found = true;
            }

            // The result of removeAlias decides success, so reindexing happens only when an alias
            // was actually removed.
            if (found)
                success = al.removeAlias(foundAlias);

        } else {
            errors.addErrorWithSpid(ValidationErrors.SPID_DOES_NOT_EXIST, _spid);
        }

        if (success)
            reindex(spe);
    }

}
