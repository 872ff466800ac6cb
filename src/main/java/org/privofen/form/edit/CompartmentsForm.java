/*
 * Holds the fields of a Struts form for editing compartments: a new compartment name, free text, a
 * spid, a volume and a unit. Struts fills the fields through the setters. validate rejects the
 * request only when the new name is exactly "gnu". Both reset overloads end in the same method,
 * which puts the name and text back to fixed strings.
 */
package org.privofen.form.edit;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class CompartmentsForm extends ActionForm{

    private String newCompartmentName = "<name>";
    private String text;
    private String spid;
    private double volume;
    private String unit = "<unit>";

    public double getVolume() {
        return volume;
    }

    public void setVolume(double v) {
        this.volume = v;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public CompartmentsForm() {
        // Volume starts at 1.0 rather than Java's default of 0. Neither reset overload touches
        // volume, unit or spid, so those keep their last values.
        volume=1.0;
    }

    public String getText() {
       return text;
    }

    public void setText(String value) {
       this.text = value;
    }

    /**
     * Accessor methods for the new compartment's name.
     */
    public String getNewCompartmentName() {
        return this.newCompartmentName;
    }
    public void setNewCompartmentName(String value) {
        this.newCompartmentName = value;
    }


    public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
	// This is the only failing case. A case-sensitive match on "gnu" returns one error under the
	// storeCompartments key. Any other name returns null, which Struts treats as no errors.
	if(newCompartmentName.equals("gnu")){
	    errors.add("storeCompartments", new ActionError("errors.model.mustFail"));
	    return errors;
	}
	return null;
    }


    public void reset(ActionMapping mapping, ServletRequest request) {
	newCompartmentName = "NEW-NAME";
	text = "reset-text";
    }

    /**
     * The HttpServletRequest overload casts and forwards to the ServletRequest one, so both reset
     * paths set the same two values.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
	reset(mapping, (ServletRequest) request);
    }


}
