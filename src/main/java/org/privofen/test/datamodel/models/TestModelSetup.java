/*
 * Checks that adding a reaction to a model brings in the reaction's chemicals and no others. setUp
 * commits a new model and four chemicals in one transaction. testAddReaction then adds a reaction
 * with chems[0] on the left and chems[1] on the right, and looks each chemical up in the model by
 * its spid. Each test gets its own SPDBManager, which tearDown shuts down.
 */
package org.privofen.test.datamodel.models;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.models.Model;

public class TestModelSetup extends TestCase {
    
    private static Logger log = Logger.getLogger(TestModelSetup.class);
    
    /**
     * Four chemicals are created so that two can go into the reaction and two can be checked for
     * absence.
     */
    private static final int MAX_CHEMS = 4;
    private Model model;
    private Chemical[] chems;
    private SPDBManager dbm;
    private PrivoFenFactory factory;
    
    protected void setUp() throws PrivoFenDatabaseException {
        
        log.debug("Setup for testAddReaction.");
        dbm = new SPDBManager();
        dbm.beginTxn();
        factory = dbm.getPrivoFenFactory();
        model = factory.createModel();
        chems = new Chemical[MAX_CHEMS];
        for (int i=0; i<MAX_CHEMS; i++) {
            chems[i] = factory.createChemical();
        }
        
        // The chemicals are committed before the test starts, so their spids exist when the test's
        // own transaction runs.
        dbm.commitTxn();
        log.debug("Setup for testAddReaction successfully commited.");
    }
    
    protected void tearDown()
    {
        dbm.shutdown();
    }

    public void testAddReaction() {
        log.debug("Running JUnit Test:  testAddReaction.");
        
        dbm.beginTxn();
        
        Reaction reaction = factory.createReaction();
        reaction.addToLeft(chems[0]);
        reaction.addToRight(chems[1]);

        model.addReaction(factory, reaction);
        
        assertNotNull("model must contain chems[0]", model.getMoleculeBySpid(chems[0].getSpid()));
        assertNotNull("model must contain chems[1]", model.getMoleculeBySpid(chems[1].getSpid()));
        // chems[2] and chems[3] are not in the reaction, so the model must not report them.
        assertNull("model must NOT contain chems[2]", model.getMoleculeBySpid(chems[2].getSpid()));
        assertNull("model must NOT contain chems[3]", model.getMoleculeBySpid(chems[3].getSpid()));
        
        dbm.commitTxn();
        
    }

}
