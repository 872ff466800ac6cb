package org.privofen.test.util;

import junit.framework.TestCase;

import org.privofen.model.XDebug;
import org.privofen.util.HashKey;

/**
 * JUnit Test of Hash Key Methods.
 * 
 */
public class TestHashKey extends TestCase {
    
    /**
     * Constructor
     *
     */
    public TestHashKey(String testName) {
        super(testName);
    }
    
    /**
     * Test Hash Key Methods.
     */
    public void testHashKey() {
        XDebug xdebug = new XDebug();
        HashKey hashkey = new HashKey(xdebug);

        String hash = hashkey.createHashKey("sampleuser");
        // The hash must be the same for the same input on every run, so changing the hashing
        // scheme breaks this fixed value.
        assertEquals("Verify Hash", "/q7YnzYHwsODP1dyPwlFfw==", hash);
        boolean match = hashkey.hashKeyMatches("sampleuser", "/q7YnzYHwsODP1dyPwlFfw==");
        assertEquals("Verify Hash Match", match, true);
    }
}
