/*
 * Web tests on store web10 covering review lists, the model and pathway wizards, and model
 * downloads. Results are read back from page HTML, often with regular expressions. Each test logs
 * in once and reuses that Browser, so later requests see the wizard steps taken earlier. The
 * export test first edits the store directly through SPDBManager, then makes its requests.
 */
package org.privofen.action;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.privofen.database.SPDBManager;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Reaction;
import org.privofen.util.PrivoFenConstants;

/** The model wizard, pathways, review lists and model exports. */
public class TestReviewsAndExports extends WebTestCase {

    protected String storeName() {
        return "web10";
    }

    public void testAddReactionsAndMarkReviewed() throws Exception {
        Browser b = login("admin", "admin");
        b.post("/createReview.action", new String[] { "description", "hexokinase check" });
        b.shows("hexokinase check");
        // An empty keyword with createdBy admin narrows the search by creator; numDays 1 narrows
        // it by age, whereas -1 further down accepts any age.
        b.post("/specifyReactions.action", new String[] { "keyword", "", "createdBy", "admin",
                "numDays", "1", "reactionType", "searchAllReactions" });
        assertEquals(b.body, 200, b.code);
        b.shows("items added to Review List");
        b.shows("sp17");
        // The first review link is cut from the page up to its closing quote, and &amp; is
        // unescaped. The item SPID is whatever follows entitySpid=, where 11 is the length of that
        // prefix.
        int at = b.body.indexOf("getPendingReview.action?");
        assertTrue(b.body, at >= 0);
        String link = b.body.substring(at, b.body.indexOf('"', at)).replace("&amp;", "&");
        String item = link.substring(link.indexOf("entitySpid=") + 11);
        b.get("/" + link);
        b.shows("Item, Spid:  " + item + " marked as reviewed");
        // Once the item is marked, the page must no longer offer a mark-reviewed link for it.
        b.showsNot("entitySpid=" + item + "\">mark reviewed");
        // by keyword, of any age: the reactions of ATP, their equations shown once escaped
        b.post("/specifyReactions.action", new String[] { "keyword", "ATP", "numDays", "-1",
                "reactionType", "searchAllReactions" });
        b.shows("ATP  &lt;...&gt; glucose 6-phosphate");
        b.get("/getAllPendingReviews.action").shows("hexokinase check");

        // with the chemicals the list pages through every item once
        b.post("/specifyReactions.action", new String[] { "keyword", "", "createdBy", "admin", "numDays", "-1",
                "reactionType", "searchAllChems" });
        // The total comes from the "(N items," text. Paging then collects the SPIDs on every page,
        // fails on any SPID seen twice, and stops when no Next link is left; the number collected
        // must equal that total.
        int total = Integer.parseInt(b.body.replaceFirst("(?s).*\\((\\d+) items,.*", "$1"));
        assertTrue(b.body, total > 10);
        Set seen = new HashSet();
        while (true) {
            Matcher m = Pattern.compile("viewDetails.action\\?spid=(sp\\d+)").matcher(b.body);
            while (m.find()) {
                assertTrue(m.group(1) + " twice", seen.add(m.group(1)));
            }
            Matcher next = Pattern.compile("<a href=\"([^\"]*)\">Next</a>").matcher(b.body);
            if (!next.find()) {
                break;
            }
            // The Next href is only a path, so it is joined to localhost on the port of the base
            // URL.
            b.get("http://localhost:" + new java.net.URL(base).getPort() + next.group(1).replace("&amp;", "&"));
        }
        assertEquals(total, seen.size());
    }

    /** Builds a model from two reactions with two compartments and concentrations, then finds, views and deletes it. */
    public void testModelWizard() throws Exception {
        Browser b = login("admin", "admin");
        b.get("/createModel.action?page=reset_session");
        String[] reactions = { "sp15", "sp17" };
        // Form indexes are zero-based: for i = 0, one remove form and the add form come first, so
        // the index is 2; for i = 1, there are two remove forms, so it is 3.
        for (int i = 0; i < reactions.length; i++) {
            b.post("/createModel.action", new String[] { "page", "add_reaction", "reaction", reactions[i] });
            // the concentrations form follows a remove form per reaction and the add form
            b.post("/createModel.action", TestTapestryModelEditor.form(b.body, i + 2, new String[0], null))
                    .shows("Concentrations set");
        }
        // A SPID with no stored reaction is reported on the page instead of being added.
        b.post("/createModel.action", new String[] { "page", "add_reaction", "reaction", "sp9999" })
                .shows("Reaction cannot be found: sp9999");
        b.post("/storeCompartments.action", new String[] { "newCompartmentName", "cytosol", "volume", "2", "unit", "l" });
        b.post("/storeCompartments.action", new String[] { "newCompartmentName", "nucleus", "volume", "1", "unit", "l" });
        b.post("/createModel.action", new String[] { "page", "set_name_description", "name", "wizard model",
                "description", "two steps", "targetUnit", "uM" });
        b.post("/createModel.action", new String[] { "page", "save_model" }).shows("Model Saved to Database");

        b.get("/searchModels.action").shows("wizard model");
        // The new model's SPID is read from the search-table row whose name cell reads wizard
        // model.
        String spid = b.body.replaceFirst("(?s).*<td>(sp\\d+)</td><td>wizard model</td>.*", "$1");
        b.get("/getModel.action?spid=" + spid).shows("cytosol");
        b.shows("<td>ATP</td>");
        b.get("/getModel.action?view=xml&spid=" + spid).shows("<name>wizard model</name>");
        // no compartment is put inside another
        b.showsNot("outside=");
        b.get("/getModel.action?view=xml&spid=all").shows("<name>wizard model</name>");
        // HXK1, in both reactions, every other chemical and the enzyme-substrate complex: one species
        // each, in "default"
        b.get("/exportModelSBML_L2.action?spid=" + spid);
        // Collects the SBML species ids, failing on any repeat; exactly eight distinct ids must be
        // found.
        Matcher species = Pattern.compile("<species [^>]*id=\"([^\"]*)\"").matcher(b.body);
        Set ids = new HashSet();
        while (species.find()) {
            assertTrue(species.group(1) + " twice", ids.add(species.group(1)));
        }
        assertEquals(b.body, 8, ids.size());
        b.shows("name=\"HXK1_HUMAN_default\"");
        b.get("/deleteModel.action?spid=" + spid).shows("Model Successfully deleted.");
        b.showsNot("wizard model");
    }

    /** Builds a pathway from two reactions, saves it, opens its details and finds it. */
    public void testPathway() throws Exception {
        Browser b = login("admin", "admin");
        b.get("/createPathway.action?page=reset_session");
        b.post("/createPathway.action", new String[] { "page", "add_reaction", "reaction", "sp15" });
        b.post("/createPathway.action", new String[] { "page", "add_reaction", "reaction", "sp17" });
        b.post("/createPathway.action", new String[] { "page", "set_name_description", "name", "wizard pathway",
                "description", "binding then phosphorylation" });
        b.post("/createPathway.action", new String[] { "page", "save_pathway" }).shows("Pathway Saved to Database");
        // The saved pathway's SPID is the link text that follows "Saved pathway:" on the
        // confirmation page.
        String spid = b.body.replaceFirst("(?s).*Saved pathway: <a [^>]*>(sp\\d+)</a>.*", "$1");
        b.get("/viewDetails.action?spid=" + spid).shows("wizard pathway");
        b.get("/searchPathways.action").shows("wizard pathway");
    }

    /** Every download of the shipped model, its binding without k backward, its enzymatic reaction without k1/kp. */
    public void testExportsWithoutBackwardRate() throws Exception {
        // Before any request, the store is changed directly in one committed transaction: sp15's
        // backward rate and sp17's KBKP are set to null, and the SPID of the first stored model is
        // read.
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        ((Reaction) dbm.getEntityManager().lookupBySpid("sp15")).setKBackward(null);
        ((EnzymaticReaction) dbm.getEntityManager().lookupBySpid("sp17")).setKBKP(null);
        String model = ((PrivoFenEntity) dbm.getEntityManager()
                .getAllIterator(PrivoFenConstants.MODELCLASS).next()).getSpid();
        dbm.commitTxn();
        dbm.close();
        Browser b = login("admin", "admin");
        // With those values missing, each of the four export actions must still answer 200 and
        // show no "Error" text.
        String[] exports = { "exportModelSBML_L1V1", "exportModelSBML_L2", "exportJSimModel", "exportModelKK" };
        for (int i = 0; i < exports.length; i++) {
            b.get("/" + exports[i] + ".action?spid=" + model);
            assertEquals(exports[i] + ": " + b.body, 200, b.code);
            b.showsNot("Error");
        }
    }
}
