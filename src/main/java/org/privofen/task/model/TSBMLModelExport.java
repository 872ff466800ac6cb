package org.privofen.task.model;

import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.adapter.EnzymaticAdapterImpl;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.Units;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ComplexImpl;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.Unit;
import org.privofen.datamodel.models.Compartment;
import org.privofen.datamodel.models.ExcludedReaction;
import org.privofen.datamodel.models.LocalConcentration;
import org.privofen.datamodel.models.Model;
import org.privofen.datamodel.models.Molecule;
import org.privofen.datamodel.models.MoleculeRef;
import org.privofen.model.XDebug;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.task.diagrams.TViewImage;

public class TSBMLModelExport extends TExportModel {
	private static Logger log = Logger.getLogger(TSBMLModelExport.class);



	/**
	 * KF and KB index reaction rates, while KM to K3 index the array from calculateEReactionRates.
	 * The two sets share values (KF and KM are both 0), so they must not be mixed on one array.
	 */
	protected static final int KF = 0; // Kforward
	protected static final int KB = 1; // Kbackward
	protected static final int KM = 0; // Michaelis
	protected static final int VMAX = 1; // VMAX
	protected static final int KP = 2; // Kproduct
	protected static final int KBKP = 3; // Kbackward + Kproduct
	protected static final int K1 = 4; // complex
	protected static final int K2 = 5; // complex
	protected static final int K3 = 6; // complex 

	protected static final int WITHIN_A_COMPARTMENT = 0;
	protected static final int ACCROSS_TWO_COMPARTMENTS = 1;
	
	
	protected Unit targetUnit;

	protected Vector sbmlSpecies;

	protected Vector sbmlCompartments;

	protected Vector sbmlReactions;

	protected StringBuffer sbOut = new StringBuffer();

	private int reactionIdCount = 0;
	
	protected String comments;

	protected String modelSpid;

	protected Model model;

	protected ExportWriter writer;

	private TViewImage imageBuilder;

	/**
	 * The writer is given sbOut, so everything it appends is what getOutFile returns.
	 */
	public TSBMLModelExport(final String spid, final ExportWriter writer) {
		this.modelSpid = spid;
		this.sbmlSpecies = new Vector();
		this.sbmlCompartments = new Vector();
		this.sbmlReactions = new Vector();
		this.writer = writer;
		this.writer.setSbOut(this.sbOut);
	
		this.imageBuilder = new TViewImage(spid, false, false, false);		
	}

	public void setHideDate(final boolean hideDate) {
		this.writer.setHideDate(hideDate);
	}

	public void setHideDiagramCoordinates(final boolean hideDiagramCoordinates) {
		if (this.imageBuilder != null) {
			this.writer.setHideCoordinates(hideDiagramCoordinates);
		}
	}

	public String getOutFile() {
		return this.sbOut.toString();
	}

	public void setModelSpid(final String spid) {
		this.modelSpid = spid;
	}

	protected void _execute() throws PrivoFenDatabaseException {

		// When no model has this spid, only a warning is logged and nothing is appended to sbOut.
		model = (Model) entityManager.lookupBySpid(modelSpid);
		if (model != null) {
			this.imageBuilder.setEmbeddedTask(this.dbManager);
			final XDebug xdebug = new XDebug();
			this.imageBuilder.execute(xdebug);
			writer.setImageBuilder(this.imageBuilder);
			writer.setUnitManager(this.unitManager);
			
			// Sets targetUnit, which every conversion below uses, so it must come first.
			prepareUnits(); 
			// selects the target unit and sets the comment according to the concentration unit.

			Vector reactions = new Vector(model.getReactions());
			final Vector eReactions = new Vector(model.getEReactions());

			// reactions related to excluded reactions. 
			final TreeSet exReactions = new TreeSet(new ExcludedReactionComparator());
			// Ordered by name only, so excluded reactions sharing a name collapse into one entry
			// here.
			exReactions.addAll(model.getExcludedReactions());
			
			
			
			final Vector molecules = new Vector(model.getMoleculeSet());

			// Enzymatic reactions must be expanded before anything is converted. This adds the
			// Michaelis complex molecules to molecules and the step reactions to reactions, and
			// rewrites exReactions to refer to the steps.
			enzymaticReactionTreatment(dbManager, molecules, reactions, eReactions, exReactions);
			
			
			// The order is compartments, then species, then reactions. Species splitting checks
			// sbmlCompartments, and reaction conversion reads this.sbmlSpecies to find each
			// chemical's species, so with no species no reaction is produced.
			this.sbmlCompartments.addAll(this.convertIntoSBMLCompartments(new Vector(this.model.getCompartments())));

			this.sbmlSpecies.addAll(convertIntoSBMLSpecies(molecules));

			this.sbmlReactions.addAll(this.convertIntoSBMLReactions(reactions));

			// Runs on the converted reactions because excluded reactions are matched per
			// compartment.
			excludeReactions(sbmlReactions, exReactions);
			
			// converts all parameter values to targetUnit
			this.convertParameterValuesToTargetUnit(sbmlSpecies);
			this.convertParameterValuesToTargetUnit(sbmlCompartments);
			this.convertParameterValuesToTargetUnit(sbmlReactions);

			this.writer.append(sbmlCompartments, sbmlSpecies, sbmlReactions, model, comments);

		} else {
			log.warn("spid not found: "+modelSpid);
		}

	}

	/**
	 * creates a SBMLCompartment for each compartment, with its volume
	 * converted to the volume unit of the target unit.
	 * 
	 * @param cs
	 */
	private Vector convertIntoSBMLCompartments(final Vector cs) {
		final Iterator compIte = cs.iterator();
		final Vector sbmlCs = new Vector();
		while (compIte.hasNext()) {
			final Compartment comp = (Compartment) compIte.next();
			final Unit vUnit = this.unitManager.extractVolumeUnit(targetUnit);
			final double volume = this.unitManager.convertParamaterToUnit(comp.getVolume(), vUnit);
			sbmlCs.add(new SBMLCompartment(comp, this.privofenFactory.createParameter(volume, vUnit)));
		}
		return sbmlCs;
	}

	Vector convertIntoSBMLReactions(final Vector reactions) {
		final Vector sbmlRs = new Vector();
		if (reactions.isEmpty() || (reactions == null)) {
			log.debug("reactions vector is Empty or null");
		}
		final Iterator iter = reactions.iterator();
		while (iter.hasNext()) {
			
			final Reaction r = (Reaction) iter.next();
			if (r != null) {
				log.debug("add "+r.toString()+" reactions from "+r.getSpid());
			}
			// One reaction can yield several SBML reactions, one per compartment combination kept.
			sbmlRs.addAll(creationSetReaction(r));
		}
		return sbmlRs;
	}

	/**
	 * Convert model chemicals into sbml chemicals which are parts of chemical found in compartment.
	 * Seperates chemical into different repartition in different compartments
	 * If they are modelWillProvide, root their value to zero
	 * if a molecule was embedded in more thean one localConcentration, create more than one
	 * molecule.
	 * 
	 * @param mols
	 */
	public Vector convertIntoSBMLSpecies(final Vector mols) {
		log.debug("extractmolecules)");
		final Vector sbmlMs = new Vector();
		final Iterator molIter = mols.iterator();
		while (molIter.hasNext()) {
			sbmlMs.addAll(splitIntoSBMLSpecies(this.model, (Molecule) molIter.next()));
		}
		return sbmlMs;
	}



	public void prepareUnits() {

		targetUnit = model.getConcentrationUnit();
		comments = "Concentration Unit used : " + targetUnit.getName();
		log.debug("Concentration unit set to : " + targetUnit.getName());

	}

	/**
	 * creates model speceis with local concentration definition. if more
	 * than one localConcentration, or one in a model with several
	 * compartments, were found, split into species taking compartment name
	 * 
	 * @param m
	 */
	private Vector splitIntoSBMLSpecies(final Model model, final Molecule m) {
		log.debug("processing" + m.getChemical().getName());
		final Vector allSplits = new Vector();
		final Vector localCs = m.getLocalConcentrations();
		// True for zero compartments as well, since the test is size != 1.
		final boolean modelHasMultipleCompartments = (model.getCompartments().size() != 1);
		// A single species is made when there is no local concentration, or one local
		// concentration in a model with exactly one compartment. It is placed in the first
		// compartment the model yields, so this branch needs the model to have at least one
		// compartment.
		if ((localCs == null) || (localCs.size() == 0)
				|| ((localCs.size() == 1) && !modelHasMultipleCompartments)) {
			Parameter concentration =  m.getInitialConcentration();
			final Double newConcentrationValue = this.unitManager
			.convertParamaterToUnit(concentration, this.targetUnit);
			final Parameter newConcentration = this.privofenFactory
			.createParameter(newConcentrationValue, this.targetUnit);
			
			SBMLSpecies species = new SBMLSpecies(m.getChemical().getSpid(),
					m.getChemical().getName(), m.getChemical().getName(),
					(Compartment) model.getCompartments().toArray()[0], newConcentration,
					m.isBuffered(), m.isModelWillProvide());
			// A modelWillProvide species starts at 0 whatever concentration is stored. This is set
			// after the unit conversion so the value stays 0.
			if (species.isModelWillProvide()) {
				species.getConcentration().setValue(0.0);
			}
			allSplits.add(species);
		} else {
			// Split branch: one species per local concentration, named "<chemical
			// name>_<compartment name>" and placed in that compartment. All of them keep the
			// chemical spid as spid origin, which is how getSbmlSpecies finds them again. An empty
			// compartment list is only logged; splitting goes on.
			if (sbmlCompartments.isEmpty()) {
				log.error("Found an inconsistent compartment definition for molecule corresponding to chemical "
						+ m.getChemical().getSpid());
			}

			// we found a chemical that has multiple compartment definition. 
			// hence create as much model species as there are compartments
			for (int i = 0; i < localCs.size(); i++) {
				log.debug("entered local[] for" + m.getChemical().getName()
						+ "species");
				
				Parameter concentration =  ((LocalConcentration) localCs
				.elementAt(i)).getConcentration();
				final Double newConcentrationValue = this.unitManager
				.convertParamaterToUnit(concentration, this.targetUnit);
				final Parameter newConcentration = this.privofenFactory
				.createParameter(newConcentrationValue, this.targetUnit);
			
				
				// each species is named after the chemical and its compartment
				final String name = m.getChemical().getName() + "_"
						+ ((LocalConcentration) localCs.elementAt(i))
						.getCompartment().getName();
				SBMLSpecies species = new SBMLSpecies(
						m.getChemical().getSpid(), name, name,
						((LocalConcentration) localCs.elementAt(i))
						.getCompartment(), newConcentration,
						m.isBuffered(), m.isModelWillProvide());
				if (species.isModelWillProvide()) {
					species.getConcentration().setValue(0.0);
				}
				allSplits.add(species);
			}
		}
		log.debug(m.getChemical().getName() + " splitted in "
				+ allSplits.size() + "species");
		return allSplits;
	}


	/**
	 * remove some reactions from sbmlReactions, according to the set
	 * excludedReactions
	 * 
	 * @param rs
	 *            Vector (r1, r2, r3... rn) reactions to be analysed
	 * @param exrs
	 *            Vector (exr1, exr2, exr3... exrk) excluded reactions
	 */
	private void excludeReactions(final Vector rs, final Collection exrs) {
		// The loop runs over rs while matches are dropped from a clone. rs is then refilled in
		// place, so the caller's reference stays valid.
		final Vector copy = (Vector) rs.clone();
		final Iterator rIterator = rs.iterator();
		while (rIterator.hasNext()){
			final SBMLReaction r = (SBMLReaction) rIterator.next();
			log.info("check reaction "+r.getName()+" for exclusion");
			// looking for a matching excluded reaction
			final ExcludedReaction matching = this.getMatchingExcludedReaction(r,
					exrs);
			if (matching == null) {
				continue;
			}
			copy.remove(r);
			// A matched excluded reaction is consumed, so it removes at most one SBML reaction.
			// Removal from the TreeSet goes through the name comparator.
			exrs.remove(matching);
		}
		rs.clear();
		rs.addAll(copy);
	}

	/**
	 * search reference excluded reaction which have the same spid origin as the
	 * reaction r, and are exactly equivalent by comparison found excluded
	 * reactions in Collection rs comparison is based on list of reactants and
	 * list of products. Reactants must be in the same compartment, and their
	 * spid must be equivalent.
	 * 
	 * @param r
	 *            SBMLRaction
	 * @param rs
	 *            Collection (Excluded reactions)
	 * @return ExcludedReaction or null
	 */
	ExcludedReaction getMatchingExcludedReaction(final SBMLReaction r,
			final Collection rs) {
		
		// get related excluded reations
		final Iterator erIterator = this.getExcludedReactions(rs,
				r.getSpidOrigin()).iterator();
		while (erIterator.hasNext()) {
			final ExcludedReaction er = (ExcludedReaction) erIterator.next();
			// Products are compared with the excluded reaction's right side and reactants with its
			// left. Only excluded reactions whose spid equals the reaction's spid origin are
			// tried, and the first that matches both sides is returned.
			if (!this.equals(r.getProducts(), er.getRight())) {
				continue;
			}
			if (!this.equals(r.getReactants(), er.getLeft())) {
				continue;
			}
			return er;
		}
		return null;
	}
	
	
	
	/**
	 * replaces each excluded reaction related to the enzymatic reaction by
	 * excluded reactions matching the two reactions steps created from it
	 * 
	 * @param enzymaticReaction
	 * @param exReactions
	 * @param step1
	 * @param step2
	 */
	private void lookForNewExcludedReactions(
			final EnzymaticReaction enzymaticReaction,
			final Set exReactions, final Reaction step1, final Reaction step2) {
	
		// removed excluded reactions that relate to the current enzymatic reaction
		final Vector toBeRemoved = new Vector();
		// Removals and additions are collected and applied after the loop, so exReactions is not
		// modified while iterated. toBeAdded uses the name comparator, so split results sharing a
		// name are kept once.
		final TreeSet toBeAdded = new TreeSet(new ExcludedReactionComparator());
	
		final Iterator iterator = exReactions.iterator();
		while (iterator.hasNext()) {
			ExcludedReaction excludedReaction = (ExcludedReaction) iterator.next();
			// looking for the corresponding excluded reaction(s). 
			// Each excluded reacitn that matches should be replaced by excluded reactions of the two steps
	
			if (excludedReaction.getSpid().equals(enzymaticReaction.getSpid())) {
				// this excluded reaction is part of the enzymatic reactions
				//we have to split it into partial excluded reactions
				final Vector splitReactions =  splitExcludedReaction(excludedReaction,step1, step2, enzymaticReaction);
				final Iterator iterator2 = splitReactions.iterator();
				while (iterator2.hasNext()) {
					final ExcludedReaction subExReaction = (ExcludedReaction) iterator2.next();
					if (!toBeAdded.contains(subExReaction) && !exReactions.contains(subExReaction)) {
						log.info("from reactions : " + subExReaction.getSpid() + ": "+ subExReaction.getName());
					}
					toBeAdded.add(subExReaction);
				}
				toBeRemoved.add(excludedReaction);
			}
		}
		// removed out of date excluded reaction from model ExcludedReaction set
		// existing in model after EReacion treatment
		exReactions.removeAll(toBeRemoved);
		exReactions.addAll(toBeAdded);
	}
	/**
	 * Takes an excluded reaction, and creates generated excluded reactions 
	 * according to the two reactions that composes the EnzymaticReaction: 
	 * el + S = (ESCx) = ()e
	 *  step1 step2
	 * @param excludedReaction ExcludedReaction that involves a EnzymaticReaction
	 * @param step1 Reaction
	 * @param step2 Reaction
	 * @param enzr EnzymaticReaction
	 * @return Vector of ExcludedReaction
	 */
	private Vector splitExcludedReaction(final ExcludedReaction excludedReaction,final Reaction step1,
			final Reaction step2, final EnzymaticReaction enzr) {
		
		final Vector splitReactions = new Vector();
	
		final Chemical substrate = enzr.getSubstrate();
		final Chemical product = enzr.getProduct();
		final Chemical enzyme = enzr.getEnzyme();
		
		// search and get Left and right from created reactions
		// template:		enzymatic dense rection
		// 			e.g.		ER     glc + Gck = g6p + Gck  Enzyme
		// template:		broken rection
		//			ER_gck_sI_Glc2g6p = ER_gck_sIE1_Glc.Gck->ER_gck_sIE1_Glc.Gck ER_gck_sIE2_Glc.Gck->g6p ER_gck_sIE2_Glc.Gck
		final Collection step1Right = step1.getRight();
		final Collection step2Left = step2.getLeft();
		if ((step2Left.size() != 1) || (step1Right.size() != 1)) {
			log.error("expected to find only a michaelis complex here");
			return null;
		}
	
	
		// Creating new excluded reactions matching the created reactions
		// build a new exlcuded reaction that matches the first step (2 cetechical reactions)
		final ExcludedReaction exrStep1 = new ExcludedReaction(step1.getSpid());
		final ExcludedReaction exrStep2 = new ExcludedReaction(step2.getSpid());
		// can't link step1Left MoleculRef because it can relate to the enzymatic reaction 
		// substrate as well as enzym (enzyme holds in cuproperty of dense reaction and 
		// substrate holds the compartment)
		String spidSubs = (substrate.getSpid());
		// Precondition: the substrate appears on the excluded reaction's left and the product on
		// its right. getMoleculeRef returns null otherwise and the getCompartment call throws.
		Compartment locationSubs = this.getMoleculeRef(spidSubs,excludedReaction.getLeft()).getCompartment();
		exrStep1.setLeft(excludedReaction.getLeft());
		exrStep1.getLeft().add(new MoleculeRef(enzyme.getSpid(),locationSubs));
		
		// attach right Membres
		Compartment locationProd = this.getMoleculeRef(product.getSpid(),excludedReaction.getRight()).getCompartment();
		exrStep2.setRight(excludedReaction.getRight());
		// The enzyme is released into the product's compartment, as it was bound in the
		// substrate's.
		exrStep2.getRight().add(new MoleculeRef(enzyme.getSpid(),locationProd));
	
		// attach left membres of exrStep2 and rightMembres of exrStep1 from genereated STEP1
		final Iterator iterator = step2Left.iterator();
		while (iterator.hasNext()) {
			final Chemical molecule = (Chemical) iterator.next();
			exrStep1.getRight().add(new MoleculeRef(molecule.getSpid(),locationSubs));
		}
		
		exrStep2.setLeft(exrStep1.getRight());// yes we have to attach membresRight from step 1 to membreLeft from step2..
		
		// One step 2 variant is built per model compartment, each with the complex moved into that
		// compartment, then one step 1 variant per compartment. With three compartments splitReactions holds
		// six entries, the step 2 ones first. The complex is taken as the first element of its
		// side, which holds nothing else here.
		Iterator it = model.getCompartments().iterator();
		while (it.hasNext()) {
			final Compartment compartment = (Compartment) it.next();
			final ExcludedReaction temp = new ExcludedReaction(exrStep2.getSpid());
			temp.setLeft(exrStep2.getLeft());
			temp.setRight(exrStep2.getRight());
			
			MoleculeRef michaelis = (MoleculeRef) temp.getLeft().iterator().next();
			MoleculeRef newMichaelis = new MoleculeRef(michaelis.getSpid(), compartment); 
			temp.getLeft().clear();
			temp.getLeft().add(newMichaelis);
			splitReactions.add(temp);
		}
	
		it = model.getCompartments().iterator();
		while (it.hasNext()) {
			final Compartment compartment = (Compartment) it.next();
			final ExcludedReaction temp = new ExcludedReaction(exrStep1.getSpid());
			temp.setLeft(exrStep1.getLeft());
			temp.setRight(exrStep1.getRight());
	
			MoleculeRef michaelis = (MoleculeRef) temp.getRight().iterator().next();
			MoleculeRef newMichaelis = new MoleculeRef(michaelis.getSpid(), compartment); 
			temp.getRight().clear();
			temp.getRight().add(newMichaelis);
			splitReactions.add(temp);
		}
		
		
		return splitReactions;
	}
	
	
	
	/**
	 * returns the MoleculeRef of a given spid in a collection of Molecule ref. 
	 * MoleculeRef objects are paired as MoleculeRef and Compartment, so that
	 * one can find a chemical and its compartment
	 * @param spid String 
	 * @param mrefs Collection
	 * @return MoleculeRef
	 */
	private MoleculeRef getMoleculeRef(final String spid, final Collection mrefs) {
		final Iterator iterator = mrefs.iterator();
		while (iterator.hasNext()) {
			final MoleculeRef moleculeRef = (MoleculeRef) iterator.next();
			if (moleculeRef.getSpid().equals(spid)) {
				return moleculeRef;
			}
		}
		return null;
	}


	
	
	/**
	 * find related Excluded reactions from the collection rs, i.e. reactions
	 * that has for spid original the spid of the parameter spid
	 * 
	 * @param rs
	 * @param spid
	 */
	private Vector getExcludedReactions(final Collection rs, final String spid) {
		final Vector res = new Vector();
		final Iterator iterator = rs.iterator();
		while (iterator.hasNext()) {
			final ExcludedReaction excludedReaction = (ExcludedReaction) iterator.next();
			if (excludedReaction.getSpid().equals(spid)) {
				res.add(excludedReaction);
			}
		}
		return res;
	}

	/**
	 * returns true if the two collection contain exactly the same chemical
	 * reference, sames chemicals that are provided by the compartment. Two
	 * reference are equals if possess the same spidOrigin and the same
	 * compartment
	 * 
	 * @param sbmlSpecies
	 *            (vector in sbmlModel)
	 * @param moleculeRefs
	 *            (set in excludedReaction)
	 */
	private boolean equals(final Vector sbmlSpecies,final Set moleculeRefs) {
		// The size check is on the raw collections. After it, both sides become MoleculeRef sets
		// under MoleculeRefComparator and count as equal when diff reports nothing.
		if (sbmlSpecies.size() != moleculeRefs.size()) {
			return false;
		}
	
		final Iterator iterator = sbmlSpecies.iterator();
		final TreeSet molRefsTreeSet = new TreeSet(new MoleculeRefComparator());
		final TreeSet sbmlSpeciesTreeSet = new TreeSet(new MoleculeRefComparator());
		molRefsTreeSet.addAll(moleculeRefs);
		while (iterator.hasNext()) {
			final SBMLSpecies species = (SBMLSpecies) iterator.next();
			// Each species is reduced to its spid origin and compartment so it compares like the
			// excluded reaction's MoleculeRefs.
			final MoleculeRef mr = new MoleculeRef(species.getSpidOrigin(), species.getCompartment());
			sbmlSpeciesTreeSet.add(mr);
		}
		return XMLModelFacade.diff(sbmlSpeciesTreeSet, molRefsTreeSet).size() == 0;
	}
	
	//Into SBMLReaction
	private Vector creationSetReaction(final Reaction reaction){
		
		final Vector sbmlRSet = new Vector();
		Vector res;
		
		
		// creates all combinations of the species over the compartments, then keeps
		// those in contact: a transfert (the same chemical on both sides) must involve
		// two compartments in contact, any other reaction a single compartment
		res = createCrossCompartmentsSBMLReactions(reaction); 
		if (isATransfertReaction(reaction)) {
			// for transferts
			filterContact(res,ACCROSS_TWO_COMPARTMENTS);
		} else {
			filterContact(res,WITHIN_A_COMPARTMENT);
		}
		
		sbmlRSet.addAll(res);
	
		return sbmlRSet;
		
	}
	
	private Vector createCrossCompartmentsSBMLReactions(Reaction reaction){
		Vector sbmlRSet = new Vector();
		
		final Collection left = reaction.getLeft();
		//Collection liste of all division of a reaction
		Vector super_vector_left = new Vector();
		
		final Iterator it_left = left.iterator();
		//liste des reactions
		log.debug("splits a reaction");
		Chemical chemical;
		while (it_left.hasNext()) {
			chemical = (Chemical) it_left.next();

			super_vector_left.add(this.getSbmlSpecies(chemical));
			//return a vector having all sbml species having the same SpidOrigin
		}
		
		//left molecule of the reactant
		log.debug("leftVect created, size : " +super_vector_left.size());
		
		
		
		final Collection right = reaction.getRight();
	
		Vector super_vector_right = new Vector();
		
		final Iterator it_right = right.iterator();
		//liste des reactions
		log.debug("rights"+right.size());
		Vector chemicalSpecies;
		while (it_right.hasNext()) {
			chemical = (Chemical) it_right.next();
	
	
			chemicalSpecies = this.getSbmlSpecies(chemical);
			if (chemicalSpecies == null) {
				log.debug("");
			}
			
			super_vector_right.add(chemicalSpecies);
			
		}
		//right molecule of the reactant
		log.debug("rightVect created, size : " +super_vector_right.size());
		
		//super_vector contains :  rightVect = (0: [Insp_2] 1: [Insp_3])
		
		
	
		Vector v_final = new Vector();
	
		int rounds_maxi = super_vector_left.size();
		int nber_of_curent_round = 0;
		int nb_reaction = 0;
	
		
		//extraction of reactants
		Vector v_reaction_left= new Vector(); 
		log.debug(" c la fois 0, super_vector_left" +super_vector_left.getClass());
		
		
		
		// Three passes. The first turns the per-chemical species lists of the left side into left
		// combinations, and the second does the same for the right. The third pairs every left
		// combination with every right one. Example: A in two compartments and B in one give 2
		// left combinations, and one product in three compartments gives 3 right ones, so 6
		// candidates of the form [left, right].
		extraction( v_reaction_left, super_vector_left, v_final, nber_of_curent_round, rounds_maxi, nb_reaction);
		
		log.debug("extracting..");
		// The next pass must start from an empty prefix.
		v_final.removeAllElements();
		
		log.debug("removing");
		
		//extraction of products
		rounds_maxi = super_vector_right.size();
		nber_of_curent_round = 0;
		nb_reaction= 0;
		Vector v_reaction_right = new Vector();
		
		log.debug(" c la fois 1" + reaction.getSpid() + "  vector = " + super_vector_right + "  size =" +super_vector_right.size());
		extraction( v_reaction_right, super_vector_right, v_final, nber_of_curent_round, rounds_maxi, nb_reaction);
		
		
		Vector v_reaction = new Vector();
	
		v_reaction.add(v_reaction_left);
		v_reaction.add(v_reaction_right);
		
		v_final.removeAllElements();
		rounds_maxi = v_reaction.size();
		nber_of_curent_round = 0;
		nb_reaction = 0;
		
		Vector liste_reaction = new Vector();
		log.debug(" c la fois 2");
	
		extraction (liste_reaction, v_reaction, v_final, nber_of_curent_round, rounds_maxi, nb_reaction);
	
		
		Enumeration elr = liste_reaction.elements();
		while(elr.hasMoreElements()) {
			log.debug("enter SBMLREACTIONCREATION loop");
			
			Vector v;
			v= (Vector) elr.nextElement();
			
			Vector l = (Vector)v.elementAt(0);
				Vector r = (Vector)v.elementAt(1);
				StringBuffer stbuff = new StringBuffer("");
				Enumeration e = l.elements();
				while (e.hasMoreElements()) {
					SBMLSpecies molecule = (SBMLSpecies) e.nextElement();
					log.debug ("e.next" +molecule.getClass());
					stbuff.append(molecule.getSpidOrigin() + "_");
					Compartment c = molecule.getCompartment();
					if (e.hasMoreElements()) {
						stbuff.append(c.getName() + "+");
					}
				}
				stbuff.append("<->");
				e = r.elements();
				while (e.hasMoreElements()) {
					SBMLSpecies molecule = (SBMLSpecies) e.nextElement();
					stbuff.append(molecule.getSpidOrigin() + "_");
					Compartment c = molecule.getCompartment();
					if (e.hasMoreElements()) {
						stbuff.append(c.getName() + "+");
					}
				}
				HashMap ps = new HashMap();
				
				// Rates enter as IS value and unit; convertParameterValuesToTargetUnit later
				// converts them to rate units derived from the target unit.
				double kValue = 0d;
				// A reaction without a backward rate goes one way: KB_ is 0, in the IS rate unit of its product count.
				ps.put("KB_", reaction.getKBackward() == null
						? this.privofenFactory.createParameter(0d, getISUnitFromOrder(r.size()))
						: this.privofenFactory.createParameter(reaction.getKBackward().getISValue(),this.unitManager.getUnit( reaction.getKBackward().getISUnit().getName() )));
				kValue =reaction.getKForward().getISValue();
				ps.put("KF_",
						this.privofenFactory.createParameter(kValue,this.unitManager.getUnit(reaction.getKForward().getISUnit().getName())));
	
				SBMLReaction sbmlReaction = new SBMLReaction(reaction.getSpid(), 
	
						"R_" + (++reactionIdCount),
									//gets a temp spid from a running count of the sbml reactions created
						"",
						r, l, ps);
				sbmlReaction.buildName();
				sbmlRSet.add(sbmlReaction);
	
	// end loop
			}
			return sbmlRSet;
	 }
	/**
	 * Collects, depth first, every way of picking one element from each inner Vector of Super_v in
	 * order, and appends each full pick as a new Vector to v_neoreaction. v_final is the working
	 * prefix and must be empty on entry. nb_rounds is the current depth and is returned so the
	 * caller resumes at the right level after backtracking. nb_reaction only counts locally.
	 * Example: Super_v [[a1, a2], [b1]] gives [a1, b1] then [a2, b1].
	 */
	private int extraction (Vector v_neoreaction, Vector Super_v, Vector v_final, int nb_rounds, int max, int nb_reaction)
	{
		for( int i=0; i < ((Vector) Super_v.get(nb_rounds)).size() ; i++)
		{
			log.debug("extracting i="+i);
			v_final.add(((Vector) Super_v.get(nb_rounds)).get(i));
	
			if (++nb_rounds < max)
			{
				nb_rounds = extraction (v_neoreaction, Super_v, v_final, nb_rounds, max, nb_reaction);
	
				if (i == ( ((Vector) Super_v.get(nb_rounds)).size() - 1))
					{
						if (v_final.size() > 0)
						{
						v_final.removeElementAt(v_final.size() - 1);
						nb_rounds--;
						}
						
					return nb_rounds;
				}
			}
			else
			{
				nb_reaction++;
				Vector v = new Vector(v_final);
				
				v_neoreaction.add(v);
	
				// After the last pick at the deepest level, the frame drops both its own element
				// and its parent's and unwinds two levels. The parent therefore finds nothing left
				// to remove on its way out.
				if (i == ( ((Vector) Super_v.get(nb_rounds-1)).size() - 1))
				{
	
					int j = v_final.size() - 1;
	
					if (j >= 1) {
	
						v_final.removeElementAt(j);
	
						j = v_final.size() - 1;
						v_final.removeElementAt(j);
	
						nb_rounds -= 2;
					}
					else
					{
						v_final.removeElementAt(j);
						nb_rounds--;
					}
						
					return nb_rounds;
				}
				else
				{
					v_final.removeElementAt(v_final.size() - 1);
					nb_rounds--;
				}
			}
		}
		return nb_rounds;
	}
	/**
	 * A candidate is kept only when its compartments fit the mode. WITHIN_A_COMPARTMENT needs all
	 * species in one compartment, and ACCROSS_TWO_COMPARTMENTS needs exactly two distinct
	 * compartments in contact. Any other value keeps nothing. Reactants and products are checked
	 * together.
	 */
	private void filterContact(final Vector sbmlRs, int numberofCompartments) {
		final Vector kept = new Vector();
		final Iterator iter = sbmlRs.iterator();
		while (iter.hasNext()) {
			final SBMLReaction r = (SBMLReaction) iter.next();
			final Vector species = new Vector(r.getReactants());
			species.addAll(r.getProducts());
			boolean makeable = false;
			switch (numberofCompartments) {
			case WITHIN_A_COMPARTMENT: {
				makeable = this.aSingleCompartmentInvoved(species);
				break;
			}
			case ACCROSS_TWO_COMPARTMENTS: {
				makeable = this.twoContiguousCompartments(species);
			}
			default: {}
			}
			
			if (makeable) {
				kept.add(r);
			}
		}
		sbmlRs.clear();
		sbmlRs.addAll(kept);
	}

	/**
	 * Returns true when some listed compartment is named in no other listed compartment's contact
	 * list. Only the first copy of a compartment is removed from otherComps, so a compartment
	 * listed twice is checked against its own contact list. A single species counts as isolated;
	 * an empty list does not.
	 */
	protected boolean isThereAnIsolatedSpecieAmongThese(final Vector sbmlspecies) {
		final Vector comps = new Vector();
		boolean oneNotInContact = false;
		for (int i = 0; i < sbmlspecies.size(); i++) {
			comps.add(((SBMLSpecies) sbmlspecies.elementAt(i)).getCompartment());
		}
		final Iterator compsIter = comps.iterator();
		while (compsIter.hasNext() && !oneNotInContact) {
			final Compartment comp = (Compartment) compsIter.next();
			final Vector otherComps = (Vector) comps.clone();
			otherComps.remove(comp);
			final Iterator otherCompsIter = otherComps.iterator();
			// verify there are no unlinked comps
			oneNotInContact = true;
			while (otherCompsIter.hasNext() && oneNotInContact) {
				final Compartment otherComp = (Compartment) otherCompsIter.next();
				oneNotInContact = !otherComp.getIncontactWith().contains(comp);
				if (oneNotInContact) {
					log.debug("no contact between" + comp.getName()+" and "+otherComp.getName());
				}
			}
		}
		return oneNotInContact;
	}

	protected boolean twoContiguousCompartments(Vector sbmlspecies) {
		final Set comps = new HashSet();
		for (int i = 0; i < sbmlspecies.size(); i++) {
			comps.add(((SBMLSpecies) sbmlspecies.elementAt(i)).getCompartment());
		}

		
		switch (comps.size()) {
		case 2: {
			// HashSet order decides whose contact list is read, so this relies on getIncontactWith
			// being symmetric.
			return ((Compartment) comps.toArray()[0]).getIncontactWith().contains(comps.toArray()[1]);
		}
		default: {
			return false;
		}
		}
	}
	
	protected boolean aSingleCompartmentInvoved(final Vector sbmlspecies) {
		final Set comps = new HashSet();
		for (int i = 0; i < sbmlspecies.size(); i++) {
			comps.add(((SBMLSpecies) sbmlspecies.elementAt(i)).getCompartment());
		}

		
		switch (comps.size()) {
		case 1: {
			return true;
		}
		default: {
			return false;
		}
		}
	}
	
	private Molecule createMoleculeMickaelis(final SPDBManager dbm, final ComplexImpl mickaelis, final Molecule molenzym){
		// convert molecule into comlpex molecule and link it to
		// creation of the complexMichaelis g6p_DD12 with the same attributes as g6p : buffered, modelWillProvide...

		final Molecule moleculeMickaelis = new Molecule(dbm, mickaelis);
		Parameter concentration =this.privofenFactory.createParameter(0d, this.unitManager.getUnit(molenzym.getInitialConcentration().getUnit().toString()));
		moleculeMickaelis.setInitialConcentration(concentration);
		moleculeMickaelis.setModelWillProvide(molenzym.isModelWillProvide());
		moleculeMickaelis.setBuffered(false);
		moleculeMickaelis.setChemical(mickaelis);
		// One zero local concentration per local concentration of the enzyme, in the same
		// compartment and with that entry's modelWillProvide and buffered flags. The complex is
		// therefore split into the same compartments as the enzyme.
		for (int i=0;i<molenzym.getLocalConcentrations().size();i++){
			final LocalConcentration old_Lc = molenzym.getLocalConcentration(i);
			final LocalConcentration neo_Lc = new LocalConcentration (old_Lc.getCompartment(), 100, concentration, old_Lc.getModelWillProvide(), old_Lc.getBuffered());
			moleculeMickaelis.addLocalConcentration(neo_Lc);
		}
		return moleculeMickaelis;
	}
	
	/**
	 * 
	 * @param dbm
	 * @param molecules
	 * @param rs
	 * @param eReactions  ER = el + S <-> Sc -> el + C
	 * @param exReactions
	 * @throws PrivoFenDatabaseException
	 */
	public void enzymaticReactionTreatment(final SPDBManager dbm, final Vector molecules, final Vector rs, final Vector eReactions, final Set exReactions) throws PrivoFenDatabaseException {

		final HashMap complexeMickaelis = new HashMap(); // association enzyme_molecule
									
		final Iterator iter = eReactions.iterator();
		log.debug("will proceed "+this.model.getEReactions().size() +" enzymatic reactions");
		while (iter.hasNext()) {
			
			// The complex must be created and registered in complexeMickaelis before the two steps
			// are built, because step construction looks it up there.
			final EnzymaticReaction enzymaticReaction = (EnzymaticReaction) iter.next();
			// creation of michaline molecule.
			final ComplexImpl mickaelis = createComplexMickaelis(dbm, enzymaticReaction,complexeMickaelis);
			// creates two reaction for each enzymatic reactions.	
			final Vector reactionsFromEnzymaticReaction = creation2ReactionsFrom1EnzymaticReaction(enzymaticReaction, complexeMickaelis, rs);
			final Reaction reactionStep1 = (Reaction) reactionsFromEnzymaticReaction.elementAt(0);
			final Reaction reactionStep2 = (Reaction) reactionsFromEnzymaticReaction.elementAt(1);			
			
			mickaelis.setInvolvedIn(reactionStep1,true,this.privofenFactory);
			mickaelis.setInvolvedIn(reactionStep2,true,this.privofenFactory);

			// adds reactions from enzymatic reactions to the main reaction list
			//Complexe de michaelis = enzyme. reactant de l enzyme.
			rs.add(reactionStep1);
			rs.add(reactionStep2);
			// for each excluded reaction that were related to this EReaction... 
			this.lookForNewExcludedReactions(enzymaticReaction, exReactions,reactionStep1,reactionStep2);
			
			// Every molecule of the enzyme's chemical gets a Michaelis complex molecule added to
			// molecules, so the complex later has species for the steps to use. The map is cleared
			// after each enzymatic reaction, so only the current enzyme is matched.
			final Iterator iter2 = model.getMoleculeSet().iterator();			
			while (iter2.hasNext()) {
				// hunts for molecule corresponding to the creation.
				final Molecule molecule = (Molecule) iter2.next();
				if (complexeMickaelis.containsKey(molecule.getChemical().getSpid())) {
					final Molecule moleculeMickaelis = this.createMoleculeMickaelis(dbm, mickaelis, molecule);
					molecules.add(moleculeMickaelis);
				}
			}
			// clean what was created for this enzymaticReaction
			complexeMickaelis.clear();

		}
		
		
		log.debug(
				"There are now "+complexeMickaelis.size() +" complexe of mickaelis invloved in two new reactions");
		log.debug(
				"For each ER, there were created two reactions, that are " + rs.size()+" reactions");
	}

	
	/**
	 * The complex spid is "Cxe_" plus the enzymatic reaction spid, and its monomers are the
	 * substrate then the enzyme. It is registered under the enzyme spid, replacing any earlier
	 * complex for that enzyme in cm.
	 */
	public ComplexImpl createComplexMickaelis(final SPDBManager dbm,final EnzymaticReaction enzymaticReaction, final HashMap cm) {
		final ComplexImpl complexmickaelis =(ComplexImpl)this.privofenFactory.createComplex("Cxe_"+enzymaticReaction.getSpid());
		complexmickaelis.addMonomer(enzymaticReaction.getSubstrate());
		complexmickaelis.addMonomer(enzymaticReaction.getEnzyme());
		complexmickaelis.setName("Mickaelis_"+ enzymaticReaction.getEnzyme().getName() +  "_" + enzymaticReaction.getSubstrate().getName());
		cm.put(enzymaticReaction.getEnzyme().getSpid(), complexmickaelis);
		log.debug("Creation de complexe de mickaelis" + " name = "+complexmickaelis.getName()+ " spid  = "+complexmickaelis.getSpid());
		return complexmickaelis;
	}

	/**
	 * Step 1 is substrate + enzyme <-> complex, with forward rate K1 in an order 2 unit and
	 * backward rate K2 in an order 1 unit. Step 2 is complex -> product + enzyme with forward rate
	 * K3 and backward rate 0. The complex is fetched from cm by enzyme spid, so it must be
	 * registered first; a missing entry puts null into both reactions.
	 */
	private Vector creation2ReactionsFrom1EnzymaticReaction(final EnzymaticReaction enzymaticReaction, final HashMap cm, final Vector rs){

		final Vector v = new Vector();

		final Collection step1_left = new Vector();
		final Collection step1_right = new Vector();
		step1_left.add(enzymaticReaction.getSubstrate());
		step1_left.add(enzymaticReaction.getEnzyme());	
		step1_right.add(cm.get(enzymaticReaction.getEnzyme().getSpid()));
		
		// Both names use rs.size() read before either step is added to rs. With four reactions
		// already in rs, the steps are numbered 5 and 6. Step 1 is prefixed with the spid, step 2
		// with the name.
		final Reaction reactionES = createReactionFromEnzymaticReaction(
				enzymaticReaction.getSpid() + "_"+ (rs.size()+1) + "_step_" + 1, step1_left,
				step1_right,
				calculateEReactionRates(enzymaticReaction)[K1],getISUnitFromOrder(step1_left.size()),
				calculateEReactionRates(enzymaticReaction)[K2],getISUnitFromOrder(step1_right.size()));
		
		final Collection step2_left = new Vector();
		final Collection step2_right = new Vector();
		step2_left.add(cm.get(enzymaticReaction.getEnzyme().getSpid()));
		step2_right.add(enzymaticReaction.getProduct());
		step2_right.add(enzymaticReaction.getEnzyme());
		final Reaction reactionEP = createReactionFromEnzymaticReaction(
				enzymaticReaction.getName() + "_" + (rs.size() + 2)	+ "_step_" + 2, step2_left,	
				step2_right,calculateEReactionRates(enzymaticReaction)[K3],getISUnitFromOrder(step2_left.size()), 
				0d,
				getISUnitFromOrder(step1_right.size()));
				
		v.add(reactionES);
		v.add(reactionEP);

		return v;
	}

	/**
	 * KM, KP and KBKP come from the reaction, and K1 to K3 are derived from them. The VMAX slot is
	 * never written and stays 0. Kp is taken from the reaction when present, otherwise converted
	 * from VMax and its enzyme concentration. With neither, an InternalError is thrown.
	 */
	public double[] calculateEReactionRates(final EnzymaticReaction er) {
		final double[] daRates = new double[7]; // also holds K1, K2 and K3

		daRates[KM] = er.getKMichaelis().getISValue();
		
		if (er.getKProduct() != null) {
			daRates[KP] = er.getKProduct().getISValue();
		} else if ((er.getVMax() != null)
				&& (er.getVMax_EnzymeConcentration() != null)) {
			final Parameter calculated_kp = EnzymaticAdapterImpl
					.convertVMaxToKp(er.getVMax(),
							er.getVMax_EnzymeConcentration());
			daRates[KP] = calculated_kp.getValue();
		} else {
			throw new InternalError(
					"Either Kp or (VMax + VMax_EC) must be provided in enzymatic reaction "
							+ er.getSpid() + ".");
		}

		
		// k1/kp is optional: a missing one counts as 0
		daRates[KBKP] = er.getKBKP() == null ? 0 : er.getKBKP().getValue();

		this.extractIntermediateRates(daRates);
		
		return daRates;
	}

	/**
	 * K3 = KP, K2 = KBKP * K3, K1 = (K2 + K3) / KM. Example: KM 2, KP 4 and KBKP 0.5 give K3 4, K2
	 * 2 and K1 3. These are doubles, so a KM of 0 yields infinity or NaN rather than an exception.
	 */
	protected void extractIntermediateRates(final double[] rates) {
		rates[K3] = rates[KP];
		rates[K2] = rates[KBKP] * rates[K3];
		rates[K1] = (rates[K2] + rates[K3]) / rates[KM];
	}

	protected Parameter createParam(final double value, final Unit unit) {
		final Parameter param = this.privofenFactory.createParameter(value, unit);
		return param;
	}
	
	private Reaction createReactionFromEnzymaticReaction(final String name, final Collection left,final Collection right, 
			final double param1, final Unit uniteParam1,final double param2, final Unit uniteParam2) {
		final Reaction neoReaction = this.privofenFactory.createReaction();

		// Only a reaction the factory gave a spid is filled in. Otherwise it comes back without
		// name, sides or rates, and the caller still uses it.
		if (neoReaction.getSpid() != null) {

			log.debug(" spid reaction supp = " + neoReaction.getSpid());
			neoReaction.setName(name);
			// ajout des molécules de gauche  
			Iterator iter = left.iterator();

			while (iter.hasNext()) {
				final Chemical chemical = (Chemical) iter.next();
				neoReaction.addToLeft(chemical);
			}

			// et des molécules de droite
			iter = right.iterator();
			while (iter.hasNext()) {
				final Chemical chemical = (Chemical) iter.next();
				neoReaction.addToRight(chemical);
			}
			// ajout des deux taux calculés
			final Parameter kfParam = this.createParam(param1, uniteParam1);
			neoReaction.setKForward(kfParam);
				
			final Parameter kbParam = this.createParam(param2, uniteParam2);
			neoReaction.setKBackward(kbParam);
			
		} else {
			log.warn("Error when created reaction from enzymatic reaction");
		}
		return neoReaction;
	}

	/**
	 * Returns every species split from the chemical, one per compartment. The result is empty when
	 * none match, and null only while sbmlSpecies does not exist. It finds nothing until the
	 * species have been converted.
	 */
	public Vector getSbmlSpecies(final Chemical chemical) {
		final Vector res = new Vector();
		if (this.sbmlSpecies == null) {
			log.debug("sbmlSpecies not initialized");
			return null;
		}

		for (int i = 0; i < this.sbmlSpecies.size(); i++) {
			final SBMLSpecies spe = (SBMLSpecies) this.sbmlSpecies.elementAt(i);
			if (spe.getSpidOrigin().equals(chemical.getSpid())) {
				res.add(spe);
			}
		}
		return res;
	}

	public void convertParameterValuesToTargetUnit(final Vector sbmlEntities) {
		final Iterator iterator = sbmlEntities.iterator();
		while (iterator.hasNext()) {
			final SBMLEntity entity = (SBMLEntity) iterator.next();
			if (entity instanceof SBMLSpecies) {
				this.passMoleculeToUnit((SBMLSpecies) entity,targetUnit);
			}
			if (entity instanceof SBMLReaction) {
				this.passPrivoFenEntityToUnit((SBMLReaction) entity,targetUnit);
			}
			if (entity instanceof SBMLCompartment){
				this.passPrivoFenEntityToUnit((SBMLCompartment) entity,targetUnit);
			}
		}
	}
	
	
	/**
	 * Concentrations are converted only when the target unit is named exactly "mol/l". Otherwise
	 * they keep the value set during splitting.
	 */
	public void passMoleculeToUnit(final SBMLSpecies molecule, final Unit unit) {
		if (!unit.getName().equals("mol/l")) {
			log.debug("attemp to use a non-[] unit on a molecule concentration");
		} else {
			molecule.getConcentration().convertToUnit(unit);
		}
	}
	
	/**
	 * KF's unit follows the reactant count and KB's the product count. Example: two reactants and
	 * one product give an order 2 forward unit and an order 1 backward unit.
	 */
	public void passPrivoFenEntityToUnit(final SBMLReaction reaction, final Unit unit) {
	
		int order = reaction.getReactants().size();
		String newName = Units.targetUnitToRateUnit(order, unit);
		Unit newUnit = this.unitManager.getUnit(newName);
		reaction.getKF().setValue(reaction.getKF().convertToUnit(newUnit), newUnit);
		
		order = reaction.getProducts().size();
		newName = Units.targetUnitToRateUnit(order, unit);
		newUnit = this.unitManager.getUnit(newName);
		reaction.getKB().setValue(reaction.getKB().convertToUnit(newUnit), newUnit);
		
	}
	
	public void passPrivoFenEntityToUnit(final SBMLCompartment comp, final Unit unit) {
		comp.getSize().convertToUnit(unit);
	}
	
	
	/**
	 * takes an int and gives a unit corresponding to an order of an reaction.
	 * example 3-> M-2.sec-1
	 * @param order
	 */
	public Unit getISUnitFromOrder(final int order) {
		// Order 1 gives sec-1, 2 gives M-1.sec-1 and 3 gives M-2.sec-1; any other order logs and
		// returns null.
		switch (order) {
		case 1: {
			return this.unitManager.getUnit("sec-1");
		}
		case 2: {
			return this.unitManager.getUnit("M-1.sec-1");
		}
		case 3: {
			return this.unitManager.getUnit("M-2.sec-1");
		}
		default: {
			log.debug("attempt to use a non-rate unit to build a rate unit");
			return null;
		}
		}
	}

	/**
	 * takes a unit and gives back an order for a specific unit 
	 * 
	 * @param unit
	 */
	public int getOrderFromISUnit(final Unit unit) {
		// Inverse of getISUnitFromOrder; any other unit name gives -1.
		if (unit.getName().equals("sec-1")) {
			return 1;
		}  else if (unit.getName().equals("M-1.sec-1")) {
			return 2;
		} else if (unit.getName().equals("M-2.sec-1")) {
			return 3;
		}  
		return -1;
	}

	public void setIncludeDiagramLayout(boolean includeDiagramLayout) {
		writer.setIncludeDiagramLayout(includeDiagramLayout);
	}

	/**
	 * A transfer has exactly one chemical on each side with the same spid; which compartments it
	 * links comes from the species combinations.
	 */
	public boolean isATransfertReaction(final Reaction r) {
		if (r.getLeft().size() == 1 && r.getRight().size() == 1){
			final Chemical from = (Chemical) r.getLeft().iterator().next();
			final Chemical to = (Chemical) r.getRight().iterator().next();
			if (!from.getSpid().equals(to.getSpid())) {
				return false;
			} else {
				return true;
			}
		} 
		return false;
	}
	
	/**
	 * Orders and identifies excluded reactions by name alone. Sets built with it keep only one of
	 * several same-named excluded reactions, and a null name throws.
	 */
	private class ExcludedReactionComparator implements Comparator {
		/**
		 * because comparator is not able to compare exReactions, compare their names
		 *  only 
		 */
		public int compare(final Object o1, final Object o2) {
			final ExcludedReaction m1 = (ExcludedReaction)o1;
			final ExcludedReaction m2 = (ExcludedReaction)o2;
			return m1.getName().compareTo(m2.getName());
			
		}
	}

}
