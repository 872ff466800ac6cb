/*
 * Command-line client for the ehcache SOAP service: main creates an instance and calls run. run
 * gets a stub from PrivoFenEhcacheServiceLocator, asks for the XML export of spid "sp52", and
 * prints the result to standard output.
 */
package org.privofen.axis.ehcache;

import java.io.IOException;

import javax.xml.rpc.ServiceException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.axis.ehcache.ws.PrivoFenEhcache;
import org.privofen.axis.ehcache.ws.PrivoFenEhcacheService;
import org.privofen.axis.ehcache.ws.PrivoFenEhcacheServiceLocator;
import org.privofen.database.PrivoFenDatabaseException;

/**
 *  This class invokes the PrivoFenEhcache web service 
 *  by instantiating the
 *  PrivoFenEhcacheServiceLocator class.
 */
public class TestRunEhcacheWebService
{
	
	public void run() throws ServiceException, MarshalException, ValidationException, IOException, PrivoFenDatabaseException 
	{
	    PrivoFenEhcacheService service = new PrivoFenEhcacheServiceLocator();
	    // The locator returns null when building the stub fails with an AxisFault. Otherwise the
	    // stub targets the locator's configured endpoint address.
	    PrivoFenEhcache privoFenEhcache = service.getehcache();
	    
	    // Query SP52.
	    String xmlExportDoc = privoFenEhcache.getXMLBySpid("sp52");
	    
	    if (xmlExportDoc != null)
	    {
	        // Print result.
	        System.out.println(xmlExportDoc);

	    }
	}

	public static void main(String[]args) throws ValidationException, MarshalException, IOException, PrivoFenDatabaseException, ServiceException
	{
		TestRunEhcacheWebService testRunEhcacheWebService = new TestRunEhcacheWebService();
		testRunEhcacheWebService.run();
	}
}
