package org.privofen.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.jdo.JDOObjectNotFoundException;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.models.Molecule;
import org.privofen.datamodel.models.Pathway;
import org.privofen.form.SpecifyModelSearch;
import org.privofen.util.PrivoFenConstants;

/**
 * Loads every pathway in the database, in spid order, with its change log,
 * reactions, enzymatic reactions and molecules resolved, so the pathways can be
 * read after the task has closed its transaction. The pathway counterpart of
 * TGetModel in its persistent mode.
 */
public class TGetPathway extends DBTask {

	private static Logger log = Logger.getLogger(TGetPathway.class);

	private ArrayList pathways;
	private SpecifyModelSearch form;

	//	Constructor
	public TGetPathway(SpecifyModelSearch form) {
		this.pathways = new ArrayList();
		this.form = form;
	}

	//	Constructor
	public TGetPathway() {
		this.pathways = new ArrayList();
		this.form = new SpecifyModelSearch();
	}

	/**
	 * Returns a page of at most 10 pathways (datamodel.models.Pathway), starting
	 * at the form's start index. A start index past the end gives an empty page.
	 */
	public List getCurrentList() {
		ArrayList temp = new ArrayList();
		int start = form.getStartIndex();
		if (start < 0) {
			start = 0;
		}
		int stop = start + 10;
		for (int i = start; i < stop && i < pathways.size(); i++) {
			temp.add(pathways.get(i));
		}
		return temp;
	}

	public int getTotalNumResults() {
		return pathways.size();
	}

	/**
	 * A pathway whose object is gone (JDOObjectNotFoundException) is logged and
	 * left out; the others still load.
	 */
	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing TGetPathway");
		pathways = new ArrayList();

		Iterator iter = entityManager.getAllIterator(PrivoFenConstants.PATHWAYCLASS);
		if (iter == null) {
			xdebug.logMsg(this, "getAll(Pathway) returned null");
			return;
		}

		while (iter.hasNext()) {
			Pathway pathway = null;
			try {
				pathway = (Pathway) iter.next();
				resolvePathway(pathway);
				pathways.add(pathway);
			} catch (JDOObjectNotFoundException exc) {
				log.warn("Ignoring pathway that cannot be loaded: "
						+ (pathway == null ? "" : pathway.getSpid()) + ", " + exc.getMessage());
			}
		}
		xdebug.logMsg(this, "Pathways found:  " + pathways.size());
	}

	/**
	 * Base information (name, description, change log), then reactions,
	 * enzymatic reactions and molecules.
	 */
	private void resolvePathway(Pathway pathway) {
		xdebug.logMsg(this, "Resolving Pathway " + pathway.getSpid());
		entityManager.resolve(pathway);
		ChangeLog cl = pathway.getChangeLog();
		if (cl != null) {
			entityManager.resolve(cl);
		}
		resolveReactions(pathway.getReactions());
		resolveEReactions(pathway.getEReactions());
		resolveMolecules(pathway.getMolecules());
	}

	private void resolveReactions(Collection rxns) {
		if (rxns == null) {
			return;
		}
		Iterator iter = rxns.iterator();
		while (iter.hasNext()) {
			resolveReaction((Reaction) iter.next());
		}
	}

	private void resolveReaction(Reaction rxn) {
		if (rxn == null) {
			return;
		}
		entityManager.resolve(rxn);
		entityManager.resolveAll(rxn.getLeft());
		entityManager.resolveAll(rxn.getRight());
	}

	private void resolveEReactions(Collection eRxns) {
		if (eRxns == null) {
			return;
		}
		Iterator iter = eRxns.iterator();
		while (iter.hasNext()) {
			EnzymaticReaction er = (EnzymaticReaction) iter.next();
			entityManager.resolve(er);
			resolveReaction(er.getReaction());
		}
	}

	private void resolveMolecules(Iterator molIter) {
		if (molIter == null) {
			return;
		}
		while (molIter.hasNext()) {
			Molecule molecule = (Molecule) molIter.next();
			entityManager.resolve(molecule);
			entityManager.resolve(molecule.getChemical());
			// A pathway molecule need not carry a concentration.
			Parameter param = molecule.getInitialConcentration();
			if (param != null) {
				entityManager.resolve(param);
				entityManager.resolve(param.getUnit());
			}
		}
	}
}
