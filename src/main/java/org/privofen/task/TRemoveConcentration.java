package org.privofen.task;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.Parameter;

/**
 * Deletes a concentration measurement together with its concentration
 * parameter and literature reference, which belong to it alone (see
 * TAddConcentration). The unit and the chemical stay.
 */
public class TRemoveConcentration extends DBTask {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TRemoveConcentration.class);

	private String concentrationSpid;

	public TRemoveConcentration(String concentrationSpid) {
		this.concentrationSpid = concentrationSpid;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Task:  Remove Concentration " + concentrationSpid);

		Object object = entityManager.lookupBySpid(concentrationSpid);
		// The spid must name an existing concentration measurement. Either failure throws and
		// the transaction is aborted.
		if (object == null) {
			throw new PrivoFenDatabaseException("SPID not in database:  " + concentrationSpid);
		}
		if (!(object instanceof ConcentrationMeasurement)) {
			throw new PrivoFenDatabaseException("SPID is not a concentration:  " + concentrationSpid);
		}
		ConcentrationMeasurement cm = (ConcentrationMeasurement) object;

		// Read before the measurement is deleted, and deleted after it, so nothing refers to
		// them any more.
		Parameter concentration = cm.getConcentration();
		LiteratureReference reference = cm.getReference();

		delete(cm);
		if (concentration != null) {
			delete(concentration);
		}
		if (reference != null) {
			delete(reference);
		}
		log.debug("Removed concentration " + concentrationSpid);
	}
}
