package org.privofen.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.NamedChemicalInteraction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Reaction;

/**
 * Lists, for every chemical of a reaction, the concentration measurements
 * stored for it, so that the model wizard can offer them for choice. The
 * chemicals are those on the left and the right of a reaction; for an
 * enzymatic reaction the substrate, product and enzyme, then the chemicals of
 * the embedded reaction; for a named chemical interaction its source and
 * target. Everything is loaded so it can be read after the task has closed
 * its transaction.
 */
public class TGetConcentrationsByReaction extends DBTask {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TGetConcentrationsByReaction.class);

	private String reactionSpid = null;

	/**
	 * Chemical to List of ConcentrationMeasurement, in the order the chemicals
	 * occur in the reaction; a chemical occurring twice is listed once.
	 */
	private LinkedHashMap concentrations = new LinkedHashMap();

	public TGetConcentrationsByReaction(String reactionSpid) {
		this.reactionSpid = reactionSpid;
	}

	public String getReactionSpid() {
		return reactionSpid;
	}

	/**
	 * Each chemical of the reaction (key) with the list of its
	 * ConcentrationMeasurement objects (value, possibly empty). Empty before
	 * execute().
	 */
	public Map getConcentrations() {
		return concentrations;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Task:  Get Concentrations by Reaction " + reactionSpid);
		concentrations = new LinkedHashMap();

		PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(reactionSpid);
		if (spe == null) {
			throw new PrivoFenDatabaseException("Reaction cannot be found: " + reactionSpid);
		}

		ArrayList chemicals = new ArrayList();
		if (spe instanceof EnzymaticReaction) {
			EnzymaticReaction er = (EnzymaticReaction) spe;
			chemicals.add(er.getSubstrate());
			chemicals.add(er.getProduct());
			chemicals.add(er.getEnzyme());
			addReactionChemicals(er.getReaction(), chemicals);
		} else if (spe instanceof Reaction) {
			addReactionChemicals((Reaction) spe, chemicals);
		} else if (spe instanceof NamedChemicalInteraction) {
			NamedChemicalInteraction nci = (NamedChemicalInteraction) spe;
			chemicals.add(nci.getSourceNamedChemical());
			chemicals.add(nci.getTargetNamedChemical());
		} else {
			throw new PrivoFenDatabaseException("Not a reaction: " + reactionSpid);
		}

		Iterator iter = chemicals.iterator();
		while (iter.hasNext()) {
			Chemical chemical = (Chemical) iter.next();
			// Missing parts (an enzymatic reaction without product) and repeats are skipped.
			if (chemical == null || concentrations.containsKey(chemical)) {
				continue;
			}
			entityManager.resolve(chemical);
			concentrations.put(chemical, lookupConcentrations(chemical));
		}
	}

	private void addReactionChemicals(Reaction reaction, Collection chemicals) {
		if (reaction == null) {
			return;
		}
		if (reaction.getLeft() != null) {
			chemicals.addAll(reaction.getLeft());
		}
		if (reaction.getRight() != null) {
			chemicals.addAll(reaction.getRight());
		}
	}

	private ArrayList lookupConcentrations(Chemical chemical) throws PrivoFenDatabaseException {
		ArrayList list = new ArrayList();
		Iterator iter = entityManager.lookupConcentrationsBySpid(chemical.getSpid());
		while (iter != null && iter.hasNext()) {
			ConcentrationMeasurement cm = (ConcentrationMeasurement) iter.next();
			TGetConcentrations.resolveConcentration(entityManager, cm);
			list.add(cm);
		}
		xdebug.logMsg(this, "Chemical " + chemical.getSpid() + ":  " + list.size() + " concentrations");
		log.debug("Concentrations of " + chemical.getSpid() + ": " + list.size());
		return list;
	}
}
