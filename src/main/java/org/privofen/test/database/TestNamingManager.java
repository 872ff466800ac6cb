/*
 * Tests that NamingManager binds a name to a persisted object, finds it again, and drops it. setUp
 * stores a User in its own committed transaction, and tearDown deletes the user and shuts the
 * manager down. testNamedObjects runs its steps in order, each in its own transaction. A lookup
 * before bind returns null. After bind, lookups return the user within the same transaction, in a
 * new transaction, and after clearCache(true). After a committed unbind, the lookup returns null
 * again. Each step depends on the binding state left by the one before it.
 */
package org.privofen.test.database;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.NamingManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.user.User;

public class TestNamingManager extends TestCase
{
    private SPDBManager spdbManager = null;
    private NamingManager namingManager = null;
    private User foobarUser = null;
    
    private static Logger log = Logger.getLogger (TestNamingManager.class);

    protected void setUp () throws PrivoFenDatabaseException
    {
        spdbManager = new SPDBManager();
        namingManager = new NamingManager (spdbManager);

        // The user must be persisted and committed before the test runs, so that the object later
        // bound to a name is a stored one.
        foobarUser = new User ("foobar", "pass");
        spdbManager.beginTxn();
        spdbManager.makePersistent (foobarUser);
        spdbManager.commitTxn();
    }

    protected void tearDown () throws PrivoFenDatabaseException
    {
        spdbManager.beginTxn();
        // The user is deleted in its own transaction; the test itself removes the name binding
        // before this runs.
        spdbManager.delete (foobarUser);
	spdbManager.commitTxn();
	spdbManager.shutdown();
    }

    public void testNamedObjects()
	throws PrivoFenDatabaseException 
    {
        User nullUser = null;
        try {
	    spdbManager.beginTxn();
            // Nothing is bound to "foobar" yet, so the lookup must return null even though a User
            // was created with that name.
            nullUser = (User) namingManager.lookup ("foobar");
	    spdbManager.commitTxn();
	}
	catch (PrivoFenDatabaseException e) {
	    spdbManager.abortTxn();
	    throw e;
	}
        assertNull(nullUser);

        User goodUser = null;
	try {
	    spdbManager.beginTxn();
	    // The bind and the first lookup run in one transaction, so the new binding must be visible
	    // before the commit.
	    namingManager.bind (foobarUser, "foobar");
    
	    goodUser = (User) namingManager.lookup
                ("foobar");
	    spdbManager.commitTxn();
	}
	catch (PrivoFenDatabaseException e) {
	    spdbManager.abortTxn();
	    throw e;
	}

        assertEquals(foobarUser, goodUser);

        User betterUser = null;
	try {
	    spdbManager.beginTxn();
	    betterUser = (User) namingManager.lookup ("foobar");
	    spdbManager.commitTxn();
	}
	catch (PrivoFenDatabaseException e) {
	    spdbManager.abortTxn();
	    throw e;
	}
        assertEquals(foobarUser, betterUser);

	User bestUser = null;
	try {
	    spdbManager.beginTxn();
	    // The binding is expected to survive clearCache(true), so this lookup must still return
	    // the user.
	    namingManager.clearCache (true);
	    bestUser = (User) namingManager.lookup ("foobar");
	    spdbManager.commitTxn();
	}
	catch (PrivoFenDatabaseException e) {
	    spdbManager.abortTxn();
	    throw e;
	}
        assertEquals(foobarUser, bestUser);

        User badUser = null;
	try {
	    spdbManager.beginTxn();
	    // The unbind is committed in its own transaction before the lookup runs in a new one,
	    // which must then return null.
	    namingManager.unbind ("foobar");
	    spdbManager.commitTxn();

	    spdbManager.beginTxn();
	    badUser = (User) namingManager.lookup ("foobar");
	    spdbManager.commitTxn();
	}
	catch (PrivoFenDatabaseException e) {
	    spdbManager.abortTxn();
	    throw e;
	}
        assertNull(badUser);
    }    
}
