/*
 * Command-line entry point that reads the -input option and prints usage and exits when it is
 * absent. Otherwise it opens that file as a stream and hands it to the TImportModifiedEntities
 * task. The task runs with a fresh XDebug whose timer is started just before execute and stopped
 * just after it.
 */
package org.privofen.util;

import edu.mssm.crover.cli.CLI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TImportModifiedEntities;

public class ImportModifiedEntities 
{
    /**
     * Main method.
     * @param args command line arguments.
     * @throws FileNotFoundException, PrivoFenDatabaseException
     */
    public static void main(String[] args)
    		throws FileNotFoundException, PrivoFenDatabaseException
    {	
    	String file_name = CLI.getOption(args, "-input", null);
		System.out.println("Using input: " + file_name);
		
		if (file_name == null)
		{
			System.err.println("usage: ImportModifiedEntities -input <entity-names-file>");
			System.err.println("       entity-names-file: name of the file that contains modified entity names.");
			
			System.exit(0);
		}
		
		ImportModifiedEntities tester = new ImportModifiedEntities();
		tester.importModifiedEntities(file_name);
		System.out.println("done.");
	}
    
    /**
     * Import modified entities.
     * @param file_name name of file that contains entity names.
     * @throws PrivoFenDatabaseException
     * @throws FileNotFoundException
     */
    public void importModifiedEntities(String file_name) throws PrivoFenDatabaseException, FileNotFoundException
    {
    	// A missing or unreadable path fails here with FileNotFoundException, before the task or
    	// timer is created; the stream goes to the task and is not closed in this method.
    	TImportModifiedEntities timport = new TImportModifiedEntities(new FileInputStream(new File(file_name)));
		
        XDebug xdebug = new XDebug();
        xdebug.startTimer();
        timport.execute(xdebug);
        xdebug.stopTimer();
	}
}
