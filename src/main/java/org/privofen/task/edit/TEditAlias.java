package org.privofen.task.edit;

import edu.mssm.crover.cli.CLI;

import java.util.Collection;
import java.util.Iterator;

import org.privofen.adapter.ValidationErrors;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;

/**
 * Replaces an alias with a new alias to a PrivoFen Entity.
 * Indicate the SPID and the old and new alias.
 * If the old alias is not found, nothing is changed.
 */
public class TEditAlias extends DBTask{

    /** The PrivoFen identifier of the entity for which the alias is being edited. */
    private String _spid;

    /** The old alias. */
    private String _oldAlias;

    /** The new alias. */
    private String _newAlias;

    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------

    public TEditAlias(String spid, String oldAlias, String newAlias) {
        super(new ValidationErrors());
        _spid = spid;
        _oldAlias = oldAlias;
        _newAlias = newAlias;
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
        updateAlias();
    }

    private void updateAlias() throws PrivoFenDatabaseException {
        boolean success = false;
        xdebug.logMsg(this, "Updating alias:" + _oldAlias + "\nto:" + _newAlias + "\nfor spid:" + _spid);

        PrivoFenEntity spe =
                (PrivoFenEntity)entityManager.lookupBySpid(_spid);

        if (spe != null) {
            Aliases al = spe.getAliases();

            //Look up the stored alias matching the old alias.
            Collection c = al.getAsCollection();
            Iterator iter = c.iterator();

            boolean found = false;
            String dbAlias = null;
            // Exact, case-sensitive match that stops at the first hit. A null _oldAlias never
            // matches, so nothing changes.
            while (iter.hasNext() && !found) {
                dbAlias = (String)iter.next();
                if (dbAlias.equals(_oldAlias))
                    found = true;
            }
            // The result of changeAlias decides success, so reindexing happens only when an alias
            // was actually changed.
            if (found)
                success = al.changeAlias(dbAlias, _newAlias);

        } else {
            // A null spid is recorded as the string "null", so error 11 always carries a spid
            // value.
            if (_spid == null) {
                _spid = "null";
            }
            errors.addErrorWithSpid(ValidationErrors.SPID_DOES_NOT_EXIST, _spid);
        }

        if (success)
            reindex(spe);
    }

    /**
     * Command-line entry: -spid, -alias1 for the old alias and -alias2 for the new one. A missing
     * option arrives as null. Any exception is printed, not rethrown.
     */
    public static void main(String[] args) {
        try {
            String spid = CLI.getOption(args, "-spid", null);
            String oldAlias = CLI.getOption(args, "-alias1", null);
            String newAlias = CLI.getOption(args, "-alias2", null);
            TEditAlias tea = new TEditAlias(spid, oldAlias, newAlias);
            tea.execute(null);
            if (tea.getErrors().hasErrors()) {
                System.out.println(tea.getErrors());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
