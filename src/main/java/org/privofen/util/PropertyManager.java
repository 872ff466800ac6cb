/*
 * Singleton Properties object that uses the JVM system properties as defaults. It loads
 * config/privofen.properties from the working directory, or else from the classpath, and lets the
 * FODB environment variable override the JDO connection URL. It also holds process-wide database
 * access state as static fields: an access level and an admin message. initDBStatusFromFile fills
 * that state from DBStatusMessager, and the dbIs checks and getDBAccessMsg read it.
 */
package org.privofen.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Manages a privofen.properties file which provides general information about <br>
 * the application. <br>
 */

public class PropertyManager extends Properties {
	
    private static final Logger log = Logger.getLogger( PropertyManager.class );

	/* static attributes for managing dbStatus */
	public static final int DB_UNSET = 0;
	public static final int DB_FULLACCESS = 1;
	public static final int DB_READONLY = 2;
	public static final int DB_OFFLINE = 3;
	/**
	 * Starts as DB_UNSET. After initDBStatusFromFile it holds whatever integer the status parsed
	 * to, which is not limited to the four constants.
	 */
	protected static int dbAccess = DB_UNSET;
		
	protected static String dbAdminMsg;

    /** singleton pattern */
    private static PropertyManager manager;
    
    private PropertyManager( Properties systemProperties )
    {
        // The system properties become defaults, so getProperty falls back to them for keys the
        // file lacks, while keys loaded from the file take precedence.
        super( systemProperties );
        initProperties();
    }

    /**
     * Returns a member of PropertyManager responsible for properties
     * representing system Property file.
     */
    public static PropertyManager getInstance()
    {
        // The instance is built on the first call and reused afterwards, so the property file and
        // environment are read once per class loader.
        if ( manager == null )
        {
            manager = new PropertyManager( System.getProperties() );
        }
        return manager;
    }

    /**
     * Initializes the database access status and admin message
     * from the values read by DBStatusMessager.
     */
	public static void initDBStatusFromFile() 
			throws IOException
	{
		
		DBStatusMessager dbsm = new DBStatusMessager();
		String curStatus = dbsm.getDBStatus();
		
		// The status is parsed here only to test it; anything non-numeric or null resets access to
		// DB_UNSET with an empty message. For example, "2" sets read-only, while "abc" leaves it
		// unset.
		boolean validStatus = false;
		try
		{
			Integer.parseInt( curStatus );
			validStatus = true;
		}
		catch( NumberFormatException e )
		{
			log.error( "DBStatus Error", e );
		}
		catch( NullPointerException e )
		{
			log.error( "DBStatus Error", e );
		}
		
		if( !validStatus )
		{
			PropertyManager.setDBAccess( PropertyManager.DB_UNSET );
			PropertyManager.setDBAdminMsg( "" );
		}
		else
		{			
			PropertyManager.setDBAccess( Integer.parseInt( curStatus ) );
			PropertyManager.setDBAdminMsg( dbsm.getDBMessage() );
		}
		
	}


	
	public static int getDBAccessStatus(){
		return dbAccess ;
	}
		
	public static String getDBAccessMsg(){
		// The checks run in order and the last match wins. A value outside the four constants,
		// such as 7, matches none and reports "Unset".
		String status = "Unset";
		if ( dbIsUnset() ){
			status = "Unset";
		}
		if ( dbIsFullAccess() ){
			status = "FullAccess";
		}
		if ( dbIsReadOnly() ){
			status = "ReadOnly";
		}
		if ( dbIsOffline() ){
			status = "Offline";
		}
		return status;
	}
	
	public static void setDBAdminMsg( String str )
	{
		dbAdminMsg = str;
	}
	
	public static String getDBAdminMsg()
	{
		return dbAdminMsg;
	}
	
	public static synchronized void setDBAccess(int dbAccess) {
		PropertyManager.dbAccess = dbAccess;
	}
	
	public static boolean dbIsUnset() {
		return (dbAccess == DB_UNSET);
	}
	public static boolean dbIsFullAccess() {
		return (dbAccess == DB_FULLACCESS);
	}	
	
	public static boolean dbIsReadOnly() {
		return (dbAccess == DB_READONLY);
	}
	
	public static boolean dbIsOffline() {
		return (dbAccess == DB_OFFLINE);
	}
	
	private void initProperties() {
	
		String propertyFilename = "config" + File.separator + "privofen.properties";
	
		try 
		{
			// The working-directory file is tried first; on failure the same relative path is
			// looked up as a classpath resource.
			FileInputStream fis = new FileInputStream(propertyFilename);
			load(fis);
			log.info("propertyfile " + propertyFilename + " loaded.");
			fis.close();
		}
		 catch (IOException e) {
			 
			try 
			{
				log.warn("Cannot open " +  propertyFilename +  " file.");
				log.warn("trying other location...");
				InputStream is = this.getClass().getClassLoader().getResourceAsStream(propertyFilename);
				if (is == null)
					throw new IOException(propertyFilename + " not found on classpath");

                load(is);
                log.info("propertyfile " + propertyFilename + " loaded.");
				is.close();
				
			} catch (IOException e2) {
				// If both attempts fail, the instance holds only the system-property defaults.
				log.error("Cannot open " +  propertyFilename +  " file.", e);
				log.error("Cannot open " +  propertyFilename +  " file.", e2);
			}
		}
		
		// get reads only keys loaded from the file, not the system-property defaults, so a URL set
		// only as a system property gives null here. FODB wins when set; otherwise the file value
		// is stored back unchanged, and nothing is stored when both are absent.
		String dflt_fodb = (String)get( "javax.jdo.option.ConnectionURL" );
		String fodb = getEnvVar( "FODB", dflt_fodb );
		
		if( fodb != null )
			put( "javax.jdo.option.ConnectionURL", fodb );
		
	}

	/**
	 * Reads an environment variable by running the platform's listing command and parsing its
	 * output as name=value lines: command.com or cmd.exe with set on Windows, env elsewhere.
	 * Returns def when the name is absent, and null when the command cannot be run or read.
	 */
	public String getEnvVar( String varName, String def )
	{
		String envVar = null;
		Process p = null;
		
		try
		{
	        Properties envVars = new Properties();
	        Runtime r = Runtime.getRuntime();
	        
	        String OS = System.getProperty("os.name").toLowerCase();

	        if (OS.indexOf("windows 9") > -1) {
	                p = r.exec("command.com /c set");
	        } else if ( (OS.indexOf("nt") > -1) || (OS.indexOf("windows") > -1) ) {
	                p = r.exec("cmd.exe /c set");
	        } else {
	                // our last hope, we assume Unix
	                p = r.exec("env");
	        }
	
	        BufferedReader br = new BufferedReader( new InputStreamReader(p.getInputStream()));
	        String line;
	        String var = null;
	        String lineSep = System.getProperty("line.separator");
	        while ((line = br.readLine()) != null) 
	        {
	        	// lines without '=' continue the value of the previous variable
	        	if( line.indexOf( '=' ) == -1 )
	        	{
					// A continuation before any variable starts var without an '=', so that text
					// is later logged and dropped.
					if( var == null )
					{
		    			var = lineSep + line;
					}
					else
					{
	        			var += lineSep + line;
					}
	        	}
	        	else
	        	{
	        		// A line containing '=' starts a new variable, so the one gathered so far is
	        		// complete and is stored, split at its first '='. For example, lines "A=x",
	        		// "y", "B=z" give A as x, the line separator and y, and B as z.
	        		if( var != null )
	        		{
	        			int pos = var.indexOf( '=' );
	        			if( pos == -1 )
	        			{
	        				log.warn( "Ignoring: " + var );
	        			}
	        			else
	        			{
	        				String key = var.substring(0, pos);
	        				String value = var.substring( pos+1 );
	        				envVars.setProperty( key, value );
	        			}
	        		}
	        		
	        		var = line;
	        	}
	        }
	        
    		br.close();
    		// The last variable has no following line to trigger storing it, so it is flushed
    		// after the loop.
    		if( var != null )
    		{
    			int pos = var.indexOf('=');
    			if( pos == -1 )
    			{
    				log.warn( "Ignoring: " + var );
    			}
    			else
    			{
    				String key = var.substring(0, pos);
    				String value = var.substring( pos+1 );
    				
    				log.debug("adding: ("+key+", "+value+")");
    				envVars.setProperty( key, value );
    			}
    		}		
	        envVar = envVars.getProperty( varName, def );      
		}
		catch(IOException e)
		{
			log.error("Caught exception while reading enviornment", e);
		}
		finally
		{
			// The child process is destroyed whether or not reading succeeded.
			if( p != null )
				p.destroy();
		}
		
		return( envVar );
	}
}
