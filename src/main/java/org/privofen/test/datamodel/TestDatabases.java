/*
 * Checks that Databases.getURL builds a link for a database name by putting the accession code
 * into that database's base URL from URL_MAP. Null arguments give null.
 */
package org.privofen.test.datamodel;

import junit.framework.TestCase;

import org.privofen.datamodel.Databases;

public class TestDatabases extends TestCase {
	
	public void testGetURL() {
		
		String url = Databases.getURL(null,null);
		assertNull(url);
		
		String baseUrl = (String) Databases.URL_MAP.get("EMBL");
		assertNotNull(baseUrl);
		url = Databases.getURL("EMBL","M29954");
		assertNotNull(url);
		// A result equal to the base URL would mean the accession was never added to it.
		assertFalse("url was unchanged (" + baseUrl + ")",baseUrl.equals(url));
		assertTrue("ac was not found in url",url.indexOf("M29954") != -1);

		baseUrl = (String) Databases.URL_MAP.get("sw");
		assertNotNull(baseUrl);
		url = Databases.getURL("sw","P15711");
		assertNotNull(url);
		assertFalse("url was unchanged (" + baseUrl + ")",baseUrl.equals(url));
		assertTrue("ac was not found in url",url.indexOf("P15711") != -1);
			
		baseUrl = (String) Databases.URL_MAP.get("EcoGene");
		assertNotNull(baseUrl);
		url = Databases.getURL("EcoGene","foobar");
		assertFalse("url was unchanged (" + baseUrl + ")",baseUrl.equals(url));
		assertTrue("ac was not found in url",url.indexOf("foobar") != -1);

		baseUrl = (String) Databases.URL_MAP.get("nico");
		assertNotNull(baseUrl);
		url = Databases.getURL("nico","123456");
		assertNotNull(url);
		assertFalse("url was unchanged (" + baseUrl + ")",baseUrl.equals(url));
		assertTrue("ac was not found in url",url.indexOf("123456") != -1);

		baseUrl = (String) Databases.URL_MAP.get("gb");
		// "gb" maps to an empty base, and getURL then returns that empty string unchanged, even
		// when an accession is given.
		assertEquals("",baseUrl);
		url = Databases.getURL("gb","hi mom!");
		assertEquals(baseUrl,url);
	}

}
