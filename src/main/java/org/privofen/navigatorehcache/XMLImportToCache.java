/*
 * Parses an XML document into a PrivofenSubmission and stores it in the local cache. The XML is
 * held from construction and consumed by saveSubmission, which unmarshals it and hands the object
 * to saveToCache.
 */
package org.privofen.navigatorehcache;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.bioimport.reaction2.PrivofenSubmission;

public class XMLImportToCache {
	private String xmlDoc = null;
	
    public XMLImportToCache(String xmlDoc) {
    	this.xmlDoc = xmlDoc;
    	
    }
    
    public void saveSubmission()
    		throws ValidationException, MarshalException, MalformedURLException, CacheException{
    	
    	// unmarshal the xml document to a PrivofenSubmission object
        StringReader privofenReader = new StringReader(xmlDoc);
        
        Unmarshaller unmarshaller = new Unmarshaller(PrivofenSubmission.class);          
        // Validation is on, so a document that does not match the submission schema raises
        // ValidationException and nothing is cached.
        unmarshaller.setValidation(true);
        unmarshaller.setWhitespacePreserve(true);
        PrivofenSubmission privofen = (PrivofenSubmission)unmarshaller.unmarshal(privofenReader);
        
        saveToCache(privofen);

    }
   
    private void saveToCache(PrivofenSubmission submission) 
    	throws MalformedURLException, CacheException{

    	URL urlXML = new URL("http://localhost:8080/privofen/config/ehcache.xml");
    	CacheManager mgr = CacheManager.create(urlXML); 
    	// The fixed key "all" means each save replaces the previous submission, which is the one
    	// DisplayCacheElements reads.
    	Element el = new Element("all", submission);
        Cache cache = null;
        cache = mgr.getCache("trialcache");  
        cache.put(el);  
    }
    
}
