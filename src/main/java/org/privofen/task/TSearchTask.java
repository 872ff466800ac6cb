package org.privofen.task;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.NamedChemicalInteraction;
import org.privofen.datamodel.Reaction;
import org.privofen.form.SpecifyReactionSearch;

/**
 * Base of the reaction searches: paging helpers and the reaction-type test
 * shared by TSearchReactions and its sub-searches.
 */
public abstract class TSearchTask extends DBTask {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TSearchTask.class);

	/**
	 * True while fewer than stop entries have been taken. For example, current
	 * 9 and stop 10 gives true, current 10 gives false.
	 */
	protected boolean moreReactionsPerPage(int current, int stop) {
		return current < stop;
	}

	/**
	 * Moves the iterator past the entries before startIndex, counting from
	 * counter. It stops early when the iterator runs out.
	 */
	protected void findStartIndex(Iterator it, int counter, int startIndex) {
		while (counter < startIndex && it.hasNext()) {
			it.next();
			counter++;
		}
	}

	/**
	 * Adds o to target when it fits the reaction type:
	 * "reactions" = Reaction, "enzymatic_reactions" = EnzymaticReaction,
	 * "named_chemical_interactions" = NamedChemicalInteraction; "all_reactions",
	 * null or "" = any of these. Anything else (a chemical, an unknown type) is
	 * not added.
	 *
	 * @return counter plus one if o was added, else counter
	 */
	protected int conditionallyAddToReactionList(Object o, String reactionType,
			Collection target, int counter) {
		if (fitsReactionType(o, reactionType)) {
			if (target.add(o)) {
				counter++;
			}
		} else if (log.isDebugEnabled()) {
			log.debug("Not of reaction type " + reactionType + ": " + o);
		}
		return counter;
	}

	private boolean fitsReactionType(Object o, String reactionType) {
		if (o == null) {
			return false;
		}
		if (reactionType == null || reactionType.length() == 0
				|| reactionType.equals(SpecifyReactionSearch.SEARCH_ALL_REACTIONS)) {
			return o instanceof Reaction || o instanceof EnzymaticReaction
					|| o instanceof NamedChemicalInteraction;
		}
		if (reactionType.equals(SpecifyReactionSearch.SEARCH_REACTIONS)) {
			return o instanceof Reaction;
		}
		if (reactionType.equals(SpecifyReactionSearch.SEARCH_ENZYMATIC_REACTIONS)) {
			return o instanceof EnzymaticReaction;
		}
		if (reactionType.equals(SpecifyReactionSearch.SEARCH_NAMED_CHEMICAL_INTERACTIONS)) {
			return o instanceof NamedChemicalInteraction;
		}
		return false;
	}
}
