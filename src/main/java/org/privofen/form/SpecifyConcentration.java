/*
 * Struts form for recording a measured concentration of a chemical in a tissue, with optional
 * method, sample preparation, publication id and comments. validate checks the chemical spid
 * against the database and requires the concentration to parse as a double. It also requires pmid
 * to parse as a long when one is given. It then stores this form in the HTTP session whether or
 * not errors were found. reset sets every field back to null except lookupTissue, which goes back
 * to the string "true".
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;

public final class SpecifyConcentration extends ActionForm {

	private String chem_spid = null;

	private String concentration = null;

	private String unit = null;

	private String measure_method = null;

	private String tissue = null;

	private String sample_prep = null;

	private String pmid = null;

	private String comments = null;

	/**
	 * Kept as a string, not a boolean; its default and reset value is "true".
	 */
	private String lookupTissue = "true";

	public String getChem_spid() {
		return this.chem_spid;
	}

	public void setChem_spid(String chem_spid) {
		this.chem_spid = chem_spid;
	}

	public String getConcentration() {
		return this.concentration;
	}

	public void setConcentration(String concentration) {
		this.concentration = concentration;
	}

	public String getUnit() {
		return this.unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getMeasure_method() {
		return this.measure_method;
	}

	public void setMeasure_method(String measure_method) {
		this.measure_method = measure_method;
	}

	public String getTissue() {
		return this.tissue;
	}

	public void setTissue(String tissue) {
		this.tissue = tissue;
	}

	public String getSample_prep() {
		return this.sample_prep;
	}

	public void setSample_prep(String sample_prep) {
		this.sample_prep = sample_prep;
	}

	public String getPmid() {
		return this.pmid;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getLookupTissue() {
		return this.lookupTissue;
	}
	
	public void setLookupTissue(String lookupTissue) {
		this.lookupTissue = lookupTissue;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.chem_spid = null;
		this.concentration = null;
		this.unit = null;
		this.measure_method = null;
		this.tissue = null;
		this.sample_prep = null;
		this.pmid = null;
		this.comments = null;
		this.lookupTissue = "true";
		return;
	}

	public ActionErrors validate
		(
			ActionMapping mapping,
			HttpServletRequest request
		) {
		ActionErrors errors = new ActionErrors();
		// The spid check always runs, even for a null or empty spid, and a database failure
		// becomes a form error instead of an exception.
		try {
			if (!isChemical(chem_spid)) {
				errors.add("chem_spid", new ActionError("errors.Parameter.ChemicalSPID.Invalid"));
			}
		} catch (PrivoFenDatabaseException spdbe) {
			errors.add("chem_spid", new ActionError("errors.Exception", spdbe.getEmbeddedException().getMessage()));
		}

		if (!hasAValue(concentration)) {
			errors.add("concentration", new ActionError("errors.Parameter.Concentration.Required"));
		} else {
			// Parsed with Double's rules: "2.5", " 1e-3 " and "NaN" all pass, while "2,5" fails.
			if (!isADouble(concentration)) {
				errors.add("concentration", new ActionError("errors.Parameter.Concentration.NotANumber"));
			}
		}
		
		// pmid is optional; when present, Long.parseLong must accept it, so "123" and "-5" pass
		// while "12.0" and " 123" fail.
		if (hasAValue(pmid) && !isALong(pmid)) {
			errors.add("pmid", new ActionError("errors.Parameter.Publications.NotAnInteger"));
		}

		// Creates a session if needed and saves this form under "specifyConcentration" even when
		// errors are returned.
		HttpSession session = request.getSession(true);
		session.setAttribute("specifyConcentration", this);
		
		return errors;
	}

	private boolean isChemical(String spid) throws PrivoFenDatabaseException {
		SPDBManager dbm = new SPDBManager();
		boolean isChem = false;
		// Opens a fresh manager and transaction on each call; the commit runs only when isChemical
		// returns normally.
		dbm.beginTxn();
		isChem = dbm.getEntityManager().isChemical(spid);
		dbm.commitTxn();
		return isChem;
	}

	/**
	 * Throws NumberFormatException for text Double cannot parse; its only caller passes values
	 * already checked by hasAValue, so the input is non-null.
	 */
	private double to_double(String dStr) throws NumberFormatException {
		Double value = new Double(dStr);
		return value.doubleValue();
	}
	
	private boolean isADouble(String value) {
		try {
			double dvalue = to_double(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	private boolean isALong(String value) {
		try {
			long lvalue = Long.parseLong(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * a string is said to have a value when it has at least one character.
	 * 
	 * @param value
	 * @return logical value of statement "String has value"
	 */
	public boolean hasAValue(String value) {
		if (value != null && !(value.equals(""))) {
			return true;
		} else {
			return false;
		}
	}
}
