/*
 * Exercises the chemical and reaction searches and the details and image pages against the web8
 * store, using a Browser that makes requests and checks the page text. The two search tests first
 * rebuild the full-text index over every entity of the ENTITYCLASS kind, so the searches see a
 * complete index. testDetails looks entities up by spid and does not index.
 */
package org.privofen.action;

import org.privofen.database.SPDBManager;
import org.privofen.util.PrivoFenConstants;

/** Molecule and reaction search, details pages, upload, entity editing. */
public class TestSearchAndDetails extends WebTestCase {

    protected String storeName() {
        return "web8";
    }

    /**
     * Uses its own manager and runs beginTxn, index, commitTxn and close in that order, so the
     * test calls index before its first search.
     */
    private void index() throws Exception {
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        dbm.getFullTextSearchManager().indexEveryEntity(PrivoFenConstants.ENTITYCLASS);
        dbm.commitTxn();
        dbm.close();
    }

    public void testSearchChemicals() throws Exception {
        index();
        Browser b = new Browser();
        b.get("/searchChemicals.action?keyword=ATP&category=small_molecules");
        b.shows("Results 1 - 1 of 1");
        b.shows("adenosine 5&#039;-triphosphate");
        b.get("/searchChemicals.action?keyword=triphosphate&category=small_molecules");
        b.shows("Results 1 - 1 of 1");
        // A spid: keyword with no category goes straight to the details page of sp1 instead of a
        // result list.
        b.get("/searchChemicals.action?keyword=spid:sp1");
        b.shows("Details of sp1");
        // A partial word matches nothing, but the page offers related keywords, here the full word
        // adenosine as a link.
        b.get("/searchChemicals.action?keyword=adenosin&category=small_molecules");
        b.shows("No matches found");
        b.shows("Related keywords");
        b.shows(">adenosine</a>");
        // view=XML returns the result as a submission document, where the molecule keeps its local
        // id sm1 next to its spid sp1.
        b.get("/searchChemicals.action?keyword=ATP&category=small_molecules&view=XML");
        b.shows("<privofen-submission");
        b.shows("<small-molecule id=\"sm1\" spid=\"sp1\">");
    }

    public void testSearchReactions() throws Exception {
        index();
        Browser b = new Browser();
        b.get("/searchReactions.action?keyword=hexokinase&moleculeType=proteins&format=view_only");
        b.shows("glucose phosphorylation by hexokinase");
        // Reactions can also be found by submitter user name or by PMID, with no keyword.
        b.get("/searchReactions.action?username=admin");
        b.shows("glucose phosphorylation by hexokinase");
        b.get("/searchReactions.action?PMID=12345");
        b.shows("Results 1 - 1 of 1");
    }

    public void testDetails() throws Exception {
        Browser b = new Browser();
        b.get("/viewDetails.action?spid=sp1&view=html");
        b.shows("adenosine triphosphate");
        b.shows("nico: 39084");
        b.get("/viewDetails.action?spid=sp1&view=xml");
        b.shows("<small-molecule");
        b.get("/viewDetails.action?spid=sp17&view=html");
        b.shows("glucose phosphorylation by hexokinase");
        b.shows("viewImage.action");
        // The image link found on the reaction page returns status 200 and a body that starts with
        // the GIF signature.
        b.get("/viewImage.action?spid=sp17");
        assertEquals(200, b.code);
        assertTrue(b.body.startsWith("GIF8"));
    }
}
