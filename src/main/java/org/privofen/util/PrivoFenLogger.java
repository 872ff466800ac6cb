package org.privofen.util;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Logger configuration class.
 */

public class PrivoFenLogger {
	
    private static final Logger log = Logger.getLogger( PrivoFenLogger.class );

    /** default logger properties file */
    final private static String DEFAULT_LOGGING_CONFIGURATION_FILE = "config" + File.separator + "log4j.properties";

    /**
     * Configure Log4j logger.
     * Creates a new logger configuration using default properties file called<BR>
     * config/log4j.properties.
     */
    public static void initLogging() {
    	
    	String loggingConfigFileName = System.getProperty("log4j.configuration", DEFAULT_LOGGING_CONFIGURATION_FILE );
    	initLogging(loggingConfigFileName);
    }
    
    public static void initLogging(String fileName){
    	PropertyConfigurator.configure(fileName);
    	log.info("Logging configured using: " + fileName );
    }
    
}
