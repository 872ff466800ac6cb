/*
 * Swaps System.out for a UTF-8 buffer and calls the class's static main(String[]) by reflection.
 * The finally block restores the old stream even when main throws, and the method then returns
 * what was printed.
 */
package org.privofen.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

/**
 * Runs a program's main and returns what it printed to standard output.
 */
public class MainOutput {

    public static String run(Class program, String[] args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Method main = program.getMethod("main", new Class[] { String[].class });
            // The args array is wrapped in an Object[], so it reaches main as its single String[]
            // parameter rather than being spread out as separate arguments.
            main.invoke(null, new Object[] { args });
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }
}
