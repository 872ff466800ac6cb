/*
 * Finds a chemical's SPID by searching proteins for "100K_RAT", loads that chemical with
 * TGetChemical and checks its reactions, change log, external references and aliases against fixed
 * expected values. setUp opens a fresh SPDBManager for each test and tearDown closes it. The get
 * task borrows that manager's transactions.
 */
package org.privofen.test.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.model.XDebug;
import org.privofen.task.TGetChemical;
import org.privofen.task.TSearchMolecules;

public class TestGetChemical extends TestCase
{
	private SPDBManager spdbManager;

	protected void setUp() throws PrivoFenDatabaseException
	{
		spdbManager = new SPDBManager();
	}

	protected void tearDown()
	{
		spdbManager.close();
	}

	public void testGet() throws PrivoFenDatabaseException
	{
		// The search task is not given spdbManager and runs before beginTxn; if the search finds
		// nothing, get(0) throws and the test errors.
		String spid = getComplexSPID();
		TGetChemical task = new TGetChemical(spid);
		XDebug xdebug = new XDebug();
		task.setObtainTransactionsFrom(spdbManager);
		task.setEmbeddedTask(true);

		// All checks read task.getChemical() before commitTxn, so they run while this transaction
		// is still open.
		spdbManager.beginTxn();
		task.execute(xdebug);
		verifyInvolvedInReaction(task);
		verifyChangeLog(task);
		verifyExternalReferences(task);
		validateAliases(task); 
		spdbManager.commitTxn();
	}
	
	private void validateAliases(TGetChemical task) {
		Chemical chemical = task.getChemical();
		Aliases aliases = chemical.getAliases();
		// make sure the aliases are in the collection
		Iterator iterator = aliases.getAsIterator();
		String[] sampleAliases = {
			"100K_RAT",
			"EC 6. 3. 2. -"
			};
		// Each alias is compared with both samples, so the count is the number of alias entries
		// equal to either one. Two copies of one sample and none of the other also reach 2, and a
		// non-String alias fails the cast.
		int countMatches = 0 ;
		while(iterator.hasNext()) {
			Object o = iterator.next();
			for(int j = 0 ; j < sampleAliases.length ; j++) {
				if(((String)o).equals(sampleAliases[j])) {
					countMatches++ ;
				}
			}
		}
		assertEquals("There must be 2 matches", 2, countMatches);
	}

	private void verifyExternalReferences(TGetChemical task)
	{
		Chemical chemical = task.getChemical();
		ExternalReferences er = chemical.getExternalReferences();
		ArrayList sampleDBs = new ArrayList();
		this.setSampleDBs(sampleDBs);
		ArrayList sampleACs = new ArrayList();
		this.setSampleACs(sampleACs);
		String[] dbs = er.getDatabases();
		// Only databases the chemical reports are checked, each against the whole sample lists, so
		// a code passes if it belongs to any database. An empty database array passes with no
		// assertion.
		for (int i = 0; i < dbs.length; i++)
		{
			assertTrue("Testing DB", sampleDBs.contains(dbs[i])); 
			assertTrue("Testing ACs", sampleACs.contains(er.getAccessionCode(dbs[i]))) ; 
		}	
	}
	
	private void setSampleACs(ArrayList sampleACs)
	{
		sampleACs.add("Q62671");
		sampleACs.add("PS50237");
		sampleACs.add("X64411");
		sampleACs.add("PF00658");
		sampleACs.add("PF00632");
		sampleACs.add("SM00517");
		sampleACs.add("SM00119");
		sampleACs.add("IPR002004");
		sampleACs.add("IPR000569");
	}
	
	private void setSampleDBs(ArrayList sampleDBs)
	{
		sampleDBs.add("SMART");
		sampleDBs.add("sw");
		sampleDBs.add("PROSITE");
		sampleDBs.add("Pfam");
		sampleDBs.add("EMBL");
		sampleDBs.add("InterPro");
	}
	
	private void verifyChangeLog(TGetChemical task)
	{
		Chemical chemical = task.getChemical();
		ChangeLog changeLog = chemical.getChangeLog();
		String submittedBy = changeLog.getSubmittedBy();
		assertEquals("Testing User Name for Change Log", "admin", submittedBy);
		assertNotNull(changeLog.getDateSubmitted());
		assertNotNull(changeLog.getDateLastModified());
	}

	private void verifyInvolvedInReaction(TGetChemical task)
	{
		List list = task.getInvolvedIn();
		// Only the first entry is checked, by its description prefix; an empty list throws instead
		// of failing an assertion.
		PrivoFenEntityBean bean = (PrivoFenEntityBean) list.get(0);
		assertTrue("Verifying Reaction Description", bean.getDescription().startsWith("100K_RAT"));
	}

	private String getComplexSPID() throws PrivoFenDatabaseException
	{
		TSearchMolecules search = new TSearchMolecules("100K_RAT", "proteins", null, 0);
		search.execute(new XDebug());

		List list = search.getCurrentList();
		PrivoFenEntityBean bean = (PrivoFenEntityBean) list.get(0);
		return bean.getSpid();
	}

}
