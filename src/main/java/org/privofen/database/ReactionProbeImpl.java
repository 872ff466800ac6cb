package org.privofen.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.adapter.EnzymaticAdapterImpl;
import org.privofen.adapter.ReactionAdapterImpl;
import org.privofen.adapter.ValidationErrors;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.models.BasePathway;
import org.privofen.util.PrivoFenConstants;

/**
 * Probes a reaction or an enzymatic reaction for what its deletion touches.
 * <ul>
 * <li>EnzymaticReaction: the enzymatic reaction and the reaction it embeds;
 * one enzymatic adapter.</li>
 * <li>Reaction: the reaction, and every enzymatic reaction that embeds it
 * (found through involvedIn() of the reaction's chemicals, where
 * TLinkComponentsToReactions records enzymatic reactions too). Without such
 * an enzymatic reaction there is one reaction adapter; with them, one
 * enzymatic adapter each, since delinking an enzymatic reaction also delinks
 * its embedded reaction.</li>
 * </ul>
 * Any other entity throws: only reactions are deleted this way. So does a
 * reaction that a model or pathway still contains, since deleting it would
 * break the model. The probe reads through the given manager, inside its
 * transaction.
 */
public class ReactionProbeImpl implements ReactionProbe {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(ReactionProbeImpl.class);

	private SPDBManager dbManager;

	/**
	 * Enzymatic reactions come before the reactions they embed, so that
	 * nothing still refers to an entity when it is deleted.
	 */
	private ArrayList entities = new ArrayList();
	private ArrayList reactionAdapters = new ArrayList();
	private ArrayList enzymaticAdapters = new ArrayList();

	/**
	 * Errors recorded by the adapters while they read the reactions; the probe
	 * itself does not report them.
	 */
	private ValidationErrors errors = new ValidationErrors();

	public ReactionProbeImpl(PrivoFenEntity spe, SPDBManager dbManager)
	throws PrivoFenDatabaseException {
		this.dbManager = dbManager;

		if (spe instanceof EnzymaticReaction) {
			probeEnzymaticReaction((EnzymaticReaction) spe);
		} else if (spe instanceof Reaction) {
			probeReaction((Reaction) spe);
		} else if (spe == null) {
			throw new PrivoFenDatabaseException("No reaction to probe");
		} else {
			throw new PrivoFenDatabaseException("Not a reaction or enzymatic reaction: " + spe.getSpid());
		}

		checkNotInPathways();
	}

	public Collection getEntities() {
		return entities;
	}

	public Collection getReactionAdapters() {
		return reactionAdapters;
	}

	public Collection getEnzymaticAdapters() {
		return enzymaticAdapters;
	}

	private void probeEnzymaticReaction(EnzymaticReaction er) {
		log.debug("Probing enzymatic reaction " + er.getSpid());
		addEnzymaticReaction(er);
		Reaction reaction = er.getReaction();
		if (reaction != null && !entities.contains(reaction)) {
			entities.add(reaction);
		}
	}

	private void probeReaction(Reaction reaction) {
		log.debug("Probing reaction " + reaction.getSpid());
		Collection enclosing = findEnclosingEnzymaticReactions(reaction);
		Iterator iter = enclosing.iterator();
		while (iter.hasNext()) {
			addEnzymaticReaction((EnzymaticReaction) iter.next());
		}

		// Without an enclosing enzymatic reaction, nothing delinks the reaction
		// but its own adapter.
		if (enclosing.isEmpty()) {
			reactionAdapters.add(new ReactionAdapterImpl(reaction, dbManager, errors, null, null));
		}
		entities.add(reaction);
	}

	private void addEnzymaticReaction(EnzymaticReaction er) {
		if (entities.contains(er)) {
			return;
		}
		log.debug("Adding enzymatic reaction " + er.getSpid());
		enzymaticAdapters.add(new EnzymaticAdapterImpl(er, dbManager, errors));
		entities.add(er);
	}

	/**
	 * The enzymatic reactions whose embedded reaction is the given one, taken
	 * from involvedIn() of the chemicals on either side.
	 */
	private Collection findEnclosingEnzymaticReactions(Reaction reaction) {
		ArrayList found = new ArrayList();
		ArrayList chemicals = new ArrayList();
		if (reaction.getLeft() != null) {
			chemicals.addAll(reaction.getLeft());
		}
		if (reaction.getRight() != null) {
			chemicals.addAll(reaction.getRight());
		}

		Iterator chemIter = chemicals.iterator();
		while (chemIter.hasNext()) {
			Chemical chemical = (Chemical) chemIter.next();
			if (chemical == null || chemical.involvedIn() == null) {
				continue;
			}
			Iterator rxnIter = chemical.involvedIn().iterator();
			while (rxnIter.hasNext()) {
				Object object = rxnIter.next();
				if (object instanceof EnzymaticReaction) {
					EnzymaticReaction er = (EnzymaticReaction) object;
					if (isSameReaction(er.getReaction(), reaction) && !found.contains(er)) {
						found.add(er);
					}
				}
			}
		}
		return found;
	}

	/**
	 * Throws if a model or pathway (BasePathway) lists one of the probed
	 * entities among its reactions or enzymatic reactions.
	 */
	private void checkNotInPathways() throws PrivoFenDatabaseException {
		Iterator iter = dbManager.getEntityManager().getAllIterator(PrivoFenConstants.BASEPATHWAYCLASS);
		while (iter != null && iter.hasNext()) {
			BasePathway pathway = (BasePathway) iter.next();
			Iterator entityIter = entities.iterator();
			while (entityIter.hasNext()) {
				PrivoFenEntity spe = (PrivoFenEntity) entityIter.next();
				if (pathway.getReactions().contains(spe) || pathway.getEReactions().contains(spe)) {
					throw new PrivoFenDatabaseException("Reaction " + spe.getSpid()
							+ " is part of model or pathway " + pathway.getSpid()
							+ "; remove it from there first");
				}
			}
		}
	}

	private boolean isSameReaction(Reaction a, Reaction b) {
		if (a == null || b == null) {
			return false;
		}
		return a == b || (a.getSpid() != null && a.getSpid().equals(b.getSpid()));
	}
}
