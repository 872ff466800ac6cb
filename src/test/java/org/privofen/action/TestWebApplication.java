/*
 * Walks through the first pages as a new visitor would: the redirect to the main menu,
 * registration and login with their validation messages, profile editing, the administrator's
 * database status, the XDebug toggle and the spid range service. Each Browser keeps cookies and
 * the last status, location and body, and login and register return one already signed in.
 * testAdminSetsDatabaseStatus changes a status that every session sees and that is written to
 * statusFile, then sets it back to FullAccess at the end.
 */
package org.privofen.action;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The first pages of the web application, tried as a new user would.
 */
public class TestWebApplication extends WebTestCase {

    protected String storeName() {
        return "web";
    }

    public void testMainMenuShowsDatabaseStatus() throws Exception {
        Browser b = new Browser();
        // The root only redirects: location holds the target, and follow requests it.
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
        // An empty user name with no other fields brings up every required-field message in one
        // reply.
        b.post("/storeUserData.action", new String[] { "username", "" });
        b.shows("First name is required.");
        b.shows("User name is required.");
        // the affiliation page sent after its session ended: registration starts again
        new Browser().post("/storeAffiliation.action", new String[] { "institution", "Analytical Society",
                "department", "Engines", "dept_phone", "", "address_1", "", "address_2", "", "city", "London",
                "state", "LDN", "zip", "W1", "country", "UK" }).shows("please register again.");

        b = register("ada");
        b.get("/logout.action");
        // Logout overwrites the id cookie with DELETED, so it is still in the map under that
        // value.
        assertEquals("DELETED", b.cookies.get("id"));
        b.follow().shows("Not logged in.");

        // A wrong password and empty fields give different messages; an empty form reports both
        // missing fields.
        b.post("/login.action", new String[] { "username", "ada", "password", "wrong" });
        b.shows("Unknown user name or wrong password.");
        b.post("/login.action", new String[] { "username", "", "password", "" });
        b.shows("User name is required.");
        b.shows("Password is required.");

        // the login link opened with no Referer, as from a bookmark: the login page, with no page to go back to
        b.request("/storeNextPage.action?nextPage=showLogin.action", null, null);
        // With null for the third argument, storeNextPage still redirects to the login page but
        // leaves its nextPage field empty.
        assertTrue(b.body, String.valueOf(b.location).endsWith("/privofen/showLogin.action"));
        b.follow().shows("name=\"nextPage\" value=\"\"");

        // the login link of the registration page: log in, then back there
        b.request("/storeNextPage.action?nextPage=showLogin.action", null, base + "/register.action");
        // Given the registration URL as Referer, its path without the base becomes nextPage. After
        // login the redirect goes there with userMsg URL-encoded: "Login Successful!" becomes
        // Login+Successful%21.
        assertTrue(b.location, b.location.endsWith("/privofen/showLogin.action"));
        b.follow().shows("name=\"nextPage\" value=\"/register.action\"");
        b.post("/login.action", new String[] { "username", "ada", "password", "secret", "nextPage", "/register.action" });
        assertTrue(b.location, b.location.endsWith("/privofen/register.action?userMsg=Login+Successful%21"));
        // The session cookie value starts with the user name followed by #.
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
        // A registered user without admin rights gets the refusal message, not the tools.
        user.get("/adminTools.action").shows("Only Administrators can access Administrative tools");

        Browser admin = login("admin", "admin");
        admin.get("/adminTools.action").shows("Database Status");
        // As the confirmations show, code 1 is FullAccess, 2 is ReadOnly and 3 is Offline; each
        // change needs a non-empty message.
        admin.post("/changeDBStatus.action", new String[] { "DBStatus", "2", "adminMsg", "" });
        admin.shows("An administrator message is required.");

        admin.post("/changeDBStatus.action", new String[] { "DBStatus", "2", "adminMsg", "Back at noon" });
        admin.shows("Database Status is now ReadOnly : Back at noon");
        // The status is persisted as the line $status$2 followed by $msg$Back at noon.
        assertTrue(new String(Files.readAllBytes(statusFile.toPath())).startsWith("$status$2\n$msg$Back at noon"));
        // ReadOnly denies the profile page, which writes, while other pages still show the status
        // line.
        user.get("/populateUserData.action").shows("Database is currently ReadOnly, Database Write Access Denied");
        user.shows("Database status: ReadOnly : Back at noon");

        admin.post("/changeDBStatus.action", new String[] { "DBStatus", "3", "adminMsg", "Down" });
        admin.shows("Database Status is now Offline : Down");
        // Offline refuses registration, yet the main menu and the login form still render.
        user.get("/register.action").shows("Database Currently Offline --&gt; Database Access Denied");
        user.get("/mainMenu.action").shows("Database status: Offline : Down");
        user.get("/showLogin.action").shows("name=\"password\"");

        // Setting FullAccess again restores registration.
        admin.post("/changeDBStatus.action", new String[] { "DBStatus", "1", "adminMsg", "Open" });
        admin.shows("Database Status is now FullAccess : Open");
        user.get("/register.action").shows("Register: User Data");
    }

    public void testXDebugOnAndOff() throws Exception {
        Browser b = new Browser();
        // Once XDebug is on, later pages carry a debug block, here the remote IP address on the
        // main menu, until it is turned off.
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
        // Two calls with the same ID give ranges of equal width, the second starting just after
        // the first ends; for example, 1..100 must be followed by 101..200.
        assertEquals(first[1] - first[0], second[1] - second[0]);
        assertEquals(first[1] + 1, second[0]);
    }

    private int[] range(Browser b) {
        // (?m) lets ^ match at each line start, and \s* consumes the line break between the
        // BEGINSPID and ENDSPID lines.
        Matcher m = Pattern.compile("(?m)^BEGINSPID:(\\d+)\\s*^ENDSPID:(\\d+)").matcher(b.body);
        assertTrue(b.body, m.find());
        return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
    }
}
