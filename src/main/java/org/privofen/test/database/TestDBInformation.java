/*
 * Checks that a database manager reports the expected metadata keys. It gets a DBInformation from
 * a new SPDBManager, then asserts that the database table holds three server, creation-time and
 * physical-name keys and the dictionary table holds two logical- and physical-name keys. Only the
 * presence of each key is tested, not its value.
 */
package org.privofen.test.database;

import java.util.Hashtable;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.DBInformation;
import org.privofen.database.SPDBManager;

public class TestDBInformation extends TestCase {

    private static Logger log = Logger.getLogger(TestDBInformation.class);

    public TestDBInformation(String name) {
        super(name);
    }

    public void testDBInformation() throws Exception {
        log.info("Running JUnit Test:  Test DB Information");
        SPDBManager dbManager = new SPDBManager();

        DBInformation dbInformation = dbManager.getDBInformation();

        // The two tables are fetched separately, and each assertion below checks a key in just one
        // of them.
        Hashtable dbInfo = dbInformation.getDBInfo();
        Hashtable dictionaryInfo = dbInformation.getDictionaryInfo();

        assertTrue("Veryifying that DB Info has the DatabaseServerName key",
            dbInfo.containsKey("DatabaseServerName"));
        assertTrue("Veryifying that DB Info has the DatabaseCreationTime key",
            dbInfo.containsKey("DatabaseCreationTime"));
        assertTrue("Veryifying that DB Info has the DatabasePhysicalName key",
            dbInfo.containsKey("DatabasePhysicalName"));

        assertTrue("Veryifying that DB Info has the DictionaryLogicalName key",
            dictionaryInfo.containsKey("DictionaryLogicalName"));
        assertTrue(
            "Veryifying that DB Info has the DictionaryPhysicalName key",
            dictionaryInfo.containsKey("DictionaryPhysicalName"));
    }
}
