package org.privofen.form.review;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Form bean for specifying a review description.</p>
 */

public class SpecifyDescription extends ActionForm {

    private String desc;

    /**
     * Accessor methods for the description.
     */
    public String getDescription() {
	return desc;
    }

    public void setDescription(String value) {
	desc = value;
    }
        
    /**
     * Automated validation driver.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	ActionErrors errors = new ActionErrors();
        
	// A null or empty description is rejected under the "description" property; whitespace alone
	// still passes.
	if (!hasAValue(desc))
	    errors.add("description", new ActionError("errors.review.noDescriptionSpecified"));
        
	return errors;
    }
    
    /**
     * Clears nothing, so the description from an earlier population stays until it is overwritten.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
	// nothing to reset
    }
    
    /**
     * Returns true if the string looks to have a value
     *
     * @param value  the value to test
     */
    public boolean hasAValue(String value) {
	if (value == null || value.equals("")) {
	    return false;
	}
        
	return true;
    }
}
