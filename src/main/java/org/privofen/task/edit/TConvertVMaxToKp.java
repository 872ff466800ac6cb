/*
 * Loads every enzymatic reaction and, for each one that has a VMax parameter but no enzyme
 * concentration, replaces VMax with a Kp parameter derived from it. Each reaction advances the
 * progress listener by one step, and a message is logged for every outcome. The listener is marked
 * done in a finally block, so it finishes even when the reaction set is empty or a conversion
 * throws.
 */
package org.privofen.task.edit;

import java.util.Collection;
import java.util.Iterator;

import org.privofen.adapter.EnzymaticAdapterImpl;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Parameter;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenConstants;

/**
 * Converts Vmax parameter in the absence of an EnzymeConcentration to a Kp parameter.
 *
 */
public class TConvertVMaxToKp extends DBTask {

    protected void _execute() throws PrivoFenDatabaseException {

        Collection enzreacs = entityManager.getAll(PrivoFenConstants.ENZYMATICREACTIONCLASS);

        try {
            // A null collection skips conversion entirely, but the finally block below still calls
            // setDone.
            if (enzreacs != null) {
                convertEntireSet(enzreacs);
            }
        } finally {
            progressListener.setDone();
        }

     }

    private void convertEntireSet(Collection enzreacs) throws PrivoFenDatabaseException {

        //Set max progress
        progressListener.setMaxValue(enzreacs.size());

        // The maximum is set before this check, so an empty collection sets it to 0 and then
        // throws, with setDone still reached through the finally in _execute.
        if (enzreacs.size() == 0)
            throw new PrivoFenDatabaseException("There are no enzymatic reactions to export");

        //Now, consider every enzymatic reaction.
        Iterator iterator = enzreacs.iterator();

        while (iterator.hasNext()) {

            EnzymaticReaction er = (EnzymaticReaction)iterator.next();

            progressListener.setCurrentMessage("Considering spid:  "+er.getSpid());
            // convertOne throws nothing of its own, so a reaction that cannot be converted is only
            // logged and the loop moves on to the next one.
            convertOne(er);
            progressListener.incrementCurrentValue();

        }
    }

    private void convertOne(EnzymaticReaction er) {
        
        Parameter pVMax = er.getVMax();
        Parameter pEnzymeConcentration = er.getVMax_EnzymeConcentration();
        if(pVMax!=null) {
            if(pEnzymeConcentration!=null) {
                progressListener.logMsg("Enzymatic reaction "+er.getSpid()+" did not need conversion (both VMax and EnzymeConcentration are provided).");
            }
            else {
                Parameter newKp = EnzymaticAdapterImpl.convertVMaxToKp(pVMax);
                // A null result means VMax could not be converted, and the reaction is left as it
                // was.
                if(newKp==null) {
                    progressListener.logMsg("Cannot convert "+er.getSpid()+". Check units of VMax!");
                    return;
                }
                String kp_unit = newKp.getUnitName();
                // If the converted parameter has no unit name, the reaction keeps its VMax and
                // nothing is logged.
                if(kp_unit!=null) {
                    // Kp is rebuilt from the converted value and the unit that unitManager
                    // resolves from its name, and only then is VMax cleared.
                    er.setKProduct(privofenFactory.createParameter(newKp.getValue(), unitManager.getUnit(kp_unit)));
                    er.setVMax(null);
                    progressListener.logMsg("Enzymatic reaction "+er.getSpid()+" converted (VMax provided but no EnzymeConcentration). Vmax now null, Kp="+newKp.toString());
                }
            }
        }
        else {

            progressListener.logMsg("Evaluating Enzymatic Reaction:  "+

                      er.getSpid()+" -->  No VMax Parameter Set");

        }
    }
}
