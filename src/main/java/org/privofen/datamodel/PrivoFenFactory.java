/*
 * Declares the creation methods for the model objects. Most entity creators come in pairs, with
 * and without a spid argument; PrivoFenEntityImpl's factory-only constructor calls getNextSpid for
 * the spid. ReactionImpl casts createInteractionSites results to InteractionSitesImpl, so
 * implementations must return that class.
 */
package org.privofen.datamodel;

import org.privofen.datamodel.models.BasePathway;
import org.privofen.datamodel.models.Compartment;
import org.privofen.datamodel.models.Model;
import org.privofen.datamodel.models.Molecule;
import org.privofen.datamodel.models.Pathway;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.user.User;

public interface PrivoFenFactory {

	/**
	 * Creates a new instance of a Complex.
	 *
	 * @return the new created instance
	 */
	public Complex createComplex();
	
	public BasePathway createBasePathway();
	
	public Pathway createPathway();
	
	public Model createModel();

	public Chemical createChemical();

	/**
	 * Unlike the other creators, this one takes an existing Chemical as its argument.
	 */
	public Molecule createMolecule(Chemical chemical);

	public SmallMolecule createSmallMolecule();

	public SmallMolecule createSmallMolecule(String spid);

	public Reaction createReaction();

	public Protein createProtein();

	public Protein createProtein(String spid);

	/**
	 * Parameters take no spid; ReactionImpl casts the Parameters it receives to ParameterImpl.
	 */
	public Parameter createParameter(double value, Unit unit);

	/**
	 * PrivoFenEntityImpl casts the results of the aliases, external-references and
	 * literature-references creators to their Impl classes, so implementations must return those
	 * classes.
	 */
	public Aliases createAliases();

	public ExternalReferences createExternalReferences();

	public ResidueRange createResidueRange();

	public InteractionSites createInteractionSites();

	public Organism createOrganism();

	public LiteratureReferences createLiteratureReferences();

	public LiteratureReference createLiteratureReference();

	/**
	 * Called once per entity built through PrivoFenEntityImpl's factory-only constructor, and the
	 * result becomes that entity's spid.
	 */
	public String getNextSpid();

	public Compartment createCompartment();

	public Chemical createChemical(String spid);

	public Complex createComplex(String spid);

	public Reaction createReaction(String spid);

	public EnzymaticReaction createEnzymaticReaction();

	public EnzymaticReaction createEnzymaticReaction(String spid);

	public NamedChemical createNamedChemical();

	public NamedChemical createNamedChemical(String spid);

	public NamedChemicalInteraction createNamedChemicalInteraction();

	public NamedChemicalInteraction createNamedChemicalInteraction(String spid);

	public ConcentrationMeasurement createConcentrationMeasurement();

	public ConcentrationMeasurement createConcentrationMeasurement(String spid);

	public BasePathway createBasePathway(String spid);

	public Pathway createPathway(String spid);

	public Model createModel(String spid);

	public PendingList createPendingList(User user);

	public PendingItem createPendingItem(PrivoFenEntity entity);

}
