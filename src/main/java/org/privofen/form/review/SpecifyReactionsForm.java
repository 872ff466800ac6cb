package org.privofen.form.review;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Form bean for selecting reactions by keyword, creator or date.</p>
 */

public class SpecifyReactionsForm extends ActionForm {

    /**
     * Any mix of keyword, creator and day count may be left unset, since none of them is required.
     */
    private String keyword;
    private String createdBy;
    private int numDays;
    private String reactionType;
    
    public String getKeyword() {
	return keyword;
    }

    public void setKeyword(String value) {
	keyword = value;
    }
    
    public String getCreatedBy() {
	return createdBy;
    }

    public void setCreatedBy(String value) {
	createdBy = value;
    }

    public int getNumDays() {
	return numDays;
    }

    public void setNumDays(int value) {
	numDays = value;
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
	// Always returns an empty collection, so unset strings reach the action as null and numDays as
	// 0 when never set.
	ActionErrors errors = new ActionErrors();
        
	return errors;
    }
    
    /**
     * Clears nothing; earlier values persist until overwritten.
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
