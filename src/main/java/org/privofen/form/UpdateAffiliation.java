/*
 * Struts form bean for editing a user's affiliation: institution, department and its phone, two
 * address lines, city, state, zip and country. validate requires six of these to be non-empty and
 * leaves dept_phone and both address lines optional. It then stores the form itself in the request
 * under "updateAffiliation".
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class UpdateAffiliation extends ActionForm {
    private String institution;
    private String department;
    private String dept_phone;
    private String address_1;
    private String address_2;
    private String city;
    private String state;
    private String zip;
    private String country;
    
    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String value) {
        institution = value;
    }

    public String getDepartment() {
        return department;
    }
    
    public void setDepartment(String value) {
        department = value;
    }
    
    public String getDept_phone() {
        return dept_phone;
    }
    
    public void setDept_phone(String value) {
        dept_phone = value;
    }
    
    public String getAddress_1() {
        return address_1;
    }
    
    public void setAddress_1(String value) {
        address_1 = value;
    }
    
    public String getAddress_2() {
        return address_2;
    }
    
    public void setAddress_2(String value) {
        address_2 = value;
    }
    
    public String getCity() {
        return city;
    }
    
    public void setCity(String value) {
        city = value;
    }
    
    public String getState() {
        return state;
    }
    
    public void setState(String value) {
        state = value;
    }
    
    public String getZip() {
        return zip;
    }
    
    public void setZip(String value) {
        zip = value;
    }
    
    public String getCountry() {
        return country;
    }
    
    public void setCountry(String value) {
        country = value;
    }
      
    
    /**
     * Each missing field adds its own error keyed by the field name, so all gaps are reported in
     * one pass.
     */
    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        

        if (! hasAValue(institution)) {
            errors.add("institution", new ActionError("errors.Parameter.Institution.Required"));
        }
        if (! hasAValue(department)) {
            errors.add("department", new ActionError("errors.Parameter.Department.Required"));
        }
        if (! hasAValue(city)) {
            errors.add("city", new ActionError("errors.Parameter.City.Required"));
        }
        if (! hasAValue(state)) {
            errors.add("state", new ActionError("errors.Parameter.State.Required"));
        }
        if (! hasAValue(zip)) {
            errors.add("zip", new ActionError("errors.Parameter.Zip.Required"));
        }
        if (! hasAValue(country)) {
            errors.add("country", new ActionError("errors.Parameter.Country.Required"));
        }
        // Set whether or not errors were found, so anything reading the "updateAffiliation"
        // attribute sees the submitted values even when validation fails.
        request.setAttribute("updateAffiliation", this);
        return errors;
    }
    
    
    /**
     * Only null and "" count as empty; whitespace such as " " counts as a value.
     */
    public boolean hasAValue(String value) {
        if ( value == null || value.equals("")) {
            return false;
        }
        else {
            return true;
        }
    }
    
    
    
}
