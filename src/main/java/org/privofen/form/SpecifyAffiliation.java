/*
 * Struts form for an institutional affiliation and postal address. validate requires institution,
 * department, city, state, zip and country, reporting each under its own field key so all missing
 * fields show at once. dept_phone and both address lines are optional. No format checks are made,
 * so any non-empty text passes, including a zip of "abc".
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * No reset override, so ActionForm's default, which does nothing, applies and fields that are not
 * submitted keep earlier values.
 */
public class SpecifyAffiliation extends ActionForm {

	private String institution;
	private String department;
	private String dept_phone;
	private String address_1;
	private String address_2;
	private String city;
	private String state;
	private String zip;
	private String country;

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String value) {
		this.institution = value;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String value) {
		this.department = value;
	}

	public String getDept_phone() {
		return dept_phone;
	}

	public void setDept_phone(String value) {
		this.dept_phone = value;
	}

	public String getAddress_1() {
		return address_1;
	}

	public void setAddress_1(String value) {
		this.address_1 = value;
	}

	public String getAddress_2() {
		return address_2;
	}

	public void setAddress_2(String value) {
		this.address_2 = value;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String value) {
		this.city = value;
	}

	public String getState() {
		return state;
	}

	public void setState(String value) {
		this.state = value;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String value) {
		this.zip = value;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String value) {
		this.country = value;
	}

	public ActionErrors validate
		(
			ActionMapping mapping,
			HttpServletRequest request
		) {
		// Every check runs on its own rather than stopping at the first failure; a form with only
		// institution filled yields five errors.
		ActionErrors errors = new ActionErrors();

		/*
		 * Checks for address information
		 */
		if (!hasAValue(institution)) {
			errors.add("institution", new ActionError("errors.Parameter.Institution.Required"));
		}
		if (!hasAValue(department)) {
			errors.add("department", new ActionError("errors.Parameter.Department.Required"));
		}
		if (!hasAValue(city)) {
			errors.add("city", new ActionError("errors.Parameter.City.Required"));
		}
		if (!hasAValue(state)) {
			errors.add("state", new ActionError("errors.Parameter.State.Required"));
		}
		if (!hasAValue(zip)) {
			errors.add("zip", new ActionError("errors.Parameter.Zip.Required"));
		}
		if (!hasAValue(country)) {
			errors.add("country", new ActionError("errors.Parameter.Country.Required"));
		}

		return errors;
	}

	/**
	 * a string is said to have a value when it has at least one character.
	 * 
	 * @param value
	 * @return logical value of statement "String has value"
	 */
	public boolean hasAValue(String value) {
		// Returns false only for null or ""; whitespace-only input such as " " counts as a value
		// and passes.
		if (value != null && !(value.equals(""))) {
			return true;
		} else {
			return false;
		}
	}
}
