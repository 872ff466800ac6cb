/*
 * Builds four proteins and two reactions, each binding two of the proteins into a complex, then
 * passes a model listing both reactions to TAddPathway. setUp records the spid of the Pathway the
 * task returns. testAddMultiple looks that pathway up and checks its name, description and that it
 * holds exactly the two reactions. No rates or concentrations are set. Transactions are short and
 * committed in order, so each step can look up by spid what the previous one stored.
 */
package org.privofen.test.task;

import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.adapter.ReactionAdapter;
import org.privofen.adapter.ReactionAdapterImpl;
import org.privofen.adapter.ValidationErrors;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.models.Pathway;
import org.privofen.model.Model;
import org.privofen.task.TAddPathway;
import org.privofen.test.Utils;

public class TestTAddPathway extends TestCase
{
    private static Logger log = Logger.getLogger(TestTAddPathway.class);
    private SPDBManager spdbm;
    private EntityManager em;
    /**
     * Assigned only in testAddMultiple from the lookup of pathwaySpid.
     */
    private Pathway pathway;
    private String pathwaySpid;
    /**
     * Given to the model passed to TAddPathway and expected back as the pathway's name and
     * description.
     */
    private final String modelName = "testModel";
    private final String modelDesc = "testModelDesc";


    String cSpid1, cSpid2, cSpid3, cSpid4;
    String desc1, desc2, desc3, desc4;
    /**
     * Spids of the complexes on the right side of each saved reaction, found after saving.
     */
    String pSpid1, pSpid2;
    String cmSpid1, cmSpid2, cmSpid3, cmSpid4, cmSpid5, cmSpid6;
    String rSpid1, rSpid2;
    Parameter c1, c2, c3, c4, cp1, cp2;

    protected void tearDown()
    {
        spdbm.shutdown();
    }

    /**
     * Runs before every test method, so each run stores a new set of proteins, reactions and a
     * pathway.
     */
    protected void setUp() throws PrivoFenDatabaseException
    {
        spdbm = new SPDBManager();
        em = spdbm.getEntityManager();
        // add four proteins, two reactions with complexes, and a pathway
        addMultiple();
    }
    public void testAddMultiple() throws PrivoFenDatabaseException
    {

        spdbm.beginTxn();
        /* Test AddPathway */
        pathway = (Pathway) em.lookupBySpid(pathwaySpid);
        assertEquals(modelName, pathway.getName());
        assertEquals(modelDesc, pathway.getDescription());
        Collection rxns = pathway.getReactions();
        Reaction rxn1 = (Reaction) em.lookupBySpid(rSpid1);
        Reaction rxn2 = (Reaction) em.lookupBySpid(rSpid2);
        // Exactly the two reactions passed to addReaction.
        assertEquals(2, rxns.size());
        assertTrue(rxns.contains(rxn1));
        assertTrue(rxns.contains(rxn2));
        
        spdbm.commitTxn();
    }

    /**
     * Builds an unsaved adapter for spid1 + spid2 -> a complex made of the same two spids. It sets
     * no rate constants but does set the user to "admin". The caller must save it.
     */
    private ReactionAdapter createReactionAdapter(SPDBManager dbm, 
		String spid1, String spid2, String complexName) 
    {
        ValidationErrors ve = new ValidationErrors();
        ReactionAdapter ra = new ReactionAdapterImpl(ve);
	ra.setDbManager(dbm);
	ra.setUser("admin");
        ra.addMoleculeToLeft(spid1, null, false, false);
        ra.addMoleculeToLeft(spid2, null, false, false);

	String[] complex;
	complex = new String[2];
	complex[0] = spid1;
	complex[1] = spid2;
        ra.addComplextoRight(complexName, complex, false, false);

        ra.addLiteratureReference("123456789");
	return ra;
    }

    private String addProtein(EntityManager em, String name, String desc)
        throws PrivoFenDatabaseException
    {
        String[] ac, db;
        ac = new String[2];
        db = new String[2];
        ac[0] = "ProtAC1";
        ac[1] = "ProtAC2";
        db[0] = "ProtDB1";
        db[1] = "ProtDB2";
        Protein p = (Protein) em.newEntity("protein", 
                name, null, ac, db, desc);
        em.add(p);
        return p.getSpid();
    }

    private void addMultiple() throws PrivoFenDatabaseException
    {
	log.debug("Running JUnit Test:  TestTAddModel  -->  " 
		+ "TestAddMultiple"); 

	
        spdbm.beginTxn();

        desc1 = Utils.uniqueKeyword(em, Protein.class.getName(), "desc");
        desc2 = Utils.uniqueKeyword(em, Protein.class.getName(), "desc");
        desc3 = Utils.uniqueKeyword(em, Protein.class.getName(), "desc");
        desc4 = Utils.uniqueKeyword(em, Protein.class.getName(), "desc");

	// add four proteins
        cSpid1 = addProtein(em, "modelP1", desc1);
        cSpid2 = addProtein(em, "modelP2", desc2);
        cSpid3 = addProtein(em, "modelP3", desc3);
        cSpid4 = addProtein(em, "modelP4", desc4);

        // Proteins are committed first so the reaction adapters can refer to them by spid.
        spdbm.commitTxn();

	// create reaction
	spdbm.beginTxn();
	ReactionAdapter ra1 = createReactionAdapter(spdbm,cSpid1, cSpid2, "ra1Complex"); 
        // The adapter is built inside a transaction that is aborted, and saveReaction is then
        // called with no transaction open from this method.
        spdbm.abortTxn();

          ra1.setDbManager(spdbm);
          ra1.saveReaction();
          rSpid1 = ra1.getSpid();

	  spdbm.beginTxn();

          // Ends with the spid of the last right-side entity; with one complex on the right, that
          // is the complex.
          Reaction rxn = (Reaction) em.lookupBySpid(rSpid1);
          Collection right = rxn.getRight();
          Iterator iter = right.iterator();
          while (iter.hasNext()) {
              pSpid1 = ((PrivoFenEntity)iter.next()).getSpid();
          }
          

	  spdbm.commitTxn();
	// create second reaction  
	 spdbm.beginTxn();
	 ReactionAdapter ra2 = createReactionAdapter(spdbm,cSpid3, cSpid4, "ra2Complex");
        spdbm.abortTxn();

          ra2.setDbManager(spdbm);
          ra2.saveReaction();

          rSpid2 = ra2.getSpid();

	  spdbm.beginTxn();
	
          rxn = (Reaction) em.lookupBySpid(rSpid2);
          
	  right = rxn.getRight();
          iter = right.iterator();
          while (iter.hasNext()) {
              pSpid2 = ((PrivoFenEntity)iter.next()).getSpid();
          }
	  spdbm.commitTxn();	
         
      	// The imported Model here is the builder type taken by the task, not a stored datamodel
      	// class.
      	Model m = new Model();
        m.setName(modelName);
        m.setDescription(modelDesc);
        m.addReaction(rSpid1);
        m.addReaction(rSpid2);

	m.createAddCompartment(
	    "testModelCompartment", 0.0, "l", "testModelOutside",
	    null);

	// The task takes the same input type as TAddModel but returns a Pathway, whose spid is kept in
	// pathwaySpid.
	TAddPathway tap = new TAddPathway(m);
        tap.setObtainTransactionsFrom(spdbm);
        tap.setEmbeddedTask(true);
	
	// execute and the read of the returned pathway's spid both happen inside this transaction.
	spdbm.beginTxn();
        tap.execute(null);
        Pathway added = tap.getPathway();
        pathwaySpid = added.getSpid();
	spdbm.commitTxn();
    }

}
