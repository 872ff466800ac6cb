/*
 * Checks that the delete-reaction task removes a stored reaction. setUp builds a reaction from
 * four existing chemicals in its own committed transaction and records its spid. The test finds
 * that reaction, runs TDeleteReaction inside a second transaction and commits. In a third
 * transaction it expects the lookup to return null. tearDown aborts any transaction left open by a
 * failed assertion, then shuts the manager down.
 */
package org.privofen.test;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Reaction;
import org.privofen.model.XDebug;
import org.privofen.task.TDeleteReaction;

public class TestDeleteReactions extends TestCase {

  private static Logger log = Logger.getLogger(TestDeleteReactions.class);

  private SPDBManager spdbManager;
  private EntityManager entityManager;
  /**
   * Spid of the reaction made in setUp; it is the only link between setUp and the test's later
   * transactions.
   */
  private String reactionSpid;

  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws PrivoFenDatabaseException {
    // A fresh manager is made for each test and shut down in tearDown.
    spdbManager = new SPDBManager();
    entityManager = spdbManager.getEntityManager();

    // define the new reaction
    spdbManager.beginTxn();
    Reaction reaction = spdbManager.getPrivoFenFactory().createReaction();

    // Chemicals sp37, sp39 and sp35 go on the left side and sp73 on the right; all four must
    // already exist in the database, or the reaction is built without them.
    Chemical chemical= (Chemical)entityManager.lookupBySpid("sp37");
    reaction.addToLeft(chemical);
    chemical= (Chemical)entityManager.lookupBySpid("sp39");
    reaction.addToLeft(chemical);
    chemical= (Chemical)entityManager.lookupBySpid("sp35");
    reaction.addToLeft(chemical);
    chemical= (Chemical)entityManager.lookupBySpid("sp73");
    reaction.addToRight(chemical);

    entityManager.add(reaction);
    // The spid is read after add and kept so the reaction can be found again in later
    // transactions.
    reactionSpid= reaction.getSpid();
    log.debug("new reaction spid = "+reactionSpid);
    // Committing here makes the reaction stored before the test begins.
    spdbManager.commitTxn();
  }

  /**
   * @see TestCase#tearDown()
   */
  protected void tearDown() {
    // A failed assertion leaves the test's transaction open; aborting it first lets shutdown run.
    if (spdbManager.txnInProgress()) {
      spdbManager.abortTxn();
    }
    spdbManager.shutdown();
  }

  public void testDeleteReaction() throws PrivoFenDatabaseException {
    spdbManager.beginTxn();
    // some sanity checks first
    Reaction reaction= (Reaction)entityManager.lookupBySpid(reactionSpid);
    assertNotNull(reaction);

    // do the delete
    TDeleteReaction tdel= new TDeleteReaction(reactionSpid);
    // The task is given this test's manager before execute.
    tdel.setEmbeddedTask(spdbManager);
    XDebug xdebug= new XDebug();
    tdel.execute(xdebug);

    // The delete is committed, and the new transaction started below makes the lookup see that
    // committed state.
    spdbManager.commitTxn();

    spdbManager.beginTxn();
    Reaction deleted= (Reaction)entityManager.lookupBySpid(reactionSpid);
    // A null lookup result shows the reaction is gone.
    assertNull(deleted);
    spdbManager.commitTxn();
  }
}
