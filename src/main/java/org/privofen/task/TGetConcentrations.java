package org.privofen.task;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.Parameter;

/**
 * Looks up concentration measurements: the one with a given spid
 * (setConcentrationSPID), or all those of a chemical (setChemicalSPID). The
 * measurements are loaded with their chemical, concentration parameter and
 * unit, and literature reference, so they can be read after the task has
 * closed its transaction.
 */
public class TGetConcentrations extends DBTask {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TGetConcentrations.class);

	private String concentrationSPID = null;
	private String chemicalSPID = null;
	private ArrayList concentrations = new ArrayList();

	public TGetConcentrations() {
	}

	/**
	 * Select one concentration measurement by its spid. It takes priority over
	 * a chemical spid.
	 */
	public void setConcentrationSPID(String concentrationSPID) {
		this.concentrationSPID = concentrationSPID;
	}

	/**
	 * Select all concentration measurements of a chemical
	 */
	public void setChemicalSPID(String chemicalSPID) {
		this.chemicalSPID = chemicalSPID;
	}

	/**
	 * ConcentrationMeasurement objects found by the last execution; none
	 * before execute(), or when nothing was selected or found.
	 */
	public Iterator iterator() {
		return concentrations.iterator();
	}

	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Task:  Get Concentrations");
		concentrations = new ArrayList();

		if (concentrationSPID != null) {
			xdebug.logMsg(this, "Looking up Concentration SPID:  " + concentrationSPID);
			Object object = entityManager.lookupBySpid(concentrationSPID);
			// Any other entity under that spid gives no result.
			if (object instanceof ConcentrationMeasurement) {
				concentrations.add(object);
			} else {
				log.debug("Not a concentration measurement: " + concentrationSPID);
			}
		} else if (chemicalSPID != null) {
			xdebug.logMsg(this, "Looking up Concentrations of Chemical SPID:  " + chemicalSPID);
			Iterator iter = entityManager.lookupConcentrationsBySpid(chemicalSPID);
			while (iter != null && iter.hasNext()) {
				concentrations.add(iter.next());
			}
		}

		Iterator iter = concentrations.iterator();
		while (iter.hasNext()) {
			resolveConcentration(entityManager, (ConcentrationMeasurement) iter.next());
		}
		xdebug.logMsg(this, "Concentrations found:  " + concentrations.size());
	}

	/**
	 * Loads a measurement and what its readers use: the chemical, the
	 * concentration with its unit, the literature reference. Shared with
	 * TGetConcentrationsByReaction.
	 */
	static void resolveConcentration(EntityManager entityManager, ConcentrationMeasurement cm) {
		entityManager.resolve(cm);
		entityManager.resolve(cm.getChemical());
		Parameter concentration = cm.getConcentration();
		if (concentration != null) {
			entityManager.resolve(concentration);
			entityManager.resolve(concentration.getUnit());
		}
		entityManager.resolve(cm.getReference());
	}
}
