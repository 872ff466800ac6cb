package org.privofen.action;

/**
 * Submit a named chemical through the Tapestry form; the user is sent to the main menu
 * with the message.
 */
public class TestTapestrySubmitNamedChemical extends WebTestCase {

    protected String storeName() {
        return "web11";
    }

    public void testSubmitNamedChemical() throws Exception {
        Browser b = login("admin", "admin");
        b.get("/app?service=page/SubmitNamedChemical").shows("Submit a named chemical");
        b.post("/app", TestTapestryModelEditor.form(b.body, 0, new String[] { "$TextField", "nc7",
                "$TextField$1", "hsp70", "$TextField$2", "heat shock protein 70" }, null));
        b.shows("Named chemical successfully submitted.");
        // a spid that another entity holds is refused: the form comes back with the message
        b.get("/app?service=page/SubmitNamedChemical");
        b.post("/app", TestTapestryModelEditor.form(b.body, 0, new String[] { "$TextField", "nc8",
                "$TextField$0", "sp1", "$TextField$1", "hsp71" }, null));
        b.shows("The Specified SPID already exists in the database.");
    }
}
