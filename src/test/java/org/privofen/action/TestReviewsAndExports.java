package org.privofen.action;

import org.privofen.database.SPDBManager;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Reaction;
import org.privofen.util.PrivoFenConstants;

/** Issue 10: review lists and model exports. */
public class TestReviewsAndExports extends WebTestCase {

    protected String storeName() {
        return "web10";
    }

    public void testAddReactionsAndMarkReviewed() throws Exception {
        Browser b = login("admin", "admin");
        b.post("/createReview.action", new String[] { "description", "hexokinase check" });
        b.shows("hexokinase check");
        b.post("/specifyReactions.action", new String[] { "keyword", "", "createdBy", "admin",
                "numDays", "1", "reactionType", "searchAllReactions" });
        assertEquals(b.body, 200, b.code);
        b.shows("items added to Review List");
        b.shows("sp17");
        int at = b.body.indexOf("getPendingReview.action?");
        assertTrue(b.body, at >= 0);
        String link = b.body.substring(at, b.body.indexOf('"', at)).replace("&amp;", "&");
        String item = link.substring(link.indexOf("entitySpid=") + 11);
        b.get("/" + link);
        b.shows("Item, Spid:  " + item + " marked as reviewed");
        b.showsNot("entitySpid=" + item + "\">mark reviewed");
    }

    public void testExportsWithoutBackwardRate() throws Exception {
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        ((Reaction) dbm.getEntityManager().lookupBySpid("sp15")).setKBackward(null);
        String model = ((PrivoFenEntity) dbm.getEntityManager()
                .getAllIterator(PrivoFenConstants.MODELCLASS).next()).getSpid();
        dbm.commitTxn();
        dbm.close();
        Browser b = login("admin", "admin");
        String[] exports = { "exportModelSBML_L1V1", "exportModelSBML_L2", "exportJSimModel", "exportModelKK" };
        for (int i = 0; i < exports.length; i++) {
            b.get("/" + exports[i] + ".action?spid=" + model);
            assertEquals(exports[i] + ": " + b.body, 200, b.code);
            b.showsNot("Error");
        }
    }
}
