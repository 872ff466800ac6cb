/*
 * Finds the binding reaction and its expected chemicals in the store, then checks that the
 * navigator service returns them. The reaction is the one whose right side starts with the complex
 * named HK1:GCKR. The expected chemicals are the two proteins found by their ac and the complex.
 * The service is then asked whether the database is alive, for the reaction's summary and for a
 * spid that is not stored.
 */
package org.privofen.axis.navigator;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.privofen.action.WebTestCase;
import org.privofen.axis.navigator.ws.PrivoFen;
import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.axis.navigator.ws.PrivoFenServiceLocator;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Reaction;
import org.privofen.util.PrivoFenConstants;

/**
 * The navigator web service of the running application: the database is alive, and the summary of
 * the loaded binding reaction (HK1 + GCKR = HK1:GCKR) gives its type, name and the spids of its
 * chemicals; an unknown spid gives a summary without spid.
 */
public class TestNavigatorService extends WebTestCase {

    protected String storeName() {
        return "services";
    }

    public void testQueryBySpid() throws Exception {
        // Stays null if no reaction produces the complex, and then queryBySpid is called with
        // null.
        String binding = null;
        String name = null;
        HashSet chemicals = new HashSet();
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        try {
            EntityManager em = dbm.getEntityManager();
            // Takes the first complex by that name; lookupByName is expected to return at least
            // one.
            String complex = ((PrivoFenEntity) em.lookupByName("HK1:GCKR", PrivoFenConstants.COMPLEXCLASS).iterator().next()).getSpid();
            for (Iterator i = em.getAll(PrivoFenConstants.REACTIONCLASS).iterator(); i.hasNext();) {
                Reaction reaction = (Reaction) i.next();
                // Only the first entity on a reaction's right side is compared; when several
                // reactions match, the last one seen wins.
                if (((PrivoFenEntity) reaction.getRight().iterator().next()).getSpid().equals(complex)) {
                    binding = reaction.getSpid();
                    name = reaction.getName();
                }
            }
            chemicals.add(em.getSpidFromAc("P19367", "sw"));
            chemicals.add(em.getSpidFromAc("Q14397", "sw"));
            chemicals.add(complex);
        } finally {
            // The transaction only reads, so it is aborted rather than committed.
            dbm.abortTxn();
            dbm.close();
        }

        PrivoFen privofen = new PrivoFenServiceLocator().getnavigator(new URL(base + "/services/navigator"));
        assertTrue(privofen.isDatabaseAlive());

        PrivoFenEntitySummary summary = privofen.queryBySpid(binding);
        assertEquals(binding, summary.getSpid());
        assertEquals("Reaction", summary.getType());
        assertEquals(name, summary.getName());
        // Compared as sets, so neither order nor repeats in getConnectsTo matter.
        assertEquals(chemicals, new HashSet(Arrays.asList(summary.getConnectsTo())));

        // An unknown spid gives a summary whose spid is null, not a null summary.
        assertNull(privofen.queryBySpid("sp999999").getSpid());
    }
}
