package org.privofen.fulltext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.jdo.Extent;
import javax.jdo.Query;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.JDOResultIterator;
import org.privofen.database.QueryManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenEntityImpl;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.datamodel.keywords.KeywordInvertedIndex;
import org.privofen.datamodel.lset.LargeSetOfPrivoFenEntity;
import org.privofen.util.PrivoFenConstants;

/**
 * An implementation of FullTextSearchManager using JDO transaction support for
 * commits.
 */
public class JdoFullTextSearchManager extends FullTextSearchManager {
    private static Logger log = Logger
            .getLogger(JdoFullTextSearchManager.class);

    transient boolean autocommit;

    int num_indexing_per_commit;

    boolean useCommit;

    private final String KII_NAME = "BINDING_KeywordInvertedIndex";

    private SPDBManager spdbManager;

    /**
     * The overloads without a measurement argument all add their counts and timings to this one
     * shared instance.
     */
    private FTSManagerMeasurements nullmeasure;

    private KeywordInvertedIndex kii;

    private int maxKeywordSize;

    private int maxTransientCacheSize;

    private int previous_size;

    private String previous_keywords;

    private String previous_classname;

    private Collection previous_results;

    /**
     * Create a new JdoFullTextSearchManager.
     * 
     * @param spdb
     *            SPDBManager that will be used by this FullTextSearchManager.
     */
    public JdoFullTextSearchManager(SPDBManager spdb) {
        spdbManager = spdb;
        // spdbManager must be assigned before this call, because the lookup and bind go through
        // it.
        kii = getKeywordInvertedIndex();
        setDelimiters(" \t,.()-[]:\"'&");
        // The defaults are keywords capped at 10000 objects, 10000 entities per commit and a cache
        // limit of 30000, with checkpoints instead of commits. autocommit starts out false, so no
        // commit or checkpoint happens until setAutoCommit(true) is called.
        setMaxKeywordSize(10000);
        setCommitSize(10000);
        setMaxTransientCacheSize(30000);
        useCommit = false;
        nullmeasure = new FTSManagerMeasurements();
    }

    /*
     * reads KeywordInvertedIndex or creates and binds a new
     * KeywordInvertedIndex if it can't be found.
     */
    private KeywordInvertedIndex getKeywordInvertedIndex() {
        log.debug("Lookup()");
        try {
            kii = (KeywordInvertedIndex) spdbManager.lookup(KII_NAME);  
            if (kii == null) {
                log.debug("lookup returned null.");
                kii = new KeywordInvertedIndex();  
                log.debug("kii has changed.");
                spdbManager.bind(kii, KII_NAME);
                log.debug("bind successful.");
            }
            
        } catch (PrivoFenDatabaseException exc) {
            // On a lookup or bind failure the error is logged and rethrown unchecked, so no
            // manager is built without an index.
            log.error("error while looking up " + KII_NAME + " with exception "
                    + exc);
            throw new RuntimeException("error while looking up " + KII_NAME, exc);
        }
        
        return kii;
    }

    /**
     * Set the number of entities that are processed before each commit.
     */
    public void setCommitSize(int size) {
        // The size must not be zero, because the indexing and clearing loops take a count modulo
        // this value.
        num_indexing_per_commit = size;
    }

    /**
     * Get the maximum size of a keyword.
     */
    public int getMaxKeywordSize() {
        return maxKeywordSize;
    }

    /**
     * Set the maximum size of a keyword.
     */
    public void setMaxKeywordSize(int maxks) {
        maxKeywordSize = maxks;
    }

    /**
     * Get the maximum transient cache size.
     */
    public int getMaxTransientCacheSize() {
        return maxTransientCacheSize;
    }

    /**
     * Set the maximum transient cache size.
     */
    public void setMaxTransientCacheSize(int maxtcs) {
        maxTransientCacheSize = maxtcs;
    }

    /**
     * Switch between commit and checkpoint use.
     */
    public void setUseCommit(boolean useCommit) {
        this.useCommit = useCommit;
    }

    /**
     * Close this FullTextSearchManager. After calling this method the
     * FullTextSearchManager cannot be used anymore.
     */
    public void close() {
        previous_results = null;

        if (kii != null) {
            kii.clearTransientKeywords();
            kii = null;
        }

        spdbManager = null;
    }

    /**
     * Resets the index. Removes every keyword in the inverted index and turns
     * of the indexed-flag in every PrivoFenEntity object.
     * 
     * @throws PrivoFenDatabaseException
     */
    public void clearAllKeywords() throws PrivoFenDatabaseException {
        clearAllKeywords(nullmeasure);
    }

    public void clearAllKeywords(String strClassname)
            throws PrivoFenDatabaseException {
        clearAllKeywords(strClassname, nullmeasure);
    }

    /**
     * Removes every PrivoFenEntity of the given class from the index.
     * 
     * @param strClassname
     *            Name of the class whose instances should be removed from the
     *            index.
     * @throws PrivoFenDatabaseException
     */
    public void clearAllKeywords(String strClassname,
            FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
        // A null or empty class name means every entity class.
        if (strClassname == null || strClassname.length() == 0)
            strClassname = PrivoFenConstants.ENTITYCLASS;

        EntityManager em = spdbManager.getEntityManager();
        Iterator it = em.getAllIterator(strClassname);
        int numProcessed = 0;

        while (it.hasNext()) {
            PrivoFenEntityImpl simpl = (PrivoFenEntityImpl) it.next();
            deIndex(simpl, measure);

            numProcessed++;
            if (numProcessed % 25 == 0) {
                System.out.print(".");
            }
            // With autocommit on, a commit or checkpoint follows every num_indexing_per_commit
            // entities. A dot is printed every 25 entities.
            autoCommitCheckpoint(measure, "number of entities processed so far: "
                    + numProcessed, numProcessed % num_indexing_per_commit == 0);
        }

        measure.numExecutedEntities = numProcessed;
    }

    /**
     * Removes every occurance of the given PrivoFenEntity from the index. Sets
     * the indexed-flag of the PrivoFenEntity to 'false'.
     * 
     * @param entity
     *            the PrivoFenEntity whose occurances should be removed from the
     *            index.
     * @throws PrivoFenDatabaseException
     */
    public void deIndex(PrivoFenEntity entity, FTSManagerMeasurements measure)
            throws PrivoFenDatabaseException {
        // The cast means the entity must be a PrivoFenEntityImpl, or a ClassCastException is
        // thrown.
        PrivoFenEntityImpl simpl = (PrivoFenEntityImpl) entity;

        // Entities that are not indexed are left untouched, so deIndex can be called more than
        // once.
        if (!simpl.isIndexed()) {
            return;
        }

        // Keywords are found through the entity's collections, meaning the LargeSetOfPrivoFenEntity
        // sets that hold it, and not by re-tokenizing its text. With no collections the query is
        // skipped and only the flag is cleared.
        Vector elems = new Vector(simpl.getCollections());
        if (elems.size() > 0) {
            Class item_type;
            Query keywordQuery;
            String predicate;
            String parameters;

            String keywordClass = "org.privofen.datamodel.keywords.Keyword";

            try {
                item_type = Class.forName(keywordClass);
                predicate = "";
                parameters = "";
            } catch (ClassNotFoundException e) {
                log.error("findKeyword: Class " + keywordClass + " not found.");
                throw new PrivoFenDatabaseException(e);
            }

            // Two collections give "LargeSetOfPrivoFenEntity param0, LargeSetOfPrivoFenEntity
            // param1" and "objects == param0 | objects == param1".
            for (int i = 0; i < elems.size(); i++) {
                parameters += "LargeSetOfPrivoFenEntity param" + i;
                predicate += "objects == param" + i;
                if (i < elems.size() - 1) {
                    parameters += ", ";
                    predicate += " | ";
                }
            }

            Extent extent = spdbManager.getExtent(item_type, true);

            keywordQuery = spdbManager.newQuery();
            keywordQuery.declareParameters(parameters);
            keywordQuery
                    .declareImports("import org.privofen.datamodel.lset.LargeSetOfPrivoFenEntity");
            keywordQuery.setFilter(predicate);
            keywordQuery.setCandidates(extent);

            keywordQuery.compile();
            Collection c = (Collection) keywordQuery
                    .executeWithArray(elems.toArray(new LargeSetOfPrivoFenEntity[1]));

            // update the keywords.
            Iterator iter = c.iterator();
            Keyword keyword;
            while (iter.hasNext()) {
                keyword = (Keyword) iter.next();
                if (keyword != null) {
                    keyword.removeObject(entity);
                    measure.numUpdatedKeywords++;

                    // A keyword left with no objects is removed from the inverted index, and a
                    // checkpoint is taken after each removal.
                    if (keyword.getSize() == 0) {
                        kii.removeKeyword(keyword);
                        spdbManager.checkpointTxn();
                        measure.numDeletedKeywords++;
                    }
                }
            }
            keywordQuery.closeAll();
        }

        previous_keywords = null;
        // set indexed-flag to false.
        simpl.setIndexed(false);
    }

    /**
     * Nothing happens unless autocommit is on and the caller's condition is true. With useCommit,
     * a new transaction is begun right after the commit so later work still runs inside one.
     */
    private void autoCommitCheckpoint(FTSManagerMeasurements measure, String message,
            boolean expression) {
        if (autocommit && expression) {
            measure.timeForTrans.begin();

            if (useCommit) {
                if (verbose)
                    log.debug("commit.");
                spdbManager.commitTxn();
                spdbManager.beginTxn();
            } else {
                if (verbose)
                    log.debug("checkpoint.");
                spdbManager.checkpointTxn();
            }
            measure.timeForTrans.pause();
            System.out.println("#");
            // The transient keyword cache is emptied after every commit or checkpoint, so later
            // lookups read Keywords from the database again.
            kii.clearTransientKeywords();
            if (verbose)
                log.debug(message);
        }
    }

    /**
     * Removes all keywords from the transient cache of the keyword inverted
     * index once the cache exceeds the maximum transient cache size.
     */
    public void clearTransientKeywords() {
        // Clearing happens only once the cache is above the limit. With the default 30000, 30001
        // entries trigger it and 30000 do not.
        if (kii != null
                && kii.getNumTransientKeywords() > maxTransientCacheSize) {
            kii.clearTransientKeywords();
        }
    }

    /**
     * Removes every occurance of the given PrivoFenEntity from the index. Sets
     * the indexed-flag of the PrivoFenEntity to 'false'.
     * 
     * @param entity
     *            the PrivoFenEntity whose occurances should be removed from the
     *            index.
     * @throws PrivoFenDatabaseException
     */
    public void deIndex(PrivoFenEntity entity) throws PrivoFenDatabaseException {
        deIndex(entity, nullmeasure);
    }

    /*
     * trims leading and trailing quotes, converts to lower case and removes
     * leading and trailing white space.
     */
    private String normalizeValue(String rawValue) {
        if (rawValue.startsWith("\""))
            rawValue = rawValue.substring(1);
        if (rawValue.endsWith("\""))
            rawValue = rawValue.substring(0, rawValue.length() - 1);

        // removing trailing and leading whitespace
        // and changing case
        return rawValue.toLowerCase().trim();
    }

    private Keyword findKeyword(String rawValue,
            FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
        String[] keywords = new String[1];
        keywords[0] = rawValue;
        HashMap resultkeywords = findKeywords(keywords, measure);
        // An unknown word still gives a one-entry map whose value is null, so the else branch also
        // returns null in that case.
        if (resultkeywords.size() == 0) {
            return null;
        } else {
            Keyword result = (Keyword) resultkeywords.values().iterator().next();
            return result;
        }
    }

    public void drop(SPDBManager dbm) throws PrivoFenDatabaseException {
        drop(dbm, nullmeasure);
    }

    /**
     * Deletes this FullTextSearchManager and all its content from the
     * DatabaseManager.
     * 
     * @param dbm
     *            DatabaseManager that should be used to drop this
     *            FullTextSearchManager.
     * @throws PrivoFenDatabaseException
     */
    public void drop(SPDBManager dbm, FTSManagerMeasurements measure)
            throws PrivoFenDatabaseException {
        
        // Keywords are cleared first while kii is still bound, because clearAllKeywords reads it.
        // Unbinding and deleting come after.
        clearAllKeywords(measure);
        
        // there is no keyword inverted index stored in the database any more.
        log.debug("drop: Unbind()");
        // The binding is removed through dbm, while kii is deleted through this manager's own
        // spdbManager.
        dbm.unbind(KII_NAME);
        spdbManager.delete(kii);
        kii = null;
    }

    public void clearAllKeywords(FTSManagerMeasurements measure)
            throws PrivoFenDatabaseException {
        kii.clearTransientKeywords();
        previous_keywords = null;
        Iterator it = kii.getAllKeywords();
        Keyword k = null;

        log.info("clearAllKeywords: removing all keywords.");
        long numCleared = 0;
        while (it.hasNext()) {
            k = (Keyword) it.next();
            // the transient cache was emptied above, so every keyword is removed here.
            if (kii.findTransientKeyword(k.getValue()) == null) {
                kii.removeKeyword(k);
                numCleared++;                
            }
            autoCommitCheckpoint(
                    measure,
                    "number of keywords removed so far: " + numCleared,
                    numCleared % num_indexing_per_commit == 0);
        }
        // finally clear the transient keywords.
        kii.clearTransientKeywords();

        // This call forces a final commit or checkpoint for the last partial batch, regardless of
        // the count.
        autoCommitCheckpoint(measure, "number of keywords removed so far: "
                + numCleared, true);
        log.info("clearAllKeywords: all keywords removed.");

        log.info("clearAllKeywords: clearing up indexed flags on entities.");
        EntityManager em = spdbManager.getEntityManager();
        it = em.getAllIterator(PrivoFenConstants.ENTITYCLASS);
        long num = 0;

        while (it.hasNext()) {
            PrivoFenEntityImpl simpl = (PrivoFenEntityImpl) it.next();
            simpl.setIndexed(false);
            num++;
            // The condition "% n == 1" fires after the first entity and then every n entities.
            // With n at 10000, it fires after entities 1, 10001 and 20001.
            autoCommitCheckpoint(measure,
                    "number of flags set so far: " + num, (num
                            % num_indexing_per_commit == 1));
        }

        log.info("clearAllKeywords: index flags cleared on " + num
                + " entities.");
    }

    /**
     * Queries the index for a Keyword.
     * 
     * @param rawValue
     *            String Keyword to search for. If leading and trailing quotes
     *            ('"') are found, they get removed. The search is
     *            case-insensitive. Leading and trailing whitespace is removed
     *            from the keyword before search.
     * @return Keyword found for the given String or <tt>null</tt> if the
     *         Keyword could not be found in the index.
     */
    public Keyword findKeyword(String rawValue) throws PrivoFenDatabaseException {
        return findKeyword(rawValue, nullmeasure);
    }

    /**
     * Queries the index for all keywords that start with the search String.
     * 
     * @param target
     *            String Search for all keywords that start with this
     *            String.
     * @return Collection of partial match keywords.
     * @throws PrivoFenDatabaseException
     */
    public Collection findPartialMatchKeywords(String target)
            throws PrivoFenDatabaseException {
        return findPartialMatchKeywords(target, nullmeasure);
    }

    /**
     * See {@link org.privofen.fulltext.FullTextSearchManager#findPartialMatchKeywords}.
     */
    public Collection findPartialMatchKeywords(String target,
            FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
        // The target is trimmed and lowercased to match stored keyword values. Unlike exact
        // lookups, surrounding quotes are not stripped.
        target = target.trim();
        target = target.toLowerCase();

        ArrayList list = new ArrayList();

        // find the keyword in the class Keyword.
        String keywordClass = "org.privofen.datamodel.keywords.Keyword";
        Class item_type = null;
        String predicate;
        Extent extent;
        Query keywordQuery;

        // find the class of the keyword class.
        try {
            item_type = Class.forName(keywordClass);
        } catch (ClassNotFoundException e) {
            log.error("fullTextPartialLookup: Class " + keywordClass
                    + " not found.");
            throw new PrivoFenDatabaseException(e);
        }

        // compose the query object.
        keywordQuery = spdbManager.newQuery();
        try {
            extent = spdbManager.getExtent(item_type, true);
            keywordQuery.setCandidates(extent);

            // the search string is passed as a query parameter
            predicate = "value.startsWith(prefix)";
            keywordQuery.declareParameters("String prefix");
            keywordQuery.setFilter(predicate);
            // Sorting by value keeps the returned list in ascending keyword order.
            keywordQuery.setOrdering("value ascending");

            keywordQuery.compile();
            measure.timeForKeywordQuery.begin();
            Collection c = (Collection) keywordQuery.execute(target);
            measure.timeForKeywordQuery.pause();
            Keyword keyword;
            Iterator iter = c.iterator();
            measure.timeForKeywordResolve.begin();
            while (iter.hasNext()) {
                keyword = (Keyword) iter.next();

                String value = keyword.getValue();

                // skip the target itself and values with '[' or ']' in it.
                int index1 = value.indexOf('[');
                int index2 = value.indexOf(']');

                // The counters below include keywords skipped here.
                if (!value.equals(target) && index1 == -1 && index2 == -1)
                    list.add(keyword);
            }
            measure.timeForKeywordResolve.pause();
            measure.numQueryKeywords += c.size();
            measure.numResolvedKeywords += c.size();
        } finally {
            keywordQuery.closeAll();
        }

        return list;
    }

    /**
     * Returns the number of elements in the last retured collection.
     */
    public int getSizeOfLlookupIntersection(String boolean_query,
            String classname, String organism)
            throws PrivoFenDatabaseException {
        // The arguments are ignored. The value comes from whichever query method last ran on this
        // instance.
        return previous_size;
    }

    public void index(PrivoFenEntity entity) throws PrivoFenDatabaseException {
        index(entity, nullmeasure);
    }

    /**
     * Indexes the given Object by the given String. In contrast to the index
     * method with two Objects as parameters, this method always associates the
     * Object with the String. If the Object was already associated with the
     * String, this method will associate it again, resulting in multiple search
     * results for the Object that is contained twice in the index. Furthermore,
     * it will not set the indexed-flag in any PrivoFenEntity.
     * 
     * @param object
     *            Object to add to the index.
     * @param rawKeyword
     *            String under which the Object should be indexed.
     * @throws PrivoFenDatabaseException
     */
    public void index(Object object, String rawKeyword)
            throws PrivoFenDatabaseException {
        String[] keywords = new String[1];
        keywords[0] = rawKeyword;
        index(object, keywords, nullmeasure);
    }

    public void indexEveryEntity() throws PrivoFenDatabaseException {
        indexEveryEntity(nullmeasure);
    }

    public void indexEveryEntity(FTSManagerMeasurements measure)
            throws PrivoFenDatabaseException {
        indexEveryEntity(PrivoFenConstants.ENTITYCLASS, measure);
    }

    public void indexEveryEntity(String classname)
            throws PrivoFenDatabaseException {
        indexEveryEntity(classname, nullmeasure);
    }

    /**
     * Indexes every instance of the given class in the database.
     * 
     * @throws PrivoFenDatabaseException
     */
    public void indexEveryEntity(String classname,
            FTSManagerMeasurements measurements) throws PrivoFenDatabaseException {
        int numProcessed = 0;

        log.info("Going through each entity...");
        EntityManager em = spdbManager.getEntityManager();
        Iterator entityIter = em.getAllIterator(classname,
                "SPE_IsIndexedIndex", null, false, -1);

        while (entityIter.hasNext()) {
            PrivoFenEntityImpl entity = (PrivoFenEntityImpl) (entityIter.next());

            try {
                index(entity, measurements);
                numProcessed++;
            } catch (PrivoFenDatabaseException exc) {
                log.warn("object " + numProcessed
                        + " could not be indexed:" + entity.getSpid() + "\n"
                        + exc);
                exc.printStackTrace();
                // Any failure ends the whole run as an InternalError. That is an Error, so callers
                // that catch PrivoFenDatabaseException or Exception will not catch it.
                throw new InternalError(exc.getMessage());
            }

            if (numProcessed % 25 == 1) {
                System.out.print(".");
                System.out.flush();
            }
            // Progress is reported after entity 1 and then every num_indexing_per_commit entities.
            // No commit or checkpoint is taken here.
            if (numProcessed % num_indexing_per_commit == 1) {
                log
                        .info("Number of entities processed so far: "
                                + numProcessed);
                System.out.println("Number of entities processed so far: "
                        + numProcessed);
                System.out.flush();
            }
        }
        measurements.numExecutedEntities = numProcessed;
    }

    /**
     * Indexes the given PrivoFenEntity. If the entity has already been indexed
     * (indexed-flag set to 'true') then remove all indexings before the
     * reindexing.
     * 
     * @param entity
     *            the entity to index.
     * @throws PrivoFenDatabaseException
     */
    public void index(PrivoFenEntity entity, FTSManagerMeasurements measure)
            throws PrivoFenDatabaseException {
        PrivoFenEntityImpl simpl = (PrivoFenEntityImpl) entity;

        // An entity that is already indexed is removed from every keyword first, so indexing it
        // again does not add it twice.
        if (simpl.isIndexed()) {
            deIndex(simpl, measure);
        }

        String indexText = getIndexText(entity);
        indexTokens(entity, indexText, measure);
        // The flag is set only after all tokens are indexed. If indexing throws, the flag keeps
        // the false value that deIndex left.
        simpl.setIndexed(true);
    }

    public String getIndexText(PrivoFenEntity spe) {
        StringBuffer result = new StringBuffer();

        String name = spe.getName();
        String description = spe.getDescription();

        if (name != null && name.length() > 0)
            result.append(name);

        if (description != null && description.length() > 0) {
            if (result.length() > 0) {
                // The full delimiter string is inserted between name, description and aliases, and
                // the tokenizer splits on any of those characters. A missing section adds no
                // separator.
                result.append(getDelimiters());
                result.append(description);
            } else {
                result.append(description);
            }
        }

        Aliases aliases = spe.getAliases();
        Iterator it = aliases.getAsIterator();

        while (it.hasNext()) {
            if (result.length() > 0) {
                result.append(getDelimiters());
                result.append((String) it.next());
            } else
                result.append((String) it.next());
        }

        return result.toString();
    }

    /*
     * Indexes a single java.lang.String as a set of tokens, at most 80 tokens
     * per call to index().
     */
    private void indexTokens(Object object, String line,
            FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
        if (line == null || object == null)
            return;

        StringTokenizer st = null;
        st = new StringTokenizer(line, this.getDelimiters());
        Vector v = new Vector();
        String[] stringarray;
        // Tokens go to findKeywords in batches of at most 80, which limits the number of
        // parameters in one keyword query. For example, 200 tokens are handled as 80, 80 and 40.
        int max = 80;
        int counter = 0;

        while (st.hasMoreTokens()) {
            counter = 0;
            v.clear();
            for (; counter < max; counter++) {
                if (st.hasMoreTokens() == false)
                    break;

                String token = st.nextToken();
                v.add(token);
            }

            if (v.size() > 0) {
                stringarray = (String[]) v.toArray(new String[v.size()]);
                index(object, stringarray, measure);
            }
        }
    }

    /*
     * Indexes the given Object by the given Strings. This method always
     * associates the Object with each String. If the Object was already
     * associated with a String, this method will associate it again, resulting
     * in multiple search results for the Object that is contained twice in the
     * index. Furthermore, it will not set the indexed-flag in any
     * PrivoFenEntity. Keywords occurring more than maxKeywordSize times are not
     * extended any more.
     * 
     * @param object Object to add to the index.
     * 
     * @param keywords Strings under which the Object should be indexed.
     * 
     * @throws PrivoFenDatabaseException
     */
    private void index(Object object, String[] keywords,
            FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
        Keyword keyword = null;
        previous_keywords = null;
        // The results are keyed by the normalized word, so a token repeated within one batch adds
        // the object only once. The same token in a later batch of indexTokens adds it again.
        HashMap resultkeywords = findKeywords(keywords, measure);
        Set resultkeywordskeys = resultkeywords.keySet();
        String keystring;
        for (Iterator iter = resultkeywordskeys.iterator(); iter.hasNext();) {
            keystring = (String) iter.next();
            // An empty normalized token, such as a bare pair of quotes, never becomes a keyword.
            if (keystring.length() == 0)
                continue;

            keyword = (Keyword) resultkeywords.get(keystring);
            if (keyword == null) {
                keyword = new Keyword(keystring);
                kii.addKeyword(keyword);
                measure.numCreatedKeywords++;
                log.debug("index(object," + keystring + ");");
            } else {
                // Only existing keywords that are still under the limit count as updated. New
                // keywords are counted as created instead.
                if (keyword.getSize() <= getMaxKeywordSize()) {
                    measure.numUpdatedKeywords++;
                }
            }

            // The limit is checked before adding, so a keyword can grow to one object past the
            // limit. With maxKeywordSize 10000, a keyword of size 10000 still gets an object and
            // reaches 10001, and after that it is never extended.
            if (keyword.getSize() <= getMaxKeywordSize()) {
                keyword.addObject(object);
            } else {
                log.debug("keyword \"" + keystring
                        + " \"occurs more than maxKeywordSize ("
                        + getMaxKeywordSize() + ") and is no more indexed.");
            }
        }
    }

    /*
     * Query keywords. Each keyword is normalized and, if it is not a part of
     * the kii (keyword inverted index), associated with null in the resulting
     * HashMap. If the keyword already exists as part of the KII, then the
     * keyword is mapped to the Keyword object of the underlying KII.
     */
    private HashMap findKeywords(String[] rawValues,
            FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
        HashMap result = new HashMap(rawValues.length);
        HashSet stringsToQueryFor = new HashSet();

        /* check in the read cache of the KII */
        Keyword kw = null;
        for (int i = 0; i < rawValues.length; i++) {
            // Each raw value is overwritten in place with its normalized form, so the caller's
            // array is changed. Values found in the transient cache are then set to null, which is
            // harmless because the array is not read again after this loop.
            rawValues[i] = normalizeValue(rawValues[i]);
            kw = kii.findTransientKeyword(rawValues[i]);
            if (kw != null) {
                result.put(rawValues[i], kw);
                rawValues[i] = null;
            } else {
                stringsToQueryFor.add(rawValues[i]);
            }
        }

        // If every value was in the cache, return before building a query, which would otherwise
        // have an empty filter and no parameters.
        if (stringsToQueryFor.size() == 0) {
            return result;
        }

        String parameters = "";
        String predicate = "";

        // The parameters are numbered in the same order that toArray returns the set's strings.
        // Two strings give "String param0, String param1" and "(this.value == param0) |
        // (this.value == param1)".
        for (int i = 0; i < stringsToQueryFor.size(); i++) {
            parameters += "String param" + i;
            predicate += "(this.value == param" + i + ")";
            if (i < stringsToQueryFor.size() - 1) {
                parameters += ", ";
                predicate += " | ";
            }
        }
        QueryManager qm = spdbManager.getQueryManager();
        measure.timeForKeywordQuery.begin();
        Collection c = qm.filterExtent(PrivoFenConstants.KEYWORDCLASS, predicate,
                null, parameters, stringsToQueryFor.toArray(new String[1]),
                null, "import java.lang.String"); 
        measure.timeForKeywordQuery.pause();
        JDOResultIterator iter = (JDOResultIterator) c.iterator();
        int count = 0;

        // for each Keyword.
        while (iter.hasNext()) {
            kw = (Keyword) iter.next();
            // force resolve of Keyword
            measure.timeForKeywordResolve.begin();
            kw.getSize();
            measure.timeForKeywordResolve.pause();
            String kwval = kw.getValue();
            for (Iterator stringIter = stringsToQueryFor.iterator(); stringIter
                    .hasNext();) {
                String value = (String) stringIter.next();
                // Query strings are already lower case from normalizeValue. The result is keyed by
                // the stored value kwval, not by the query string.
                if (kwval.equalsIgnoreCase(value)) {
                    result.put(kwval, kw);
                    // The break directly after removing from stringsToQueryFor is required. Taking
                    // another step of this iterator after a structural change to the HashSet would
                    // throw ConcurrentModificationException. Whatever is left in the set
                    // afterwards is mapped to null below.
                    stringsToQueryFor.remove(value);
                    // there should not be any other Keyword found, then the
                    // one we already found.
                    break;
                }
            }
            // Every Keyword read from the database goes into the transient cache, so the next
            // lookup of the same word skips the query. The cache grows until
            // clearTransientKeywords or a commit or checkpoint empties it.
            kii.addTransientKeyword(kwval, kw);

            if (log.isDebugEnabled()) {
                log.debug("findKeywords: result=" + kw);
                log.debug("findKeywords: value=" + kwval);
                log.debug("findKeywords: keyword objects size: "
                        + kw.getSize());
            }
            count++;
        }

        measure.numQueryKeywords += count;
        measure.numResolvedKeywords += count;

        // not found Keywords. Associate it with null.
        for (Iterator stringIter = stringsToQueryFor.iterator(); stringIter
                .hasNext();) {
            String value = (String) stringIter.next();
            result.put(value, null);
        }
        return result;
    }

    /**
     * Finds Objects in the index that are associated with the given keywords.
     * Returns a Collection of matched Objects. The search is case-insensitive.
     * 
     * @param boolean_query
     *            String containing the keywords delimited by
     *            {@link #getDelimiters delimiters} that should be searched for.
     *            Keywords that start with "!" are considered a 'not' condition
     *            and their matches are removed from the result. Keywords that
     *            do not have an explicit prefix are considered to be AND'ed
     *            i.e. an intersection match on search.
     * @param classname
     *            String Name of the class that all returned entities inherit
     *            from.
     * @return Collection of all objects found for the given keywords.
     */
    public Collection queryByKeywords(String boolean_query, String classname)
            throws PrivoFenDatabaseException {
        return queryByKeywords(boolean_query, classname, nullmeasure);
    }

    /**
     * 
     * @param boolean_query
     *            is a list of keyword segments, including the NOT operation
     *            applied to some of the search terms.
     * @return a collection of JDO persistent capable classes.
     */
    public Collection queryByKeywords(String boolean_query, String classname,
            FTSManagerMeasurements measure) throws PrivoFenDatabaseException {

        if (previous_keywords == boolean_query
                && previous_classname == classname) {
            return previous_results;
        }

        String notToken = "";
        String notDelimiter = "!";
        ArrayList alNots = new ArrayList();

        // "!" is not among the default delimiters, so "!foo" stays one token and means negation.
        // "-foo" is split at the "-" and searched as plain "foo".
        StringTokenizer st = new StringTokenizer(boolean_query,
                this.getDelimiters());
        ArrayList result = new ArrayList();

        // Only the first token seeds the result with addAll. Every later plain token can only
        // narrow it with retainAll.
        if (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.startsWith(notDelimiter)) {
                token = token.substring(1).trim();
                log.debug("found NOT token: " + token);
                alNots.add(token);
            } else {
                log.debug("intersection\tcurrent\ttoken=" + token);
                result.addAll(queryByKeyword(token, classname, measure));
            }
        }

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.startsWith(notDelimiter)) {
                token = token.substring(1).trim();
                log.debug("found NOT token: " + token);
                alNots.add(token);
            } else {
                log.debug("intersection\tcurrent\ttoken=" + token);
                // intersect the results of the token query with the previous
                // results.
                result.retainAll(queryByKeyword(token, classname, measure));
            }
        }

        Date begin = new Date();
        Iterator iter = null;

        log.debug("beginning NOT filtering");
        // Negated words are removed only after all plain words have been intersected, so their
        // position in the query does not matter.
        if (alNots.size() > 0) {
            // for each NOT token.
            for (iter = alNots.iterator(); iter.hasNext();) {
                notToken = (String) iter.next();
                log.debug("filtering intersection current notToken="
                        + notToken);

                // remove the NOT results.
                result.removeAll(queryByKeyword(notToken, classname, measure));
            }
        }

        log.debug("NOT filtering took " + (new Date().getTime() - begin.getTime())
                + "ms");
        log.debug("queryByKeywords: before returning result with size "
                + result.size());

        // These fields store the result for getSizeOfLlookupIntersection and for the
        // repeated-query check at the top of this method.
        previous_size = result.size();
        previous_results = result;

        previous_keywords = boolean_query;
        previous_classname = classname;

        return result;
    }

    /**
     * Returns a vector contain a subset of a collection returned from the given
     * boolean query string.
     * 
     * @param boolean_query
     *            String containing the keywords delimited by
     *            {@link #getDelimiters delimiters} that should be searched for.
     *            Keywords that start with "!" are considered a 'not' condition.
     *            Keywords that do not have an explicit prefix are considered to
     *            be AND'ed i.e. an intersection match on search.
     * 
     * @param iStartIndex
     *            The start index of the vector in the collection.
     * 
     * @param iRecordsNumber
     *            The number of elements that should be stored in the vector. If
     *            the collection contains more than this specified number, the
     *            vector is truncated to iRecordsNumber elements.
     * 
     * @return Vector with the specified number of elements starting at element
     *         iStartIndex.
     */
    public Collection queryByKeywords(String boolean_query, String classname,
            int iStartIndex, int iRecordsNumber)
            throws PrivoFenDatabaseException {
        return queryByKeywords(boolean_query, classname, iStartIndex,
                iRecordsNumber, nullmeasure);
    }

    public Collection queryByKeywords(String boolean_query, String classname,
            int iStartIndex, int iRecordsNumber,
            FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
        Collection full_result = queryByKeywords(boolean_query, classname,
                measure);        
        // previous_size holds the size of the full result, not the page. For example, 120 matches
        // with start 100 and 50 records return 20 elements, while previous_size is 120.
        previous_size = full_result.size();
        Iterator it = full_result.iterator();
        // A negative start skips nothing. A record count of zero or less returns an empty Vector.
        for (int i = 0; i < iStartIndex && it.hasNext(); i++) {
            it.next();
        }

        Collection result = new Vector();
        for (int i = 0; i < iRecordsNumber && it.hasNext(); i++) {
            result.add(it.next());
        }

        return result;
    }
   
    /**
     * Queries by keywords, filters the result by the given organism and
     * returns the subset of the filtered entities starting at iStartIndex.
     * 
     * @param keywords
     * @param classname
     * @param orgName
     * @param iStartIndex
     * @param iRecordsNumber
     * @return a collection of matching entities.
     * @throws PrivoFenDatabaseException
     */
    public Collection queryByKeywordsWithOrganism(String keywords,
            String classname, String orgName, int iStartIndex,
            int iRecordsNumber) throws PrivoFenDatabaseException {
        Collection chems = null;

        log.info("looking up chemical by org name: " + orgName);
        chems = queryByKeywords(keywords, classname, nullmeasure);
        chems = spdbManager.getEntityManager().filterOrganisms(chems,
                orgName, true); 
        
        // Here previous_size is the count after organism filtering, before paging.
        previous_size = chems.size();
        Iterator it = chems.iterator();
        Vector keep_chems = new Vector();

        int count = 0;
        int count_kept = 0;

        // Elements before iStartIndex are counted but not kept. The loop stops once iRecordsNumber
        // elements have been kept.
        while (it.hasNext()) {
            if (count_kept >= iRecordsNumber) {
                break;
            }
            PrivoFenEntity privoFenEntity = (PrivoFenEntity) it.next();
            if (count >= iStartIndex) {
                keep_chems.add(privoFenEntity);
                count_kept++;
            }
            count++;
        }

        return keep_chems;

    }

    /**
     * Does nothing in this implementation.
     */
    public void optimize() throws PrivoFenDatabaseException, IOException {
    }

    /*
     * returns a collection of JDO persistence objects.
     */
    private Collection queryByKeyword(String in_strKeyword,
            String in_strClassname, FTSManagerMeasurements measure)
            throws PrivoFenDatabaseException {
        Class item_type;
        try {
            // The class name must be loadable with Class.forName, or a PrivoFenDatabaseException is
            // thrown.
            item_type = Class.forName(in_strClassname);
        } catch (ClassNotFoundException e) {
            log.error("queryByKeyword: Class " + in_strClassname
                    + " not found.");
            throw new PrivoFenDatabaseException(e);
        }

        /* get all Keywords that match to the value */
        Keyword k = findKeyword(in_strKeyword, measure);

        // An unknown word gives an empty collection, so with plain words the whole intersection
        // becomes empty.
        if (k == null) {
            /* return an empty collection */
            return new Vector();
        }

        // find all Objects which are indexed by this Keyword.
        Collection result = new ArrayList();
        measure.timeForKeywordResolve.begin();
        k.getSize();
        measure.timeForKeywordResolve.pause();
        measure.timeForEntityQuery.begin();
        Iterator it = k.getObjects(in_strClassname);
        measure.timeForEntityQuery.pause();

        Object o;
        measure.timeForEntityResolve.begin();

        while (it.hasNext()) {
            o = it.next();
            // filter by in_strClassname
            if (item_type.isInstance(o))
                result.add(o);
            // Every object visited is counted, including those that the isInstance check leaves
            // out.
            measure.numQueryEntities++;
        }
        measure.timeForEntityResolve.pause();
        return result;
    }

    public void setAutoCommit(boolean state) {
        autocommit = state;
    }
}
