package org.privofen.test.util;

import edu.mssm.crover.cli.CLI;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

import org.apache.log4j.Logger;
import org.privofen.test.database.BenchmarkFullText;
import org.privofen.test.task.TestGetPathways;
import org.privofen.util.PrivoFenLogger;

/**
 * All benchmarking Test Cases
 * 
 */
public class TestBenchmark extends TestCase {
    private static Logger log = Logger.getLogger(TestBenchmark.class);

    /**
     * Constructor
     *
     */
    public TestBenchmark(String testName) {
		super(testName);
    }

    /**
     * Benchmarking Test Suite
     * @return Test
     */
    public static Test suite() {
        // Boolean.getBoolean reads the system property privofen.printtoconsole and gives false when
        // it is absent; initLogging ignores the value.
        initLogging(Boolean.getBoolean("privofen.printtoconsole"));
        log.info("Starting Benchmark Test:  Benchmark Test Suite");
        TestSuite suite = new TestSuite();
               
        // Test Benchmark Get Pathways Task
        suite.addTest(new TestGetPathways ("benchmarktestGetPathways")); 
        // The same benchmark is added twice, so it runs twice in one suite.
        suite.addTest(new TestGetPathways ("benchmarktestGetPathways"));        
       
        // Test broader Full Text Capabilities    
        suite.addTest(new TestSuite (BenchmarkFullText.class));
        
        return suite;
    }
    
    /**
     * Delegates the TestRunner to either the Text based TestRunner or
     * the Swing based TestRunner depending whether the caller supplied
     * the arg "gui".  
     */
    public static void main(final String args[]) {
        final boolean debug = CLI.isKeywordGiven(args, "-debug");
        initLogging(debug);

        // "gui" is matched without a leading dash, unlike "-debug".
        if (CLI.isKeywordGiven(args, "gui")) {
            // The Swing runner gets the class and builds the suite from it itself.
            TestRunner.run(TestBenchmark.class);
        } else {
            // suite() calls initLogging again, so logging is initialised twice on this path.
            junit.textui.TestRunner.run(suite());
        }
    }

    /**
     * Initializes logging; the debug flag is currently ignored.
     * @param debug whether debugging was requested
     */
    private static void initLogging(final boolean debug) {
        PrivoFenLogger.initLogging();
    }
}
