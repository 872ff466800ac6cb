/*
 * Exercises ReactionTyper.matchBindingReaction on one reaction changed step by step, inside a
 * transaction opened in setUp and committed in tearDown.
 */
package org.privofen.test.database;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.privofen.database.ReactionTyper;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.SmallMolecule;

public class TestReactionTyper extends TestCase {
	SPDBManager dbm;
	
	public static Test suite() {
	    return new TestSuite(TestReactionTyper.class);
	}

	protected void setUp() throws PrivoFenDatabaseException {
		dbm = new SPDBManager();
		dbm.beginTxn();
	}
	      
	protected void tearDown() {
		dbm.commitTxn();
	}
	        
	public void testBindingReactionTyping() {		
		PrivoFenFactory factory = dbm.getPrivoFenFactory();
	
		Reaction r1 = factory.createReaction("junit-test-1");
		Complex complex = factory.createComplex();
		SmallMolecule sm = factory.createSmallMolecule("junit-test-2");
		Protein protein = factory.createProtein("junit-test-3");		
		
		r1.getLeft().add(complex);
		
		ReactionTyper typer = new ReactionTyper();

		// Each assertion follows one more change to the same reaction, so the expected results
		// depend on this order: first a complex alone on the left, then a small molecule on the
		// right, then complex members.
		assertFalse(typer.matchBindingReaction(r1));
		r1.getRight().add(sm);
		assertFalse(typer.matchBindingReaction(r1));
		complex.addMonomer(sm);
		assertFalse(typer.matchBindingReaction(r1));
		complex.addMonomer(protein);
		assertFalse(typer.matchBindingReaction(r1));
		r1.getRight().add(protein);
		// The only accepted state in the sequence: the left complex holds both monomers and the
		// right side holds the small molecule and the protein.
		assertTrue(typer.matchBindingReaction(r1));
		r1.getRight().add(protein);
		// A second add of the protein to the right side is expected to make the match fail again.
		assertFalse(typer.matchBindingReaction(r1));
	}

}
