/*
 * JUnit tests for the full-text keyword index reached through JdoFullTextSearchManager. setUp
 * opens a transaction, takes the search manager if the JDO full-text flag is set, adds four small
 * molecules and creates a chemical named "sp3". Each test then indexes single keywords, one entity
 * or every entity, checkpoints, and checks what findKeyword or EntityManager.lookupByName returns.
 * tearDown commits whatever transaction the test leaves open and shuts the manager down.
 * freshStart clears all keywords and adds a second copy of the molecules, for the tests that call
 * it.
 */
package org.privofen.test.datamodel;

import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenEntityImpl;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.fulltext.JdoFullTextSearchManager;
import org.privofen.util.PrivoFenConstants;

public class TestKeywordInvertedIndex extends TestCase {
	/**
	 * A new manager per test, created in setUp and shut down in tearDown.
	 */
	private SPDBManager dbm;
	private static Logger log = Logger.getLogger(org.privofen.test.datamodel.TestKeywordInvertedIndex.class);
	private PrivoFenEntity object;
	/**
	 * Stays null when isJdoFullTextSearch is false, and every test that calls it then throws
	 * NullPointerException.
	 */
	private JdoFullTextSearchManager ftsm;
	/**
	 * Spid of the "sp3" chemical, recorded in setUp so testIndex can check which entity a keyword
	 * leads back to.
	 */
	private String well_known_spid;

	protected void setUp() throws PrivoFenDatabaseException {
		
		dbm = new SPDBManager();
		dbm.beginTxn();
		PrivoFenFactory factory = dbm.getPrivoFenFactory();
		if(dbm.isJdoFullTextSearch())
			ftsm= (JdoFullTextSearchManager) dbm.getFullTextSearchManager();
		dbm.checkpointTxn();
		EntityManager em = dbm.getEntityManager();
		populateWithMolecules(em, dbm);
		
		object = factory.createChemical();
		object.setName("sp3");
		well_known_spid = object.getSpid();
	}


	/**
	 * Adds "KeywordTest0" to "KeywordTest2" with references "ac0" to "ac2", then "2_name_ssm" with
	 * reference "findme" and a second alias ending in "unique". The lookup tests rely on
	 * "2_name_ssm" being the only molecule with either word.
	 */
	protected void populateWithMolecules(EntityManager em, SPDBManager dbManager) throws PrivoFenDatabaseException {
		for(int i=0; i<3; i++){
			SmallMolecule sm1 = createSmallMolecule("KeywordTest"+i, "smiles"+i, "ac"+i, "alias1_"+i, "testing long aliases,perhaps-alias2_"+i, dbManager);
			em.add(sm1);
		}
		SmallMolecule sm = createSmallMolecule("2_name_ssm","smiles","findme","alias1_","testing long aliases-,perhaps-alias2_ unique", dbManager);
		
		em.add(sm);
	}
	public void testFullTextLookupByAlias() throws PrivoFenDatabaseException {
		try{
			log.debug("Running JUnit Test:  Test Entity Manager  -->  Test Look up By Alias, Full Text \"!2a\"");
			
			dbm.beginTxn();

			// Every entity is indexed and checkpointed before any lookup; the other tests keep the
			// same order of index, checkpoint, find.
			ftsm.indexEveryEntity();
			
			dbm.checkpointTxn();
			
			EntityManager em = dbm.getEntityManager();
			
			log.debug("Starting lookup by name");
			Collection collection_2 =em.lookupByName("!findme", PrivoFenConstants.SMALLMOLECULECLASS);
			log.debug("collection_2 contains "+collection_2.size()+" elements");
			
			log.debug("findKeyword(findme) returns: " + ftsm.findKeyword("findme"));
			Iterator iterator =collection_2.iterator();
			String name = null;
			// Only the first result's name is asserted; later matches are just logged, so extra
			// results do not fail the test.
			if(iterator.hasNext()){
				SmallMolecule sm = (SmallMolecule) iterator.next();
				name = sm.getName();
				log.debug("first mol name: "+ sm.getName());
			}
			while(iterator.hasNext()){

				SmallMolecule sm= (SmallMolecule) iterator.next();
				log.debug("mol name: "+ sm.getName());
			}

			// If nothing matched, name is still null and this assertion fails.
			assertEquals("2_name_ssm",name);
			dbm.commitTxn();
		}catch(PrivoFenDatabaseException e){
			log.error(e);
			dbm.abortTxn();
			throw e;
		}
	}
	/**
	 * Builds a molecule without storing it; callers pass it to EntityManager.add. The two alias
	 * strings become two aliases, and ac is stored as an external reference under "nico".
	 */
	private SmallMolecule createSmallMolecule(String name, String smiles, String ac, String alias1, String alias2, SPDBManager dbManager) {
		PrivoFenFactory factory = dbManager.getPrivoFenFactory();	
		SmallMolecule sm= factory.createSmallMolecule();
		sm.setName(name);
		sm.setSmiles(smiles);
		
		Aliases aliases = sm.getAliases();
		aliases.addAlias(alias1);
		aliases.addAlias(alias2);
		
		ExternalReferences er = sm.getExternalReferences();
		er.addReference("nico", ac);
		
		return sm;
	}
	
	/**
	 * Commits the transaction opened in setUp or left open by the test, then shuts down.
	 */
	protected void tearDown(){
		
		dbm.commitTxn();
		dbm.shutdown();
	}	
	public TestKeywordInvertedIndex(String name) {
		super(name);
	}
	public void testFindKeyword() throws PrivoFenDatabaseException {
		log.debug("Starting JUnit Test:  testFindkeyword");
		// "test_value" is not a name, alias or reference of anything created in setUp, so the
		// lookup must return null.
		Keyword result = ftsm.findKeyword("test_value");
		assertNull("test_value should not be found",result);
	}

	
	public void testIndex() throws PrivoFenDatabaseException {
		log.debug("Starting JUnit Test:  testIndex");
		Keyword result;
		assertNotNull("object should not be null",object);
		// Two keywords are attached to the same entity, and both must lead back to it.
		ftsm.index(object,"test_index");
		ftsm.index(object,"test_index2");
		dbm.checkpointTxn();
		result = ftsm.findKeyword("test_index");
		assertNotNull("test_index should be found",result);
		assertEquals("object retrived with test_index should have spid="+well_known_spid,
				     well_known_spid,
				     ((PrivoFenEntity) result.getObjects().next()).getSpid());
		result = ftsm.findKeyword("test_index2");		
		assertNotNull("test_index2 should be found",result);
		
		// "test_index3" was never indexed, so it must not be found even though "test_index" and
		// "test_index2" were.
		result = ftsm.findKeyword("test_index3");		
		assertNull("test_index3 should NOT be found",result);
	}
	
	public void testIndexPrivoFenEntity() throws PrivoFenDatabaseException {
		log.debug("Starting JUnit Test:  testIndexPrivoFenEntity");
		assertTrue("object should not be null", object != null);
		PrivoFenEntity entity = object;
		// The alias "key" is on no other entity, so the keyword must map to exactly one.
		entity.getAliases().addAlias("key");
		entity.setName("find-name");
		ftsm.index(entity);
		dbm.checkpointTxn();
		log.debug("LOOKING for alias1_3");
		Keyword result = ftsm.findKeyword("key");
		assertNotNull("result should not be null.",result);
		assertEquals("one entity should be returned.",1,result.getSize());
		assertEquals("object retrived with alias1_3 should have name=find-name",
					 "find-name",
					 ((PrivoFenEntity) result.getObjects().next()).getName());
		
	}
	
	public void testIndexManyEntities() throws PrivoFenDatabaseException {
		log.debug("Starting JUnit Test:  testIndexManyEntities");
		assertTrue("object should not be null", object != null);
		// "findALIAS" is in this molecule's first alias and in no molecule from setUp, so indexing
		// everything must give exactly one match.
		SmallMolecule sm1 = createSmallMolecule("12W423","smiles","ac","alias1_ findALIAS","testing long aliases?,perhaps-alias2_",dbm);
		
		EntityManager em = dbm.getEntityManager();
		em.add(sm1);

		dbm.checkpointTxn();
		
		ftsm.indexEveryEntity();
		dbm.checkpointTxn();
		
		Keyword result = ftsm.findKeyword("findALIAS");
		
		assertNotNull("result should not be null.",result);
		assertEquals("one entity should be returned.",1,result.getSize());
		assertEquals("object retrived with sp3 should have name=12W423",
				 "12W423",
				 ((PrivoFenEntity) result.getObjects().next()).getName());
		
	}
	
	public void testClearAllKeywords() throws PrivoFenDatabaseException {
		log.debug("Starting JUnit Test: testClearAllKeywords");
		assertTrue("object should not be null",object!=null);
		ftsm.indexEveryEntity();
		ftsm.clearAllKeywords();
		dbm.commitTxn();
		
		dbm.beginTxn();
		// "sp3" is the name of the chemical from setUp; after the clear is committed, a lookup in
		// a new transaction must find nothing.
		Keyword result = ftsm.findKeyword("sp3");
		assertNull("result should be null.", result);
	}

	
	public void testSelectRange() throws Exception {
		
		log.debug("Starting JUnit Test:  testSelectRange");
		// Clears the keywords and adds the molecules again before the two keywords are indexed.
		freshStart();
		assertNotNull("object is not null",object);
		ftsm.index(object,"thisisalongkeyword");
		ftsm.index(object,"thisisalongkeyword2");
		dbm.checkpointTxn();
		Keyword r1 = ftsm.findKeyword("thisisalongkeyword");
		Keyword r2 = ftsm.findKeyword("thisisalongkeyword2");
		
		Iterator it1 = r1.getObjects();
		Iterator it2 = r2.getObjects();
		
		assertNotNull("it1 must not be null",it1);
		assertNotNull("it2 must not be null",it2);
		
		
		assertTrue("it1 must have at least one element",it1.hasNext());
		assertTrue("it2 must have at least one element",it2.hasNext());
		
		// Compared with equals against the chemical created in setUp.
		assertEquals("findKeyword(thisisalongkeyword) must find object",
				     it1.next(),
				     object);

		assertEquals("findKeyword(thisisalongkeyword2) must find object",
				     it2.next(),
				     object);
	}

	public void testIndexedFlag() throws PrivoFenDatabaseException {
		log.debug("Starting JUnit Test:  testIndexedFlag");
		
		log.debug("Checking that the index flag is placed on every PrivoFenEntity after indexEveryEntity has been called:");		
		freshStart();//added the test molecules to the DB
		ftsm.indexEveryEntity();
		dbm.checkpointTxn();
		EntityManager em = dbm.getEntityManager();
		
		// Covers every entity, including both copies of the molecules from setUp and freshStart.
		// The cast is needed because isIndexed is read from PrivoFenEntityImpl.
		Iterator it = em.getAllIterator(PrivoFenConstants.ENTITYCLASS);
		while(it.hasNext()){
			PrivoFenEntityImpl simpl = (PrivoFenEntityImpl) it.next();
			assertTrue("isIndexed flag must be set on each entity. Error with spid="+
					   simpl.getSpid(),
					   simpl.isIndexed());
		}
		
	}


	/**
	 * Reaches the search manager through dbm instead of the ftsm field, then commits and begins so
	 * the next steps run in a new transaction.
	 */
	private void freshStart() throws PrivoFenDatabaseException {
		EntityManager em = dbm.getEntityManager();
		dbm.getFullTextSearchManager().clearAllKeywords();
		populateWithMolecules(em, dbm);
		
		dbm.commitTxn();
		dbm.beginTxn();
	}
	
	public void testBooleanLookup() throws PrivoFenDatabaseException {
		log.debug("Running JUnit Test:  testBooleanLookup");
		
		try{
			
			freshStart();
			dbm.beginTxn();
			ftsm.indexEveryEntity();
			dbm.checkpointTxn();
			
			EntityManager em = dbm.getEntityManager();
			
			log.debug("Starting lookup by name");
			// "asjkasj" appears in no molecule, so this query must return nothing, while "findme
			// unique" below matches "2_name_ssm", whose reference and alias hold the two words.
			Collection collection_2 =em.lookupByName("!findme asjkasj", PrivoFenConstants.SMALLMOLECULECLASS);
			log.debug("collection_2 contains "+collection_2.size()+" elements");
			
			log.debug("findKeyword(findme) returns: " + ftsm.findKeyword("findme"));
			Iterator iterator =collection_2.iterator();
			assertFalse("No molecule should be found, iterator should have reached end.", iterator.hasNext());
			
			Collection collection_3 =em.lookupByName("!findme unique", PrivoFenConstants.SMALLMOLECULECLASS);
			log.debug("collection_3 contains "+collection_3.size()+" elements");
			iterator =collection_3.iterator();
			String name = null;
			if(iterator.hasNext()){
				SmallMolecule sm = (SmallMolecule) iterator.next();
				name = sm.getName();
				log.debug("first mol name: "+ sm.getName());
			}
			while(iterator.hasNext()){
				
				SmallMolecule sm= (SmallMolecule) iterator.next();
				log.debug("mol name: "+ sm.getName());
			}
			
			assertEquals("2_name_ssm",name);
			dbm.commitTxn();
		}catch(PrivoFenDatabaseException e){
			log.error(e);
			dbm.abortTxn();
			throw e;
		}
	}

	/**
	   * Return junit.framework.TestSuite obj
	   *
	   * @return TestSuite obj based on TestClass obj
	   */
	  public static TestSuite suite() {
	      return new TestSuite(org.privofen.test.datamodel.TestKeywordInvertedIndex.class);
	  }
	  /**
	   * Run test suite.
	   */
	  public static void main( String[] args )
	  {
	      TestRunner.run( suite() );
	  }
}
