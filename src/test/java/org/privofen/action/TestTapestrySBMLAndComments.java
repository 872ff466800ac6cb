/*
 * Checks the SBML export options page reached from the model search, and the comment form, where a
 * user saves, edits and adds comments on sp15 that another user then reads. Forms are filled with
 * TestTapestryModelEditor.form, which copies the page's own fields and overrides the named ones.
 */
package org.privofen.action;

/**
 * The SBML export with options (level and version), and user comments on a reaction.
 */
public class TestTapestrySBMLAndComments extends WebTestCase {

    protected String storeName() {
        return "web11b";
    }

    public void testSBMLExportOptions() throws Exception {
        Browser b = login("admin", "admin");
        b.get("/searchModels.action");
        // The export link carries an encoded slash. Its href is cut out up to the closing quote,
        // &amp; is turned back into &, and the /privofen prefix is dropped, since the other
        // requests here use paths without it.
        int at = b.body.indexOf("/privofen/app?service=external%2fChooseSBMLExportOptions");
        b.get(b.body.substring(at, b.body.indexOf('"', at)).replace("&amp;", "&").substring("/privofen".length()));
        b.shows("SBML export of model");
        // Radio option 0 gives level 1 output, as the level="1" check shows.
        b.post("/app", TestTapestryModelEditor.form(b.body, 0, new String[] { "$RadioGroup", "0" }, null));
        b.shows("<sbml");
        b.shows("level=\"1\"");
    }

    public void testAddComment() throws Exception {
        Browser b = register("commenter");
        b.get("/app?service=external/UserCommentForm&sp=Ssp15").shows("User comments on sp15");
        b.post("/app", TestTapestryModelEditor.form(b.body, 0, new String[] { "$TextArea", "Fast binding." }, null));
        b.get("/app?service=external/UserCommentForm&sp=Ssp15").shows("Fast binding.</textarea>");
        // a second save: the first comment edited, a second one added
        b.post("/app", TestTapestryModelEditor.form(b.body, 0, new String[] { "$TextArea", "Fast binding, edited.",
                "$TextArea$0", "Slow release." }, null));
        b.get("/app?service=external/UserCommentForm&sp=Ssp15").shows("Fast binding, edited.</textarea>");
        b.shows("Slow release.</textarea>");
        // A second registered user sees the edited comment as plain text, prefixed with the
        // author's name and a line break.
        register("reader").get("/app?service=external/UserCommentForm&sp=Ssp15").shows("commenter:\nFast binding, edited.</p>");
    }
}
