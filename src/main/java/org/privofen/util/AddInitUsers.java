/*
 * Command-line tool that seeds the database with one administrator account. main sets up logging
 * and builds an SPDBManager. addUsers then opens a transaction and adds a user named admin, with a
 * fixed address and affiliation, when the user manager's invalidUsername check returns false. It
 * commits at the end.
 */
package org.privofen.util;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UserManager;
import org.privofen.user.Address;
import org.privofen.user.Affiliation;
import org.privofen.user.User;

/*
 * Adds the initial users to the PrivoFen database.
 */

public class AddInitUsers {
    
    private SPDBManager spdbManager;
    private static Logger log = Logger.getLogger(AddInitUsers.class); 

    public AddInitUsers() throws PrivoFenDatabaseException {
        // Each instance holds its own SPDBManager, and construction fails with
        // PrivoFenDatabaseException before any transaction starts.
        spdbManager = new SPDBManager();
    }
    
    public static void main(String[] args) 
    throws PrivoFenDatabaseException {
    	
        /* Logging setup.  */
        PrivoFenLogger.initLogging();

        AddInitUsers tester = new AddInitUsers();
        tester.addUsers();
        log.info("done.");
    }
    
    public void addUsers() 
    throws PrivoFenDatabaseException {
        
        UserManager userManager = spdbManager.getUserManager();
        // The commit below runs whether or not the admin user was added, so a skipped add still
        // ends the transaction.
        spdbManager.beginTxn();
        /* Add "admin" user */
        if (!userManager.invalidUsername("admin")) {
                /* Create and add administrator Address object */
                Address address = new Address();
                address.setCity("Springfield");
                address.setState("XX");
                address.setZip("00000");
                address.setCountry("USA");
            /* Create and add administrator Affiliation object */
                Affiliation affiliation = new Affiliation();
                affiliation.setInstitution("Sample Research Center");
                affiliation.setDept("Data Science Group");
                // The address hangs off the affiliation and the affiliation off the user, and only
                // the user is passed to add.
                affiliation.setAddress(address);
            /* Create administrator User object */
                User admin = new User("admin", "admin");
                admin.setFirstName("Root");
                admin.setLastName("User");
                admin.setEmail("admin@mail.example");                  
                admin.setAffiliation(affiliation);

            /* Add administrator to database */
            userManager.add(admin);
        }
        spdbManager.commitTxn();
    }        

}
