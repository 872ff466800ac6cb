package org.privofen.form.review;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Form bean for selecting reactions by date.</p>
 */

public class SpecifyReactionsByDate extends ActionForm {

    private int numDays;
    private String reactionType;
    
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
	// Nothing is checked, so any numDays, including zero or negative, and a null reactionType are
	// accepted.
	ActionErrors errors = new ActionErrors();
        
	return errors;
    }
    
    /**
     * Clears nothing, so values from an earlier population persist until overwritten.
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
	// Only null and "" count as empty.
	if (value == null || value.equals("")) {
	    return false;
	}
        
	return true;
    }
}
