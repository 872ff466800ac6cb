/*
 * Tests that XDebug keeps logged messages and added parameters in insertion order, with the
 * details recorded for each. Messages store the caller's class name, the text and a colour.
 * Parameters store a type name chosen by an integer code, a name, and a value returned as a
 * string.
 */
package org.privofen.test.model;

import java.util.Vector;

import junit.framework.TestCase;

import org.privofen.model.XDebug;
import org.privofen.model.XDebugMessage;
import org.privofen.model.XDebugParameter;

/**
 *  Unit test for XDebug.
 *
 */
public class TestXDebug extends TestCase {

    /**
     * Tests XDebug debug messages.
     */
    public void testXDebugMessages() {
        XDebug xdebug = new XDebug();
        // Passing this makes XDebug record this test's fully qualified class name.
        xdebug.logMsg(this, "Start Testing", "green");
        // No colour is given, so the assertions below expect the default "black".
        xdebug.logMsg(this, "Testing is now on");

        Vector messages = xdebug.getDebugMessages();
        assertNotNull(messages);
        assertEquals("Verifying that we get back 2 messages", 2, messages.size());
        // Checks by position, so insertion order is part of what is tested; any index beyond the
        // two expected reaches fail().
        for (int i=0; i<messages.size(); i++) {
            XDebugMessage message = (XDebugMessage) messages.elementAt(i);
            if (i==0) {
                assertEquals("org.privofen.test.model.TestXDebug", message.getClassName());
                assertEquals("Start Testing", message.getMessage());
                assertEquals("green", message.getColor());
            } else if (i==1) {
                assertEquals("org.privofen.test.model.TestXDebug", message.getClassName());
                assertEquals("Testing is now on", message.getMessage());
                assertEquals("black", message.getColor());
            } else {
                fail();
            }
        }
    }

    /**
     * Tests XDebug parameters.
     */
    public void testXDebugParameters() {
        XDebug xdebug = new XDebug();
        // parameter type 0 is a cookie, type 3 an environment value
        xdebug.addParameter(0, "User ID", "jdoe");
        xdebug.addParameter(3,
                "Remote IP Address", "203.0.113.126");
        // The boolean and int overloads must come back as the strings "false" and "8080".
        xdebug.addParameter(3, "Is Secure", false);
        xdebug.addParameter(3, "Server Port", 8080);

        Vector parameters = xdebug.getParameters();
        assertNotNull(parameters);
        assertEquals("Verifying that we get back 4 parameters", 4,
                parameters.size());
        // Checks each parameter by position, so the four calls above must come back in the order
        // they were added.
        for (int i=0; i<parameters.size(); i++) {
            XDebugParameter param = (XDebugParameter) parameters.elementAt(i);
            switch (i) {
                case 0:
                    assertEquals("Cookie", param.getTypeName());
                    assertEquals("User ID", param.getName());
                    assertEquals("jdoe", param.getValue());
                    break;
                case 1:
                    assertEquals("Environment", param.getTypeName());
                    assertEquals("Remote IP Address", param.getName());
                    assertEquals("203.0.113.126", param.getValue());
                    break;
                case 2:
                    assertEquals("Environment", param.getTypeName());
                    assertEquals("Is Secure", param.getName());
                    assertEquals("false", param.getValue());
                    break;
                case 3:
                    assertEquals("Environment", param.getTypeName());
                    assertEquals("Server Port", param.getName());
                    assertEquals("8080", param.getValue());
                    break;
                default:
                    fail();
            }
        }
    }
}
