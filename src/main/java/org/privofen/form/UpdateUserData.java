/*
 * Struts form bean for editing an existing user's profile and optionally changing the password.
 * validate always requires first and last name and a well-formed email. The password branch runs
 * only when any of the three password fields is filled: it identifies the user through
 * Authenticate from the request cookies, checks the current password against UserManager in a
 * transaction, then checks the new password for presence, length and confirmation. At the end the
 * form is stored in the request as "updateUserData".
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
import org.privofen.util.Authenticate;

public class UpdateUserData extends ActionForm 
{
    /**
     * Bound from the request but not read by validate, which takes the user name from Authenticate
     * instead.
     */
    private String user_name;        
    private String first_name;
    private String last_name;
    private String password;
    private String new_password;
    private String confirm_new_password;
    private String email;
    private String phone;
    private String fax;
    private String title;
    
    public UpdateUserData() 
    {   
    }
    
    public String getUser_name()
    {
        return user_name;
    }
    
    public void setUser_name(String value)
    {
        user_name = value;
    }
    
    public String getFirst_name() 
    {
        return first_name;
    }
    
    public void setFirst_name(String value) 
    {
        first_name = value;
    }
    
    public String getLast_name() 
    {
        return last_name;
    }
    
    public void setLast_name(String value) 
    {
        last_name = value;
    }
    
    public String getPassword() 
    {
        return password;
    }
    
    public void setPassword(String value) 
    {
        password = value;
    }
    
    public String getNew_password() 
    {
        return new_password;
    }
    
    public void setNew_password(String value) 
    {
        new_password = value;
    }
    
    public String getConfirm_new_password() 
    {
        return confirm_new_password;
    }
    
    public void setConfirm_new_password(String value) 
    {
        confirm_new_password = value;
    }
    
    public String getEmail() 
    {
        return email;
    }
    
    public void setEmail(String value) 
    {
        email = value;
    }
     
    public String getPhone() 
    {
        return phone;
    }
    
    public void setPhone(String value) 
    {
        phone = value;
    }
    
    public String getFax() 
    {
        return fax;
    }
    
    public void setFax(String value) 
    {
        fax = value;
    }
    
    public String getTitle() 
    {
        return title;
    }
    
    public void setTitle(String value) 
    {
        title = value;
    }
    
    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request) {
        Authenticate authenticate;
        boolean        success;
        String         user_name;
        ActionErrors   errors = new ActionErrors();
        
        
        if (! hasAValue(first_name)) {
            errors.add("first_name", 
                    new ActionError("errors.Parameter.FirstName.Required"));
        }
        if (! hasAValue(last_name)) {
            errors.add("last_name", 
                    new ActionError("errors.Parameter.LastName.Required"));
        }
        if (! hasAValue(email)) {
            errors.add("email", 
                    new ActionError("errors.Parameter.Email.Required"));
        } else {
            if (!validEmail(email)) {
                errors.add("email", 
                        new ActionError("errors.Parameter.Email.Invalid"));
            }
        }
        
        // Filling any one of password, new_password or confirm_new_password triggers the whole
        // check. Leaving all three empty skips it, so only the profile fields are validated.
        if ( hasAValue(password) ||
             hasAValue(new_password) || hasAValue(confirm_new_password) ) {
            
            try {
                // Authenticate is built from the request cookies with null as its second argument.
                // Its getUserName result, not the user_name field, names the account being
                // checked.
                authenticate = new Authenticate(request.getCookies(), null);
                user_name = authenticate.getUserName();
                success = validPassword(user_name, password);
                
                // The checks form one chain, so at most one password error is added. A wrong
                // current password hides any problem with the new one, and a missing new password
                // hides the length and confirmation checks.
                if (!success) {
                    errors.add("password", 
                            new ActionError("errors.Parameter.Password.Incorrect"));
                } else if (! hasAValue(new_password)) {
                    errors.add("new_password", 
                            new ActionError("errors.Parameter.Password.RequiredNew"));
                }
                else if (! validPasswordLength(new_password)) {
                    errors.add("new_password", 
                            new ActionError("errors.Parameter.Password.Invalid"));
                }
                else if (! new_password.equals(confirm_new_password)) {
                    errors.add("confirm_new_password", 
                            new ActionError("errors.Parameter.Password.NotEqual"));
                }
            } catch (PrivoFenDatabaseException spdbe) {
                errors.add("password", 
                        new ActionError("errors.Exception",
                        spdbe.getEmbeddedException().getMessage()));
            }
        }
        
        // Set on every call regardless of errors.
        request.setAttribute("updateUserData", this);
        
        return errors;
    }
    
    /**
     * Returns UserManager.validLogin for u and p inside its own transaction. The transaction is
     * committed when the call returns, or aborted in finally if it throws, after which the
     * exception reaches the catch in validate.
     */
    private boolean validPassword(String u, String p) 
            throws PrivoFenDatabaseException
    {
        boolean success;
        boolean valid;
        SPDBManager dbm;
        UserManager userManager;
        
        dbm = new SPDBManager();
        userManager = dbm.getUserManager();
        success = false;
        valid = false;
        
        try {
            dbm.beginTxn();
            if (userManager.validLogin(u, p)) {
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
     * Minimum length of 4: "abcd" passes and "abc" fails.
     */
    private boolean validPasswordLength(String value) {
        if (value.length() < 4)
            return false;
        
        return true;
    }
    
    /**
     * Only null and "" are empty; blanks count as a value.
     */
    public boolean hasAValue(String value) {
        if ( value == null || value.equals("")) {
            return false;
        }
        else {
            return true;
        }
    }
    
    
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
