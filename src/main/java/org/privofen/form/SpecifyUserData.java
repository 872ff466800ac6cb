/*
 * Struts form bean for registering a new user that holds name, username, password with
 * confirmation, email and contact fields. validate tests required fields with hasAValue, the
 * password by length and the email by character set. It checks the username by asking UserManager
 * inside a short transaction opened through SPDBManager. Each failing field adds its own error, so
 * one submission can report several at once.
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UserManager;

public class SpecifyUserData extends ActionForm {
    private String first_name;
    private String last_name;
    private String username;
    private String password;
    private String confirm_password;
    private String email;
    private String phone;
    private String fax;
    private String title;
    
    
    public String getFirst_name() {
        return first_name;
    }
    
    public void setFirst_name(String value) {
        first_name = value;
    }
    
    public String getLast_name() {
        return last_name;
    }
    
    public void setLast_name(String value) {
        last_name = value;
    }
    
    public String getUsername() {
        return username;
    }
    
    public void setUsername(String value) {
        username = value;
    }
    
    public String getPassword() {
        return password;
    }
    
    public void setPassword(String value) {
        password = value;
    }
    
    public String getConfirm_password() {
        return confirm_password;
    }
    
    public void setConfirm_password(String value) {
        confirm_password = value;
    }
    
    public String getEmail() {
        return email;
    }
    
    public void setEmail(String value) {
        email = value;
    }
    
    public String getPhone() {
        return phone;
    }
    
    public void setPhone(String value) {
        phone = value;
    }
    
    public String getFax() {
        return fax;
    }
    
    public void setFax(String value) {
        fax = value;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String value) {
        title = value;
    }
    
    
    /**
     * Each check runs independently rather than stopping at the first failure. Format checks run
     * only after the presence check passes, so a missing field gets one error, not two.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        
        if (!hasAValue(first_name)) {
            errors.add("first_name", new ActionError("errors.Parameter.FirstName.Required"));
        }
        if (!hasAValue(last_name)) {
            errors.add("last_name", new ActionError("errors.Parameter.LastName.Required"));
        }
        if (!hasAValue(username)) {
            errors.add("username", new ActionError("errors.Parameter.Username.Required"));
        } else {
            // A database failure while checking the username becomes errors.Exception carrying the
            // embedded exception's message, so validate still returns instead of throwing.
            try {
                if (!validUsername(username)) {
                    errors.add("username", new ActionError("errors.Parameter.Username.Taken"));
                }
            } catch (PrivoFenDatabaseException spdbe) {
                errors.add("username", new ActionError("errors.Exception", spdbe.getEmbeddedException().getMessage()));
            }
        }
        if (!hasAValue(password)) {
            errors.add("password", new ActionError("errors.Parameter.Password.Required"));
        } else {
            if (!validPassword(password)) {
                errors.add("password", new ActionError("errors.Parameter.Password.Invalid"));
            }
        }
        // Compared even when password is empty. A null confirm_password always fails, while two
        // empty strings match here but password has already been flagged as required.
        if (confirm_password == null || !confirm_password.equals(password)) {
            errors.add("confirm_password", new ActionError("errors.Parameter.Password.NotEqual"));
        }
        if (! hasAValue(email)) {
            errors.add("email", new ActionError("errors.Parameter.Email.Required"));
        } else {
            if (!validEmail(email)) {
                errors.add("email", new ActionError("errors.Parameter.Email.Invalid"));
            }
        }
        return errors;
    }
    
    
    /**
     * Length is the only rule: "abcd" passes and "abc" fails.
     */
    private boolean validPassword(String value) {
        if (value.length() < 4)
            return false;
        
        return true;
    }
    
    
    /**
     * Returns true when UserManager reports the name as not invalid. A normal finish commits the
     * transaction; if invalidUsername throws, success stays false, so the finally block aborts
     * before the exception propagates to validate.
     */
    private boolean validUsername(String value)
            throws PrivoFenDatabaseException
    {
        boolean success;
        boolean valid;
        SPDBManager dbm;
        UserManager userManager;
        
        // A new manager on each call scopes the transaction to this one lookup.
        dbm = new SPDBManager();
        userManager = dbm.getUserManager();
        success = false;
        valid = false;
        
        try {
            dbm.beginTxn();
            
            if (!userManager.invalidUsername(value)) {
                valid = true;
            }
            
            success = true;
        } finally
        {
            if (success) {
                dbm.commitTxn();
            } else {
                dbm.abortTxn();
            }
        }
        
        return valid;
    }
    
    
    /**
     * Only null and "" count as empty; whitespace such as " " counts as a value.
     */
    public boolean hasAValue(String value) {
        if (value == null || value.equals("")) {
            return false;
        }
        else {
            return true;
        }
    }
    
    
    /**
     * Accepts only letters, digits, '_', '.', '-' and '@', and requires at least one '@' anywhere
     * in the string. For example, "j.doe@lab-1" passes, "j doe@lab" fails at the space, and "jdoe"
     * fails for lacking '@'.
     */
    public boolean validEmail(String value) {
        char c;
        boolean is_valid;
        boolean foundAt;
        
        foundAt = false;
        
        for (int i = 0; i < value.length(); i++) {
            c = value.charAt(i);
            
            if (c == '@') {
                foundAt = true;
            } else if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '-') {
                is_valid = false;
                return is_valid;
            }
        } 
        
        if (foundAt) {
            is_valid = true;
        } else {
            is_valid = false;
        }
        
        return is_valid;
    }
}
