/*
 * Confirms each imported reaction by resolving the molecules on both its sides against the
 * database. Lookups are added to the inherited count and timed with the inherited stSPIDLookup
 * timer.
 */
package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.database.PrivoFenDatabaseException;

public class TConfirmReactions extends TConfirmTask{

   private Enumeration rxns;

    public TConfirmReactions(Enumeration rxns) {
        this.rxns = rxns;
    }

    /**
     * Leaves rxns null, so _execute depends on the public constructor having supplied the
     * enumeration.
     */
    protected TConfirmReactions() {
    }

    protected void _execute() throws PrivoFenDatabaseException {

        Reaction reaction;

        while (rxns.hasMoreElements()) {
            reaction = (Reaction) rxns.nextElement();
            confirmReaction(reaction);
        }

    }

    protected void confirmReaction(Reaction reaction)
            throws PrivoFenDatabaseException {

        Left left;
        Right right;

        left = reaction.getLeft();
        // The left side is done before the right; a database exception on the left leaves the
        // right side unconfirmed.
        totalSPIDLookups += TCoreTasks.lookUpMolecules(left.enumerateMolecule(),
                                                       entityManager,stSPIDLookup);

        right = reaction.getRight();
        totalSPIDLookups += TCoreTasks.lookUpMolecules(right.enumerateMolecule(),
                                                       entityManager,stSPIDLookup);
    }

}
