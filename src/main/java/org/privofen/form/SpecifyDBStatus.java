package org.privofen.form;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.privofen.util.DBStatusMessager;

public class SpecifyDBStatus extends ActionForm {

	private String adminMsg;
	private String dbStatus;
	
	/**
	 * Loads the current message and status when the form is created, so creating it can throw
	 * IOException.
	 */
	public SpecifyDBStatus() throws IOException {
	    DBStatusMessager dbsm = new DBStatusMessager();
		String msg = dbsm.getDBMessage();
		String status = dbsm.getDBStatus();
		this.setAdminMsg(msg);
		this.setDBStatus(status);
    }

	public void setAdminMsg(String adminMsg)
	{
		this.adminMsg = adminMsg;
	}
	
	public String getAdminMsg()
	{
		return this.adminMsg;
	}
	
	/**
	 * For example, "2" returns "2", while null, "" or "abc" return "0".
	 */
	public String getDBStatus() {
	    // the status must be an integer; anything else falls back to "0"
	    String status = "0";
	    try {
	        Integer.parseInt(this.dbStatus);
	        status = this.dbStatus;
	    } catch (java.lang.NumberFormatException e) {}
	    
        return (status);
    }

    public void setDBStatus(String dbStatus) {
        this.dbStatus = dbStatus;
    }
	
	/**
	 * Only adminMsg is required. dbStatus is not checked here, and getDBStatus falls back to "0"
	 * on bad values.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();

		if (!hasAValue(adminMsg)) {
			errors.add("adminMsg", new ActionError("errors.admin.noAdminMsgSpecified"));
		}

		return errors;
	}
	
	/**
	 * Left empty, so the values loaded in the constructor stay until the request overwrites them.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	}

	/**
	 * a string is said to have a value when it has at least one character.
	 * 
	 * @param value
	 * @return logical value of statement "String has value"
	 */
	public boolean hasAValue(String value) 
	{
		if (value != null && !(value.equals(""))) 
			return true;
		else
			return false;
	}

}
