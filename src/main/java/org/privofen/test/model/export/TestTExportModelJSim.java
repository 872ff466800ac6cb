/*
 * Smoke test that exports model sp42 to JSim through TSBMLModelExport, logs the text, and checks
 * that it is non-null and contains JSim.
 */
package org.privofen.test.model.export;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.task.model.JSimWriter;
import org.privofen.task.model.TSBMLModelExport;

public class TestTExportModelJSim extends TestCase {

    Logger log = Logger.getLogger(TestTExportModelJSim.class);

    public void testJSimExport() throws PrivoFenDatabaseException {
    	// No transaction source is set on this task, unlike the exports in TestModelExports.
    	TSBMLModelExport task = new TSBMLModelExport(
    	        "sp42",
    			new JSimWriter());
	    XDebug xd = new XDebug();
	    task.execute(xd);
	    String export = task.getOutFile();
	    log.debug(export);
	    assertNotNull("export must not be null",export);
	    assertTrue("export must contain JSim", export.indexOf("JSim")!=-1);
    }
}
