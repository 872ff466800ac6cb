/*
 * Checks that XML validation finds where a known-invalid sample file fails. The test reads the
 * file into a string with a helper and hands it to the validator. It then asserts the error flag,
 * the error's line and column, the message prefix, and that the HTML rendering holds a highlight
 * span.
 */
package org.privofen.test.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.util.XMLValidator;

/**
 * Test the XML Validator.
 * 
 */
public class TestXMLValidator extends TestCase {
    private static Logger log = Logger.getLogger(TestXMLValidator.class);

    /**
     * Constructor
     *
     */
    public TestXMLValidator(String testName) {
		super(testName);
    }
    
    /**
     * Test the XML Validator.
     * 
     * @throws FileNotFoundException
     * @throws IOException
     */
    public void testValidationWrapper() 
        throws FileNotFoundException, IOException {
        log.info("Running JUnit Test:  Test TestXMLValidator");
            // The path is relative, so it resolves against the working directory the tests run
            // from. If no schema/invalidSample1.xml is there, FileReader throws
            // FileNotFoundException.
            String xmlFile = "schema" 
                                                 + File.separator 
                                                 + "invalidSample1.xml";
            log.debug("Opening file: " + xmlFile);
            String xmlData = getXMLFileReader(xmlFile);
            XMLValidator validator = new XMLValidator(xmlData);
            assertEquals(true, validator.hasValidationError());
            assertEquals(14, validator.getLineNumber());
            assertEquals(38, validator.getColumnNumber());
            assertNotNull(validator.getErrorMsg());
            log.debug(validator.getErrorMsg());
            assertTrue(validator.getErrorMsg().startsWith("Error on line 14:"));
            String html = validator.getHTMLData();
            // indexOf gives -1 when the span is absent, so any index from 0 up passes.
            int index = html.indexOf("<span class=\"highlight\">");
            assertTrue(index > -1);
    }
    
    /**
     * Reads the Specified File, line by line.
     * @param fileName File Name.
     * @return contents of the file, each line ending in a newline
     * @throws FileNotFoundException
     * @throws IOException
     */
    private String getXMLFileReader(String fileName) 
        throws FileNotFoundException, IOException {
    	FileReader file = new FileReader(fileName);
    	BufferedReader bufReader = new BufferedReader(file);
        StringBuffer xmlData = new StringBuffer();
        try {
    	String line = bufReader.readLine();        
    	while (line != null) {
            // readLine strips line endings; appending "\n" restores one per line, so the
            // validator's line numbers match the file's.
            xmlData.append(line + "\n");
            line = bufReader.readLine();
        }
        } finally {
            // Closing the BufferedReader in finally also closes the FileReader under it, even when
            // a read throws.
            bufReader.close();
        }
        return xmlData.toString();
    }   
       
}
