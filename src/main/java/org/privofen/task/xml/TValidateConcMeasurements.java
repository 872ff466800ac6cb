/*
 * Validates each concentration measurement in the supplied enumeration after the inherited
 * _execute step has run. For every measurement it advances progress, checks its single molecule
 * through core, then checks its spid with validateSPID. Findings go to the shared errors object
 * rather than stopping the loop. The enumeration is consumed, so running the task a second time
 * validates nothing.
 */
package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Concentration_measurement;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.database.PrivoFenDatabaseException;

public class TValidateConcMeasurements extends TValidateSPE {

    private Enumeration _cms;

    /**
     * Constructor:    <PRE><B>Description</B>
     * Constructs a TValidateConcMeasurements object.
     * </PRE>
     *
     * @see Task
     */
    public TValidateConcMeasurements(Enumeration cms, ValidationErrors errors) {
        super(errors);
        _cms = cms;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        super._execute();

        while (_cms.hasMoreElements()) {

            // fetching and then validating a concentration measurement
            Concentration_measurement cm = (Concentration_measurement) _cms.nextElement();

            progressListener.incrementCurrentValue();
            progressListener.setCurrentMessage("Validating Concentration measurement:  " + cm.getComments());

            // The molecule is checked before the spid, so any molecule errors are recorded first.
            validateMolecules(cm);
            validateSPID(cm.getSpid());
        }
    }

    protected void validateMolecules(Concentration_measurement cm) throws PrivoFenDatabaseException {
        Molecule m = cm.getMolecule();
        core.validateMolecule(m);
    }
}
