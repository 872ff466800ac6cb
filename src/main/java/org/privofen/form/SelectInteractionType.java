/*
 * Struts form that requires an interaction type to be chosen; reset clears it, so each submission
 * must supply it again.
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 *
 * Used to identify the type of interaction for PrivoFen
 *
 */
public final class SelectInteractionType extends ActionForm {

	private String interactionType;

	public String getInteractionType() {
		return (this.interactionType);
	}

	public void setInteractionType(String interactionType) {
		this.interactionType = interactionType;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.interactionType = null;
	}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();
		// Only null is rejected; an empty string submitted by the page passes validation.
		if (this.interactionType == null) {
			errors.add("interactionType", new ActionError("errors.interactionType.typeNotSelected"));
		}
		return errors;
	}
}
