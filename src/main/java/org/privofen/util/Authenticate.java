package org.privofen.util;

import java.io.Serializable;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.Login;
import org.privofen.model.XDebug;
import org.privofen.task.TGetUsers;
import org.privofen.user.User;

/**
 * Utility object that can be used by other objects to determine if 
 * the user is authenticated.
 */
public class Authenticate implements Serializable {
    
    private static Logger log = Logger.getLogger(Authenticate.class); 

    
    /** One year in seconds */
    private static final int ONE_YEAR = 60*60*24*365;
    
    /** Cookie name */
    private static final String COOKIE_ID = "id";
    
    /** Delimiter for cookie */
    private static final String DELIM = "#";
    
    /** Path value for cookie */
    private static final String PATH = "/";
    
    /** Value used to delete a user cookie */
    private static final String DELETED_VALUE = "DELETED";
    
    /** Age parameter to delete a user cookie */
    private static final int DELETED_AGE = 0;

    private XDebug xdebug;
    private boolean authenticated;
    private boolean admin;
    private String userName;
    private String hashKey;
    

    /**
     * Constructor
     * 
     * @param cookies           User Cookies
     * @param debug             XDebug object
	 * @throws PrivoFenDatabaseException
     */
    public Authenticate(Cookie[] cookies, XDebug debug)
	throws PrivoFenDatabaseException 
    {        
        xdebug = debug;
        if ( xdebug == null ) {
            xdebug = new XDebug();
        }
        
        determineUserNameHash(cookies);        
        determineAuthenticationStatus();
        determineAdminStatus();
    }
    
    
    /**
     * Create User Cookie
     * 
     * @param loginForm         Login Form
     * @return                  User Cookie
	 * @throws PrivoFenDatabaseException
     */
    public Cookie createIDCookie(Login loginForm) 
	throws PrivoFenDatabaseException 
    {
        Cookie cookie = null;
        HashKey hashKeyUtil = new HashKey(xdebug);
        boolean passwordIsCorrect = checkPassword(loginForm);
        if (passwordIsCorrect) {
            String userName = loginForm.getUsername();
            String hashKey = hashKeyUtil.createHashKey(userName);
            String cookieUser = userName + Authenticate.DELIM + hashKey;
            xdebug.logMsg(this, "Creating cookie for:  " + userName);
            cookie = new Cookie(Authenticate.COOKIE_ID, cookieUser);
            if (loginForm.getRememberUser()) {
                cookie.setMaxAge(ONE_YEAR);
            }
            cookie.setPath(Authenticate.PATH);
        }       
        return cookie;
    }
    

    /**
     * Validate the password.
     * 
	 * @param loginForm         Login Form Bean
     * @return                  Password is Correct
     * @throws PrivoFenDatabaseException
	 */
    private boolean checkPassword(Login loginForm)
	throws PrivoFenDatabaseException
    {
        boolean passwordsMatch = false;
        
        User user = retrieveUserFromDB(loginForm.getUsername());
        if (   (user != null)
			&& (MessageDigest.isEqual(user.getPassword().getBytes(), loginForm.getPassword().getBytes()))
		   )
		{
            passwordsMatch = true;
        }
        return passwordsMatch;        
    }

    
    /**
	 * Create User Cookie which has been invalidated
	 */
	public Cookie createInvalidatedCookie() 
    {
        Cookie cookie = new Cookie(Authenticate.COOKIE_ID, 
                                   Authenticate.DELETED_VALUE);
        cookie.setMaxAge(Authenticate.DELETED_AGE);
        cookie.setPath(Authenticate.PATH);
        return cookie;
    }
    

    /**
	 * Is user authenticated.
	 */
	public boolean isAuthenticated() {
        return authenticated;
    }
    

    /**
	 * Is user an administrator.
	 */
	public boolean isAdmin() {
        return admin;
    }
    

    /**
	 * Returns user id.
	 */
	public String getUserName() {
        return userName;
    }
    

    /**
	 * Returns user object.
	 */
	public User getUser() {
        User user = null;
        if (isAuthenticated())
        {
            try {
                user = retrieveUserFromDB(userName);
            } catch ( PrivoFenDatabaseException e ) {
                log.error("Caught exception", e);
            }
        }
        return user;
    }
    

    /**
	 * Determines user id and hashkey.
	 */
	private void determineUserNameHash(Cookie[] cookies)
    {
        String cookieValue = getCookieValueByName(cookies, Authenticate.COOKIE_ID);
        xdebug.logMsg(this, "Checking user ID Cookie:  " + (cookieValue != null ? "present" : "absent"));
        if (cookieValue != null) {
            userName = extractUserName(cookieValue);
            hashKey = extractHashKey(cookieValue);
        }
    }

    
    /**
	 * Determines if user is authenticated.  We check to see if 
	 * a temporary hashkey matches and if the user still exists
	 * in the database.  If everything is verified then user 
	 * is authenticated.
	 */
	private void determineAuthenticationStatus()
    throws PrivoFenDatabaseException
    {
        HashKey hashKeyUtil = new HashKey(xdebug);
        xdebug.logMsg(this, "Determining if user is authenticated");
        if (userName != null) {
            boolean validHashKey = hashKeyUtil.hashKeyMatches(userName, hashKey);
            boolean validUser = validateUserExistsInDB(userName);
            xdebug.logMsg(this, "Valid Hash Key Match:  " + validHashKey);
            xdebug.logMsg(this, "User is in Database:  " + validUser);
            authenticated = validHashKey & validUser;
        }
        if (authenticated) {
            xdebug.logMsg(this, "User is Authenticated.");
        } else {
            xdebug.logMsg(this, "User is *not* authenticated.");
        }
    }
    

    /**
     * Determines if user is an administrator.
     */
    private void determineAdminStatus()
    {
        if (isAuthenticated() &&
            userName != null &&
            userName.equals("admin")) {
            admin = true;
        }
    }
    

    /**
	 * Validates that user exists in database.
	 * 
	 * @param userName			Unique user id
	 * @return					User exists
	 * @throws PrivoFenDatabaseException
	 */
	private boolean validateUserExistsInDB(String userName) 
	throws PrivoFenDatabaseException 
    {
        boolean userExists = false;
        
        User user = retrieveUserFromDB(userName);
        if (user != null) {
            userExists = true;
        }
        
        return userExists;
    }
    
    
    /**
	 * Get a User object from the database based upon a unique 
	 * user id value.
	 * 
	 * @param userName			User id
	 * @return					User object
	 * @throws PrivoFenDatabaseException
	 */
	private User retrieveUserFromDB(String userName) 
    throws PrivoFenDatabaseException 
    {
        User user = null;
    
        xdebug.logMsg(this, "Getting User Object associated with session");        
        TGetUsers task = new TGetUsers(userName, false);
        task.execute(xdebug);
        Iterator iterator = task.iterator();
        if (iterator.hasNext()) {
            user = (User) iterator.next();
        }                        
                
        return user;
    }
    
    
    /**
     * Extract user name from cookie value.
     * 
     * @param cookieUser        Cookie value
     * @return                  User name
     */
    private String extractUserName(String cookieUser) 
    {
        String username = null;
        StringTokenizer st = new StringTokenizer(cookieUser, "#");
        if (st.hasMoreElements()) {
            username = st.nextToken();
        }
        return username;
    }

    
    /**
	 * Extract hash key from cookie value
	 * 
	 * @param cookieUser		Cookie value
	 * @return  				Hash key
	 */
	private String extractHashKey(String cookieUser) 
    {
        StringTokenizer st = new StringTokenizer(cookieUser, "#");
        String hashKey = null;
        if (st.hasMoreElements()) {
            st.nextToken();
        }
        if (st.hasMoreElements()) {
            hashKey = st.nextToken();
        }
        return hashKey;
    }

    
    /**
	 * Get Cookie value corresponding to a unique name.
	 * 
	 * @param cookies    		Cookie objects
	 * @param name    			 Cookie name
	 * @return                  Cookie value or null if not found
	 */
	private String getCookieValueByName(Cookie[] cookies, String name) 
    {
        String value = null;
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i] != null) {
                    String cookieName = cookies[i].getName();
                    if (cookieName != null && cookieName.equals(name)) {
                        value = URLDecoder.decode(cookies[i].getValue());
                    }
                }
            }
        }
        return value;
    }

}
