/*
 * Reads database and dictionary metadata from the database manager and turns stored creation and
 * modification times from epoch milliseconds into readable Date strings. Both getters change the
 * Properties object returned by the manager in place and hand it back as a Hashtable. The main
 * method opens a default manager, fetches both tables and prints each entry as "key:  value".
 */
package org.privofen.database;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.privofen.util.PrivoFenLogger;

/**
 * Class DBInformation.
 *
 */
public class DBInformation 
{
	private SPDBManager dbManager;

	protected DBInformation(SPDBManager dbManager) {
		this.dbManager = dbManager;
	}
	
	/**
	 * DatabaseCreationTime must be present and numeric, because Long.parseLong throws
	 * NumberFormatException on null or non-digit text; for example "1000" becomes a Date one
	 * second after the epoch, printed by Date.toString in the default time zone.
	 */
	public Hashtable getDBInfo() throws PrivoFenDatabaseException {
		Properties props = dbManager.getDBProperties();
		Date creationDate = new Date(Long.parseLong(props.getProperty("DatabaseCreationTime")));
		props.remove("DatabaseCreationTime");
		props.put("DatabaseCreationTime", creationDate.toString());
		return props;
	}
	
	/**
	 * Unlike getDBInfo, each time key is converted only when present, so a dictionary without
	 * these entries is returned unchanged.
	 */
	public Hashtable getDictionaryInfo() throws PrivoFenDatabaseException {
		Properties props = dbManager.getDictionaryProperties();
		String dictionaryCreationTime = props.getProperty("DictionaryCreationTime");
		if(dictionaryCreationTime!=null) {
			Date creationDate = new Date(Long.parseLong(dictionaryCreationTime));
			props.remove("DictionaryCreationTime");
			props.put("DictionaryCreationTime", creationDate.toString());
		}
		String dictionaryModificationTime = props.getProperty("DictionaryModificationTime");
		if(dictionaryModificationTime!=null) {
			Date modifyDate = new Date(Long.parseLong(dictionaryModificationTime));
			props.remove("DictionaryModificationTime");
			props.put("DictionaryModificationTime", modifyDate.toString());
		}
		return props;
	}
	
	/**
	 * Builds its own manager, so this runs standalone against the configured database; Hashtable
	 * key order is not defined, so output lines may appear in any order.
	 */
	public static void main(String[] args) throws Exception{
		PrivoFenLogger.initLogging();
		SPDBManager dbManager = new SPDBManager();
		DBInformation info = dbManager.getDBInformation();
		Hashtable dbInfo = info.getDBInfo();
		Hashtable dictionaryInfo = info.getDictionaryInfo();
		
		//print database info
		System.out.println("----------------------------------");
		System.out.println("Database Information");
		System.out.println("----------------------------------");
		Enumeration keys = dbInfo.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			String value = (String)dbInfo.get(key);
			System.out.println(key + ":  " + value);
		}
		System.out.println();
		
		//print database dictionary info
		System.out.println("----------------------------------");
		System.out.println("Dictionary Information");
		System.out.println("----------------------------------");
		keys = dictionaryInfo.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			String value = (String)dictionaryInfo.get(key);
			System.out.println(key + ":  " + value);
		}	
	}

}
