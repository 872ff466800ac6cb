/*
 * Command-line tool that shifts the numeric part of every spid for one persistent class by a fixed
 * offset. main reads -offset and -classname. process then walks all instances of that class inside
 * one transaction, rewrites spids of the form sp<number> or bid<number>, leaves other spids alone,
 * and commits once at the end.
 */
package org.privofen.util;

import edu.mssm.crover.cli.CLI;

import java.util.Iterator;

import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;

/**
 * java org.privofen.util.AddOffsetToSpids -offset X -classname qualified.class.name
 * 
 */
public class AddOffsetToSpids {
	
    public static void main(String[] args) {
        AddOffsetToSpids processor = new AddOffsetToSpids();
        /* Logging setup.  */
        PrivoFenLogger.initLogging();

        int offset = CLI.getIntOption(args, "-offset", 0);
        String classname = CLI.getOption(args, "-classname", null);

        if (classname == null) {
            System.err.println("usage: \nYou must provide -classname and -offset parameters");
            // Exit code 1 covers only a missing -classname; a missing -offset is not checked here.
            System.exit(1);
        }        	
        processor.process(offset, classname);
    }
    
    private void process(int offset, String classname) {		
		try {
	        System.err.println("Connecting to: "+ PropertyManager.getInstance().getProperty("javax.jdo.option.ConnectionURL" ));
			SPDBManager spdbm = new SPDBManager();
        	spdbm.beginTxn();
        	
        	Iterator instances = spdbm.getEntityManager().getAllIterator(classname);
	        int value = 0;
	        while (   instances.hasNext()   ) {
	        	Object instance = instances.next();

	        	if ( !(instance instanceof PrivoFenEntity) ) {
	        		System.err.println("Instance is not of type PrivoFenEntity, cannot convert from "+ instance.getClass());
	        		// Exiting here means commitTxn is never reached, so spids changed earlier in
	        		// this run are not committed.
	        		System.exit(10);
	        	}
	        	PrivoFenEntity entity = (PrivoFenEntity) instance;
	        	String spid = entity.getSpid();
	        	System.err.print("Processing "+ spid +" ");

	        	boolean changeSpid = true;
	        	StringBuffer newSpid = new StringBuffer();
	        	// The prefix is stripped and the rest parsed as an int, e.g. sp120 with offset
	        	// 1000 becomes sp1120, and leading zeros are dropped, so sp007 with offset 0
	        	// becomes sp7. The sp test runs first, so the bid branch only sees spids not
	        	// starting with sp.
	        	if (spid.startsWith("sp")) {
	        		value = Integer.parseInt(spid.substring("sp".length()));
	        		value = value + offset;
	        		newSpid.append("sp");
	        		newSpid.append(value);
	        		changeSpid = true;
	        	}
	        	else
	        	if (spid.startsWith("bid")) {
	        		value = Integer.parseInt(spid.substring("bid".length()));
	        		value = value + offset;
	        		newSpid.append("bid");
	        		newSpid.append(value);
	        		changeSpid = true;
	        	}
	        	else {
	        		changeSpid = false;
	        	}
	        	if (changeSpid) {
		        	entity.setSpid(newSpid.toString());
		        	System.err.println("=> "+ newSpid);
	        	}
	        }
        	spdbm.commitTxn();

        } catch (PrivoFenDatabaseException e) {
        	e.printStackTrace();
        	System.exit(10);
        }
	}
}
