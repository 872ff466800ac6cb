/*
 * Builds one JUnit suite from the two model facade test classes and the export tests, and runs it
 * in the Swing or text runner.
 */
package org.privofen.test.model;

import edu.mssm.crover.cli.CLI;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

import org.apache.log4j.Logger;
import org.privofen.test.MasterTest;
import org.privofen.test.model.export.TestModelExports;
import org.privofen.util.PrivoFenLogger;

/**
 * Runs the model test suites.
 */
public class MasterModelTest extends TestCase {

	/**
	 * Logs under the MasterTest category rather than this class.
	 */
	private static Logger log = Logger.getLogger(MasterTest.class);
	
    public static Test suite() {
                
        // Logging is set up before the first log call in the suite.
        PrivoFenLogger.initLogging();
        log.info("Starting JUnit Test:  Master Model Test Suite");
         
        TestSuite suite = new TestSuite();
        
        suite.addTest(new TestSuite(TestModelXMLModelFacadeOthers.class));

        suite.addTest(new TestSuite(TestModelXMLModelFacadeXML.class));
         
        suite.addTest(new TestSuite(TestModelExports.class));
         
        // This assertion runs while the suite is being built. If TestModelExports.writeExpected is
        // true, suite() throws and no tests run at all.
        TestCase.assertFalse("write Expected must be false for TestModelExports to test anything."
        		+" Since it is possible to forget it in the true state (used to produce the expected output), we test here that it is false",
        		TestModelExports.writeExpected);
        return suite;
    }
    
    /**
     * Runs the model tests, in the Swing runner when -gui is given.
     * @param args Command line arguments.
     */
    public static void main(String args[])
    {
    	// With -gui, the Swing runner receives the class and finds the static suite() itself;
    	// otherwise suite() is called directly.
    	if ( CLI.isKeywordGiven( args, "-gui" ) ){
    		TestRunner.run(MasterModelTest.class);
    	}  else {
    		junit.textui.TestRunner.run (suite());
    	}
    }
}
