package org.privofen.tapestry.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Location;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.MoleculeConcentration;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.tapestry.util.ConcentrationUnitModel;
import org.privofen.task.model.TGetMoleculesFromReactions;
import org.privofen.task.xml.TCoreTasks;

/**
 * Model concentrations of an XML model: one ModelConcentration per chemical of the model's
 * reactions. Its molecules (one per compartment the chemical is located in) all name that
 * chemical by spid, and by the same idref as the reactions do, so the validation matches
 * concentrations with reaction molecules. Chemicals are told apart with XMLMoleculeComparator
 * (spid, or ac without spid).
 */
public class XMLModelConcentrationFacade implements Serializable {

	private static Logger log = Logger.getLogger(XMLModelConcentrationFacade.class);

	/**
	 * Fills in what is null: the spid of concentration molecules known only by idref (as a
	 * standalone export writes them) is taken from the referenced element, and every chemical of
	 * the reactions without a concentration gets a default one (see createDefaultConcentration).
	 */
	public void setModelConcentrationsWhereNull(Model model) {
		setMoleculeSpidsWhereNull(model);
		addMissingConcentrations(model, getReactionChemicals(model, null));
	}

	/**
	 * Puts the concentrations in step with the reactions the model holds now: concentrations of
	 * chemicals that are in no reaction, later duplicates of a chemical and concentrations without
	 * molecules are dropped; the molecules of the others get the idref the reactions use for that
	 * chemical; the concentrations are then ordered by chemical. Concentrations whose chemical
	 * cannot be identified are kept, at the end.
	 */
	public void rearrangeConcentrations(Model model) {
		rearrange(model, null);
	}

	/**
	 * Every concentration becomes model-will-provide, as applyIsModelWillProvide sets it.
	 */
	public void setAllIsModelWillProvide(Model model) {
		ModelConcentration[] mcs = model.getModelConcentration();
		for (int i = 0; i < mcs.length; i++) {
			mcs[i].setIsModelWillProvide(true);
			applyIsModelWillProvide(mcs[i], model);
		}
	}

	/**
	 * The concentration's model-will-provide flag reaches each of its molecules; when it is set,
	 * as the validation requires then, the initial concentration is removed and every location
	 * fraction set to 0. When it is cleared on a concentration left without one, the concentration
	 * comes back as a default one does (0, 100 percent in the first molecule's first location), in
	 * the model's target unit or else the first unit of the page's unit list (ConcentrationUnitModel).
	 */
	public void applyIsModelWillProvide(ModelConcentration mc, Model model) {
		boolean willProvide = mc.getIsModelWillProvide();
		if (willProvide) {
			mc.setMoleculeConcentration(null);
		} else if (mc.getMoleculeConcentration() == null) {
			MoleculeConcentration conc = createDefaultMoleculeConcentration(model);
			if (conc.getUnit() == null) {
				conc.setUnit((UnitType) new ConcentrationUnitModel().getOption(0));
			}
			mc.setMoleculeConcentration(conc);
			if (mc.getMoleculeCount() > 0 && mc.getMolecule(0).getLocationCount() > 0) {
				mc.getMolecule(0).getLocation(0).setFraction(100);
			}
		}
		Molecule[] molecs = mc.getMolecule();
		for (int j = 0; j < molecs.length; j++) {
			Molecule molec = molecs[j];
			molec.setIsModelWillProvide(willProvide);
			Location[] locations = molec.getLocation();
			for (int k = 0; willProvide && k < locations.length; k++) {
				locations[k].setFraction(0);
			}
		}
	}

	/**
	 * The chemicals having a concentration, as the molecules of the concentrations (one per
	 * chemical). Null spids are filled in first, as in setModelConcentrationsWhereNull.
	 */
	public TreeSet getChemicalFromModelConcentrations(Model model) {
		setMoleculeSpidsWhereNull(model);
		TreeSet set = new TreeSet(new XMLMoleculeComparator());
		ModelConcentration[] mcs = model.getModelConcentration();
		for (int i = 0; i < mcs.length; i++) {
			Molecule[] molecs = mcs[i].getMolecule();
			for (int j = 0; j < molecs.length; j++) {
				if (isIdentified(molecs[j])) {
					set.add(molecs[j]);
				}
			}
		}
		return set;
	}

	/**
	 * The chemicals of the model's reactions, as molecules exported again from the database by
	 * TGetMoleculesFromReactions: every molecule of a reaction, and for an enzymatic reaction the
	 * enzyme and the substrate and product molecules. spidToXml is the export's spid to XML
	 * element map; the chemicals exported are added to it.
	 */
	public TreeSet getChemicalsFromReactions(HashMap spidToXml, Model model)
			throws PrivoFenDatabaseException {
		TreeSet set = new TreeSet(new XMLMoleculeComparator());
		TGetMoleculesFromReactions task = new TGetMoleculesFromReactions(set,
				model, spidToXml);
		task.execute(new XDebug());
		return set;
	}

	/**
	 * Called after reactions were added or removed: chemicals that appeared get a default
	 * concentration and the concentrations are rearranged (see rearrangeConcentrations), so those
	 * of chemicals no longer in any reaction go. spidToXml (spid to XML element, as filled by the
	 * reaction export) resolves model reactions that have a spid but no idref.
	 */
	public void updateModelConcentrations(Model model, HashMap spidToXml) {
		setMoleculeSpidsWhereNull(model);
		addMissingConcentrations(model, getReactionChemicals(model, spidToXml));
		rearrange(model, spidToXml);
	}

	private void rearrange(Model model, HashMap spidToXml) {
		setMoleculeSpidsWhereNull(model);
		TreeMap chemicals = getReactionChemicals(model, spidToXml);
		TreeSet seen = new TreeSet(new XMLMoleculeComparator());
		Vector kept = new Vector();
		Vector unidentified = new Vector();

		ModelConcentration[] mcs = model.getModelConcentration();
		for (int i = 0; i < mcs.length; i++) {
			ModelConcentration mc = mcs[i];
			if (mc.getMoleculeCount() == 0) {
				log.debug("model concentration without molecule dropped");
				continue;
			}
			Molecule first = mc.getMolecule(0);
			if (!isIdentified(first)) {
				log.warn("model concentration of an unidentified chemical kept as it is");
				unidentified.add(mc);
				continue;
			}
			Molecule reactionMolecule = (Molecule) chemicals.get(first);
			if (reactionMolecule == null) {
				log.debug("model concentration of " + first.getSpid()
						+ " dropped: the chemical is in no reaction");
				continue;
			}
			if (!seen.add(first)) {
				log.debug("second model concentration of " + first.getSpid()
						+ " dropped");
				continue;
			}
			Molecule[] molecs = mc.getMolecule();
			for (int j = 0; j < molecs.length; j++) {
				if (isIdentified(molecs[j])
						&& chemicals.comparator().compare(molecs[j], reactionMolecule) == 0) {
					molecs[j].setIdref(reactionMolecule.getIdref());
				}
			}
			kept.add(mc);
		}

		// ordered like the chemical sets, by the first molecule
		final Comparator moleculeComparator = new XMLMoleculeComparator();
		Collections.sort(kept, new Comparator() {
			public int compare(Object o1, Object o2) {
				return moleculeComparator.compare(((ModelConcentration) o1).getMolecule(0),
						((ModelConcentration) o2).getMolecule(0));
			}
		});
		kept.addAll(unidentified);
		model.setModelConcentration((ModelConcentration[]) kept
				.toArray(new ModelConcentration[0]));
	}

	/**
	 * Adds a default concentration for each chemical of the reactions that none of the
	 * concentrations has.
	 */
	private void addMissingConcentrations(Model model, TreeMap chemicals) {
		TreeSet present = getChemicalFromModelConcentrations(model);
		Iterator it = chemicals.values().iterator();
		while (it.hasNext()) {
			Molecule reactionMolecule = (Molecule) it.next();
			if (!present.contains(reactionMolecule)) {
				model.addModelConcentration(createDefaultConcentration(reactionMolecule, model));
				present.add(reactionMolecule);
			}
		}
	}

	/**
	 * A concentration of 0 in the model's target unit (no unit if the model has none yet), neither
	 * buffered nor model-will-provide, with one molecule naming the chemical as the reaction
	 * molecule does, located for 100 percent in the model's first compartment if there is one.
	 */
	private ModelConcentration createDefaultConcentration(Molecule reactionMolecule,
			Model model) {
		ModelConcentration mc = new ModelConcentration();
		mc.setIsBuffered(false);
		mc.setIsModelWillProvide(false);
		mc.setMoleculeConcentration(createDefaultMoleculeConcentration(model));

		Molecule molec = new Molecule();
		molec.setSpid(reactionMolecule.getSpid());
		molec.setIdref(reactionMolecule.getIdref());
		molec.setAc(reactionMolecule.getAc());
		molec.setOrganism(reactionMolecule.getOrganism());
		molec.setName(reactionMolecule.getName());
		molec.setDescription(reactionMolecule.getDescription());
		molec.setIsBuffered(false);
		molec.setIsModelWillProvide(false);

		Vector compartments = XMLModelCompartmentFacade.getCompartments(model);
		if (!compartments.isEmpty()) {
			Location location = new Location();
			location.setIdref(compartments.firstElement());
			location.setFraction(100);
			molec.addLocation(location);
		}
		mc.addMolecule(molec);
		return mc;
	}

	/**
	 * 0 in the model's target unit, no unit if the model has none yet.
	 */
	private MoleculeConcentration createDefaultMoleculeConcentration(Model model) {
		MoleculeConcentration conc = new MoleculeConcentration();
		conc.setValue(0.0);
		if (model.getTargetUnit() != null) {
			conc.setUnit(model.getTargetUnit().getUnit());
		}
		return conc;
	}

	/**
	 * The chemicals of the reactions the model holds, each mapped to its first reaction molecule:
	 * every molecule of a reaction, and for an enzymatic reaction the enzyme and the molecules
	 * flagged substrate or product (the molecules the validation wants a concentration for). A
	 * model reaction without idref is looked up by spid in spidToXml, if given.
	 */
	private TreeMap getReactionChemicals(Model model, HashMap spidToXml) {
		TreeMap chemicals = new TreeMap(new XMLMoleculeComparator());
		Enumeration e = model.enumerateModelReaction();
		while (e.hasMoreElements()) {
			ModelReaction mr = (ModelReaction) e.nextElement();
			Object r = mr.getIdref();
			if (r == null && spidToXml != null && mr.getSpid() != null) {
				r = spidToXml.get(mr.getSpid());
			}
			if (r instanceof EnzymaticReaction) {
				EnzymaticReaction er = (EnzymaticReaction) r;
				if (er.getEnzyme() != null) {
					addChemical(chemicals, er.getEnzyme().getMolecule());
				}
				Reaction reaction = er.getReaction();
				if (reaction != null) {
					if (reaction.getLeft() != null) {
						addSubstratesAndProducts(chemicals, reaction.getLeft().getMolecule());
					}
					if (reaction.getRight() != null) {
						addSubstratesAndProducts(chemicals, reaction.getRight().getMolecule());
					}
				}
			} else if (r instanceof Reaction) {
				Reaction reaction = (Reaction) r;
				if (reaction.getLeft() != null) {
					addChemicals(chemicals, reaction.getLeft().getMolecule());
				}
				if (reaction.getRight() != null) {
					addChemicals(chemicals, reaction.getRight().getMolecule());
				}
			} else {
				log.warn("model reaction " + mr.getSpid()
						+ " has no reaction to take chemicals from");
			}
		}
		return chemicals;
	}

	private void addSubstratesAndProducts(TreeMap chemicals, Molecule[] molecs) {
		for (int i = 0; i < molecs.length; i++) {
			if (molecs[i].hasIsSubstrate() || molecs[i].hasIsProduct()) {
				addChemical(chemicals, molecs[i]);
			}
		}
	}

	private void addChemicals(TreeMap chemicals, Molecule[] molecs) {
		for (int i = 0; i < molecs.length; i++) {
			addChemical(chemicals, molecs[i]);
		}
	}

	/**
	 * The first molecule of a chemical stays; molecules without spid and ac are skipped.
	 */
	private void addChemical(TreeMap chemicals, Molecule molec) {
		if (molec == null) {
			return;
		}
		if (!isIdentified(molec)) {
			log.warn("reaction molecule without spid or ac left out of the concentrations");
			return;
		}
		if (!chemicals.containsKey(molec)) {
			chemicals.put(molec, molec);
		}
	}

	/**
	 * Sets the spid of each concentration molecule that has none from the element its idref
	 * points to.
	 */
	private void setMoleculeSpidsWhereNull(Model model) {
		ModelConcentration[] mcs = model.getModelConcentration();
		for (int i = 0; i < mcs.length; i++) {
			Molecule[] molecs = mcs[i].getMolecule();
			for (int j = 0; j < molecs.length; j++) {
				Molecule molec = molecs[j];
				if (molec.getSpid() == null && molec.getIdref() != null) {
					String spid = TCoreTasks.getSpid(molec.getIdref());
					if (spid != null) {
						molec.setSpid(spid);
					}
				}
			}
		}
	}

	/**
	 * XMLMoleculeComparator needs a spid or an ac.
	 */
	private static boolean isIdentified(Molecule molec) {
		return molec.getSpid() != null || molec.getAc() != null;
	}
}
