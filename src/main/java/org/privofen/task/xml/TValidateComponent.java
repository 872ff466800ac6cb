package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.Components;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.database.PrivoFenDatabaseException;

/**
 * Validates complexes and modified chemicals, then builds a pool ordered so that each component
 * follows every component it references.
 */
public class TValidateComponent extends TValidateSPE {

	private Components _components;
	// Components whose references all exist, by id; _poolOrder keeps the order they were added
	private HashMap _pool = new HashMap();
	private Vector _poolOrder = new Vector();
	private Vector _waitingList = new Vector();

	public TValidateComponent(Components components, ValidationErrors errors) {
		super(errors);
		_components = components;
	}

	public HashMap getPool() {
		return _pool;
	}

	public Vector getOrderedPool() {
		return _poolOrder;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		super._execute();

		validateComplexes();
		validateModifiedChemicals();

		// Ordering runs after the per-item checks, over the same components.
		validatePoolOrder();

	}

	private void validatePoolOrder() {
		xdebug.logMsg(this, "Validating Pool Order");
		Enumeration complexes = _components.enumerateComplex();
		Enumeration modified_chemicals = _components.enumerateModifiedChemical();

		// Complexes are queued before modified chemicals, which decides the pool order when
		// neither depends on the other.
		while (complexes.hasMoreElements()) {
			//queueing a complex
			Complex complex = (Complex) complexes.nextElement();
			addToWaitingList(complex);
		}
		while (modified_chemicals.hasMoreElements()) {
			//queueing a ModifiedChemical
			ModifiedChemical mChemical = (ModifiedChemical) modified_chemicals.nextElement();
			addToWaitingList(mChemical);
		}

		//Record errors for components left in the waiting list, not in the pool
		for (int i = 0; i < _waitingList.size(); i++) {
			//fetching the current object
			xdebug.logMsg(this, "Dequeing Invalid Components");
			Object currentObject = _waitingList.elementAt(i);
			// Anything still waiting never had all its references pooled. It is re-checked with
			// recording on, so each missing reference becomes an error.
			allReferencesExist(currentObject, true);
		}
	}

	private void addToWaitingList(Object castorComponent) {
		boolean valid = false;
		_waitingList.addElement(castorComponent);
		// After each addition the whole list is rescanned backwards, restarting from the end after
		// every move, so removing index i never shifts an entry not yet visited. Example: waiting
		// [A→B], add B to get [A, B]. At i=1 B moves to the pool, then at i=0 A finds B and moves too.
		for (int i = _waitingList.size() - 1; i >= 0; i--) {
			//fetching the current chemical
			Object currentObject = _waitingList.elementAt(i);
			valid = allReferencesExist(currentObject, false);
			if (valid) {
				transferToPool(i);
				i = _waitingList.size();
			}
		}
	}

	/**
	 * True when every molecule idref to a Complex or ModifiedChemical resolves to a pooled id. Any
	 * other object yields true.
	 */
	private boolean allReferencesExist(Object object, boolean recordErrors) {
		boolean allReferencesExist = true;

		//Handle Complexes
		if (object instanceof Complex) {
			Complex complex = (Complex) object;
			Enumeration molecules = complex.enumerateMolecule();
			allReferencesExist = validateMoleculeReferences(complex, molecules, recordErrors);
		}

		if (object instanceof ModifiedChemical) {
			ModifiedChemical m_chemical = (ModifiedChemical) object;
			Vector molecules = new Vector();
			molecules.add(m_chemical.getMolecule());
			allReferencesExist = validateMoleculeReferences(m_chemical, molecules.elements(), recordErrors);
		}

		return allReferencesExist;
	}

	//Helper function used by allReferencesExist
	private boolean validateMoleculeReferences(Object parent, Enumeration molecules, boolean recordErrors) {
		boolean allReferencesExist = true;

		while (molecules.hasMoreElements()) {
			//fetching the current molecule and it's reference
			Molecule molecule = (Molecule) molecules.nextElement();
			Object ref = molecule.getIdref();
			// A missing idref, or one to another kind of object, is not checked here.
			if (ref != null && (ref instanceof Complex || ref instanceof ModifiedChemical)) {
				String idRef = TCoreTasks.getID(ref);
				Object object = _pool.get(idRef);
				if (object == null) {
					allReferencesExist = false;
					// One error per missing reference, so a parent with two unresolved molecules
					// gets two errors.
					recordIllegalReference(recordErrors, parent);
				}
			}
		}
		return allReferencesExist;
	}

	//Helper function used by validateMoleculeReferences
	private void recordIllegalReference(boolean recordErrors, Object parent) {
		if (recordErrors) {
			errors.addErrorWithParent(ValidationErrors.INVALID_INTERNAL_REFERENCE, parent);
		}
	}

	//Helper Function used by addToWaitingList
	private void transferToPool(int index) {
		//Transferring the object from one list to the other
		String tempID = null;
		Object object = _waitingList.elementAt(index);
		_waitingList.removeElementAt(index);

		if (object instanceof Complex) {
			Complex complex = (Complex) object;
			tempID = complex.getId();
		}
		if (object instanceof ModifiedChemical) {
			ModifiedChemical m_chemical = (ModifiedChemical) object;
			tempID = m_chemical.getId();
		}
		xdebug.logMsg(this, "Transfering ID:  " + tempID + " to Pool");
		// A repeated id replaces the earlier pool entry but is appended to _poolOrder again.
		_pool.put(tempID, object);
		_poolOrder.addElement(tempID);
	}

	private void validateComplexes() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Validating Complexes");
		Enumeration complexes = _components.enumerateComplex();
		while (complexes.hasMoreElements()) {
			//fetching and then validating a complex
			Complex complex = (Complex) complexes.nextElement();
			progressListener.incrementCurrentValue();
			progressListener.setCurrentMessage("Validating Complex:  " + complex.getName());

			validateSPID(complex.getSpid());
			xdebug.logMsg(this, "Validating Complex: " + complex.getSpid());
			Enumeration molecules = complex.enumerateMolecule();
			core.validateMolecules(molecules);
		}
	}

	private void validateModifiedChemicals() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Validating Modified Chemicals");
		Enumeration modified_chemicals = _components.enumerateModifiedChemical();
		while (modified_chemicals.hasMoreElements()) {
			//Fetching and then validating a ModifiedChemical
			ModifiedChemical mChemical =
				(ModifiedChemical) modified_chemicals.nextElement();

			progressListener.incrementCurrentValue();
			progressListener.setCurrentMessage("Validating ModifiedChemical:  " + mChemical.getName());
			validateSPID(mChemical.getSpid());
			core.validateMolecule(mChemical.getMolecule());
		}
	}
}
