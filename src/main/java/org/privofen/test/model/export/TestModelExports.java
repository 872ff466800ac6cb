/*
 * Regression tests that export stored models through each export writer and compare the result
 * with expected files under data/expected-model-exports. SBML Level 1 and 2 outputs go through
 * compareToReferenceXML, which returns an XMLUnit Diff judged by similar() under
 * SbmlDifferenceListener, while JSim and Kinetikit outputs are compared as text with assertEquals.
 * Every export runs inside a transaction on the SPDBManager created in setUp, begun before the
 * export and aborted after it, and tearDown shuts that manager down. Setting writeExpected
 * rewrites the expected files from the current output.
 */
package org.privofen.test.model.export;

import edu.mssm.crover.cli.CLI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

import org.apache.log4j.Logger;
import org.custommonkey.xmlunit.Diff;
import org.custommonkey.xmlunit.DifferenceListener;
import org.custommonkey.xmlunit.XMLTestCase;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.task.model.ExportWriter;
import org.privofen.task.model.JSimWriter;
import org.privofen.task.model.SBMLL1V1Writer;
import org.privofen.task.model.SBMLL1V2Writer;
import org.privofen.task.model.SBMLL2Writer;
import org.privofen.task.model.TExportModelKK;
import org.privofen.task.model.TSBMLModelExport;
import org.privofen.test.model.SbmlDifferenceListener;
import org.privofen.util.PrivoFenLogger;
import org.xml.sax.SAXException;

/**
 * Unit tests for the various Model Exports.
 * The SBML exports are compared to control skeleton XML, the
 * Kinetikit and JSim exports to expected output files.
 */
public class TestModelExports extends XMLTestCase {
	private static Logger log = Logger.getLogger(TestModelExports.class);
    /**
     * A new manager is created for every test in setUp and shut down in tearDown, and export tasks
     * take their transactions from it, so nothing persists between tests.
     */
    private SPDBManager spdbManager;
    /**
     * Expected outputs, one per model and format, where each name pairs a model (Gs, TC, MAPK)
     * with an SBML level and version, a Kinetikit version or JSim. The paths are relative, so they
     * resolve against the working directory the tests run in.
     */
    private String fileName_gs_L1_v1_expected
    = "data/expected-model-exports/Gs-SBML-L1-v1.sbml.xml";
    private String fileName_gs_L1_v2_expected
    = "data/expected-model-exports/Gs-SBML-L1-v2.sbml.xml";
    private String fileName_gs_L2_v1_expected
    = "data/expected-model-exports/Gs-SBML-L2-v1.sbml.xml";

    private String fileName_tc_L1_v1_expected
    = "data/expected-model-exports/TC-SBML-L1-v1.sbml.xml";
    private String fileName_tc_L1_v2_expected
    = "data/expected-model-exports/TC-SBML-L1-v2.sbml.xml";
    private String fileName_tc_L2_v1_expected
    = "data/expected-model-exports/TC-SBML-L2-v1.sbml.xml";

    private String fileName_mapk_L2_v1_expected
    = "data/expected-model-exports/MAPK-SBML-L2-v1.sbml.xml";

    private String fileName_mapk_L1_v1_expected
    = "data/expected-model-exports/MAPK-SBML-L1-v1.sbml.xml";
    private String fileName_mapk_L1_v2_expected
    = "data/expected-model-exports/MAPK-SBML-L1-v2.sbml.xml";
    private String fileName_gs_KK_V10_0_expected
    = "data/expected-model-exports/Gs-Kinetikit-V10.0.g";
    private String fileName_mapk_KK_V10_0_expected
    = "data/expected-model-exports/MAPK-Kinetikit-V10.0.g";
    private String fileName_mapk_JSim_expected
    = "data/expected-model-exports/MAPK-JSim.mod";
    private String fileName_gs_JSim_expected
    = "data/expected-model-exports/Gs-JSim.mod";
    /**
     * Model ids handed to the export tasks; the SBML tests export all three, while the JSim and
     * Kinetikit tests export only Gs and MAPK.
     */
    private String spidMapk = "sp146";
    private String spidGs = "sp129";
    private String spidTc = "sp148";
    /**
     * When true, each test overwrites its expected file with the output it just produced.
     * compareToReferenceXML writes before it reads, so the XML comparison then runs against the
     * new file. The JSim and Kinetikit tests read first, so their assertions still use the old
     * content.
     */
    public static boolean writeExpected = false;
    public String SCHEMA_SBMLL1V2 = "schema/sbml-l1v2.xsd";
	public String SCHEMA_SBMLL1V1 = "schema/sbml-l1v1.xsd";
	public String SCHEMA_SBMLL2V1 = "schema/sbml-l2v1.xsd";
    /**
     * Holds the platform line separator and is set only by readFile and writeFile. The Kinetikit
     * tests use it after calling readFile; without that earlier call it would still be null.
     */
    private String line_separator;
    
    /**
     * Constructor
     *
     * @param arg test case name
     */
    public TestModelExports(final String arg) {
        super(arg);
    }

    /**
     * Sets up the unit tests.
     *
     * @exception PrivoFenDatabaseException error creating test db
     */
    protected void setUp() throws PrivoFenDatabaseException, IOException {
        spdbManager = new SPDBManager();
    }

    /**
     * A unit test suite for JUnit
     *
     * @return The test suite
     */
    public static Test suite() {
        initLogging();
        log.info("Starting JUnit Test:  Master Test Suite");
        TestSuite suite = new TestSuite();
        suite.addTest(new TestSuite(TestModelExports.class));
        return suite;
    }
    
    /**
     * Rebuilds the file as lines joined by the platform separator, so \n, \r and \r\n endings in
     * the file all come back as line_separator.
     */
    private String readFile(String filename) throws IOException{
        line_separator = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        FileReader reader = new FileReader(filename);
        BufferedReader br = new BufferedReader(reader);
        String line = null;
        while( ( line = br.readLine() ) != null  ) {
        	result.append( line );
        	result.append( line_separator);
        }
        br.close();
        // Drops the separator appended after the last line, so the lines a and b give a,
        // separator, b with nothing trailing, and a final newline in the file is not kept. An
        // empty file leaves length zero, the new length goes negative, and setLength throws.
        result.setLength(result.length() - line_separator.length());
        return result.toString();
	}
    
    protected void tearDown() throws PrivoFenDatabaseException {
        spdbManager.shutdown();
    }
   
    /**
     * Each SBML test exports all three models, each with a fresh writer of one SBML level and
     * version, and the Diff text is appended to the failure message.
     */
    public void testModelExportSBML_L1_v1()
    throws PrivoFenDatabaseException, SAXException, IOException, ParserConfigurationException {
        Diff diff = compareToReferenceXML( spidGs, fileName_gs_L1_v1_expected, new SBMLL1V1Writer() );
        assertTrue("test XML matches control skeleton XML Gs model" + spidGs + diff,
                diff.similar());
        diff = compareToReferenceXML( spidMapk, fileName_mapk_L1_v1_expected, new SBMLL1V1Writer() );
        assertTrue("test XML matches control skeleton XML mapk model" + spidMapk + diff,
                diff.similar());
        diff = compareToReferenceXML( spidTc, fileName_tc_L1_v1_expected, new SBMLL1V1Writer() );
        assertTrue("test XML matches control skeleton XML compartment model" + spidTc + diff,
                diff.similar());

    }

    public void testModelExportSBML_L1_v2()
    throws PrivoFenDatabaseException, SAXException, IOException, ParserConfigurationException {
        Diff diff = compareToReferenceXML( spidGs, fileName_gs_L1_v2_expected, new SBMLL1V2Writer() );
        assertTrue("test XML matches control skeleton XML " + diff,
                diff.similar());
        diff = compareToReferenceXML( spidMapk, fileName_mapk_L1_v2_expected, new SBMLL1V2Writer() );
        assertTrue("test XML matches control skeleton XML " + diff,
                diff.similar());
        diff = compareToReferenceXML( spidTc, fileName_tc_L1_v2_expected, new SBMLL1V2Writer() );
        assertTrue("test XML matches control skeleton XML " + diff,
                diff.similar());

    }

    public void testModelExportSBML_L2_v1()
    throws PrivoFenDatabaseException, SAXException, IOException, ParserConfigurationException {
        Diff diff = compareToReferenceXML( spidGs, fileName_gs_L2_v1_expected, new SBMLL2Writer());
        assertTrue("test XML matches control skeleton XML " + diff,
                diff.similar());
        diff = compareToReferenceXML( spidMapk, fileName_mapk_L2_v1_expected, new SBMLL2Writer());
        assertTrue("test XML matches control skeleton XML " + diff,
                diff.similar());
        diff = compareToReferenceXML( spidTc, fileName_tc_L2_v1_expected, new SBMLL2Writer());
        assertTrue("test XML matches control skeleton XML " + diff,
                diff.similar());

    }
    
    /**
     * JSim output is compared as exact text against readFile's result, with each export in its own
     * transaction that is aborted afterward.
     */
    public void testModelExportJSim() throws PrivoFenDatabaseException, IOException {
    	String expected = readFile(fileName_gs_JSim_expected);
    	spdbManager.beginTxn();
        String output = getExportWriterOutPut(spidGs, new JSimWriter());
        if(writeExpected) writeFile(fileName_gs_JSim_expected,output);
        assertEquals("model export output must match expected output",
        		expected , output);
        spdbManager.abortTxn();
        expected = readFile(fileName_mapk_JSim_expected);
        spdbManager.beginTxn();
        String mapkOutput = getExportWriterOutPut(spidMapk, new JSimWriter());
        if(writeExpected) writeFile(fileName_mapk_JSim_expected,mapkOutput);
        assertEquals("model export output must match expected output",
                expected, mapkOutput);
        spdbManager.abortTxn();
        // Exports MAPK a second time with a new writer and a new transaction, and checks it
        // against the same file, so both exports must give identical text.
        expected = readFile(fileName_mapk_JSim_expected);
        spdbManager.beginTxn();
        String mapkOutputAgain = getExportWriterOutPut(spidMapk, new JSimWriter());
        if(writeExpected) writeFile(fileName_mapk_JSim_expected,mapkOutputAgain);
        assertEquals("model export output must match expected output",
                expected, mapkOutputAgain);
        spdbManager.abortTxn();
    }
    
    /**
     * Kinetikit export goes through TExportModelKK, not an ExportWriter, and the text comes from
     * getOutFile. The task settings match those in getExportWriterOutPut.
     */
    public void testGsModelExportKK10_0() throws PrivoFenDatabaseException, IOException {
        String string_gs_KK_V10_0_expected = readFile(fileName_gs_KK_V10_0_expected);
        spdbManager.beginTxn();
        XDebug xdebug = new XDebug();
        String spid = spidGs;
        TExportModelKK exportModelTask = new TExportModelKK(spid);
        exportModelTask.setHideDate(true);
        exportModelTask.setHideDiagramCoordinates(true);
        exportModelTask.setObtainTransactionsFrom(spdbManager);
        exportModelTask.setEmbeddedTask(true);
        exportModelTask.execute(xdebug);
        String sbml_output = exportModelTask.getOutFile();
        if(writeExpected) writeFile(fileName_gs_KK_V10_0_expected,sbml_output);
        // Both strings pass through SBMLL2Writer.convertLineSeparators with the separator stored
        // by the readFile call at the start of this test.
        assertEquals("model export output must match expected output",
                SBMLL2Writer.convertLineSeparators(string_gs_KK_V10_0_expected,line_separator),
                SBMLL2Writer.convertLineSeparators(sbml_output,line_separator));
        spdbManager.abortTxn();
    }
    
    /**
     * Same steps as the Gs Kinetikit test, with the MAPK model and its expected file.
     */
    public void testMAPKModelExportKK10_0() throws PrivoFenDatabaseException, IOException {
        String string_mapk_KK_V10_0_expected = readFile(fileName_mapk_KK_V10_0_expected);
        spdbManager.beginTxn();
        XDebug xdebug = new XDebug();
        String spid = spidMapk;
        TExportModelKK exportModelTask = new TExportModelKK(spid);
        exportModelTask.setHideDate(true);
        exportModelTask.setHideDiagramCoordinates(true);
        exportModelTask.setObtainTransactionsFrom(spdbManager);
        exportModelTask.setEmbeddedTask(true);
        exportModelTask.execute(xdebug);
        String sbml_output = exportModelTask.getOutFile();
        if(writeExpected) writeFile(fileName_mapk_KK_V10_0_expected,sbml_output);
        assertEquals("model export output must match expected output",
        		SBMLL2Writer.convertLineSeparators(string_mapk_KK_V10_0_expected,line_separator),
        		SBMLL2Writer.convertLineSeparators(sbml_output,line_separator));
        spdbManager.abortTxn();
    }
    /**
     * Main method to run this test.
     *
     * @param args list of command line args
     */
    public static void main(String[] args) {
        CLI.isKeywordGiven(args, "-debug");
        initLogging();

        // The gui keyword picks the Swing runner on the class; otherwise the text runner runs
        // suite(), which also sets up logging.
        if (CLI.isKeywordGiven(args, "gui")) {
            TestRunner.run(TestModelExports.class);
        } else {
            junit.textui.TestRunner.run(suite());
        }
    }

    private static void initLogging() {
        PrivoFenLogger.initLogging();
    }
    
    /**
     * Writes the content unchanged and replaces any existing file. Line endings are not converted,
     * so the file keeps whatever separators the export produced.
     */
    private void writeFile(String fileName, String content) throws IOException {
    	line_separator = System.getProperty("line.separator");
        FileWriter writer = new FileWriter(fileName);
        BufferedWriter br = new BufferedWriter(writer);
        br.write(content);
        br.flush();
        br.close();
    }

    /**
     * Runs a TSBMLModelExport task for the given model with the
     * given writer.
     * @param spid id of the model to export
     * @param writer writer that produces the export
     *
     * @return The export output of the writer
     * @throws PrivoFenDatabaseException 
     */
    private String getExportWriterOutPut(String spid, ExportWriter writer)
    throws PrivoFenDatabaseException {
        // The caller must already have begun a transaction on spdbManager, because the task takes
        // its transactions from it. Date and diagram coordinates are hidden, as in the Kinetikit
        // tests.
        XDebug xdebug = new XDebug();
        TSBMLModelExport exportModelTask = new TSBMLModelExport(spid, writer);
        exportModelTask.setHideDate(true);
        exportModelTask.setHideDiagramCoordinates(true);
        exportModelTask.setObtainTransactionsFrom(spdbManager);
        exportModelTask.setEmbeddedTask(true);
        exportModelTask.setEmbeddedTask(true);
        exportModelTask.execute(xdebug);
        // The result is read from the writer's buffer after execute returns, so the writer passed
        // in must be the one given to the task.
        return writer.getSbOut().toString();
    }

    private Diff compareToReferenceXML(
        String spid, String fileName, ExportWriter writer
    ) throws PrivoFenDatabaseException, SAXException, IOException, ParserConfigurationException {
        // Exports one model, optionally rewrites the expected file, and builds a Diff against it.
        // The transaction is aborted before the Diff is returned, and the caller asserts
        // similar().
        spdbManager.beginTxn();
        String output = getExportWriterOutPut(spid, writer);
        
        /* if writeExpected is set to true then write out the new expected
         * results for future use.
         */
        if(writeExpected)  {
        	validateSBMLFile(output);
        	writeFile(fileName,output);
        }
        String string_expected = readFile(fileName);
        // The expected text is the control document and the fresh export is the test document.
        Diff diff = new Diff(string_expected,output);
        DifferenceListener myDifferenceListener = 
			new SbmlDifferenceListener();
		// The listener must be set before the caller asks similar(), since it decides which
		// differences count.
		diff.overrideDifferenceListener( myDifferenceListener );
		spdbManager.abortTxn();
		return diff;
    }
    
    private void validateSBMLFile ( String sbml_output ) {
        // no validation is performed
    }
}
