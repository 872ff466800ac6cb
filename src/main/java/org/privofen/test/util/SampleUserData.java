/*
 * Creates or removes a fixed test account in the database, with the mode chosen by the
 * constructor's action argument. _execute dispatches on that mode, and both paths look the account
 * up by name first, so repeating either action does nothing more.
 */
package org.privofen.test.util;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.task.DBTask;
import org.privofen.user.Address;
import org.privofen.user.Affiliation;
import org.privofen.user.User;

/**
 * Class Responsible for creating / deleting user data
 * from the Database.
 * 
 */
public class SampleUserData extends DBTask {
	public static String JUNIT_USER_NAME = "junit_temp";
	public static String JUNIT_USER_PASSWORD = "password";
	public static int CREATE_SAMPLE_DATA = 0;
	public static int DELETE_SAMPLE_DATA = 1;

	/**
	 * Only CREATE_SAMPLE_DATA (0) creates; DELETE_SAMPLE_DATA (1) or any other value, such as 5,
	 * deletes.
	 */
	private int _action;

	/**
     * Constructor
     *
     */
    public SampleUserData(int action) {
		super();
		_action = action;
    }
    
    public void _execute() throws PrivoFenDatabaseException {
        if (_action == CREATE_SAMPLE_DATA) {
            createTestUser();
        } else {
            deleteTestUser();
        }
    }
      
    /**
     * Creates JUnit Test User
     * @throws PrivoFenDatabaseException
     */
    private User createTestUser() throws PrivoFenDatabaseException {
        
        // An account that already exists is returned as it is, even if its password or names
        // differ from those set below.
        User user = userManager.lookupByName(JUNIT_USER_NAME);
        if (user == null) {
            user = userManager.newUser(JUNIT_USER_NAME, JUNIT_USER_PASSWORD);
            user.setFirstName("Joe");
            user.setLastName("Tester");  
   
            Affiliation aff = new Affiliation();
            aff.setDept("Dept. of Quality Assurance");
            aff.setInstitution("Acme Testing, Inc.");
            Address addr = new Address();
            addr.setCity("New York");
            addr.setState("New York");
            aff.setAddress(addr);
            user.setAffiliation(aff);
            // The record is passed to add only after its names and its affiliation with address
            // are set.
            userManager.add(user);           
        }
        return user;
    }   
    
    private void deleteTestUser() throws PrivoFenDatabaseException {
        User user = userManager.lookupByName(JUNIT_USER_NAME);
        // An absent account is skipped, so a second delete does nothing.
        if (user != null) {
            dbManager.delete(user);
        }
    }
}
