/*
 * Runs the store's command-line programs through their main methods against the test database,
 * then checks what they did. DBInformation's printed output is captured with MainOutput.run and
 * searched for expected substrings. The other tests call main directly. Afterwards they open a
 * fresh SPDBManager, begin a transaction, read the users or entities back, then commit and close.
 * The programs and the checks share nothing but the database, so every read-back opens its manager
 * only after the program has returned.
 */
package org.privofen.database;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.privofen.datamodel.SmallMolecule;
import org.privofen.user.User;
import org.privofen.util.AddInitUsers;
import org.privofen.util.AddOffsetToSpids;
import org.privofen.util.MainOutput;

/**
 * The database programs, run through their main on the test database (FODB).
 */
public class TestStorePrograms extends TestCase {

    public void testDBInformation() throws Exception {
        String out = MainOutput.run(DBInformation.class, new String[0]);
        // Only fixed prefixes are matched, so per-run values such as the creation time never
        // affect the result; the server name and URL checks do tie the test to an H2 database.
        assertTrue(out, out.indexOf("DatabaseServerName:  H2") >= 0);
        assertTrue(out, out.indexOf("DatabaseCreationTime:  ") >= 0);
        assertTrue(out, out.indexOf("DatabasePhysicalName:  jdbc:h2:") >= 0);
        assertTrue(out, out.indexOf("DictionaryLogicalName:  ") >= 0);
    }

    public void testAddInitUsersOnce() throws Exception {
        // AddInitUsers runs twice so that the loop below can show the second run adds no second
        // admin: counting every user named admin must give exactly 1.
        AddInitUsers.main(new String[0]);
        AddInitUsers.main(new String[0]);

        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        User admin = dbm.getUserManager().lookupByName("admin", "admin");
        assertEquals("Sample Research Center", admin.getAffiliation().getInstitution());
        int admins = 0;
        for (java.util.Iterator i = dbm.getUserManager().getAllUsersIterator(); i.hasNext();) {
            if (((User) i.next()).getUsername().equals("admin")) {
                admins++;
            }
        }
        dbm.commitTxn();
        dbm.close();
        // The count is asserted only after commit and close, so a wrong count still leaves the
        // manager closed for later tests.
        assertEquals(1, admins);
    }

    public void testUsersRoundTripThroughXML() throws Exception {
        AddInitUsers.main(new String[0]);
        File file = File.createTempFile("users", ".xml");
        // The admin user is exported to XML, and the file must carry the affiliation's city before
        // it is edited and imported back.
        UserManager.main(new String[] { "-export", "-file", file.getPath(), "-user", "admin" });
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(xml, xml.indexOf("<city>Springfield</city>") > 0);

        // The pattern includes the quotes, so only quoted values equal to admin change to
        // roundtrip; element text such as <city>Springfield</city> is untouched, which lets the
        // check below tell the imported user by its city.
        Files.write(file.toPath(), xml.replaceAll("\"admin\"", "\"roundtrip\"").getBytes("UTF-8"));
        UserManager.main(new String[] { "-import", "-file", file.getPath() });

        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        User imported = dbm.getUserManager().lookupByName("roundtrip");
        assertEquals("Springfield", imported.getAffiliation().getAddress().getCity());
        dbm.commitTxn();
        dbm.close();

        try {
            // Importing the same file a second time must raise PrivoFenDatabaseException naming
            // the user, so the import refuses an existing name rather than overwriting it.
            UserManager.main(new String[] { "-import", "-file", file.getPath() });
            fail("an existing user name was imported again");
        } catch (PrivoFenDatabaseException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("roundtrip already exists") >= 0);
        }
        file.delete();
    }

    public void testAddOffsetToSpids() throws Exception {
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        // The molecule is committed and the manager closed before AddOffsetToSpids runs, so the
        // program, working through its own connection, sees the entity.
        SmallMolecule sm = dbm.getPrivoFenFactory().createSmallMolecule("bid770001");
        sm.setName("offset test");
        dbm.getEntityManager().add(sm);
        dbm.commitTxn();
        dbm.close();

        // With -offset 1000 the number in the spid moves by 1000: bid770001 becomes bid771001
        // (770001 + 1000). The old spid then finds nothing and the new one finds the same named
        // molecule.
        AddOffsetToSpids.main(new String[] { "-offset", "1000",
                "-classname", "org.privofen.datamodel.SmallMoleculeImpl" });

        dbm = new SPDBManager();
        dbm.beginTxn();
        assertNull(dbm.getEntityManager().lookupBySpid("bid770001"));
        SmallMolecule moved = (SmallMolecule) dbm.getEntityManager().lookupBySpid("bid771001");
        assertEquals("offset test", moved.getName());
        dbm.commitTxn();
        dbm.close();
    }
}
