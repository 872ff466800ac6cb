/*
 * Struts form carrying a result start index and an output format for paging; it never reports
 * validation errors.
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 *
 * A form holder to hold next and previous parameters
 *
 */
public final class NextPrevious extends ActionForm {
	//Pointer to where to start in the results.
	private int startIndex = 0;
	private String format;

	public int getStartIndex() {
		return this.startIndex;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getFormat() {
		return this.format;
	}

	/**
	 * No range check is made: negative or past-the-end indexes are stored as given.
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * Only startIndex goes back to 0 on reset; format keeps whatever was last set.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		startIndex = 0;
		return;
	}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();
		return errors;
	}
}
