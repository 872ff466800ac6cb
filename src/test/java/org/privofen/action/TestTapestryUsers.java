package org.privofen.action;

/**
 * All users (Tapestry ViewUsers), and one user with their change log (ViewUser).
 */
public class TestTapestryUsers extends WebTestCase {

    protected String storeName() {
        return "web11";
    }

    public void testUsersAndChangeLog() throws Exception {
        Browser b = login("admin", "admin");
        b.get("/app?service=page/ViewUsers").shows("Root User");
        b.shows("/privofen/app?service=external/ViewUser&amp;sp=Sadmin");
        b.get("/app?service=external/ViewUser&sp=Sadmin").shows("admin@mail.example");
        b.shows("Change log");
        b.shows("<td>sp1</td>");
    }
}
