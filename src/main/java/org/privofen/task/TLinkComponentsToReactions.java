package org.privofen.task;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.NamedChemicalInteraction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Reaction;
import org.privofen.model.XDebug;

/**
 * Marks every component chemical of a reaction as involved in it, so that
 * Chemical.involvedIn() lists the reaction:
 * <ul>
 * <li>Reaction: the chemicals on the left and on the right;</li>
 * <li>EnzymaticReaction: substrate, product, enzyme and the chemicals of the
 * embedded reaction (linked to the enzymatic reaction, not to the embedded
 * one, which is linked on its own);</li>
 * <li>NamedChemicalInteraction: source and target named chemical.</li>
 * </ul>
 * An unknown spid, or one that names no reaction, throws.
 */
public class TLinkComponentsToReactions extends DBTask {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TLinkComponentsToReactions.class);

	/**
	 * Spid of the reaction, enzymatic reaction or named chemical interaction
	 */
	private String spid;

	public TLinkComponentsToReactions(String spid) {
		this.spid = spid;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Task:  Link Components to Reaction " + spid);

		PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
		if (spe == null) {
			throw new PrivoFenDatabaseException("Reaction cannot be found: " + spid);
		}

		setComponentsInvolvedIn(spe, true, xdebug, this);
	}

	/**
	 * Sets (state true) or clears (state false) the involvedIn link between a
	 * reaction and its component chemicals. Shared with
	 * TDelinkComponentsToReactions.
	 *
	 * @param spe reaction, enzymatic reaction or named chemical interaction
	 * @param state true to link, false to delink
	 * @param xdebug debugging output
	 * @param caller task that logs
	 */
	static void setComponentsInvolvedIn(PrivoFenEntity spe, boolean state,
			XDebug xdebug, Object caller) throws PrivoFenDatabaseException {
		// EnzymaticReaction and Reaction are separate interfaces; test the enzymatic one first
		// anyway so an implementation of both is treated as enzymatic.
		if (spe instanceof EnzymaticReaction) {
			EnzymaticReaction er = (EnzymaticReaction) spe;
			setInvolvedIn(er.getSubstrate(), er, state, xdebug, caller);
			setInvolvedIn(er.getProduct(), er, state, xdebug, caller);
			setInvolvedIn(er.getEnzyme(), er, state, xdebug, caller);

			Reaction reaction = er.getReaction();
			if (reaction != null) {
				setInvolvedIn(reaction.getLeft(), er, state, xdebug, caller);
				setInvolvedIn(reaction.getRight(), er, state, xdebug, caller);
			}
		} else if (spe instanceof Reaction) {
			Reaction reaction = (Reaction) spe;
			setInvolvedIn(reaction.getLeft(), reaction, state, xdebug, caller);
			setInvolvedIn(reaction.getRight(), reaction, state, xdebug, caller);
		} else if (spe instanceof NamedChemicalInteraction) {
			NamedChemicalInteraction nci = (NamedChemicalInteraction) spe;
			setInvolvedIn(nci.getSourceNamedChemical(), nci, state, xdebug, caller);
			setInvolvedIn(nci.getTargetNamedChemical(), nci, state, xdebug, caller);
		} else {
			throw new PrivoFenDatabaseException("Not a reaction or interaction: " + spe.getSpid());
		}
	}

	/**
	 * Every element of the collection must be a Chemical; a null collection
	 * is skipped.
	 */
	private static void setInvolvedIn(Collection chemicals, PrivoFenEntity rxn,
			boolean state, XDebug xdebug, Object caller) {
		if (chemicals == null)
			return;

		Iterator iter = chemicals.iterator();
		while (iter.hasNext()) {
			setInvolvedIn((Chemical) iter.next(), rxn, state, xdebug, caller);
		}
	}

	/**
	 * A null chemical (for instance an enzymatic reaction without product) is
	 * skipped. The overload of Chemical.setInvolvedIn is chosen by the type of
	 * the reaction.
	 */
	private static void setInvolvedIn(Chemical chemical, PrivoFenEntity rxn,
			boolean state, XDebug xdebug, Object caller) {
		if (chemical == null)
			return;

		xdebug.logMsg(caller, (state ? "Linking" : "Delinking") + " Chemical:  "
				+ chemical.getSpid() + (state ? " to" : " from") + " spid:  " + rxn.getSpid());
		log.debug("setInvolvedIn " + chemical.getSpid() + " " + rxn.getSpid() + " " + state);

		if (rxn instanceof EnzymaticReaction) {
			chemical.setInvolvedIn((EnzymaticReaction) rxn, state);
		} else if (rxn instanceof Reaction) {
			chemical.setInvolvedIn((Reaction) rxn, state);
		} else {
			chemical.setInvolvedIn((NamedChemicalInteraction) rxn, state);
		}
	}
}
