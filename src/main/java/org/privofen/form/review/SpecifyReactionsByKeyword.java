package org.privofen.form.review;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Form bean for selecting reactions by keyword.</p>
 */

public class SpecifyReactionsByKeyword extends ActionForm {

    /**
     * Only the keyword is required; reactionType is never validated.
     */
    private String keyword;
    private String reactionType;

    public String getKeyword() {
	return keyword;
    }

    public void setKeyword(String value) {
	keyword = value;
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
        
	// A null or empty keyword is reported under "pendingList", the same property the user-based
	// form uses; a whitespace-only keyword passes.
	if (!hasAValue(keyword))
	    errors.add("pendingList", new ActionError("errors.pendingList.noKeywordSpecified"));
        
	return errors;
    }
    
    /**
     * Clears nothing; fields persist until overwritten.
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
