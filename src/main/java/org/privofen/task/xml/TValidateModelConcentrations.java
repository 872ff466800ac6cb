package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.Location;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.MoleculeConcentration;
import org.privofen.bioimport.reaction2.Protein;
import org.privofen.bioimport.reaction2.SmallMolecule;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ComplexImpl;
import org.privofen.datamodel.ProteinImpl;
import org.privofen.datamodel.SmallMoleculeImpl;
import org.privofen.tapestry.model.XMLModelFacade;

/**
 * Checks the model_concentration elements of one model: concentration versus model-will-provide
 * flags, molecule references, locations and fractions. It also marks which molecules from
 * reactions got a concentration.
 */
public class TValidateModelConcentrations extends TValidateSPE {
	Logger log = Logger
			.getLogger(TValidateModelConcentrations.class);

	Enumeration modelConcentrations;

	private Vector listeCompartment;

	private int modelCount;

	/**
	 * Maps "uniqueId-model-modelCount" to the first model_concentration element that used that
	 * molecule.
	 */
	private Hashtable listingChemicalModelConcentration;

	/**
	 * Shared map from molecule unique id to Boolean. false means the molecule is still waiting for
	 * a concentration, and this class flips it to true once one is defined.
	 */
	private Hashtable concentrationsToBeDefined;
	
	private String modelName;

	/**
	 * Constructor
	 * <p>
	 * 
	 * @param modelName name of the model, may be null
	 * @param modelCount
	 *            index of the model
	 * @param definedConcentrations
	 *            Hashtable of the molecules whose concentration has to be
	 *            defined
	 * @param modelConcentrations
	 *            the model concentrations to validate
	 * @param errors ValidationErrors
	 * @param listeCompartment :
	 *            all the compartments which are available for a reaction
	 */

	public TValidateModelConcentrations(String modelName, int modelCount,
			Hashtable definedConcentrations,
			Enumeration modelConcentrations, ValidationErrors errors,
			Vector listeCompartment) {
		super(errors);
		this.modelName = modelName;
		this.listeCompartment = listeCompartment;
		this.modelCount = modelCount;
		this.concentrationsToBeDefined = definedConcentrations;
		this.modelConcentrations = modelConcentrations;
		listingChemicalModelConcentration = new Hashtable();
		concentrationsToBeDefined = definedConcentrations;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		super._execute();
		while (modelConcentrations.hasMoreElements()) {
			ModelConcentration model_concentration = (ModelConcentration) modelConcentrations
					.nextElement();

			validateModelConcentration(model_concentration);
		}
		// Must run after every element is processed. Otherwise molecules defined in later elements
		// would still be false.
		testDefinedConcentration();
	}

	private boolean testDefinedConcentration() {
		Enumeration concentrations = concentrationsToBeDefined.keys();
		boolean test = true;
		// Stops at the first molecule still false, so only one error 52 is reported even when
		// several are undefined.
		while (concentrations.hasMoreElements() && test == true) {
			Object unique_id = concentrations.nextElement();
			Boolean b = (Boolean) concentrationsToBeDefined
					.get(unique_id);
			if (b.booleanValue() == false) {
				test = false;
				errors.addError(ValidationErrors.ONLYCHILD_MOLECULE, unique_id.toString()+getContextInformation());
			}

		}
		return test;
	}

	/**
	 * Perform validation of a single model_concentration: its concentration
	 * definition and each <code>molecule</code> in the
	 * <code>model_concentration</code> element.
	 * 
	 * @param model_concentration
	 *            the model for which we wish to validate the association of
	 *            molecules and locations
	 * @throws PrivoFenDatabaseException
	 *             when access to the database causes an error
	 */
	private void validateModelConcentration(ModelConcentration model_concentration)
			throws PrivoFenDatabaseException {

		// Index 0 is isBuffered and index 1 is isModelWillProvide. The same layout is used for
		// each molecule's own flags.
		boolean[] upperBool = { model_concentration.getIsBuffered(),
				model_concentration.getIsModelWillProvide() };
		validate_ModelConcentrationSequence(model_concentration, upperBool);

	}

	private void validate_ModelConcentrationSequence(
			ModelConcentration model_concentration, boolean[] bool)
			throws PrivoFenDatabaseException {

		// A missing concentration is allowed only when the model will provide it. Without that
		// flag, error 43 is reported and the molecules are not checked at all.
		if (model_concentration.getMoleculeConcentration() == null) {
			if (bool[1] == false) {
				errors.addError(ValidationErrors.DEFINITION_CONCENTRATION, "There is no concentration definition in the data!"+getContextInformation());
			} else {
				validate_Molecules(model_concentration, model_concentration.enumerateMolecule(), bool);

			}
		} else {
			validate_Concentration(model_concentration.getMolecule(0), model_concentration.getMoleculeConcentration(), bool);
			validate_Molecules(model_concentration, model_concentration.enumerateMolecule(),
					bool);
		}

	}

	private void validate_Concentration(Molecule molec,
			MoleculeConcentration moleculeConcentration, boolean[] upperBool) {
		// A concentration needs a unit and a value of at least 0, so 0 is accepted. When the model
		// will provide it, any concentration element is itself error 43.
		if (upperBool[1] == false) {
			if ((moleculeConcentration.getUnit() == null)
					|| (moleculeConcentration.getValue() < 0)) {
				errors.addError(ValidationErrors.DEFINITION_CONCENTRATION, "There is no concentration definition in the data!"+getContextInformation());
			}
		} else {
			errors
					.addError(
							ValidationErrors.DEFINITION_CONCENTRATION,
							" If MWP then Concentration has to be null ("
									+ getMoleculeIdentifier(molec)+getContextInformation());
		}
	}

	private void validate_Molecules(ModelConcentration model_concentration,
			Enumeration e_Molecules, boolean[] upperBool)
			throws PrivoFenDatabaseException {

		int Fraction = 0;
		TCoreValidate validator = new TCoreValidate(entityManager, errors);
		Hashtable testCompartment = new Hashtable();
		int i = 0;
		Object o = null;
		String spid = null;
		boolean existenzofOneMoleculeNoWillModelProvide = false;
		boolean idref = false;

		while (e_Molecules.hasMoreElements()) {
			Molecule molecule = (Molecule) e_Molecules.nextElement();

			changeDefinedConcentration(molecule);

			// A molecule with neither idref nor spid leaves idref as the previous molecule set it.
			if (molecule.getIdref() == null && molecule.getSpid() != null) {
				validateMoleculeSpid(molecule.getSpid());
				idref = false;
			} else if (molecule.getIdref() != null) {
				validateMoleculeIdRef(molecule.getIdref());
				idref = true;
			}
			// ensure consistency within molecule group equal molecules must be
			// equal
			if (i == 0) {
				if (idref) {
					o = molecule.getIdref();
				} else {
					spid = molecule.getSpid();
				}
				i++;
			} else {
				if (idref) {
					if (molecule.getIdref() != o) {
						errors
								.addError(
										ValidationErrors.MANY_IDREF_DIFFERENT_IN_ONE_MODEL_CONCENTRATION,
										getMoleculeIdentifier(molecule)
												+ "  "
												+ XMLModelFacade
														.getId(o)+getContextInformation());
					}
				} else {
					if (!XMLModelFacade.getId(molecule).equals(spid)) {
						errors
								.addError(
										ValidationErrors.MANY_SPID_DIFFERENT_IN_ONE_MODEL_CONCENTRATION,
										spid
												+ "  "
												+ XMLModelFacade
														.getId(molecule)+getContextInformation());
					}
				}
			}

			boolean[] lowerBool = { molecule.getIsBuffered(),
					molecule.getIsModelWillProvide() };
			testBoolean(molecule, upperBool, lowerBool);

			if (idref) {
				// Both branches call the same method, so idref and spid molecules are tracked
				// alike.
				addTestIdRef(molecule, model_concentration);
			} else {
				addTestIdRef(molecule, model_concentration);
			}

			Enumeration e_Locations = molecule.enumerateLocation();

			while (e_Locations.hasMoreElements()) {
				Location XML_Location = (Location) e_Locations.nextElement();
				validateCompartmentIdRef(XML_Location.getIdref());
				if (XML_Location.getIdref() instanceof Compartment) {
					Compartment XML_c = (Compartment) XML_Location
							.getIdref();
					testCompartment(XML_c);
				}

				// Duplicate locations are tracked per Molecule object, so only one molecule
				// listing the same compartment twice gives error 49.
				if (molecule.getIdref() != null) {
					addTestLocation(testCompartment, molecule, XML_Location);
				} else if (molecule.getIdref() == null
						&& molecule.getSpid() != null) {
					addTestLocation(testCompartment, molecule, XML_Location);
				}

				// When either the element or the molecule is model-will-provide, every location
				// fraction must be 0. Otherwise error 50 is reported.
				if (upperBool[1] || lowerBool[1]) {
					if ((XML_Location).getFraction() == 0
							)
						;
					else
						errors.addError(ValidationErrors.FRACTION_WILLMODELPROVIDE, getMoleculeIdentifier(molecule)+getContextInformation());

				} else {
					existenzofOneMoleculeNoWillModelProvide = true;
					// Fractions of all remaining locations add up across every molecule in the
					// element. For example, 60 and 40 give 100, but 60 and 30 give 90 and error
					// 36.
					if ((XML_Location).getFraction() != 0
							)
						Fraction = Fraction
								+ (XML_Location).getFraction();
				}
			}
			validator.validateMolecule(molecule);
		}
		// Only enforced when at least one location was not model-will-provide. An all-MWP element
		// skips the 100 total.
		if (existenzofOneMoleculeNoWillModelProvide && Fraction != 100) {
			errors.addError(ValidationErrors.TOTAL_FRACTION, "validate_Fraction_MoleculeCompartment"
					+ " Molecule" + " Fraction = " + Fraction
					+ getMoleculeIdentifier(model_concentration.getMolecule(0))+getContextInformation());
		}

	}

	/**
	 * <p>
	 * This method is used to verify that a specific
	 * <code>Object</code> is a valid one in order to be the
	 * <code>moleculeIdRef</code>: it has to be a small molecule, a protein, a
	 * complex or a modified chemical.
	 * </p>
	 * 
	 * @param idRef
	 *            Object to test
	 */
	public void validateMoleculeIdRef(Object idRef) {

		if (!(idRef instanceof SmallMolecule
				|| idRef instanceof Protein
				|| idRef instanceof Complex || idRef instanceof ModifiedChemical)) {
			// case of wrong idref
			errors
					.addError(ValidationErrors.INVALID_MOL_IDREF, idRef.toString()+getContextInformation());
		}
	}

	private void testCompartment(Compartment XML_compartment) {

		// obtention de la liste des compartments
		boolean test = false;

		Enumeration listing_compartement = listeCompartment.elements();

		while (listing_compartement.hasMoreElements()) {
			Compartment compartment = (Compartment) listing_compartement
					.nextElement();

			// case where the referenced compartment is in the list
			if (XML_compartment.getId().compareTo(compartment.getId()) == 0) {
				test = true;
			}
		}
		if (test == false) {
			log.debug("validate_Link_MoleculeCompartments_ModelCompartments");
			errors.addError(ValidationErrors.LINK_MOLECULE_COMPARTMENT, getContextInformation());
		}
	}

	/**
	 * This method is used to define that all
	 * <code>Moleculeconcentration</code> for a specific molecule are provide.
	 * To be defined a <code>Moleculeconcentration</code> have to be set once in
	 * a reaction and once in a <code>modelconcentration</code>.
	 * 
	 * 
	 * @param molecule
	 *            XML molecule
	 * @throws PrivoFenDatabaseException
	 */
	public void changeDefinedConcentration(Molecule molecule)
			throws PrivoFenDatabaseException {

		if (molecule == null) {
			log.error("Molecule cannot be null");
			return;
		}

		Object unique_id = obtainUniqueId(molecule);

		setConcentrationsToBeDefined(unique_id);

	}

	private void setConcentrationsToBeDefined(Object unique_id) {
		// A molecule with no unique id is ignored here.
		if (unique_id == null) {
			return;
		}
		Boolean b = (Boolean) concentrationsToBeDefined.get(unique_id);
		// A molecule that appears in no reaction is error 52. One already marked true is left as
		// it is, so repeated definitions are not caught here; addTestIdRef handles them.
		if (b == null) {
			errors.addError(ValidationErrors.ONLYCHILD_MOLECULE,
					"This molecule is not present in any reaction or enzymatic reaction unique_id = "
							+ unique_id+getContextInformation());
		} else if (b.booleanValue() == false) {
			// mark this compound as defined
			concentrationsToBeDefined.put(unique_id, new Boolean(true));
		} else if (b.booleanValue() == true) {
		}

	}
	
	/**
	 * This method is used to test that an id_Ref is only once in all the
	 * <code>modelconcentration</code>.
	 * <p>
	 * To work the hashtable
	 * <code>listingChemicalModelConcentration</code> has to be set into the
	 * constructor.
	 * <p>
	 *  if the molecule id_ref has not been previously found already
	 * then it is added to it we add to our listing of
	 *  seen molecules: the compound and the model_concentration
	 * element. If the XMLMolecule has already been seen, then we must
	 * have encountered it in the same modelconcentration as we encountered it
	 * previously.
	 * @param molecule
	 * @param model_concentration
	 * @throws PrivoFenDatabaseException
	 */
	
	private void addTestIdRef(Molecule molecule, ModelConcentration model_concentration) throws PrivoFenDatabaseException {
		// modelCount in the key keeps models apart. For example, id P1 in model 2 becomes
		// "P1-model-2". So the same molecule may appear in two models, but within one model only
		// in one model_concentration element (error 46).
		Object unique_id = obtainUniqueId(molecule) + "-model-"
		+ modelCount;

		if (listingChemicalModelConcentration.containsKey(unique_id) == true) {
			// Compared by object, so repeating the molecule inside the same element is not error
			// 46.
			if (listingChemicalModelConcentration.get(unique_id) != model_concentration ) 
				errors.addError(ValidationErrors.CHEMICAL_ALREADY_DEFINED_MODEL_CONCENTRATION, unique_id.toString()+getContextInformation());
		} else {
			listingChemicalModelConcentration.put(unique_id, model_concentration);
		}
	}
	
	/**
	 * This method is used to test if 2 Locations connect with the same molecule
	 * are the same comparment or not. As input we need (i) an hashtable that
	 * keep Molecule object as key and the list of compartment that have already
	 * been met (ii) a molecule.
	 * 
	 * 
	 * @param ht
	 *            Hashtable containing molecules and compartments associated to
	 *            as value.
	 * @param o
	 *            the molecule
	 * @param location
	 *            Location
	 */
	private void addTestLocation(Hashtable ht, Object o, Location location) {

		if (ht.containsKey(o)) {
			Vector v = (Vector) ht.get(o);
			if (v.contains(location.getIdref())) {
				errors.addError(ValidationErrors.CHEMICAL_LOCATION_ALREADY_DEFINED, getContextInformation());
			} else {
				v.add(location.getIdref());
			}
		} else {
			Vector v = new Vector();
			v.add(location.getIdref());
			ht.put(o, v);
		}
		return;
	}
	
	

	private void testBoolean(Molecule molecule, boolean[] upperBool,
			boolean[] lowerBool) {
		// A buffered or model-will-provide flag on the element must be repeated on each molecule.
		// A molecule may set a flag the element does not.
		if (upperBool[0] == true && lowerBool[0] == false)
			errors.addError(ValidationErrors.CONFLICTING_BOOLEAN_BUFFERED, getMoleculeIdentifier(molecule) + getContextInformation());
		if (upperBool[1] == true && lowerBool[1] == false)
			errors.addError(ValidationErrors.CONFLICTING_BOOLEAN_WILLPROVIDE, getMoleculeIdentifier(molecule)+getContextInformation());
	}

	private void validateCompartmentIdRef(Object idRef) {
		if (!(idRef instanceof Compartment)) {
			log.debug("validateCompartmentIdRef");
			errors.addError(ValidationErrors.DEF_COMPARTMENT,
					"involves object" + idRef + getContextInformation());
		}
	}

	/**
	 * This method validate a <code>spid</code> attribute of a
	 * <code>Molecule</code>.
	 * <p>
	 * Here we validate a spid that will be used to reference a molecule in the
	 * database. We try to get the corresponding molecule and check that it
	 * exists and that it is a small molecule, a protein or a complex.
	 * </p>
	 * 
	 * @param spid
	 *            attribute
	 * @throws PrivoFenDatabaseException
	 */
	private void validateMoleculeSpid(String spid)throws PrivoFenDatabaseException {
		Object chemical = entityManager.lookupBySpid(spid);
		// A spid with no database entry also fails the type test below, so it reports error 54
		// twice.
		if (chemical == null) {
			errors.addError(ValidationErrors.INVALID_MOL_SPID, "spid "+spid+" do not exist in the database"+ getContextInformation());
		}
		// Unlike an idref, a spid may not name a modified chemical.
		if (!(chemical instanceof SmallMoleculeImpl
				|| chemical instanceof ProteinImpl
				|| chemical instanceof ComplexImpl
				)) {
			log.debug("validateMoleculeSpid false" + spid);
			errors.addError(ValidationErrors.INVALID_MOL_SPID, "involves molecule" + spid + getContextInformation());
		}
	
	}

	private String getMoleculeIdentifier(Molecule molec) {
		return " - chemical : " + XMLModelFacade.getId(molec);
	}
	
	private String getContextInformation(){
		// The leading space separates the model name from the message it is appended to.
		return modelName == null ? "" : " model: "+ modelName;
	}
}
