/*
 * Command-line entry point: reads the options, initializes logging and runs one
 * SmallMoleculeImport on the -input file, printing usage when there are no arguments or no input
 * file.
 */
package org.privofen.bioimport;

import edu.mssm.crover.cli.CLI;

import org.apache.log4j.Logger;
import org.privofen.util.PrivoFenLogger;

/** SmallMoleculeImporter is the main class of the import tool: It parses the command line arguments and passes them on to SmallMoleculeImport.
 *
 */
public class SmallMoleculeImporter {
    private static Logger log = Logger.getLogger(SmallMoleculeImporter.class);

    /** 
     * main
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0)
            printUsage();
        else {
            CLI.getInstance();
    	    // -debug becomes the importer's verbose flag, and -noopt is inverted below, so
    	    // skipping the accession lookup is the default.
    	    boolean debug = CLI.isKeywordGiven( args, "-debug", false );
    	    boolean doIndexing = CLI.isKeywordGiven( args, "-index", false );
    	    boolean doNotOptimize = CLI.isKeywordGiven( args, "-noopt", false );
    	    int commitsize = CLI.getIntOption( args, "-commitsize", 10000 );
        
    		// Logging is set up before the options are echoed through log.
    		PrivoFenLogger.initLogging();            
    	   	CLI.printOptions( args, log );
        
            String input_file = CLI.getOption( args, "-input", null );

            if (input_file != null) {
                SmallMoleculeImport smi = new SmallMoleculeImport(input_file, doIndexing, !doNotOptimize, commitsize, debug );
                // parseFile itself shuts down the database manager and closes the input file.
                smi.parseFile();
            }
            else {
                printUsage();
            }
        }
    }

    /** Print shell usage to the console 
     */
    private static void printUsage() {
        System.out.println("--------------------------------------");
        System.out.println("PrivoFen Small Molecule Import Utility");
        System.out.println("sm_import -input [file_name] [options]");
        System.out.println("--------------------------------------");
        System.out.println("-input:\tspecify a local file");
        System.out.println("-index:    run full text indexer on each new molecule");
        System.out.println("-noopt:    force no optimization. In this case, the importer checks that accession codes do not already exist in the database");
        System.out.println("-debug:\tdisplays log messages to console");
        System.out.println("-commitsize <num> :commiting transaction after num elements");
        System.out.println("--------------------------------------");
    }
}
