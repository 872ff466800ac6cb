/*
 * Server side of the ehcache service: each call builds a new XMLExport and returns the export for
 * one spid, or the full export when spid is null or empty.
 */
package org.privofen.axis.ehcache.ws;

import java.io.IOException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.bioimport.XMLExport;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;

public class EhcacheSoapBindingImpl implements PrivoFenEhcache 
{
	/**
	 * Each call on this instance shares this XDebug and passes it to its XMLExport.
	 */
	private XDebug xdebug = new XDebug();
	
	public String getXMLBySpid(String spid) throws IOException, ValidationException, MarshalException, PrivoFenDatabaseException {

		xdebug.logMsg(this, "Starting EHCache web service.");
		XMLExport xmlExport = new XMLExport(xdebug);
		String xmlExportDoc = "";
		
		if ((spid != null) && (!spid.equals("")))
		{
			xmlExportDoc = xmlExport.exportBySpid(spid);
		}
		else
		{
			xmlExportDoc = xmlExport.exportAll();		
		}
		
		return xmlExportDoc;
	}
}
