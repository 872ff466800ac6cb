/*
 * Struts form for choosing a molecule by spid, optionally with a side value; reset clears both
 * fields before each population.
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 *
 * Selects a molecule
 *
 */
public final class SelectMolecule extends ActionForm {


    private String spid;
	private String side;

    public String getSpid() {
        return this.spid;
    }

    public void setSpid(String spid) {
	   this.spid = spid;
    }

    public String getSide() {
        return this.side;
    }

    public void setSide(String side) {
	   this.side = side;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request) {
	   this.spid = null;
	   this.side = null;
    }

    public ActionErrors validate( ActionMapping mapping, HttpServletRequest request )
    {
		ActionErrors errors = new ActionErrors();
		// spid must be non-null and non-empty; side is never checked, so a null side passes.
		if(this.spid == null || this.spid.length() == 0)
		  errors.add("spid", new ActionError("errors.selectMolecule.noSPIDSelected" ));

	   return errors;
    }

}
