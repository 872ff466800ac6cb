package org.privofen.fulltext;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ChemicalImpl;
import org.privofen.datamodel.Organism;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenEntityImpl;
import org.privofen.util.PropertyManager;
import org.privofen.util.PrivoFenConstants;

/**
 * Full-text search implementation based on Lucene library.
 * 
 * 
 * 
 * To modify available fields of indexed objects, edit the instance method
 * LuceneFullTextSearchManager.index(PrivoFenEntity).
 * 
 * 
 * 
 * 
 * In order for this full text index manager to work, it needs the location of
 * the directory containing Lucene indexes defined using property
 * org.privofen.fulltext.lucene.index.directory <BR/>
 * 
 * 
 */

public class LuceneFullTextSearchManager extends FullTextSearchManager {

	private SPDBManager dbm;
	private static Logger log = Logger
			.getLogger(LuceneFullTextSearchManager.class);

	/**
	 * iwriter and ireader are never open together: openIndexWriter closes the reader and
	 * openReader closes the writer before opening their own.
	 */
	private IndexWriter iwriter;
	private IndexReader ireader;
	/**
	 * getMaxKeywordSize returns this because setMaxKeywordSize has no effect in this class.
	 */
	private static final int MAX_INDEX_NOT_SET = -1;

	/**
	 * Query parsing (via setDelimiters in the constructor) and PrivoFenAnalyzer both use this
	 * string, so indexed text and queries split alike. An underscore is not a delimiter.
	 */
	public static final String DELIMITERS = " \t,.()-[]:\"\'&";

	private String indexPathName;
	/*
	 * Number of processed entities between two commits or checkpoints.
	 */
	int num_indexing_per_commit;
	/**
	 * Defaults to false, so autoCommitCheckpoint does nothing until setAutoCommit(true) is called.
	 */
	transient boolean autocommit; // this variable is not saved

	boolean useCommit;

	/**
	 * Does the directory specified by property
	 * org.privofen.fulltext.lucene.index.directory exist?
	 * 
	 * @return true if the directory specified by property
	 *         org.privofen.fulltext.lucene.index.directory exists
	 */
	public boolean isIndexExists() {
		// This is also true for a plain file. The constructor rejects that case.
		File indexPath = new File(indexPathName);

		if (indexPath.exists())
			return true;
		else
			return false;
	}

	public LuceneFullTextSearchManager(SPDBManager dbm)
			throws PrivoFenDatabaseException {
		this.dbm = dbm;
		setDelimiters(LuceneFullTextSearchManager.DELIMITERS);
		PropertyManager propertyManager = PropertyManager.getInstance();
		this.indexPathName = propertyManager.getProperty(
				"org.privofen.fulltext.lucene.index.directory", null);
		if (indexPathName == null) {
			String error = "property "
					+ "org.privofen.fulltext.lucene.index.directory"
					+ " is not defined. Define the location "
					+ "of the directory that should contain the Lucene full text index.";
			log.error(error);
			throw new InternalError(error);
		}

		if (isIndexExists()) {
			File directory = new File(indexPathName);
			if (!directory.isDirectory()) {
				String error = "Lucene full text index invalid: "
						+ "property org.privofen.fulltext.lucene.index.directory must point to directory.";
				log.error(error);
				throw new PrivoFenDatabaseException(error);
			}


		}
		// The commit size and useCommit are set whether or not the index directory exists.
		setCommitSize(10000);
		useCommit = false;
	}

	/**
	 * Opens an IndexWriter. If the index directory doesn't exist, create a new
	 * full text index.
	 * 
	 * @throws PrivoFenDatabaseException
	 *             IO errors
	 */
	private void openIndexWriter() throws PrivoFenDatabaseException {
		log.debug("open index iwriter: " + iwriter);
		// A writer already open is reused. Documents added through it are flushed when it is
		// closed, which openReader does before any search or deletion.
		if (iwriter != null)
			return;

		// if ireader is open, close it
		closeReader();

		Analyzer analyzer = new PrivoFenAnalyzer();

		// This is true only when the directory is missing, for example after drop. IndexWriter
		// then creates a fresh index instead of opening an existing one.
		boolean createNewIndex = !isIndexExists();

		log.debug("open index createNewIndex: " + createNewIndex);

		try {

			iwriter = new IndexWriter(indexPathName, analyzer, createNewIndex);
			log.debug("open index created iwriter: " + iwriter);
		} catch (IOException e) {
			throw new PrivoFenDatabaseException(e);
		}

	}

	private void openReader() throws PrivoFenDatabaseException {
		PrivoFenDatabaseException se = null;
		if (log.isDebugEnabled()) {
			// This exception is created only so the debug log shows the caller's stack trace. It
			// is never thrown.
			se = new PrivoFenDatabaseException(-1);
			log.debug("open index ireader: " + ireader, se);
		}

		if (ireader != null)
			return;

		// if iwriter is open, close it
		closeWriter();

		try {
			if (log.isDebugEnabled())
				log.debug("ireader is locked: " + IndexReader.isLocked(indexPathName),se);
			ireader = IndexReader.open(indexPathName);
			if (log.isDebugEnabled())
				log.debug("open index created ireader: " + ireader);
		} catch (IOException e) {
			throw new PrivoFenDatabaseException(e);
		}

	}

	/**
	 * Clear all transient data that was cached for performance reasons. This
	 * means closing the underlying Lucene index writer.
	 */
	public void clearTransientKeywords() {
		try {
			closeWriter();
		} catch (PrivoFenDatabaseException e) {
			log.error("error clearing keywords", e);
			throw new InternalError(e.getMessage());
		}
	}

	public void clearAllKeywords() throws PrivoFenDatabaseException {
		// The cast selects the overload that drops the whole index.
		this.clearAllKeywords((FTSManagerMeasurements) null);
	}

	/**
	 * The entire index is deleted.
	 * 
	 * @throws PrivoFenDatabaseException
	 */
	public void clearAllKeywords(FTSManagerMeasurements measure)
			throws PrivoFenDatabaseException {
		// delete the directory used to store the Lucene index
		drop(dbm);
	}

	/**
	 * This is not supported.
	 */
	public void clearAllKeywords(String strClassname)
			throws PrivoFenDatabaseException {

	}

	public void clearAllKeywords(String strClassname, FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
		// this is really a deindexing operation
		if ((strClassname == null) || strClassname.length() == 0) {
			// A null or empty class name deindexes every entity.
			strClassname = PrivoFenConstants.ENTITYCLASS;
		}
		EntityManager em = dbm.getEntityManager();
		PrivoFenEntityImpl simpl;
		Iterator it = em.getAllIterator(strClassname);
		int numProcessed=0;
		while (it.hasNext()) {
			simpl = (PrivoFenEntityImpl) it.next();
			this.deIndex(simpl,measure);
			numProcessed++;
			// Prints one progress dot per 25 entities.
			if ((numProcessed % 25) == 0) {
				System.out.print(".");
			}
			// Checkpoints whenever the count is a multiple of the commit size. With 10000 that is
			// after 10000, 20000 and so on.
			autoCommitCheckpoint(measure,
					"number of entities processed so far: " + numProcessed,
					(numProcessed % num_indexing_per_commit == 0));
		}
		if (measure != null) {
			measure.numExecutedEntities=numProcessed;
		}

	}
	
	public void drop(SPDBManager dbm) throws PrivoFenDatabaseException {
		this.drop(dbm,null);
	}

	/**
	 * Delete the index directory. Subsequent indexing will create a new
	 * index.
	 * 
	 * @param dbm
	 */
	public void drop(SPDBManager dbm, FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
		// The writer and reader are closed before anything is deleted.
		closeWriter();
		closeReader();
		File dir = new File(indexPathName);
		// listFiles returns null when the directory is missing. The method then returns.
		File[] files = dir.listFiles();
		if (files == null)
			return;

		// Only the files directly inside the directory are deleted, and the delete results are
		// ignored. dir.delete() returns false if anything remains.
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			file.delete();
		}

		dir.delete();
		// The fields were already cleared by closing above. The next openIndexWriter finds no
		// directory and creates a new index.
		iwriter = null;
		ireader = null;
	}

	/**
	 * Add a document to index.
	 * 
	 * @param entity
	 * @throws PrivoFenDatabaseException
	 */
	synchronized public void index(PrivoFenEntity entity)
			throws PrivoFenDatabaseException {
		log.debug("index " + entity.getSpid());

		Document doc = new Document();
		// spid is a keyword field, kept whole, so deIndex can match it as one term. This method
		// adds a document without removing an earlier one with the same spid.
		doc.add(Field.Keyword("spid", entity.getSpid()));

		log.debug(" indexining with classname: " + entity.getClass().getName());
		// Queries must pass this exact runtime class name, because the field is not tokenized.
		doc.add(Field.Keyword("classname", entity.getClass().getName()));

		// Only this field goes through PrivoFenAnalyzer.
		doc.add(Field.Text("text", getIndexText(entity)));

		// add the organism species as a keyword field
		Organism organism = null;
		// The empty string is used when the entity is not a Chemical or has no organism, so every
		// document has this field.
		String organism_species = "";

		if (entity instanceof org.privofen.datamodel.Chemical
				|| (entity instanceof org.privofen.datamodel.ChemicalImpl)) {
			Chemical chem;
			chem = (Chemical) entity;

			organism = chem.getOrganism();
			if (organism != null) {
				organism_species = organism.getSpecies();
			}
		}

		doc.add(Field.Keyword("organism_species", organism_species));

		try {
			openIndexWriter();
			iwriter.addDocument(doc);
		} catch (IOException e) {
			throw new PrivoFenDatabaseException(e);
		}

	}

	/**
	 * Extracts all text that is stored in an PrivoFenEntity. Includes name,
	 * description, aliases.
	 * 
	 * 
	 * @param spe
	 *            Searchable object
	 * @return string containing relevant fields of the searchable object, or
	 *         empty string if the object doesn't contain any searchable
	 *         fields.
	 */
	public String getIndexText(PrivoFenEntity spe) {

		StringBuffer result = new StringBuffer();

		String name = spe.getName();
		if (name != null && name.length() > 0) {
			result.append(name);

			int underscore_index;
			// A name with exactly one underscore also adds its prefix: "abc_1" gives "abc_1 abc".
			// Since underscore is no delimiter, "abc" alone becomes searchable. Names with two or
			// more underscores add nothing.
			if ((underscore_index = name.indexOf('_')) != -1
					&& name.lastIndexOf('_') == underscore_index) {
				// a name with a single underscore is also indexed by the part before it
				String partOfNameToIndex = name.substring(0, underscore_index);
				result.append(' ');
				result.append(partOfNameToIndex);
			}

		}

		String description = spe.getDescription();
		if (description != null && description.length() > 0) {
			result.append(' ');
			result.append(description);
		}

		Aliases aliases = spe.getAliases();

		// aliases must not be null. Each element is cast to String.
		Iterator it = aliases.getAsIterator();
		while (it.hasNext()) {
			result.append(' ');
			result.append((String) it.next());
		}

		return result.toString();
	}

	/**
	 * Add the text values of an entity to the full text index. 
	 * It is recommended to add an entity to full text index as soon as
	 * it is modified because index can be incrementally created per 
	 * update or there may be contention for data in the indices in a 
	 * concurrent environment. If the entity is not modified regularly,
	 * or some modifications don't trigger full text indexing, 
	 * it is a good idea to incrementally add the entity to the index.
	 */
	public synchronized void index(PrivoFenEntity entity, FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
		this.index(entity);
	}

	/**
	 * Add every object of the given class in the database to full text index.
	 * Typically it is called after the index is dropped.
	 */
	public void indexEveryEntity(String classname)
			throws PrivoFenDatabaseException {
		int numProcessed = 0;
		PrivoFenEntityImpl entity;

		log.info("Going through each entity...");

		EntityManager em = dbm.getEntityManager();
		Iterator entityIter = em.getAllIterator(classname,
				"SPE_IsIndexedIndex", null, false, -1);

		while (entityIter.hasNext()) {
			entity = (PrivoFenEntityImpl) entityIter.next();
			try {
				// Only successful indexing is counted. One failure stops the whole run with
				// InternalError.
				index(entity);

				numProcessed++;

			} catch (PrivoFenDatabaseException exc) {
				log.warn("object " + numProcessed + " could not be indexed:"
						+ entity.getSpid() + "\n" + exc);
				exc.printStackTrace();
				throw new InternalError(exc.getMessage());
			}

			// The condition is "== 1", so dots appear after the 1st, 26th, 51st entity.
			if ((numProcessed % 25) == 1) {
				System.out.print(".");
				System.out.flush();
			}
			// This only reports progress and never commits. With a size of 10000 it reports after
			// the 1st and the 10001st entity.
			if (numProcessed % num_indexing_per_commit == 1) {
				log
						.info("Number of entities processed so far: "
								+ numProcessed);
				System.out.println("Number of entities processed so far: "
						+ numProcessed);
				System.out.flush();
			}
		}

	}

	public void setAutoCommit(boolean state) {
		this.autocommit = state;
	}

	/**
	 * Sets the size of the commit.
	 * 
	 * @param size
	 *            number of objects to be processed between two commits or
	 *            checkpoints.
	 */
	public void setCommitSize(int size) {
		this.num_indexing_per_commit = size;
	}

	/**
	 * Should checkpoint or commit be used during long transactions such as
	 * indexing every entity? Flag useCommit specifies if commit should be used,
	 * or checkpoint otherwise.
	 * 
	 * @param useCommit
	 *            if true, commit() used; otherwise checkpoint() used.
	 */
	public void setUseCommit(boolean useCommit) {
		this.useCommit = useCommit;
	}

	/**
	 * Adds every object of the given class in the database to full text index.
	 * Typically it is called after the index is dropped.
	 * 
	 * 
	 * @param classname
	 *            class of the objects to be indexed
	 */
	public void indexEveryEntity(String classname,
			FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
		this.indexEveryEntity(classname);
	}

	synchronized public void indexEveryEntity()
			throws PrivoFenDatabaseException {
		this.indexEveryEntity(PrivoFenConstants.ENTITYCLASS);
	}

	synchronized public void indexEveryEntity(FTSManagerMeasurements measure)
			throws PrivoFenDatabaseException {
		this.indexEveryEntity();
	}

	/**
	 * Delete the entry for the spid of the entity.
	 */
	synchronized public void deIndex(PrivoFenEntity entity)
			throws PrivoFenDatabaseException {
		log.debug("deIndex " + entity.getSpid());
		// Opening the reader closes the writer first, so documents just added can be deleted.
		this.openReader();

		try {
			IndexReader.isLocked(indexPathName);
			// Deletes every document with this spid, duplicates included.
			ireader.delete(new Term("spid", entity.getSpid()));
		} catch (IOException e) {
			throw new PrivoFenDatabaseException(e,
					"error deleting a document from Lucene index.");
		}
	}

	/**
	 * Delete the entry for the spid of the entity.
	 */
	synchronized public void deIndex(PrivoFenEntity entity,
			FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
		this.deIndex(entity);
	}

	/**
	 * Partial keyword matching is not supported by this implementation.
	 * 
	 * @param target
	 *            search term
	 * @return always an empty Collection
	 */
	public Collection findPartialMatchKeywords(String target)
			throws PrivoFenDatabaseException {
		// A new empty collection is returned on each call.
		Collection result = new Vector();
		return result;

	}

	public Collection findPartialMatchKeywords(String target,
			FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
		return this.findPartialMatchKeywords(target);

	}

	/**
	 * Query the full text index using boolean_query as the query, and restrict
	 * returned objects to those with the specified classname. The query is
	 * a list of words, all of which must match.
	 * 
	 * @param boolean_query
	 * @param classname
	 * @return Collection of PrivoFenEntity objects
	 * @throws PrivoFenDatabaseException
	 */
	public synchronized Collection queryByKeywords(String boolean_query,
			String classname) throws PrivoFenDatabaseException {
		// Start 0 with count -1 gives an end index of -1, which means all hits.
		return this.queryByKeywords(boolean_query, classname, 0, -1);
	}

	/**
	 * Looks up the entities of the hits in the given index range.
	 * 
	 */
	private Collection retrieveEntitiesFromHits(Hits hits, int minIndex,
			int maxIndex) throws IOException, PrivoFenDatabaseException {
		log.debug("retrieveEntitiesFromHits minIndex:" + minIndex
				+ " maxIndex: " + maxIndex);
		// A HashSet does not keep hit order, and entities that are equal collapse into one.
		Collection entities = new HashSet();

		// Example: start 10 and count 20 give hits 10 to 29, capped at hits.length(). A count of
		// -1 with a nonzero start gives an end below the start, so nothing is returned.
		if (maxIndex == -1 || maxIndex > hits.length())
			maxIndex = hits.length();
		for (int i = minIndex; i < maxIndex; i++) {
			log.debug("adding an entity, index: " + i);
			entities
					.add(this.dbm.getEntityManager().lookupBySpid(
							hits.doc(i).get("spid")));
		}

		return entities;

	}

	private BooleanQuery parseBooleanQuery(String boolean_query) {
		BooleanQuery query;
		BooleanClause clause;
		Term term;
		TermQuery tq;

		query = new BooleanQuery();

		// StringTokenizer skips empty tokens. An empty query adds no text clauses, so only the
		// classname clause restricts the result.
		StringTokenizer st = new StringTokenizer(boolean_query,
				this.getDelimiters());

		// every lower-cased token is a required term of the text field
		while (st.hasMoreTokens()) {
			// Lower-cased to match the LowerCaseFilter applied at indexing time.
			term = new Term("text", st.nextToken().toLowerCase());
			tq = new TermQuery(term);
			// Arguments are required = true, prohibited = false, so every word must match.
			clause = new BooleanClause(tq, true, false);
			query.add(clause);
		}
		return query;
	}

	/**
	 * Full text query of the index.
	 * 
	 * @param boolean_query
	 * @param classname
	 * @param iStartIndex
	 * @param iRecordsNumber
	 * @return
	 * @throws PrivoFenDatabaseException
	 */
	public synchronized Collection queryByKeywords(String boolean_query,
			String classname, int iStartIndex, int iRecordsNumber)
			throws PrivoFenDatabaseException {

		this.openReader();

		BooleanQuery lucene_query = parseBooleanQuery(boolean_query);
		lucene_query.add(new BooleanClause(new TermQuery(
				new Term("classname", classname)), true, false));

		if (ireader == null)
			throw new InternalError("lucene ireader null");

		Searcher searcher = new IndexSearcher(ireader);

		try {
			Hits hits = searcher.search(lucene_query);

			// Entities are fetched before closeReader because Hits loads documents from the open
			// reader.
			Collection results = retrieveEntitiesFromHits(hits, iStartIndex,
					iStartIndex + iRecordsNumber);
			closeReader(); // may be overkill
			return results;

		} catch (IOException e) {
			throw new PrivoFenDatabaseException(e, "Lucene query failed.");
		}

	}

	public synchronized Collection queryByKeywords(String boolean_query,
			String classname, FTSManagerMeasurements measure)
			throws PrivoFenDatabaseException {
		return this.queryByKeywords(boolean_query, classname);
	}

	public synchronized Collection queryByKeywords(String boolean_query,
			String classname, int iStartIndex, int iRecordsNumber,
			FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
		return this.queryByKeywords(boolean_query, classname, iStartIndex,
				iRecordsNumber);
	}

	/**
	 * This method returns the number of documents that match the query.
	 * 
	 * It may be expensive, so the number of calls should be kept low.
	 * 
	 * @param boolean_query
	 * @param classname
	 * @param organism
	 * @return
	 * @throws PrivoFenDatabaseException
	 */
	public synchronized int getSizeOfLlookupIntersection(String boolean_query,
			String classname, String organism) throws PrivoFenDatabaseException {
		this.openReader();

		BooleanQuery lucene_query = parseBooleanQuery(boolean_query);

		lucene_query.add(new BooleanClause(new TermQuery(
				new Term("classname", classname)), true, false));

		if (organism != null) {
			// The organism is matched as given, without lower-casing, against the stored species
			// keyword. A null organism adds no restriction.
			lucene_query.add(new BooleanClause(new TermQuery(new Term(
					"organism_species", organism)), true, false));
		}

		if (ireader == null)
			throw new InternalError("lucene ireader null");

		Searcher searcher = new IndexSearcher(ireader);

		try {
			Hits hits = searcher.search(lucene_query);

			int length = hits.length();
			closeReader(); // may be overkill
			return length;

		} catch (IOException e) {
			throw new PrivoFenDatabaseException(e, "Lucene query failed.");
		}

	}

	public int getMaxKeywordSize() {
		return LuceneFullTextSearchManager.MAX_INDEX_NOT_SET;
	}

	public void setMaxKeywordSize(int maxks) { // does not apply in Lucene
	}

	public synchronized Collection queryByKeywordsWithOrganism(
			String boolean_query, String classname, String organism,
			int iStartIndex, int iRecordsNumber)
			throws PrivoFenDatabaseException {

		this.openReader();

		BooleanQuery lucene_query = parseBooleanQuery(boolean_query);

		lucene_query.add(new BooleanClause(new TermQuery(
				new Term("classname", classname)), true, false));

		Organism org1;
		Collection organismMatches = dbm.getEntityManager().lookupOrganism(
				organism);
		// the organism is looked up first, and its species is used in the query
		if (organismMatches.size() == 1) {
			org1 = (Organism) organismMatches.iterator().next();
			organism = org1.getSpecies();
			if (organism != null) {
				lucene_query.add(new BooleanClause(new TermQuery(new Term(
						"organism_species", organism)), true, false));
			}

		}

		// with multiple organism matches any of their species may match
		else {
			Iterator it;
			BooleanQuery bq;
			bq = new BooleanQuery();
			it = organismMatches.iterator();
			while (it.hasNext()) {
				org1 = (Organism) it.next();
				// These clauses are optional inside a required group, so at least one of the
				// species must match.
				bq.add(new BooleanClause(new TermQuery(new Term(
						"organism_species", org1.getSpecies())), false, false));
			}

			lucene_query.add(bq, true, false);
		}

		if (ireader == null)
			throw new InternalError("lucene ireader null");

		Searcher searcher = new IndexSearcher(ireader);

		try {
			Hits hits = searcher.search(lucene_query);

			Collection result = retrieveEntitiesFromHits(hits, iStartIndex,
					iStartIndex + iRecordsNumber);
			closeReader();

			return result;

		} catch (IOException e) {
			throw new PrivoFenDatabaseException(e, "Lucene query failed.");
		}

	}

	public void close() {
		log.debug("close");
		try {
			// The writer is closed before the reader.
			closeWriter();
			closeReader();
		} catch (PrivoFenDatabaseException e) {
			log.error(e);
		}
	}

	private void closeReader() throws PrivoFenDatabaseException {
		PrivoFenDatabaseException se = null;
		if (log.isDebugEnabled()) {
			se = new PrivoFenDatabaseException(-1);
			log.debug("closing index ireader: " + ireader, se);
		}

		if (ireader != null) {
			try {
				ireader.close();
			} catch (IOException e) {
				throw new PrivoFenDatabaseException(e,
						"Error closing Lucene index reader.");
			}
			ireader = null;

			if (log.isDebugEnabled())
				log.debug("closed index ireader: " + ireader, se);
		}
	}

	private void closeWriter() throws PrivoFenDatabaseException {

		try {

			if (iwriter != null) {
				iwriter.close();
				iwriter = null;
				log.debug("iwriter closed");
			}
		} catch (IOException e) {
			throw new PrivoFenDatabaseException(e,
					"Error closing Lucene index writer.");
		}
	}

	/*
	 * Commits or checkpoints the database transaction when autocommit is on
	 * and the expression holds.
	 */
	private boolean autoCommitCheckpoint(FTSManagerMeasurements measure,
			String message, boolean expression) {
		boolean commitDone = false;
		if (autocommit && expression) {
			if (measure != null) {
				measure.timeForTrans.begin();
			}
			if (useCommit) {
				if (verbose) {
					log.debug("commit.");
				}
				// A commit is followed by beginTxn so the caller is still inside a transaction. A
				// checkpoint keeps the current transaction.
				dbm.commitTxn();
				dbm.beginTxn();
				commitDone = true;
			} else {
				if (verbose) {
					log.debug("checkpoint.");
				}
				dbm.checkpointTxn();
				commitDone = true;
			}
			if (measure != null) {
				measure.timeForTrans.pause();
			}
			// Printed to standard output on every commit or checkpoint.
			System.out.println("#");
			System.out.flush(); // show the user that the transaction occurred
			if (verbose) {
				log.debug(message);
			}
		}
		return commitDone;
	}

	/**
	 * The library may perform better after it is optimized.
	 * 
	 * @throws IOException
	 */
	public void optimize() throws PrivoFenDatabaseException, IOException {
		// Opening the writer closes any reader, and closing it afterwards writes the optimized
		// index.
		this.openIndexWriter();
		iwriter.optimize();
		this.closeWriter();
	}

}
