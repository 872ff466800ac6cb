/*
 * Runs GenewaysSBMLImport through TestStore.run against the "geneways" store and checks its exit
 * status. The first test then reads the saved named chemicals back by Geneways ac. The second runs
 * it without arguments and reads the usage text it wrote.
 */
package org.privofen.bioimport;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.datamodel.NamedChemical;
import org.privofen.util.TestStore;

/**
 * GenewaysSBMLImport run as its users run it, on a small SBML Level 2 file
 * whose species carry Geneways substance annotations.
 */
public class TestGenewaysSBMLImport extends TestCase {

    private TestStore store;

    protected void setUp() throws Exception {
        store = new TestStore("geneways");
    }

    protected void tearDown() throws Exception {
        store.close();
    }

    public void testSpeciesSavedAsNamedChemicals() throws Exception {
        String sbml = new File("src/test/resources/sbml/geneways-substances.xml").getAbsolutePath();
        // Exit status 0 means the import ran through.
        assertEquals(0, store.run(GenewaysSBMLImport.class, new String[] { "-i", sbml }, new String[0]));

        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        try {
            EntityManager em = dbm.getEntityManager();
            NamedChemical mdm2 = (NamedChemical) em.lookupByAC("GW1001", "Geneways", null);
            NamedChemical p53 = (NamedChemical) em.lookupByAC("GW1002", "Geneways", null);
            assertEquals("mdm2", mdm2.getName());
            // For mdm2 the description is expected to equal the name.
            assertEquals("mdm2", mdm2.getDescription());
            assertEquals("tumor protein p53", p53.getName());
            // Exactly one entity holds this ac and database, so the species was not saved twice.
            assertEquals(1, em.lookupByACDB("GW1002", "Geneways").size());
        } finally {
            dbm.abortTxn();
            dbm.close();
        }
    }

    public void testUsageWithoutInput() throws Exception {
        File output = File.createTempFile("geneways", ".txt");
        // Without -i the program exits with 1; its output goes to the given file, which is read
        // below.
        assertEquals(1, store.run(GenewaysSBMLImport.class, new String[0], new String[0], output));
        String usage = new String(Files.readAllBytes(output.toPath()), "UTF-8");
        assertTrue(usage, usage.indexOf("usage: -i input.") >= 0);
        output.delete();
    }
}
