/*
 * Round-trips one user through the user manager against the live store. It adds the user, checks
 * the name-and-password lookup, exports the user as XML and deletes it. It then imports the XML
 * back, checks that the email survived and deletes the user again. Each stage runs in its own
 * committed transaction, so the next stage reads what the previous one stored.
 */
package org.privofen.test.database;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.SPDBManager;
import org.privofen.database.UserManager;
import org.privofen.user.User;

/**
 * Adds, finds, exports, re-imports and deletes the user "junit_user".
 */
public class TestUserManager extends TestCase
{
    private SPDBManager spdbManager = null;
    private UserManager userManager = null;

    private static Logger log = Logger.getLogger (TestUserManager.class);

    protected void setUp () throws PrivoFenDatabaseException
    {
        spdbManager = new SPDBManager ();
        userManager = spdbManager.getUserManager ();
    }

    protected void tearDown ()
    {
        spdbManager.shutdown ();
    }

    public void testUsers () throws Exception
    {
        log.info ("Running JUnit Test:  Test User Manager");

        spdbManager.beginTxn ();
        User user = userManager.newUser ("junit_user", "junit_pass");
        user.setEmail ("junit@mail.example");
        userManager.add (user);
        spdbManager.commitTxn ();

        spdbManager.beginTxn ();
        assertNotNull (userManager.lookupByName ("junit_user", "junit_pass"));
        assertNull (userManager.lookupByName ("junit_user", "wrong"));
        String xml = userManager.exportUser ("junit_user");
        // The XML is the assertion message, so a failure shows what the export held.
        assertTrue (xml, xml.indexOf ("junit@mail.example") > 0);
        userManager.delete ("junit_user");
        spdbManager.commitTxn ();

        spdbManager.beginTxn ();
        assertNull (userManager.lookupByName ("junit_user"));
        // The xml string exported before the delete is the only source for the restored user.
        userManager.importUsers (new java.io.StringReader (xml));
        spdbManager.commitTxn ();

        spdbManager.beginTxn ();
        assertEquals ("junit@mail.example", userManager.lookupByName ("junit_user").getEmail ());
        userManager.delete ("junit_user");
        spdbManager.commitTxn ();
    }
}
