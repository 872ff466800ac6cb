package org.privofen.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.privofen.datamodel.Complex;
import org.privofen.datamodel.Reaction;

/**
 * Recognizes kinds of reactions from their participants.
 */
public class ReactionTyper {

	/**
	 * A binding reaction has one complex on the left and exactly its monomers
	 * (two or more, each as often as it is in the complex) on the right.
	 */
	public boolean matchBindingReaction(Reaction reaction) {
		Collection left = reaction.getLeft();
		if (left.size() != 1 || !(left.iterator().next() instanceof Complex)) {
			return false;
		}
		Collection monomers = ((Complex) left.iterator().next()).getComponents();
		ArrayList right = new ArrayList(reaction.getRight());
		if (monomers.size() < 2 || monomers.size() != right.size()) {
			return false;
		}
		Iterator iter = monomers.iterator();
		while (iter.hasNext()) {
			if (!right.remove(iter.next())) {
				return false;
			}
		}
		return true;
	}
}
