package org.privofen.test.util;

import junit.framework.TestCase;

import org.privofen.model.XDebug;
import org.privofen.util.HashKey;
import org.privofen.util.PropertyManager;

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

        // With the secret set, the hash is the same for the same input on every run, so changing
        // the hashing scheme breaks this fixed value.
        PropertyManager.getInstance().setProperty("hashKeySecret", "junit-secret");
        String hash = hashkey.createHashKey("sampleuser");
        assertEquals("Verify Hash", "KTwYMYrZU7UStEFE2ECMhJgMt00ZpGeC4iXdDOOGHGQ=", hash);
        boolean match = hashkey.hashKeyMatches("sampleuser", "KTwYMYrZU7UStEFE2ECMhJgMt00ZpGeC4iXdDOOGHGQ=");
        assertEquals("Verify Hash Match", match, true);
        PropertyManager.getInstance().remove("hashKeySecret");
    }
}
