package org.privofen.database;

import java.util.Collection;

/**
 * Collects what the deletion of a reaction touches: the entities to delete and
 * adapters of the reactions whose components have to be delinked first.
 */
public interface ReactionProbe {

	/**
	 * @return the PrivoFenEntity objects to delete, in the order they can be
	 * deleted (an enzymatic reaction before the reaction it embeds)
	 */
	public Collection getEntities();

	/**
	 * @return ReactionAdapterImpl objects of the basic reactions to delink
	 */
	public Collection getReactionAdapters();

	/**
	 * @return EnzymaticAdapterImpl objects of the enzymatic reactions to delink
	 * (each together with the reaction it embeds)
	 */
	public Collection getEnzymaticAdapters();
}
