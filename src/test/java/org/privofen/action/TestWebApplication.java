package org.privofen.action;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.privofen.util.DBStatusMessager;
import org.privofen.util.PropertyManager;
import org.privofen.util.TestStore;

/**
 * The web application in an embedded Jetty (src/main/webapp at /privofen, on
 * a free port) over a store of its own, driven as a browser does: requests
 * with cookies, redirects followed by hand. dbstatus.txt is put back as it
 * was.
 */
public class TestWebApplication extends TestCase {

    private TestStore store;
    private Server server;
    private String base;
    private File statusFile = new File("dbstatus.txt");
    private byte[] savedStatus;

    /** A browser: its cookies, and the last response. */
    private class Browser {
        Map cookies = new HashMap();
        int code;
        String location;
        String body;

        Browser get(String path) throws Exception {
            return request(path, null, null);
        }

        Browser post(String path, String[] params) throws Exception {
            StringBuffer form = new StringBuffer();
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            return request(path, form.toString(), null);
        }

        Browser request(String path, String form, String referer) throws Exception {
            String url = path.startsWith("http") ? path : base + path;
            HttpURLConnection c = (HttpURLConnection) new URL(url.replaceAll(" ", "%20")).openConnection();
            c.setInstanceFollowRedirects(false);
            StringBuffer cookie = new StringBuffer();
            for (Iterator i = cookies.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
            }
            if (cookie.length() > 0) {
                c.setRequestProperty("Cookie", cookie.toString());
            }
            if (referer != null) {
                c.setRequestProperty("Referer", referer);
            }
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = c.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            code = c.getResponseCode();
            location = c.getHeaderField("Location");
            List setCookies = (List) c.getHeaderFields().get("Set-Cookie");
            for (int i = 0; setCookies != null && i < setCookies.size(); i++) {
                String nameValue = ((String) setCookies.get(i)).split(";")[0];
                int eq = nameValue.indexOf('=');
                cookies.put(nameValue.substring(0, eq), nameValue.substring(eq + 1));
            }
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
            body = bytes.toString("UTF-8");
            return this;
        }

        /** Follows a redirect, as a browser does. */
        Browser follow() throws Exception {
            assertEquals(body, 302, code);
            return get(location);
        }

        void shows(String text) {
            assertTrue("expected \"" + text + "\" in:\n" + body, body.indexOf(text) >= 0);
        }

        void showsNot(String text) {
            assertTrue("unexpected \"" + text + "\" in:\n" + body, body.indexOf(text) < 0);
        }
    }

    protected void setUp() throws Exception {
        savedStatus = statusFile.exists() ? Files.readAllBytes(statusFile.toPath()) : null;
        new DBStatusMessager("1", "Open").write();
        PropertyManager.initDBStatusFromFile();
        store = new TestStore("web");

        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setPort(0);
        server.addConnector(connector);
        // annotations bring in the JSP initializer; TLDs are found in the struts and JSTL jars
        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/privofen");
        webapp.setParentLoaderPriority(true);
        webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                ".*/struts-[^/]*\\.jar$|.*/standard-[^/]*\\.jar$|.*/apache-jsp-[^/]*\\.jar$");
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + connector.getLocalPort() + "/privofen";
    }

    protected void tearDown() throws Exception {
        server.stop();
        store.close();
        statusFile.delete();
        if (savedStatus != null) {
            Files.write(statusFile.toPath(), savedStatus);
        }
        PropertyManager.setDBAccess(PropertyManager.DB_UNSET);
        PropertyManager.setDBAdminMsg(null);
    }

    /** Registers a user through both registration pages; the browser is then logged in. */
    private Browser register(String username) throws Exception {
        Browser b = new Browser();
        b.get("/register.action").shows("Register: User Data");
        b.post("/storeUserData.action", new String[] { "first_name", "Ada", "last_name", "Lovelace",
                "username", username, "password", "secret", "confirm_password", "secret",
                "email", username + "@example.org" });
        b.shows("User Data stored.");
        b.shows("Register: Affiliation");
        b.post("/storeAffiliation.action", new String[] { "institution", "Analytical Society",
                "department", "Engines", "city", "London", "state", "LDN", "zip", "W1", "country", "UK" });
        assertTrue(b.location, b.location.indexOf("mainMenu.action?userMsg=Registration") >= 0);
        assertTrue(String.valueOf(b.cookies.get("id")), String.valueOf(b.cookies.get("id")).startsWith(username + "#"));
        b.follow().shows("Registration complete.");
        b.shows("Logged in as " + username + ".");
        return b;
    }

    private Browser login(String username, String password) throws Exception {
        Browser b = new Browser();
        b.post("/login.action", new String[] { "username", username, "password", password, "nextPage", "" });
        b.follow().shows("Logged in as " + username + ".");
        return b;
    }

    public void testMainMenuShowsDatabaseStatus() throws Exception {
        Browser b = new Browser();
        b.get("/");
        assertTrue(b.location, b.location.endsWith("/privofen/mainMenu.action"));
        b.follow().shows("PrivoFen Main Menu");
        b.shows("Database status: FullAccess : Open");
        b.shows("Not logged in.");
        b.shows("/populateUserData.action");
        b.shows("/searchReactions.action");
        b.shows("/app?service=page/ViewUsers");
    }

    public void testRegisterLogOutLogIn() throws Exception {
        Browser b = new Browser();
        b.post("/storeUserData.action", new String[] { "username", "" });
        b.shows("First name is required.");
        b.shows("User name is required.");

        b = register("ada");
        b.get("/logout.action");
        assertEquals("DELETED", b.cookies.get("id"));
        b.follow().shows("Not logged in.");

        b.post("/login.action", new String[] { "username", "ada", "password", "wrong" });
        b.shows("Unknown user name or wrong password.");
        b.post("/login.action", new String[] { "username", "", "password", "" });
        b.shows("User name is required.");
        b.shows("Password is required.");

        // the login link of the registration page: log in, then back there
        b.request("/storeNextPage.action?nextPage=showLogin.action", null, base + "/register.action");
        assertTrue(b.location, b.location.endsWith("/privofen/showLogin.action"));
        b.follow().shows("name=\"nextPage\" value=\"/register.action\"");
        b.post("/login.action", new String[] { "username", "ada", "password", "secret", "nextPage", "/register.action" });
        assertTrue(b.location, b.location.endsWith("/privofen/register.action?userMsg=Login+Successful%21"));
        assertTrue(String.valueOf(b.cookies.get("id")).startsWith("ada#"));
        b.follow().shows("Login Successful!");
        b.get("/mainMenu.action").shows("Logged in as ada.");
    }

    public void testProfilePrefilledChangedAndSaved() throws Exception {
        new Browser().get("/populateUserData.action").shows("Log in");

        Browser b = register("bea");
        b.get("/populateUserData.action").shows("Profile of bea");
        b.shows("value=\"Ada\"");
        b.shows("value=\"Analytical Society\"");

        b.post("/saveUserData.action", new String[] { "user_name", "bea", "first_name", "Beatrice",
                "last_name", "Lovelace", "email", "bea@example.org", "phone", "555-1234" });
        b.shows("Profile saved.");
        b.post("/saveAffiliation.action", new String[] { "institution", "Royal Society",
                "department", "Engines", "city", "London", "state", "LDN", "zip", "W1", "country", "UK" });
        b.shows("Profile saved.");
        b.get("/populateUserData.action");
        b.shows("value=\"Beatrice\"");
        b.shows("value=\"555-1234\"");
        b.shows("value=\"Royal Society\"");

        b.post("/saveUserData.action", new String[] { "user_name", "bea", "first_name", "Beatrice",
                "last_name", "Lovelace", "email", "not an email" });
        b.shows("The email address is not valid.");
        b.showsNot("Profile saved.");
        b.get("/populateUserData.action").shows("value=\"bea@example.org\"");
    }

    public void testAdminSetsDatabaseStatus() throws Exception {
        Browser user = register("carl");
        user.get("/adminTools.action").shows("Only Administrators can access Administrative tools");

        Browser admin = login("admin", "admin");
        admin.get("/adminTools.action").shows("Database Status");
        admin.post("/changeDBStatus.action", new String[] { "DBStatus", "2", "adminMsg", "" });
        admin.shows("An administrator message is required.");

        admin.post("/changeDBStatus.action", new String[] { "DBStatus", "2", "adminMsg", "Back at noon" });
        admin.shows("Database Status is now ReadOnly : Back at noon");
        assertTrue(new String(Files.readAllBytes(statusFile.toPath())).startsWith("$status$2\n$msg$Back at noon"));
        user.get("/populateUserData.action").shows("Database is currently ReadOnly, Database Write Access Denied");
        user.shows("Database status: ReadOnly : Back at noon");

        admin.post("/changeDBStatus.action", new String[] { "DBStatus", "3", "adminMsg", "Down" });
        admin.shows("Database Status is now Offline : Down");
        user.get("/register.action").shows("Database Currently Offline --&gt; Database Access Denied");
        user.get("/mainMenu.action").shows("Database status: Offline : Down");
        user.get("/showLogin.action").shows("name=\"password\"");

        admin.post("/changeDBStatus.action", new String[] { "DBStatus", "1", "adminMsg", "Open" });
        admin.shows("Database Status is now FullAccess : Open");
        user.get("/register.action").shows("Register: User Data");
    }

    public void testXDebugOnAndOff() throws Exception {
        Browser b = new Browser();
        b.get("/xdebug.action?xdebug=on").shows("XDebug has now been turned on.");
        b.shows("XDebug (");
        b.get("/mainMenu.action").shows("Remote IP Address");
        b.get("/xdebug.action?xdebug=off").shows("XDebug has now been turned off.");
        b.showsNot("XDebug (");
    }

    public void testSpidRangeAdvances() throws Exception {
        Browser b = new Browser();
        int[] first = range(b.get("/getSpidRange.action?ID=test"));
        int[] second = range(b.get("/getSpidRange.action?ID=test"));
        assertEquals(first[1] - first[0], second[1] - second[0]);
        assertEquals(first[1] + 1, second[0]);
    }

    private int[] range(Browser b) {
        Matcher m = Pattern.compile("(?m)^BEGINSPID:(\\d+)\\s*^ENDSPID:(\\d+)").matcher(b.body);
        assertTrue(b.body, m.find());
        return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
    }
}
