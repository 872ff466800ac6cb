package org.privofen.test.util;

import javax.servlet.http.Cookie;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.Login;
import org.privofen.model.XDebug;
import org.privofen.user.User;
import org.privofen.util.Authenticate;
import org.privofen.util.HashKey;

/**
 * JUnit Test of Authentication Service
 * 
 */
public class TestAuthenticate extends TestCase {
    private static Logger log = Logger.getLogger(TestAuthenticate.class);
    private XDebug xdebug;
    private SPDBManager spdbManager;
        
    /**
     * Constructor
     *
     */
    public TestAuthenticate() {
    }
    
    /**
     * Setup Helper Objects
     * @throws PrivoFenDatabaseException
     */
    protected void setUp() throws PrivoFenDatabaseException {
        spdbManager = new SPDBManager();
        xdebug = new XDebug();
    }

    /**
     * Release the manager made by setUp, unless the test has already shut it down.
     * @throws Exception
     */
    protected void tearDown() throws Exception {
        if (spdbManager != null) {
            spdbManager.shutdown();
        }
    }
    
    /**
     * Test User Authentication when Cookies are not sent with
     * the http headers.
     * 
     * @throws PrivoFenDatabaseException
     */
    public void testWithNoCookies() throws PrivoFenDatabaseException {
        // Two null slots rather than an empty array, so Authenticate has to cope with null entries
        // and still report that there is no user.
        Cookie [] cookies = new Cookie[2];
        Authenticate authenticate = new Authenticate(cookies, xdebug);
        boolean isAuthenticated = authenticate.isAuthenticated();
        assertFalse("Verifying that user is not authenticated", isAuthenticated);            
        String userName = authenticate.getUserName();
        assertNull("Verifying Null User Name", userName);
		User user = authenticate.getUser();
        assertNull("Verifying Null User Object", user);
        boolean isAdmin = authenticate.isAdmin();
        assertFalse("Verifying that user is not admin", isAdmin);        
    }
    
    /**
     * Test Authentication Service Test
     * @throws PrivoFenDatabaseException
     */
    public void testWithCookies() 
        throws PrivoFenDatabaseException {
        //  First, create test user
        SampleUserData task = new SampleUserData(SampleUserData.CREATE_SAMPLE_DATA);
        // Both settings tie the task to spdbManager, whose transactions this test begins and
        // commits itself.
        task.setObtainTransactionsFrom(spdbManager);
        task.setEmbeddedTask(true);
        // Creation and the two negative checks share this transaction, which is committed before
        // the user is deleted.
        spdbManager.beginTxn();
        try {
            task.execute(xdebug);
            verifyInvalidPassword();
            verifyInvalidHashKey();
            spdbManager.commitTxn();            
            TestPassword();
            spdbManager.beginTxn();            
            verifyDeletedUser();
            spdbManager.commitTxn();
        } catch (PrivoFenDatabaseException e) {
            log.error("Caught execption", e);
            spdbManager.abortTxn();
            throw e;
        } finally {
            // Runs on every path, since setUp makes a fresh manager for each test.
            spdbManager.shutdown();
            spdbManager = null;
        }       
    }
    
    /**
     * Verify Invalid Hash Key
     * 
     * @throws PrivoFenDatabaseException
     */
    private void verifyInvalidHashKey() 
        throws PrivoFenDatabaseException {
            Cookie [] cookies = new Cookie[1];
            // Has the user name and '#' form of a real cookie, but its key differs from the value
            // TestPassword expects, so it must be rejected.
            Cookie cookie = new Cookie("id", "junit_temp#yhccFXMKnFRUtLM5uosY99==");
            cookies[0] = cookie;
            Authenticate authenticate = new Authenticate(cookies, xdebug);
            boolean isAuthenticated = authenticate.isAuthenticated();
            assertFalse("Verifying that user is not authenticated", isAuthenticated);            
    }
    
    /**
     * Test User's Password:  by trying to allocated a cookie id.
     * 
     * @throws PrivoFenDatabaseException
     */
    public void TestPassword()
        throws PrivoFenDatabaseException {
            // Creates no user itself, so it relies on junit_temp already existing; createIDCookie
            // returns null for an unknown user.
            spdbManager.beginTxn();
            Cookie [] cookies = new Cookie[2];
            Authenticate authenticate = new Authenticate(cookies, xdebug);
            Login form = new Login();
            form.setUsername(SampleUserData.JUNIT_USER_NAME);
            form.setPassword(SampleUserData.JUNIT_USER_PASSWORD);
            Cookie cookie = authenticate.createIDCookie(form);
            assertEquals("Verifying Cookie ID", "id", cookie.getName());
            // The key after '#' is the one HashKey makes for the user name with this run's secret.
            assertEquals("Verifying Cookie Value", "junit_temp#" + new HashKey(xdebug).createHashKey("junit_temp"), cookie.getValue());
            cookies[0] = cookie;
            // Create a new Authenticate object, which will perform validation
            authenticate = new Authenticate(cookies, xdebug);
            boolean isAuthenticated = authenticate.isAuthenticated();
            assertTrue("Verifying user is Authenticated", isAuthenticated);          
            String userName = authenticate.getUserName();
            assertEquals("Verifying User Name", "junit_temp", userName);
			User user = authenticate.getUser();
            // The stored password reads back as the same text SampleUserData gave it.
            assertEquals("Verifying User Password", "password", user.getPassword());
            spdbManager.commitTxn();
    }  
    
    /**
     * Verify Invalid Password
     * 
     * @throws PrivoFenDatabaseException
     */
    private void verifyInvalidPassword() 
        throws PrivoFenDatabaseException {
        // Only createIDCookie is exercised here; the empty cookie array just satisfies the
        // constructor.
        Cookie [] cookies = new Cookie[2];
        Authenticate authenticate = new Authenticate(cookies, xdebug);
        Login form = new Login();
        form.setUsername(SampleUserData.JUNIT_USER_NAME);
        form.setPassword("wrong_password");
        Cookie cookie = authenticate.createIDCookie(form);
        // A wrong password yields a null cookie, not an exception.
        assertNull("Verifying null cookie", cookie);
    }
    
    /**
     * Verify Deleted User
     * @throws PrivoFenDatabaseException
     */
    private void verifyDeletedUser() 
        throws PrivoFenDatabaseException {
        //  Delete junit_temp_user from the database.
        SampleUserData task = new SampleUserData(SampleUserData.DELETE_SAMPLE_DATA);
        task.setObtainTransactionsFrom(spdbManager);
        task.setEmbeddedTask(true);
        task.execute(xdebug);        
        spdbManager.commitTxn();
        spdbManager.beginTxn();

        //  We previously created a hashkey for this deleted user.
        //  At that time, the user really did exist.
        //  Since then, we have deleted this user.
        //  Verify that the user is not authenticated.
        Cookie [] cookies = new Cookie[2];
        cookies[0] = new Cookie("id", "junit_temp#OYqctsbKwNx/XnXK39jKhQ==");
        Authenticate authenticate = new Authenticate(cookies, xdebug);
        Login form = new Login();
        form.setUsername(SampleUserData.JUNIT_USER_NAME);
        form.setPassword(SampleUserData.JUNIT_USER_PASSWORD);
        boolean isAuthenticated = authenticate.isAuthenticated();
        assertFalse("Verifying that user is not authenticated", isAuthenticated);         
    }

    /**
     * Test Authentication Service when User is Invalid.
     *
     * @throws PrivoFenDatabaseException
     */
    public void testWithInvalidUser() 
        throws PrivoFenDatabaseException {
        Cookie [] cookies = new Cookie[2];
        Authenticate authenticate = new Authenticate(cookies, xdebug);
        Login form = new Login();
        // No test creates this name, so it stands for a user absent from the database.
        form.setUsername("sampleuser12345");
        form.setPassword("password");
        Cookie cookie = authenticate.createIDCookie(form);
        assertNull("Verifying null cookie", cookie);
    }
}
