package org.privofen.task.edit;

import org.privofen.adapter.ValidationErrors;

import org.apache.log4j.Category;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.models.Model;
import org.privofen.task.DBTask;

/**
 * Attempts to get a model with a matching spid and deletes it.
 * Records an error if the spid refers to a non-model object.
 */
public class TDeleteModel extends DBTask{

    //-------------------------------------------
    // CLASS VARIABLES
    //-------------------------------------------

    /** Logger. */
    protected static Category cat = Category.getInstance("TDeleteModel");


    //-------------------------------------------
    // INSTANCE VARIABLES
    //-------------------------------------------

    /**
     * The spid of the model object to be deleted.
     */
    private String _spid;

    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------

    public TDeleteModel(String modelSpid) throws PrivoFenDatabaseException{
        super(new ValidationErrors());
        _spid = modelSpid;
    }

    //-------------------------------------------
    // METHODS
    //-------------------------------------------

    protected void _execute() throws PrivoFenDatabaseException{

        xdebug.logMsg(this, "Executing Task:  Delete Model");

        PrivoFenEntity spe =
                (PrivoFenEntity)entityManager.lookupBySpid(_spid);

        // instanceof is false for null, so an unknown spid and a non-model entity both record
        // error 33.
        if (spe instanceof Model) {
            ChangeLog cl = spe.getChangeLog();
            // The change log is deleted before the model that holds it.
            delete(cl);
            delete(spe);
        } else {
            errors.addErrorWithSpid(ValidationErrors.SPID_DOES_NOT_REFERENCE_MODEL, _spid);
        }
    }
}
