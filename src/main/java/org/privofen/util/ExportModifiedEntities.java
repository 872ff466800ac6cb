package org.privofen.util;

import edu.mssm.crover.cli.CLI;

import java.io.FileNotFoundException;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TExportModifiedEntities;

/**
 * This class can be used to export the names of entities that have been manually 
 * modified in the PrivoFen database.  
 *
 */
public class ExportModifiedEntities {

    /**
     * Command-line entry point.
     */
    public static void main(String[] args) 
    	throws FileNotFoundException, PrivoFenDatabaseException  
    {
    	String file_name = CLI.getOption(args, "-output", null);
    	
    	System.out.println("Using output: "+ file_name);

    	if (file_name == null) {
    		System.err.println("usage: org.privofen.util.ExportModifiedEntities -output <entity-names-file>");
    		System.err.println("       entity-names-file: name of the file that contains modified entity names.");
    		System.exit(0);
    	}
    	ExportModifiedEntities tester = new ExportModifiedEntities();
    	tester.exportModifiedEntities(file_name);
        System.out.println("done.");
    }
    
    
    /**
     * Runs a task which exports the names of entities that have been manually 
     * changed.
     * 
     * @param file_name    			Name of file that contains modified entity names
     * @throws PrivoFenDatabaseException
     * @throws FileNotFoundException 
     */
    public void exportModifiedEntities(String file_name) 
    	throws PrivoFenDatabaseException, FileNotFoundException
    {
        TExportModifiedEntities texport = new TExportModifiedEntities(file_name);
        
        XDebug xdebug = new XDebug();
        xdebug.startTimer();
        texport.execute(xdebug);
        xdebug.stopTimer();       
    }
}
