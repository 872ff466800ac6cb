/*
 * Tests DBStatusMessager against dbstatus.txt in the working directory. setUp keeps the file's
 * bytes, and tearDown deletes the file and writes those bytes back, so each test may overwrite it.
 * One test runs main through MainOutput and checks the values it prints before and after the
 * change; the other writes statuses and reads them back through PropertyManager.
 */
package org.privofen.util;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * DBStatusMessager -status S -msg M, run in the working directory as the
 * program is; dbstatus.txt is put back as it was.
 */
public class TestDBStatusMessagerMain extends TestCase {

    private File statusFile = new File("dbstatus.txt");
    private byte[] saved;

    protected void setUp() throws Exception {
        // Null marks that there was no file, so tearDown leaves none behind.
        saved = statusFile.exists() ? Files.readAllBytes(statusFile.toPath()) : null;
    }

    protected void tearDown() throws Exception {
        statusFile.delete();
        if (saved != null) {
            Files.write(statusFile.toPath(), saved);
        }
    }

    public void testWritesAndReadsBackStatus() throws Exception {
        new DBStatusMessager("1", "Open").write();

        String out = MainOutput.run(DBStatusMessager.class,
                new String[] { "-status", "2", "-msg", "Back at noon" });

        // The "current" values are the ones written just before main ran.
        assertTrue(out, out.indexOf("current dbStatus: 1") >= 0);
        assertTrue(out, out.indexOf("current dbMsg: Open") >= 0);
        assertTrue(out, out.indexOf("post dbStatus: 2") >= 0);
        assertTrue(out, out.indexOf("post dbMsg: Back at noon") >= 0);
    }

    public void testStatusReadsAsAccessLevel() throws Exception {
        new DBStatusMessager("2", "Back at noon").write();
        PropertyManager.initDBStatusFromFile();
        assertTrue(PropertyManager.dbIsReadOnly());
        assertEquals("Back at noon", PropertyManager.getDBAdminMsg());

        // A status of "closed" reads back as unset, with an empty admin message.
        new DBStatusMessager("closed", "x").write();
        PropertyManager.initDBStatusFromFile();
        assertTrue(PropertyManager.dbIsUnset());
        assertEquals("", PropertyManager.getDBAdminMsg());
    }
}
