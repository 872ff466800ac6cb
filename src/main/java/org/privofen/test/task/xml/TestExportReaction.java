/*
 * Relies on the test database holding exactly these SPIDs. The export task writes into the
 * submission it is given, and the assertions then read that object back.
 */
package org.privofen.test.task.xml;

import java.util.HashMap;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.task.xml.export.TExportReaction;

/**
 * Exports reaction sp64 of the test database into an empty submission and
 * checks its sides: sp26 and sp27 on the left, sp65 on the right.
 */
public class TestExportReaction extends TestCase {

	private static final Logger LOG = Logger.getLogger(TestExportReaction.class);

	public void testExportReaction() throws PrivoFenDatabaseException {
		XDebug debug = new XDebug();
		PrivofenSubmission submission = new PrivofenSubmission();
		// The task fills the submission passed in rather than returning one, so every check below
		// reads that same object after execute.
		TExportReaction ter = new TExportReaction("sp64", submission, new HashMap());
		ter.execute(debug);

		// One SPID must yield exactly one reaction. The molecule checks that follow depend on the
		// order in which the export wrote each side.
		assertEquals(1, submission.getReactionCount());
		Reaction reaction = submission.getReaction(0);
		LOG.debug("exported reaction " + reaction.getSpid());
		assertEquals("sp64", reaction.getSpid());
		assertEquals(2, reaction.getLeft().getMoleculeCount());
		assertEquals("sp26", reaction.getLeft().getMolecule(0).getSpid());
		assertEquals("sp27", reaction.getLeft().getMolecule(1).getSpid());
		assertEquals(1, reaction.getRight().getMoleculeCount());
		assertEquals("sp65", reaction.getRight().getMolecule(0).getSpid());
	}
}
