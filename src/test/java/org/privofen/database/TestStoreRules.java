/*
 * Checks the rules the store rests on inside a transaction that setUp opens and tearDown aborts,
 * so whatever a test leaves uncommitted is thrown away. tearDown always calls abortTxn, so a test
 * that commits partway must begin a new transaction before it returns. Tests that need data to
 * outlive the abort commit it explicitly, and delete it again where it could disturb other tests.
 * The spid test reads the stored spid ranges through TGetSpidRange after committing, and compares
 * them with the numbers SPIDManager hands out.
 */
package org.privofen.database;

import java.util.Collection;

import junit.framework.TestCase;

import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Organism;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.datamodel.SpidRange;
import org.privofen.task.spid.TGetSpidRange;
import org.privofen.util.PLong;

/**
 * The rules the store rests on: identifiers and their ranges, named objects,
 * lookups, units and transactions.
 */
public class TestStoreRules extends TestCase {

    /**
     * Manager shared by setUp, the test and tearDown. A test may replace it, as the naming test
     * does, but must leave it with an open transaction.
     */
    private SPDBManager dbm;

    protected void setUp() throws Exception {
        dbm = new SPDBManager();
        dbm.beginTxn();
    }

    protected void tearDown() {
        dbm.abortTxn();
        dbm.close();
    }

    /**
     * Checks that id begins with prefix and parses the rest as an int, e.g. "sp1205" with "sp"
     * gives 1205; a remainder that is not digits makes parseInt throw.
     */
    private int number(String id, String prefix) {
        assertTrue(id, id.startsWith(prefix));
        return Integer.parseInt(id.substring(prefix.length()));
    }

    public void testSpidsComeFromTheStoredRangesAndBidsFromTheCounter() throws Exception {
        SPIDManager ids = dbm.getSPIDManager();
        int spid = number(ids.getNextSPID(), "sp");
        // Consecutive calls must give consecutive numbers, for spids and for bids separately.
        assertEquals(spid + 1, number(ids.getNextSPID(), "sp"));
        int bid = number(ids.getNextBID(), "bid");
        assertEquals(bid + 1, number(ids.getNextBID(), "bid"));
        dbm.commitTxn();

        TGetSpidRange ranges = new TGetSpidRange();
        ranges.execute(null);
        // Read after the commit. The current range is the one spids are drawn from, and the marked
        // range must begin right after the current range's end.
        SpidRange current = ranges.getCurrentRange();
        SpidRange marked = ranges.getMarkedRange();
        // The size is inclusive of both ends: a range 1000..1999 has size 1000.
        int size = current.getEnd() - current.getBegin() + 1;
        assertEquals(marked.getBegin(), current.getEnd() + 1);

        // use up the current range: the marked range becomes current, the next one is marked
        dbm.beginTxn();
        // spid and spid + 1 are already used, so the loop draws the remainder of the current
        // range, one number per call. The next call must jump to the marked range's begin. With
        // current 1000..1999 and marked 2000..2999, 1999 is followed by 2000, and the new marked
        // range starts at 3000 with the same size, 1000.
        int next = spid + 2;
        while (next <= current.getEnd()) {
            assertEquals(next++, number(ids.getNextSPID(), "sp"));
        }
        assertEquals(marked.getBegin(), number(ids.getNextSPID(), "sp"));
        dbm.commitTxn();

        ranges = new TGetSpidRange();
        ranges.execute(null);
        assertEquals(marked.getBegin(), ranges.getCurrentRange().getBegin());
        assertEquals(marked.getEnd() + 1, ranges.getMarkedRange().getBegin());
        assertEquals(size, ranges.getMarkedRange().getEnd() - ranges.getMarkedRange().getBegin() + 1);
        // Leaves a transaction open for tearDown to abort.
        dbm.beginTxn();
    }

    public void testNamesBoundAcrossTransactionsAndManagers() throws Exception {
        // A binding committed in one transaction must be visible in the next one and, after
        // shutdown, to a new manager, so bound names are kept in the database.
        dbm.bind(new PLong(42), "junit-name");
        dbm.commitTxn();

        dbm.beginTxn();
        assertEquals(42, ((PLong) dbm.lookup("junit-name")).getLong());
        dbm.commitTxn();
        dbm.shutdown();

        dbm = new SPDBManager();
        dbm.beginTxn();
        assertEquals(42, ((PLong) dbm.lookup("junit-name")).getLong());
        // Binding an existing name replaces its value, and unbind makes lookup return null, both
        // inside the transaction and after commit. A name that was never bound also gives null.
        // The last transaction stays open for tearDown.
        dbm.bind(new PLong(43), "junit-name");
        assertEquals(43, ((PLong) dbm.lookup("junit-name")).getLong());
        dbm.unbind("junit-name");
        assertNull(dbm.lookup("junit-name"));
        dbm.commitTxn();

        dbm.beginTxn();
        assertNull(dbm.lookup("junit-name"));
        assertNull(dbm.lookup("never-bound"));
    }

    public void testLookupsBySpidAccessionAndOrganism() throws Exception {
        PrivoFenFactory factory = dbm.getPrivoFenFactory();
        EntityManager em = dbm.getEntityManager();
        SmallMolecule atp = factory.createSmallMolecule("bid880001");
        atp.setName("ATP");
        atp.getExternalReferences().addReference("nico", "junit-39084");
        em.add(atp);
        Protein kinase = factory.createProtein("bid880002");
        kinase.setName("kinase");
        kinase.getExternalReferences().addReference("sw", "P15711");
        Organism organism = factory.createOrganism();
        organism.setSpecies("Junitus testii");
        organism.setCommonName("test mouse");
        kinase.setOrganism(organism);
        em.add(kinase);
        dbm.commitTxn();

        dbm.beginTxn();
        assertEquals("ATP", ((Chemical) em.lookupBySpid("bid880001")).getName());
        assertNull(em.lookupBySpid("bid880009"));

        // lookupByACDB matches the accession and the database together, so the same accession
        // under "sw" finds nothing.
        Collection byAc = em.lookupByACDB("junit-39084", "nico");
        assertEquals(1, byAc.size());
        assertEquals("bid880001", ((Chemical) byAc.iterator().next()).getSpid());
        assertEquals(0, em.lookupByACDB("junit-39084", "sw").size());
        assertEquals("bid880002", em.getSpidFromAc("P15711", "sw"));
        assertTrue(em.ACDBExists("P15711", "sw"));

        assertEquals("test mouse", em.lookupOrganismBySpecies("Junitus testii").getCommonName());
        // lookupOrganism finds the organism from the part "testii" of its species, while
        // lookupOrganismBySpecies is given the full species name.
        Collection bySubstring = em.lookupOrganism("testii");
        assertEquals(1, bySubstring.size());
        assertTrue(em.organismExists("Junitus testii"));
        // lookupByAC with a species finds the protein only when its organism's species matches;
        // any other species gives null.
        assertEquals("bid880002", em.lookupByAC("P15711", "sw", "Junitus testii").getSpid());
        assertNull(em.lookupByAC("P15711", "sw", "Other species"));

        // The test entities are deleted and the deletion committed so later tests don't find them;
        // a new transaction is then begun for tearDown.
        em.delete(em.lookupBySpid("bid880001"));
        em.delete(em.lookupBySpid("bid880002"));
        dbm.commitTxn();
        dbm.beginTxn();
    }

    public void testUnitsBootAndConvert() throws Exception {
        UnitManager units = dbm.getUnitManager();
        assertEquals("mol/l", units.getUnit("uM").getISEquivalent().getName());
        Parameter p = dbm.getPrivoFenFactory().createParameter(2.0, units.getUnit("mM"));
        // 2.0 mM in uM is 2.0 × 1000 = 2000.0. Converting to sec-1, a unit of another kind,
        // returns null instead of throwing.
        assertEquals(2000.0, units.convertParamaterToUnit(p, units.getUnit("uM")).doubleValue(), 1e-9);
        assertNull(units.convertParamaterToUnit(p, units.getUnit("sec-1")));
        assertTrue(units.isConcentrationUnit("uM"));
        assertFalse(units.isConcentrationUnit("sec-1"));
    }

    public void testAbortedTransactionLeavesNothing() throws Exception {
        SmallMolecule sm = dbm.getPrivoFenFactory().createSmallMolecule("bid880100");
        dbm.getEntityManager().add(sm);
        dbm.bind(new PLong(1), "junit-aborted");
        // The entity and the binding were both made in setUp's transaction. After the abort,
        // neither can be found from a new transaction.
        dbm.abortTxn();

        dbm.beginTxn();
        assertNull(dbm.getEntityManager().lookupBySpid("bid880100"));
        assertNull(dbm.lookup("junit-aborted"));
    }
}
