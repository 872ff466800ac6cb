/*
 * Stand-in for edu.mssm.crover.cli.CLI, a command-line helper library that is
 * not served by any registry. Written for this project from its callers, with
 * only the members it calls.
 */
package edu.mssm.crover.cli;

import org.apache.log4j.Logger;

public class CLI {

    public static CLI getInstance() {
        return new CLI();
    }

    /** The argument following opt, or def when opt is absent or last. */
    public static String getOption(String[] args, String opt, String def) {
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals(opt)) {
                return args[i + 1];
            }
        }
        return def;
    }

    public static int getIntOption(String[] args, String opt, int def) {
        String value = getOption(args, opt, null);
        return value == null ? def : Integer.parseInt(value);
    }

    public static boolean isKeywordGiven(String[] args, String keyword) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** True when keyword is given, else def. */
    public static boolean isKeywordGiven(String[] args, String keyword, boolean def) {
        return isKeywordGiven(args, keyword) || def;
    }

    public static void printOptions(String[] args, Logger log) {
        StringBuffer sb = new StringBuffer("options:");
        for (int i = 0; i < args.length; i++) {
            sb.append(' ').append(args[i]);
        }
        log.info(sb.toString());
    }
}
