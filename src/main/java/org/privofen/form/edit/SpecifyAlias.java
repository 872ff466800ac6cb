package org.privofen.form.edit;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean carrying an alias together with a spid and an alias index, all as strings; only the
 * alias is validated.
 */
public class SpecifyAlias extends ActionForm {
      
    /**
     * Accessor methods for the alias name.
     */
    public String getAlias() {
	return _alias;
    }

    public void setAlias(String value) {
	_alias = value;
    }
    private String _alias;
    
    /**
     * Accessor methods for the spid.
     */
    public String getSpid() {
	return _spid;
    }

    public void setSpid(String value) {
	_spid = value;
    }
    private String _spid;

    /**
     * Accessor methods for the alias index.
     */
    public String getAliasIndex() {
	return _aliasIndex;
    }

    public void setAliasIndex(String value) {
	_aliasIndex = value;
    }
    private String _aliasIndex;

    
    /**
     * Automated validation driver.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	ActionErrors errors = new ActionErrors();
        
	// A null or empty alias is reported under the "name" property; a whitespace-only alias passes.
	if (!hasAValue(_alias))
	    errors.add("name", new ActionError("error.Parameter.Alias.Required"));
        
	return errors;
    }
    
    /**
     * Returns true if the string looks to have a value
     *
     * @param value  the value to test
     */
    public boolean hasAValue(String value) {
	// Only null and the empty string count as having no value.
	if (value == null || value.equals("")) {
	    return false;
	}
        
	return true;
    }
}
