package org.privofen.action;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionServlet;
import org.privofen.database.SPDBManager;
import org.privofen.util.PropertyManager;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PrivoFenLogger;

/**
 * Extends org.apache.struts.action.ActionServlet for PrivoFen.
 */
public class PrivoFenServlet extends ActionServlet {

    private static Logger log;

    /**
     * Initalizes the servlet. Called when the server starts up or when privofen is
     * redeployed.
     * 
     * @see javax.servlet.GenericServlet#init()
     */
    public void init() throws javax.servlet.ServletException {
        super.init();

        //Init the log file.
        ServletContext context = getServletContext();

        String logging = getInitParameter("loggingConfig");

        //try and initalize the logging stuff.
        String resourceName = context.getRealPath(logging);
        if (resourceName != null) {
            PrivoFenLogger.initLogging(resourceName);
        } else {
            System.err.println("Couldn't initialize log4j with " + logging);
            System.err.println("Trying default location...");
            PrivoFenLogger.initLogging();
        }

        log = Logger.getLogger(org.privofen.action.PrivoFenServlet.class);
        System.out.println("PrivoFen Servlet is now initalized.  Ready to go!");

        initProperties();
    }

    /**
     * Initalizes the properties in the PropertyManager.
     * 
     * @throws ServletException
     *             if some property could not be initialized
     */
    private void initProperties() throws javax.servlet.ServletException {
        log.info("Initializing Run-time Properties");
        PropertyManager propMngr = PropertyManager.getInstance();

        //When specifying defaults, they are only used if the property is not set.
        //For example, if the user undefines the keywordSearchMethod, it will be set to
        //PrivoFenConstants.KEYWORD_SEARCH_METHOD

        checkParameter(propMngr, "schema.url", "default");
        checkParameter(propMngr, "keywordSearchMethod",
                PrivoFenConstants.KEYWORD_SEARCH_METHOD);
        checkParameter(propMngr, "oracleTableNameSuffix",
                PrivoFenConstants.ORACLE_TABLE_NAME_SUFFIX);

        checkParameter(propMngr, PrivoFenConstants.PROP_NAME_ORACLE_DRIVER_CLASS_NAME,
                "oracle.jdbc.driver.OracleDriver");
        checkParameter(propMngr, "oracleConnectString",
                "jdbc:oracle:thin:@db.example:1521:PRIVOFEN");
        checkParameter(propMngr, PrivoFenConstants.PROP_NAME_ORACLE_USER_NAME,
                "DB_USER");
        checkParameter(propMngr, PrivoFenConstants.PROP_NAME_ORACLE_USER_PASSWORD,
                "DB_PASSWORD");

        checkParameter(propMngr, "javax.jdo.PersistenceManagerFactoryClass",
                "com.poet.jdo.PersistenceManagerFactories");

        //These have no default and must be set.
        checkParameter(propMngr, "javax.jdo.option.ConnectionDriverName", null);
        checkParameter(propMngr, "javax.jdo.option.ConnectionUserName", null);
        checkParameter(propMngr, "javax.jdo.option.ConnectionPassword", null);
        checkParameter(propMngr, "javax.jdo.option.ConnectionURL", null);

        //Required JDO properties:
        checkParameter(propMngr, "javax.jdo.Extension", "true");
        checkParameter(propMngr, "javax.jdo.option.MinPool", null);
        checkParameter(propMngr, "javax.jdo.option.MaxPool", null);

        log.info("Setting Database URL Property:  "
                + propMngr.getProperty("javax.jdo.option.ConnectionURL"));
        log.info("Setting Schema URL Property:  "
                + propMngr.getProperty("schema.url"));
        log.info("Setting FO License:  "
                + propMngr.getProperty("com.fastobjects.license"));

        //Check for the privofen servlet parameter.
        String tmp = getInitParameter("privofen");
        if (tmp != null) {
            propMngr.put("privofen", tmp);
        }

        //Retrieve db status flag from file - if not set~
        try {
            if (PropertyManager.dbIsUnset()) {
                //set db status flag from file:
                PropertyManager.initDBStatusFromFile();
            }
        } catch (IOException ioe) {
            log.error("IOException thrown when initializing DBStatus from file at: "
                    + "dbstatus.txt");
        }
    }

    /**
     * check if a parameter is defined. If not, it is set to the given default value. If
     * the default is null the servlet's initialization fails with a ServletException.
     * 
     * @throws ServletException
     */
    private void checkParameter(PropertyManager propMngr, String name, String defaultValue)
            throws javax.servlet.ServletException {
        String p = propMngr.getProperty(name);
        if (p == null) {
            if (defaultValue == null) {
                String message = "Property " + name
                        + " is not defined"
                        + " and no defaultvalue is specified"
                        + " in PrivoFenConstants.";
                log.error(message);
                throw new ServletException(message);
            }
            log
                    .warn("Property "
                            + name
                            + " is not defined."
                            + ""
                            + "Using default value (probably from PrivoFenConstants). New value is: "
                            + defaultValue);
            p = defaultValue;
            propMngr.put(name, p);
        } else {
            log.debug("Property " + name + " is set to value: " + p);
        }
    }

    public void destroy() {
        System.out.println("Destroying Privofen Servlet");
        //kill the remaining db connections
        SPDBManager currentMngr = SPDBManager.current();
        currentMngr.shutdown();
        super.destroy();
    }

}
