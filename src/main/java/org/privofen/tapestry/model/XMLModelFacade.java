package org.privofen.tapestry.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.ExcludedReaction;
import org.privofen.bioimport.reaction2.InContactWith;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.MoleculeExcluded;
import org.privofen.bioimport.reaction2.PreviousVersion;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.model.XDebug;
import org.privofen.tapestry.components.table.ModelReactionComparator;
import org.privofen.task.model.TExportModelReactionsFromSpids;
import org.privofen.task.xml.TCoreTasks;
import org.privofen.task.xml.TExportStandaloneModel;

/**
 * In-memory facade over a model, delegating compartments, excluded reactions
 * and concentrations to their own facades.
 */
public class XMLModelFacade implements Serializable {
	/**
	 * Logs field-access failures in iterateAndSetMoleculeSpids.
	 */
	private static Logger log = Logger.getLogger(XMLModelFacade.class);
	
	public static final int MAX_GENERATED_REACTION_NUMBER = 1000;

	/**
	 * Reads as " <...>", with both angle brackets escaped through TCoreTasks.
	 */
	public static final String REACTION_SEPARATOR = " "
			+ TCoreTasks.escapeCharacter('<', true) + "..."
			+ TCoreTasks.escapeCharacter('>', true);

	private Model model;

	private Model modelBackup;

	/**
	 * spid -> xml element hashmap filled by the export tasks
	 */
	private HashMap map = new HashMap();

	/**
	 * Set to true by getChemicalsFromReactions and back to false whenever reactions are added or
	 * removed.
	 */
	boolean mapIsUpToDate = false;

	private XMLModelCompartmentFacade compartmentFacade;

	private XMLExcludedReactionFacade excludedReactionFacade;

	private XMLModelConcentrationFacade concentrationFacade;

	private static final String DEFAULT_MODELREACTION_DESCRIPTION = "description";

	/**
	 * Loads a copy of the stored model with the given spid as the base for a new model.
	 */
	public XMLModelFacade(String spid) throws PrivoFenDatabaseException,
			IOException, ClassNotFoundException {
		this.compartmentFacade = new XMLModelCompartmentFacade();
		this.excludedReactionFacade = new XMLExcludedReactionFacade();
		this.concentrationFacade = new XMLModelConcentrationFacade();

		PrivofenSubmission spSubmission = new PrivofenSubmission();
		TExportStandaloneModel tStand = new TExportStandaloneModel(spid,
				spSubmission, this.map);
		tStand.execute(new XDebug());

		// The last model of the submission is used. An empty submission throws
		// ArrayIndexOutOfBoundsException.
		this.model = spSubmission.getModel()[spSubmission.getModelCount() - 1];
		// The spid is cleared and the source spid is kept as the previous version, so the loaded
		// model is not tied to the stored one.
		this.model.setSpid(null);
		PreviousVersion pv = new PreviousVersion();
		pv.setSpid(spid);
		this.model.setPreviousVersion(pv);

		this.reformatModel();
	}

	/**
	 * Starts an empty model. Unlike the spid constructor, it does not reformat; it only
	 * initialises the excluded reactions.
	 */
	public XMLModelFacade() {
		this.model = new Model();
		this.compartmentFacade = new XMLModelCompartmentFacade();
		this.excludedReactionFacade = new XMLExcludedReactionFacade();
		this.concentrationFacade = new XMLModelConcentrationFacade();
		this.excludedReactionFacade.initExcludedReactions(this.model);
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	/**
	 * Makes a deep copy through serialization, so later edits to the model leave the backup
	 * unchanged.
	 */
	public void createModelBackUp() throws ClassNotFoundException, IOException {
		this.modelBackup = (Model) clone(this.model);
	}

	/**
	 * The backup object itself becomes the model, not a copy of it. Later edits therefore change
	 * the backup too, and a second restore needs a new createModelBackUp first. With no backup
	 * taken, the model becomes null.
	 */
	public void restoreModel() throws ClassNotFoundException, IOException {
		this.model = this.modelBackup;
	}

	/**
	 * This function reloads the model reactions and rebuilds the
	 * concentrations and excluded reactions of the model.
	 */
	private void reformatModel() throws IOException, ClassNotFoundException,
			PrivoFenDatabaseException {
		// Reactions are reloaded first, so the concentration and excluded-reaction steps work on
		// the reactions exported from the database.
		this.processModelReactions();
		this.concentrationFacade.setModelConcentrationsWhereNull(this.model);
		this.excludedReactionFacade.buildExcludedReactionsDescription(this.model);
		this.concentrationFacade.rearrangeConcentrations(this.model);
		this.excludedReactionFacade.initExcludedReactions(this.model);
	}

	/**
	 * This function replaces the modelReactions of the model with the ones
	 * exported from the database for the same spids.
	 */
	public void processModelReactions() throws PrivoFenDatabaseException {
		ModelReaction[] mrs = this.model.getModelReaction();
		String[] spids = new String[mrs.length];
		// The comparator orders the result and drops reactions it considers equal, so the model
		// ends up in comparator order, not the original order.
		TreeSet mrsAsSet = new TreeSet(new ModelReactionComparator());
		for (int i = 0; i < mrs.length; i++) {
			ModelReaction mr = mrs[i];
			spids[i] = mr.getSpid();
		}
		this.model.clearModelReaction();
		// The export task refills the map, so entries from earlier exports are discarded.
		this.map = new HashMap();
		TExportModelReactionsFromSpids task = new TExportModelReactionsFromSpids(
				spids, mrsAsSet, this.map);
		task.execute(new XDebug());
		this.model.setModelReaction((ModelReaction[]) mrsAsSet
				.toArray(new ModelReaction[0]));
	}

	public PrivofenSubmission getModelSubmission() throws IOException,
			ClassNotFoundException {
		PrivofenSubmission submission = new PrivofenSubmission();
		Model model = this.getNonStandaloneModel();
		submission.addModel(model);
		return submission;
	}

	/**
	 * Works on a deep copy, so the facade's own model keeps its idrefs and descriptions.
	 */
	public Model getNonStandaloneModel() throws IOException,
			ClassNotFoundException {
		Model newModel = (Model) clone(this.model);
		ExcludedReaction[] ers = newModel.getExcludedReactions()
				.getExcludedReaction();
		for (int i = 0; i < ers.length; i++) {
			ExcludedReaction er = ers[i];
			er.setReactionIdRef(null);
			MoleculeExcluded[] mes = this.excludedReactionFacade
					.getMoleculesExcluded(er);
			for (int j = 0; j < mes.length; j++) {
				MoleculeExcluded me = mes[j];
				me.setMoleculeIdRef(null);
			}
		}
		// An empty excluded-reactions container is removed rather than kept empty.
		if (newModel.getExcludedReactions().getExcludedReactionCount() == 0) {
			newModel.setExcludedReactions(null);
		}
		ModelReaction[] rs = newModel.getModelReaction();
		for (int i = 0; i < rs.length; i++) {
			ModelReaction r = rs[i];
			// Every reaction description is replaced by the fixed placeholder.
			r.setDescription(DEFAULT_MODELREACTION_DESCRIPTION);
			r.setIdref(null);
		}
		ModelConcentration[] concs = newModel.getModelConcentration();
		for (int i = 0; i < concs.length; i++) {
			Vector newMolecs = new Vector();
			ModelConcentration conc = concs[i];
			// When the model provides the concentration, the molecule concentration value is
			// dropped.
			if (conc.getIsModelWillProvide()) {
				conc.setMoleculeConcentration(null);
			}
			Molecule[] molecs = conc.getMolecule();
			for (int j = 0; j < molecs.length; j++) {
				Molecule molec = molecs[j];
				// A molecule is kept only if it has a location, or if it is the only molecule. For
				// example, of three molecules where one has a location, only that one stays.
				if (molec.getLocation().length > 0 || (molecs.length) == 1) {
					// The spid is taken from the idref before the idref is cleared, so the
					// molecule stays identified.
					// The referenced entity's spid comes first: getId would give its XML id
					// (e.g. "complex1"), which the import then looks up as a spid and refuses.
					if (molec.getSpid() == null) {
						String spid = TCoreTasks.getSpid(molec.getIdref());
						molec.setSpid(spid != null ? spid : getId(molec.getIdref()));
					}
					molec.setIdref(null);
					newMolecs.add(molec);
				}
			}
			conc.setMolecule((Molecule[]) newMolecs.toArray(new Molecule[0]));
		}
		return newModel;
	}

	public ModelReaction getModelReaction(String spid) {
		Enumeration enumeration = this.model.enumerateModelReaction();
		while (enumeration.hasMoreElements()) {
			ModelReaction modelReaction = (ModelReaction) enumeration
					.nextElement();
			// Returns the first match, or null if none matches. A reaction with a null spid makes
			// this throw NullPointerException.
			if (modelReaction.getSpid().equals(spid)) {
				return modelReaction;
			}
		}
		return null;
	}

	public void setAllIsModelWillProvide() {
		this.concentrationFacade.setAllIsModelWillProvide(this.model);
	}

	public void applyIsModelWillProvide(ModelConcentration mc) {
		this.concentrationFacade.applyIsModelWillProvide(mc, this.model);
	}

	public TreeSet getChemicalFromModelConcentrations() {

		return this.concentrationFacade.getChemicalFromModelConcentrations(this.model);
	}

	public TreeSet getChemicalsFromReactions(HashMap map)
			throws PrivoFenDatabaseException {
		// The caller supplies the map. Passing it marks the facade's map state as current.
		mapIsUpToDate = true;
		return this.concentrationFacade.getChemicalsFromReactions(map,this.model);
	}

	/**
	 * This function does the following:
	 * <li> removes the ModelReaction with a certain spid
	 * <li> updates the model-concentrations facade
	 * <li> removes the excluded reactions of that spid
	 * 
	 * @param id
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws PrivoFenDatabaseException
	 */
	public void removeReactions(String id) throws PrivoFenDatabaseException,
			IOException, ClassNotFoundException {
		ModelReaction mrFound = null;
		Enumeration enumeration = this.model.enumerateModelReaction();
		// The search stops at the first reaction with this spid, so only one reaction is removed.
		while (enumeration.hasMoreElements() && mrFound == null) {
			ModelReaction mr = (ModelReaction) enumeration.nextElement();
			if (mr.getSpid().equals(id)) {
				mrFound = mr;
			}
		}
		this.model.removeModelReaction(mrFound);
		this.mapIsUpToDate = false;
		this.concentrationFacade.updateModelConcentrations(this.model, this.map);
		this.excludedReactionFacade.removeExcludedReactionsFromSpid(id, this.model);
	}

	public void addReactions(Set reactions) throws PrivoFenDatabaseException,
			IOException, ClassNotFoundException {
		// Every element of the set must be a PrivoFenEntityBean, or toArray throws
		// ArrayStoreException.
		PrivoFenEntityBean[] beans = (PrivoFenEntityBean[]) reactions
				.toArray(new PrivoFenEntityBean[0]);
		String[] spids = new String[reactions.size()];
		for (int i = 0; i < spids.length; i++) {
			spids[i] = beans[i].getSpid();
		}
		this.addReactions(spids);
	}

	public void addReaction(String spid) throws PrivoFenDatabaseException,
			IOException, ClassNotFoundException {
		String[] s = new String[1];
		s[0] = spid;
		addReactions(s);
	}

	/**
	 * This function does:
	 * <li> add the modelReactions to the model.
	 * <li> updates the model-concentrations facade
	 * 
	 * @param spids
	 * @throws PrivoFenDatabaseException
	 * @throws ClassNotFoundException
	 */
	public void addReactions(String spids[]) throws PrivoFenDatabaseException,
			ClassNotFoundException, IOException {
		// Duplicates are dropped only within this batch. Reactions already in the model are not
		// checked.
		TreeSet mrs = new TreeSet(new ModelReactionComparator());
		// The map is replaced, so the concentration update below sees exports for this batch only.
		this.map = new HashMap();
		TExportModelReactionsFromSpids task = new TExportModelReactionsFromSpids(
				spids, mrs, this.map);
		task.execute(new XDebug());
		Iterator iterator = mrs.iterator();
		while (iterator.hasNext()) {
			ModelReaction modelReaction = (ModelReaction) iterator.next();
			this.model.addModelReaction(modelReaction);
		}
		mapIsUpToDate = false;
		this.concentrationFacade.updateModelConcentrations(this.model, this.map);
	}

	public TreeSet getSetOfReactions() throws PrivoFenDatabaseException {
		TreeSet set = new TreeSet(new ModelReactionComparator());
		set.addAll(Arrays.asList(this.model.getModelReaction()));
		return set;
	}

	public void removeCompartmentsById(String id) {
		compartmentFacade.removeCompartmentById(id,this.model);
	}

	public void addCompartment(Compartment comp) throws IOException,
			ClassNotFoundException {
		compartmentFacade.addCompartment(comp,this.model);

	}

	public TreeSet getSetOfComparmtments() {
		return compartmentFacade.getSetOfCompartments(model);
	}
	
	public Vector getCompartments() {
		return XMLModelCompartmentFacade.getCompartments(this.model);
	}
	
	public Compartment getCompartmentById(String id) {
		return compartmentFacade.getCompartmentById(id,this.model);
	}
	
	public Compartment getCompartmentByName(String name) {
		return compartmentFacade.getCompartmentByName(name,this.model);
	}

	public void IncludesCompIn(Compartment toBeIncluded,
			Compartment includes) {
		compartmentFacade.IncludesCompIn(toBeIncluded,includes);

	}

	public ExcludedReaction getDefaultExcludedReactionFrom(String spid)
			throws ClassNotFoundException, IOException {
		ModelReaction mr = this.getModelReaction(spid);

		return this.excludedReactionFacade.getDefaultExcludedReactionFrom(mr,
						this.model);

	}

	public void buildDescription(ExcludedReaction er) {
		this.excludedReactionFacade.buildDescription(er);
	}

	public void removeExcludedReactionsWith(Compartment compartment) {
		this.excludedReactionFacade.removeExcludedReactionsWith(compartment,this.model);

	}

	public void addExcludedReaction(ExcludedReaction er) {
		this.model.getExcludedReactions().addExcludedReaction(er);
	}

	/**
	 * This function removes the excluded reactions from the model.
	 * 
	 * @param ex
	 *            the excluded reactions
	 */
	public void removeExcludedReactions(ExcludedReaction ex) {
		this.excludedReactionFacade.removeExcludedReactions(ex,this.model);
	}

	public TreeSet getSetOfExcludedReactions() throws PrivoFenDatabaseException {
		return this.excludedReactionFacade.getSetOfExcludedReactions(this.model);
	}

	public ExcludedReaction[] getExcludedReactions() {
		return this.excludedReactionFacade.getExcludedReactions(this.model);
	}

	public MoleculeExcluded[] getMoleculesExcluded(ExcludedReaction er){
		return this.excludedReactionFacade.getMoleculesExcluded(er);
	}

	public static String getSpidOfModelReaction(ModelReaction mr) {
		Object spid = mr.getSpid();
		// The spid is preferred; otherwise the id is taken from the referenced object.
		return (spid != null) ? mr.getSpid() : (getId(mr.getIdref()));
	}

	/**
	 * Returns the id of the first molecule, or null if there is none.
	 * 
	 * @param mc
	 * @return spid
	 */
	public static String getSpidOfModelConcentration(ModelConcentration mc) {
		return (mc.getMolecule().length != 0) ? getId(mc.getMolecule()[0])
				: null;
	}

	public static String getSpidOfMolecule(Molecule molec) {
		Object spid = molec.getSpid();
		return (spid != null) ? molec.getSpid() : (getId(molec.getIdref()));
	}

	public static String getSpidOfExcludedReaction(ExcludedReaction er) {
		Object spid = er.getReactionSpid();
		return (spid != null) ? er.getReactionSpid() : (getId(er.getReactionIdRef()));
	}

	public static String getSpidOfMoleculeExcluded(MoleculeExcluded molec) {
		Object spid = molec.getMoleculeSpid();
		return (spid != null) ? molec.getMoleculeSpid() : (getId(molec
				.getMoleculeIdRef()));
	}

	/**
	 * this function returns the spid or name of an object this is 'taken' from
	 * that object.
	 * 
	 * @param idRef
	 *            a class we want the ID from
	 * @return the id
	 */
	public static String getId(Object idRef) {
		// Tries, in order: the ID, the spid, the name, then a type-specific lookup. InContactWith
		// resolves through its contact compartment. Returns null if nothing matches.
		String res = null;
		res = TCoreTasks.getID(idRef);
		if (res == null) {
			res = TCoreTasks.getSpid(idRef);
		}
		if (res == null) {
			res = TCoreTasks.getName(idRef);
		}
		if (res == null) {
			if (idRef instanceof ModelReaction) {
				res = getSpidOfModelReaction((ModelReaction) idRef);
			} else if (idRef instanceof ModelConcentration) {
				res = getSpidOfModelConcentration((ModelConcentration) idRef);
			} else if (idRef instanceof ExcludedReaction) {
				res = getSpidOfExcludedReaction((ExcludedReaction) idRef);
			} else if (idRef instanceof MoleculeExcluded) {
				res = getSpidOfMoleculeExcluded((MoleculeExcluded) idRef);
			} else if (idRef instanceof InContactWith) {
				res = getId(((InContactWith) idRef).getContactcompartment());
			}
		}
		return res;
	}

	/**
	 * This function returns a clone of the object in input.
	 * 
	 * @param obj
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object clone(Object obj) throws IOException,
			ClassNotFoundException {
		// Deep copy by Java serialization. Every object reachable from obj must be Serializable,
		// or NotSerializableException is thrown.
		Object clonedObj = null;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;

		baos = new ByteArrayOutputStream();
		oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		oos.flush();
		bais = new ByteArrayInputStream(baos.toByteArray());
		ois = new ObjectInputStream(bais);
		clonedObj = ois.readObject();

		return clonedObj;
	}

	public static Molecule cloneMolecule(Molecule obj) throws IOException,
			ClassNotFoundException {
		Molecule clonedObj = (Molecule) clone(obj);

		return clonedObj;
	}

	/**
	 * This function returns the elements of a which are not in b
	 * 
	 * @param a
	 *            the first collection
	 * @param b
	 *            the second collection
	 * 
	 * @return the difference as a list
	 */
	public static Vector diff(Collection a, Collection b) {
		// Keeps the order and duplicates of a. Membership in b is tested with contains, that is,
		// with equals.
		Vector res = new Vector();
		res.addAll(a);
		for (Iterator e = res.iterator(); e.hasNext();) {
			Object o = e.next();
			if (b.contains(o)) {
				e.remove();
			}
		}

		return res;
	}

	/**
	 * This function iterates through all the objects in an instance that are
	 * molecules and if their spid is null it sets the spid found by
	 * TCoreTasks.getSpid, for the molecules only.
	 * 
	 * @param instance
	 *            the object we want to eliminate null spids from
	 * @param processed
	 *            the objects already visited
	 */
	public void iterateAndSetMoleculeSpids(Object instance, Vector processed) {
		// Only fields declared by the instance's own class are visited, not inherited ones.
		Field[] fields = instance.getClass().getDeclaredFields();

		// avoid infinite recursion
		if (processed.contains(instance)) {
			return;
		} else {
			processed.add(instance);
		}

		// this is not recursive
		if (instance.getClass() == Molecule.class) {
			Molecule molecule = (Molecule) instance;
			if (molecule.getSpid() == null) {
				molecule.setSpid(TCoreTasks.getSpid(molecule));
			}
			return;
		} else {
			// recursive
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				Object fieldInstance = null;

				try {
					fieldInstance = field.get(instance);
				} catch (IllegalAccessException e) {
					log.error("field was not accessible");
					fieldInstance = null;
				}

				if (fieldInstance != null) {
					// Only an exact ArrayList is walked element by element. Other collection types
					// are followed only if they belong to the instance's package.
					if ((fieldInstance.getClass()).equals(ArrayList.class)) {
						ArrayList array = (ArrayList) fieldInstance;
						for (int j = 0; j < array.size(); j++) {
							Object o = array.get(j);
							Class objectClass = o.getClass();
							// Recursion is limited to objects in the same package as the
							// containing instance, which keeps the walk inside the model classes.
							if (objectClass.getPackage().equals(
									instance.getClass().getPackage())) {
								iterateAndSetMoleculeSpids(o, processed);
							}
						}
					} else if (fieldInstance.getClass().getPackage().equals(
							instance.getClass().getPackage())) {
						iterateAndSetMoleculeSpids(fieldInstance, processed);
					}
					field.setAccessible(false);
				}
			}
		}
	}
}
