/*
 * Command-line tool that exports one model, identified by -spid, as SBML text to a file. main sets
 * up logging, requires the spid and one level flag, picks the output name and calls export. export
 * builds the matching SBMLWriter and runs a TSBMLModelExport task with diagram coordinates shown
 * and layout included. It then prints the task's output text to the chosen file.
 */
package org.privofen.util;

import edu.mssm.crover.cli.CLI;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.task.model.SBMLL1V1Writer;
import org.privofen.task.model.SBMLL1V2Writer;
import org.privofen.task.model.SBMLL2Writer;
import org.privofen.task.model.SBMLWriter;
import org.privofen.task.model.TExportModel;
import org.privofen.task.model.TSBMLModelExport;

public class TestSBML
{
	/**
	 * Set by main; at most one is true, and export checks them in this same order.
	 */
	boolean DO_L1v1;
	boolean DO_L1v2;
	boolean DO_L2v1;
	String filename;

	public String getFilename()
	{
		return filename;
	}
	
	public void setFilename(String filename)
	{
		this.filename = filename;
	}
	
	public void export(String model_spid) 
				throws PrivoFenDatabaseException
	{
		SBMLWriter writer = null;
		
		// Exactly one flag must be set before export is called; with none, writer stays null and
		// the layout call on it below cannot run.
		if (DO_L1v1)
			writer = new SBMLL1V1Writer();
		else if (DO_L1v2)
			writer = new SBMLL1V2Writer();
		else if (DO_L2v1)
			writer = new SBMLL2Writer();
		
		TExportModel texport = new TSBMLModelExport(model_spid, writer);
	
		texport.setHideDiagramCoordinates(false);
		writer.setIncludeDiagramLayout(true);
          
        XDebug xdebug = new XDebug();
        xdebug.startTimer();
        texport.execute(xdebug);

        String outTxt = texport.getOutFile();
        
		try 
	    {
			// The file is overwritten, not appended. Any write failure is reported on stderr and
			// swallowed, so main still prints done.
			FileOutputStream out = new FileOutputStream(getFilename());
			PrintStream p = new PrintStream( out );
            p.println (outTxt);
			p.close();
			System.err.println("append to a file");
	    }
		catch (Exception e)
	    {
			System.err.println ("Error writing to file");
		}
	}
	
	/**
	 * Main method.
	 * Arguments provided to the main method: <BR>
	 *     -spid id of the model to export (required). <BR>
	 *     -o output file (defaults to &lt;model-spid&gt;.sbml). <BR>
	 *     one of -L1v1, -L1v2, -L2v1 to select the SBML level and version. <BR>
	 *     
	 * @param args command line arguments.
	 */
	public static void main(String[] args)
	{	
		TestSBML tester = new TestSBML();
		PrivoFenLogger.initLogging();
		
	    String model_spid = CLI.getOption(args, "-spid", null);
		if (model_spid == null)
		{
			System.err.println("usage: " + TestSBML.class.getName() + " -spid <model-spid> -o <output file> [-L1v1] [-L1v2] [-L2v1] ");
			System.exit(1);
		}
		
		// Flags are checked in this order, so when several are given the first listed here wins;
		// for example, -L1v2 together with -L2v1 selects Level 1 Version 2.
		if (CLI.isKeywordGiven(args, "-L1v1", false))
			tester.DO_L1v1 = true;
		else if (CLI.isKeywordGiven(args, "-L1v2", false))
			tester.DO_L1v2 = true;
		else if (CLI.isKeywordGiven(args, "-L2v1", false))
			tester.DO_L2v1 = true;
		else{
			System.err.println("You need to select one of -L1v1 -L1v2 -L2v1");
			System.exit(1);
		}
		
		// Defaults to the spid plus .sbml; for example, spid 42 writes 42.sbml in the working
		// directory.
		String filename = CLI.getOption(args, "-o", model_spid + ".sbml");
		tester.setFilename(filename);
		
		try{
			tester.export(model_spid);
		}
		catch(PrivoFenDatabaseException e){
			e.printStackTrace();
			System.exit(1);
		}
		
		System.out.println("done.");
	}
}
