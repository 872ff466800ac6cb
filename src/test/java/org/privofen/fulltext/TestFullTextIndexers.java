/*
 * Runs the full-text indexer programs in a TestStore, once for each keyword search method, then
 * searches with TSearchMolecules and compares the names found. The method is a PropertyManager
 * setting. store.run hands it to the indexer program as a property, and useMethod sets it for the
 * search running in this process, so each test must name the same method on both sides. tearDown
 * removes the setting so it doesn't carry over into the next test.
 */
package org.privofen.fulltext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.privofen.bioimport.FullTextIndexer;
import org.privofen.bioimport.FullTextSearchIndexer;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.task.TSearchMolecules;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PropertyManager;
import org.privofen.util.TestStore;

/**
 * The indexers, run as their users run them, with each full-text manager, and
 * the molecule search over what they indexed.
 */
public class TestFullTextIndexers extends TestCase {

    /**
     * Opened by setUp under the name fulltext and closed by tearDown, so each test gets its own
     * store.
     */
    private TestStore store;

    protected void setUp() throws Exception {
        store = new TestStore("fulltext");
    }

    protected void tearDown() throws Exception {
        store.close();
        PropertyManager.getInstance().remove(PrivoFenConstants.PROP_NAME_KEYWORD_SEARCH_METHOD);
    }

    private void useMethod(String method) {
        PropertyManager.getInstance().put(PrivoFenConstants.PROP_NAME_KEYWORD_SEARCH_METHOD, method);
    }

    /**
     * Runs a molecule search for a keyword in a category and organism ("all" for any), with 0 as
     * the last argument. It collects the name of each bean on the search's current list, in list
     * order.
     */
    private List names(String keyword, String category, String organism) throws Exception {
        TSearchMolecules search = new TSearchMolecules(keyword, category, organism, 0);
        search.execute(null);
        List names = new ArrayList();
        for (Iterator i = search.getCurrentList().iterator(); i.hasNext();) {
            names.add(((PrivoFenEntityBean) i.next()).getName());
        }
        return names;
    }

    public void testJdoIndexAndMoleculeSearch() throws Exception {
        String jdo = PrivoFenConstants.KEYWORDSEARCH_JDO;
        // The value store.run returns must be 0. The index is cleared and then rebuilt, so entries
        // from an earlier run can't produce hits.
        assertEquals(0, store.run(FullTextIndexer.class, new String[] { "-clear", "-index" },
                new String[] { "keywordSearchMethod=" + jdo }));
        useMethod(jdo);

        List adenosine = names("adenosine", "small_molecules", "all");
        assertTrue(adenosine.toString(), adenosine.contains("ATP") && adenosine.contains("ADP"));
        // Only ATP contains triphosphate, so exactly one name comes back where "adenosine" gave
        // both ATP and ADP.
        assertEquals(1, names("triphosphate", "small_molecules", "all").size());
        // A spid: keyword finds the entity with that spid, and ac:db|accession finds it by
        // accession in that database; each gives exactly one name.
        assertEquals("[ATP]", names("spid:" + TestStore.spidOfAc("39084", "nico"), "small_molecules", "all").toString());
        assertEquals("[Pi]", names("ac:nico|local_pi", "small_molecules", "all").toString());
        assertEquals("[HXK1_HUMAN]", names("hexokinase", "proteins", "Homo sapiens").toString());
        // The organism argument filters proteins: the same keyword under Mus musculus finds
        // nothing.
        assertEquals(0, names("hexokinase", "proteins", "Mus musculus").size());

        // The part word "adenos" matches no indexed word, so the total is 0, yet the search still
        // offers related keywords.
        TSearchMolecules noHit = new TSearchMolecules("adenos", "small_molecules", "all", 0);
        noHit.execute(null);
        assertEquals(0, noHit.getTotalNumResults());
        assertFalse(noHit.getRelatedKeywords().isEmpty());

        // FullTextSearchIndexer reports how many entities it indexed
        File report = File.createTempFile("indexer", ".txt");
        assertEquals(0, store.run(FullTextSearchIndexer.class, new String[] { "-index" },
                new String[] { "keywordSearchMethod=" + jdo }, report));
        String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(text, text.matches("(?s).*Total Number of Entities processed:  [1-9].*"));
    }

    public void testLuceneIndex() throws Exception {
        String lucene = PrivoFenConstants.KEYWORDSEARCH_LUCENE;
        assertEquals(0, store.run(FullTextSearchIndexer.class, new String[] { "-drop" },
                new String[] { "keywordSearchMethod=" + lucene }));
        assertEquals(0, store.run(FullTextSearchIndexer.class, new String[] { "-index" },
                new String[] { "keywordSearchMethod=" + lucene }));
        useMethod(lucene);
        List glucose = names("glucose", "small_molecules", "all");
        assertTrue(glucose.toString(), glucose.contains("glucose") && glucose.contains("glucose 6-phosphate"));
    }

    public void testOracleIndexOnH2() throws Exception {
        String oracle = PrivoFenConstants.KEYWORDSEARCH_ORACLE;
        // The Oracle method is driven against the H2 test database, with the same clear-then-index
        // arguments as the JDO test.
        assertEquals(0, store.run(FullTextIndexer.class, new String[] { "-clear", "-index" },
                new String[] { "keywordSearchMethod=" + oracle }));
        useMethod(oracle);
        assertEquals("[HXK1_HUMAN]", names("hexokinase", "proteins", "all").toString());
    }
}
