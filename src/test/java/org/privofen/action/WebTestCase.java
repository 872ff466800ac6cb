/*
 * Runs the web application in an embedded Jetty for each test and drives it over HTTP through the
 * inner Browser. The Browser keeps cookies between its requests and holds the status, Location
 * header and body of the last response. setUp must finish before any Browser is used, because it
 * sets base only after the server has started on the port it was given. tearDown undoes setUp in
 * reverse: it stops the server, closes the store, then restores the status file and the
 * PropertyManager settings. register and login are shared steps that leave a Browser holding a
 * session cookie.
 */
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

import junit.framework.TestCase;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.privofen.util.DBStatusMessager;
import org.privofen.util.PropertyManager;
import org.privofen.util.TestStore;

/**
 * Base of the web tests: the web application in an embedded Jetty
 * (src/main/webapp at /privofen, on a free port) over a store of its own named
 * by storeName(), driven as a browser does: requests with cookies, redirects
 * followed by hand. dbstatus.txt is put back as it was.
 */
public abstract class WebTestCase extends TestCase {

    /**
     * Opened in setUp from storeName() before the server starts, and closed in tearDown after the
     * server stops.
     */
    protected TestStore store;
    private Server server;
    protected String base;
    /**
     * A relative path, so it is resolved against the working directory of the test run.
     */
    protected File statusFile = new File("dbstatus.txt");
    /**
     * Stays null when dbstatus.txt did not exist, so tearDown then deletes the file and writes
     * nothing back.
     */
    private byte[] savedStatus;

    /** A browser: its cookies, and the last response. */
    protected class Browser {
        /**
         * Cookie name to value; a later Set-Cookie of the same name overwrites the earlier one.
         */
        Map cookies = new HashMap();
        int code;
        /**
         * Null when the response had no Location header.
         */
        String location;
        String body;

        Browser get(String path) throws Exception {
            return request(path, null, null);
        }

        Browser post(String path, String[] params) throws Exception {
            // params alternates name and value, and only the values are URL-encoded: {"a","x
            // y","b","1"} gives "a=x+y&b=1".
            StringBuffer form = new StringBuffer();
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            return request(path, form.toString(), null);
        }

        Browser request(String path, String form, String referer) throws Exception {
            // A Location header may hold an absolute URL, which is used as it is; "/login.action"
            // becomes base + "/login.action".
            String url = path.startsWith("http") ? path : base + path;
            // Spaces are turned into %20 by hand, because URL does not escape them.
            HttpURLConnection c = (HttpURLConnection) new URL(url.replaceAll(" ", "%20")).openConnection();
            // Redirects are not followed, so the test sees the 302 and its Location, and cookies
            // set on the redirect response are still recorded; follow() takes the next step.
            c.setInstanceFollowRedirects(false);
            StringBuffer cookie = new StringBuffer();
            for (Iterator i = cookies.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                // Joins all cookies into one header, e.g. "a=1; b=2".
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
            // Sends the request, with the form body if one was written.
            code = c.getResponseCode();
            location = c.getHeaderField("Location");
            List setCookies = (List) c.getHeaderFields().get("Set-Cookie");
            for (int i = 0; setCookies != null && i < setCookies.size(); i++) {
                // Keeps only name=value before the first ';', so attributes such as path or expiry
                // are dropped; the value is everything after the first '='.
                String nameValue = ((String) setCookies.get(i)).split(";")[0];
                int eq = nameValue.indexOf('=');
                cookies.put(nameValue.substring(0, eq), nameValue.substring(eq + 1));
            }
            // For statuses of 400 and above, getInputStream throws, so the error stream is read;
            // that stream can be null, hence the null check in the loop below.
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            body = bytes.toString("UTF-8");
            return this;
        }

        /** Follows a redirect, as a browser does. */
        Browser follow() throws Exception {
            // The body is the failure message, so a page shown instead of a redirect appears in
            // the report.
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

    /** The name of the test's own store (target/teststores/NAME). */
    protected abstract String storeName();

    protected void setUp() throws Exception {
        savedStatus = statusFile.exists() ? Files.readAllBytes(statusFile.toPath()) : null;
        // Writes an open status to the file, then has PropertyManager read it before the web
        // application starts.
        new DBStatusMessager("1", "Open").write();
        PropertyManager.initDBStatusFromFile();
        store = new TestStore(storeName());

        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // Port 0 lets the system choose a free port; the real port can only be read after start().
        connector.setPort(0);
        server.addConnector(connector);
        // annotations bring in the JSP initializer; TLDs are found in the struts and JSTL jars
        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/privofen");
        // Classes are looked up on the test classpath first, so the web application and the test
        // share the same classes and their static state, such as PropertyManager.
        webapp.setParentLoaderPriority(true);
        // Only jars whose names match this pattern are scanned by the container for TLDs and
        // initializers.
        webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                ".*/struts-[^/]*\\.jar$|.*/standard-[^/]*\\.jar$|.*/apache-jsp-[^/]*\\.jar$");
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + connector.getLocalPort() + "/privofen";
    }

    protected void tearDown() throws Exception {
        // The server is stopped before the store closes, so no request can reach a closed store.
        server.stop();
        store.close();
        statusFile.delete();
        if (savedStatus != null) {
            Files.write(statusFile.toPath(), savedStatus);
        }
        // Resets the PropertyManager values that setUp changed, so the next test starts from
        // unset.
        PropertyManager.setDBAccess(PropertyManager.DB_UNSET);
        PropertyManager.setDBAdminMsg(null);
    }

    /** Registers a user through both registration pages; the browser is then logged in. */
    protected Browser register(String username) throws Exception {
        Browser b = new Browser();
        b.get("/register.action").shows("Register: User Data");
        b.post("/storeUserData.action", new String[] { "first_name", "Ada", "last_name", "Lovelace",
                "username", username, "password", "secret", "confirm_password", "secret",
                "email", username + "@example.org" });
        b.shows("User Data stored.");
        b.shows("Register: Affiliation");
        b.post("/storeAffiliation.action", new String[] { "institution", "Analytical Society",
                "department", "Engines", "city", "London", "state", "LDN", "zip", "W1", "country", "UK" });
        // The affiliation post answers with a redirect; its target is checked before it is
        // followed.
        assertTrue(b.location, b.location.indexOf("mainMenu.action?userMsg=Registration") >= 0);
        // String.valueOf turns a missing cookie into "null", so the assertion fails with a message
        // instead of throwing.
        assertTrue(String.valueOf(b.cookies.get("id")), String.valueOf(b.cookies.get("id")).startsWith(username + "#"));
        b.follow().shows("Registration complete.");
        b.shows("Logged in as " + username + ".");
        return b;
    }

    protected Browser login(String username, String password) throws Exception {
        Browser b = new Browser();
        // Login answers with a redirect; follow() fails unless the status is 302.
        b.post("/login.action", new String[] { "username", username, "password", password, "nextPage", "" });
        b.follow().shows("Logged in as " + username + ".");
        return b;
    }
}
