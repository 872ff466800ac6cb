/*
 * Walks the complexes of a Components element and then its modified chemicals, adding the count
 * each TCoreTasks lookup returns to the inherited totalSPIDLookups. The molecules of a complex go
 * to lookUpMolecules along with the stSPIDLookup timer. The single molecule of a modified chemical
 * goes to lookUpMolecule without the timer.
 */
package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.Components;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.database.PrivoFenDatabaseException;

/**
 * Confirms the components by loading name and description from the database for
 * every molecule with an spid in a complex or a modified chemical.
 */
public class TConfirmComponent extends TConfirmTask {

    private Components components;

    public TConfirmComponent(Components components) {
        this.components = components;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        Enumeration complexes = components.enumerateComplex();
        while (complexes.hasMoreElements()) {
            Complex complex = (Complex) complexes.nextElement();
            totalSPIDLookups += TCoreTasks.lookUpMolecules(complex.enumerateMolecule(),
                                                           entityManager, stSPIDLookup);
        }
        Enumeration modified = components.enumerateModifiedChemical();
        while (modified.hasMoreElements()) {
            ModifiedChemical chemical = (ModifiedChemical) modified.nextElement();
            // A modified chemical without a molecule is skipped and adds nothing to the lookup
            // count.
            if (chemical.getMolecule() != null) {
                totalSPIDLookups += TCoreTasks.lookUpMolecule(chemical.getMolecule(), entityManager);
            }
        }
    }
}
