/*
 * For each enzymatic reaction, the inner reaction goes through the inherited confirmReaction. The
 * enzyme's molecule goes through TCoreTasks.lookUpMolecule, and the count it returns is added to
 * totalSPIDLookups.
 */
package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.database.PrivoFenDatabaseException;

/**
 * Confirms enzymatic reactions: the molecules of the inner reaction and the
 * enzyme get name and description from the database.
 */
public class TConfirmEnzymatic extends TConfirmReactions {

    private Enumeration enzymaticReactions;

    public TConfirmEnzymatic(Enumeration enzymaticReactions) {
        this.enzymaticReactions = enzymaticReactions;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        // The enumeration is used up by this loop, so a second run of the same instance visits
        // nothing.
        while (enzymaticReactions.hasMoreElements()) {
            EnzymaticReaction enzymatic = (EnzymaticReaction) enzymaticReactions.nextElement();
            if (enzymatic.getReaction() != null) {
                confirmReaction(enzymatic.getReaction());
            }
            // A missing enzyme or enzyme molecule skips only this lookup; the inner reaction is
            // still confirmed.
            if (enzymatic.getEnzyme() != null && enzymatic.getEnzyme().getMolecule() != null) {
                totalSPIDLookups += TCoreTasks.lookUpMolecule(enzymatic.getEnzyme().getMolecule(),
                                                              entityManager);
            }
        }
    }
}
