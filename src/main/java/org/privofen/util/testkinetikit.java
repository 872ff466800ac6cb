/*
 * Command-line tool that exports the model named by -spid through TExportModelKK and writes the
 * resulting text to the -o file, which defaults to "<spid>-export". main initialises logging,
 * builds the tester, reads the options and calls export. The exit code is 1 for a missing spid or
 * a database error and 10 for a file-write failure. On success the tool prints "done.".
 */
package org.privofen.util;

import edu.mssm.crover.cli.CLI;

import java.io.FileOutputStream;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.task.model.TExportModel;
import org.privofen.task.model.TExportModelKK;

public class testkinetikit {
    
    private SPDBManager dbm;
    private EntityManager em;

    /** Creates a new instance of testkinetikit */
    public testkinetikit() {
        // A database failure is only printed, so the object is still built with null managers.
        try { 
            dbm = new SPDBManager();
            em = dbm.getEntityManager();
        } catch (PrivoFenDatabaseException e) { e.printStackTrace(); }
    }

    private static Logger log = 
        Logger.getLogger(testkinetikit.class);
        
    public static void main(String args[]){
        
        PrivoFenLogger.initLogging();
        
        testkinetikit tester = new testkinetikit();
        
        
        String model_spid = CLI.getOption (args, "-spid", null); 
        // The default is computed before the null check, but a missing spid exits before it is
        // used.
        String filename = CLI.getOption (args, "-o", model_spid+"-export");
        
        
        if (model_spid == null) {
            System.err.println("usage: testkinetikit -spid <model-spid> -o <output filename>");
            System.exit(1);
        }
        
        try {
            tester.export(model_spid, filename);
        } catch (PrivoFenDatabaseException e) {
            e.printStackTrace();
            System.exit(1);
        }
        
        System.out.println("done.");
        
    }
    
    public void export(String model_spid, String filename) throws PrivoFenDatabaseException {
        
        TExportModel texport = new TExportModelKK(model_spid);
        
        // execute test
        texport.setHideDate(true);
        texport.setHideDiagramCoordinates(true);
        XDebug xdebug = new XDebug();
        xdebug.startTimer();
        
        // The exported text has to be produced here, before getOutFile is read.
        texport.execute(xdebug);
                
        String outTxt = texport.getOutFile();
        
        try {
            FileOutputStream out = new FileOutputStream(filename);
            // getBytes uses the platform's default charset.
            out.write(outTxt.getBytes());
            out.flush();
            out.close();
        }
        catch (Exception e) {
            System.err.println("Error writing to file");
            e.printStackTrace();
            // Exit code 10 tells a write failure apart from the code 1 failures in main.
            System.exit(10);
        }
    }
    
}
