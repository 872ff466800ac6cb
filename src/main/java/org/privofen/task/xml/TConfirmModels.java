/*
 * Runs through every model and, within each, every model concentration. The molecules of each
 * concentration are passed with the entity manager and the stSPIDLookup timer to
 * TCoreTasks.lookUpMolecules, and the returned counts are summed into totalSPIDLookups.
 */
package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.database.PrivoFenDatabaseException;

/**
 * Confirms models: the molecules of their concentrations get name and
 * description from the database.
 */
public class TConfirmModels extends TConfirmTask {

    private Enumeration models;

    public TConfirmModels(Enumeration models) {
        this.models = models;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        // The models arrive as an Enumeration that this loop exhausts; a model with no
        // concentrations adds nothing.
        while (models.hasMoreElements()) {
            Model model = (Model) models.nextElement();
            Enumeration concentrations = model.enumerateModelConcentration();
            while (concentrations.hasMoreElements()) {
                ModelConcentration concentration = (ModelConcentration) concentrations.nextElement();
                totalSPIDLookups += TCoreTasks.lookUpMolecules(concentration.enumerateMolecule(),
                                                               entityManager, stSPIDLookup);
            }
        }
    }
}
