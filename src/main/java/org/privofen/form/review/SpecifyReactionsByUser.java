package org.privofen.form.review;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Form bean for selecting reactions by user.</p>
 */

public class SpecifyReactionsByUser extends ActionForm {

    /**
     * Only the username is required; reactionType is never validated.
     */
    private String username;
    private String reactionType;
    
    public String getUsername() {
	return username;
    }

    public void setUsername(String value) {
	username = value;
    }
    
    public String getReactionType() {
	return reactionType;
    }

    public void setReactionType(String value) {
	reactionType = value;
    }

    /**
     * Automated validation driver.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	ActionErrors errors = new ActionErrors();
        
	// A null or empty username is reported under "pendingList", shared with the keyword form;
	// whitespace-only names pass.
	if (!hasAValue(username))
	    errors.add("pendingList", new ActionError("errors.pendingList.noUserSpecified"));
        
	return errors;
    }
    
    public void reset(ActionMapping mapping, HttpServletRequest request) {
	// nothing to reset
    }
    
    /**
     * Returns true if the string looks to have a value
     *
     * @param value  the value to test
     */
    public boolean hasAValue(String value) {
	// Returns false only for null and "", so " " counts as a value.
	if (value == null || value.equals("")) {
	    return false;
	}
        
	return true;
    }
}
