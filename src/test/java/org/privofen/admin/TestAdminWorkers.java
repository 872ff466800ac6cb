/*
 * Drives XMLImportWorker and then XMLExportWorker by calling run() directly, so each finishes
 * before the next line. Each worker's result is checked through the last message it added to an
 * ActionLog they share. The import is checked in the "desktop" store, and the export is checked in
 * the file it writes.
 */
package org.privofen.admin;

import java.io.File;
import java.nio.file.Files;

import javax.swing.tree.TreeNode;

import junit.framework.TestCase;

import org.privofen.bioimport.XMLExport;
import org.privofen.bioimport.XMLImport;
import org.privofen.database.SPDBManager;
import org.privofen.model.XDebug;
import org.privofen.util.ProgressListener;
import org.privofen.util.TestStore;

/**
 * The admin tool's workers, run in the test's thread without a window: a submission
 * imported into the store, then the store exported to a file; both report to the
 * action log.
 */
public class TestAdminWorkers extends TestCase {

    private TestStore store;

    protected void setUp() throws Exception {
        store = new TestStore("desktop");
    }

    protected void tearDown() throws Exception {
        store.close();
    }

    /**
     * Reads the last child of the root of the log's tree model; this throws if the log is still
     * empty.
     */
    private String lastMessage(ActionLog actionLog) {
        TreeNode root = (TreeNode) actionLog.getModel().getRoot();
        return root.getChildAt(root.getChildCount() - 1).toString();
    }

    public void testImportAndExport() throws Exception {
        // A minimal submission: a single small molecule with one external reference.
        File submission = File.createTempFile("admin-import", ".xml");
        submission.deleteOnExit();
        Files.write(submission.toPath(), ("<privofen-submission><small-molecules>"
                + "<small-molecule id=\"gly\"><external-reference><ac>15428</ac><database>nico</database>"
                + "</external-reference><name>glycine</name></small-molecule>"
                + "</small-molecules></privofen-submission>").getBytes("UTF-8"));
        ActionLog actionLog = new ActionLog("Messages");
        XMLImport xmlImport = new XMLImport("admin");
        xmlImport.parseImportFileByName(submission.getPath());
        new XMLImportWorker(xmlImport, null, actionLog).run();
        assertEquals("XML Submission Saved to database", lastMessage(actionLog));
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        // The lookup runs in its own transaction, which is committed and closed even when the
        // assertion fails.
        try {
            assertNotNull(dbm.getEntityManager().getSpidFromAc("15428", "nico"));
        } finally {
            dbm.commitTxn();
            dbm.close();
        }

        File export = File.createTempFile("admin-export", ".xml");
        export.deleteOnExit();
        ProgressListener progress = new ProgressListener();
        new XMLExportWorker(new XMLExport(new XDebug()), export, null, actionLog, progress).run();
        // The listener must report done once run() returns.
        assertTrue(progress.isDone());
        assertTrue(lastMessage(actionLog).startsWith("Total Time to perform export:"));
        String xml = new String(Files.readAllBytes(export.toPath()), "UTF-8");
        assertTrue(xml.indexOf("<name>glycine</name>") > 0);
        // 39084 is not in the submission, so this shows the export covers data the store already
        // held as well as the import.
        assertTrue(xml.indexOf("<ac>39084</ac>") > 0);
    }
}
