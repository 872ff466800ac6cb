/*
 * Struts form bean that carries a single SPID request parameter and rejects the submission when it
 * is missing.
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class SpecifyPrivoFenEntity extends ActionForm {
    private String spid;

    public SpecifyPrivoFenEntity() {
        spid = null;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String value) {
        spid = value;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request) {
        // Clearing before each population means a request that omits spid leaves it null, which
        // validate then reports.
        spid = null;
    }

    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();

        // Null and the empty string both count as missing; the message gets SPID as its argument.
        if (spid == null || spid.length() == 0) {
            errors.add("spid", new ActionError("errors.requiredField", "SPID"));
        }

        return errors;
    }
}
