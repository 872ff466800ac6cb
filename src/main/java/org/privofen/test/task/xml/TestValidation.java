package org.privofen.test.task.xml;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.XMLImport;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.xml.sax.InputSource;

/**
 * TestValidation unit test class for aggregative validation of a privofen submission
 * file.
 * 
 */
public class TestValidation extends TestCase {

    public TestValidation(String name) {
        super(name);
    }

    /*
     * this test runs through a sp_errors file that has crafted errors and
     * compares the reported error codes, in order, with the expected ones to
     * verify that the aggregated validation works correctly
     */
    public void testValidation() throws ValidationException, MarshalException,
            PrivoFenDatabaseException {

        // Error codes in the exact order validateXML reports them for the data file; repeats and
        // zeros are real entries. Adding or removing an error in the file means editing this array
        // at the matching position.
        int expectedCodes[] = { 31, 1, 1, 31, 31, 11, 14, 10, 16, 17, 17, 18,
                31, 31, 31, 31, 11, 17, 0, 0, 0, 11, 31, 11, 55, 31, 31, 11, 8,
                2, 7, 3, 6, 9, 10, 10, 13, 10, 13, 10 };

        File file = new File("data/sp_errors.xml");
        InputSource source = new InputSource(file.getPath());
        Unmarshaller unmarshaller = new Unmarshaller(PrivofenSubmission.class);
        // Castor validation is off so the deliberately broken file can still be unmarshalled; with
        // it on, unmarshal could throw ValidationException before XMLImport collects its own
        // errors.
        unmarshaller.setValidation(false);
        PrivofenSubmission submission = (PrivofenSubmission) unmarshaller.unmarshal(source);

        XMLImport xmlI = new XMLImport(submission, getName());
        xmlI.validateXML();
        ValidationErrors ves = xmlI.getErrors();
        Collection c = ves.getErrorCodes();
        // Checking the count first keeps the indexed loop below within the array bounds.
        assertEquals("The number of expected codes doesn't match the actual",
                expectedCodes.length,
                c.size());
        Iterator i = c.iterator();
        int counter = 0;
        while (i.hasNext()) {
            Integer errorCode = (Integer) i.next();
            // The counter in the message gives the position of the first mismatch.
            assertEquals("Verifying Validation Error Code (" + counter + ")",
                    expectedCodes[counter++],
                    errorCode.intValue());
        }
    }
}
