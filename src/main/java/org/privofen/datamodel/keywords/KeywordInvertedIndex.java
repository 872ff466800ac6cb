package org.privofen.datamodel.keywords;

import java.util.Hashtable;
import java.util.Iterator;

import javax.jdo.InstanceCallbacks;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;

import org.apache.log4j.Logger;
import org.privofen.datamodel.lset.LargeSetOfKeyword;

/**
 * This class is capable of maintaining a set of keywd objects
 *
 *
 */
public class KeywordInvertedIndex implements InstanceCallbacks{

  private static Logger log = Logger.getLogger(KeywordInvertedIndex.class);

  /**
   * Collection of all keyword objects of this invertedIndex
   */
  private LargeSetOfKeyword keywords = new LargeSetOfKeyword();

  /**
   * Transient "cache" of all keyword objects of this invertedIndex.  Indexed by keyword value.
   */
  private transient Hashtable txn_keywords = new Hashtable();


  public KeywordInvertedIndex() {
  }


  /**
   * Add the given keyword object into the inverted index
   * @param k keyword:  The keyword to add
   */
  public void addKeyword(Keyword k) {
    // value must be non-null because Hashtable rejects null keys. A second keyword with the same
    // value replaces the first in the cache, while both stay in the persistent set.
    String value = k.getValue();
    log.debug(new StringBuffer().append("addKeyword(").append(value).append(")").toString());
    keywords.add(k);
    txn_keywords.put(value, k);
  }

  /**
   * Remove the given keyword object from the inverted index
   * @param k keyword:  The keyword to remove
   */
  public void removeKeyword(Keyword k) {
    // The index must be persistent, because pm is used below without a null check.
    PersistenceManager pm = JDOHelper.getPersistenceManager(this);
    String value = k.getValue();
    log.debug(new StringBuffer().append("removeKeyword(").append(value).append(")").toString());
    keywords.remove(k);
    txn_keywords.remove(value);
    //delete the removed keyword object itself
    pm.deletePersistent(k);
  }

  /**
   * @return Iterator:  An iterator of all keywords in this inverted index
   */
  public Iterator getAllKeywords() {
    log.debug("getAllKeywords");
    return keywords.iterator();
  }

  /**
   * Remove all keywords associated with this inverted index
   */
  public void removeAllKeywords() {
    // Unlike removeKeyword, this empties both collections without deleting the keyword objects
    // themselves.
    log.debug("removeAllKeywords");
    keywords.clear();
    txn_keywords.clear();
  }

  /**
   * Clears the transient keywords cache of the inverted index.  Any pending actions on keywords will backed-out.
   */
  public void clearTransientKeywords() {
    log.debug("clearTransientKeywords");
    // keywords may be null here; the cache is cleared either way.
    if (keywords != null) keywords.reset();
    txn_keywords.clear();
  }

  /**
   * Returns the number of transient keywords cached for this inverted index
   *
   * @return long The number of cached keywords
   */
  public long getNumTransientKeywords() {
    PersistenceManager pm = JDOHelper.getPersistenceManager(this);
    // Loads the index's fields first, so a freshly fetched instance has run jdoPostLoad and has a
    // cache. This step is skipped for a transient index.
    if (pm != null) pm.retrieve(this);

    return txn_keywords.size();
  }

  /**
   * Find a transient keyword object by value
   *
   * @param value String:  value of the keyword to find.
   *
   * @return Keyword:  The matching keyword object (null if none exists)
   *
   */
  public Keyword findTransientKeyword(String value) {
    PersistenceManager pm = JDOHelper.getPersistenceManager(this);
    if (pm != null) pm.retrieve(this);

    // Returns null for an unknown value. value must be non-null because Hashtable.get throws on
    // null.
    Keyword kw = (Keyword) txn_keywords.get(value);
    return kw;
  }

  /**
   * Associate a keyword object with the supplied value.
   *
   * @param value String:  value of the keyword to add.
   * @param keyword Keyword:  Keyword instance to associate
   *
   */
  public void addTransientKeyword(String value, Keyword keyword) {
    PersistenceManager pm = JDOHelper.getPersistenceManager(this);
    if (pm != null) pm.retrieve(this);

    // Only the cache changes; the keyword is not added to the persistent set. Neither argument may
    // be null.
    txn_keywords.put(value, keyword);
  }


  /**
   * txn_keywords is transient and never stored, so a loaded index may arrive with it null. It is
   * recreated empty, not refilled from the keywords set.
   */
  public void jdoPostLoad() {
    if (txn_keywords == null) {
      txn_keywords = new Hashtable();
    }
  }

  public void jdoPreStore() {
    //nothing necessary
  }

  public void jdoPreDelete() {
    //nothing necessary
  }

  public void jdoPreClear() {
    //nothing necessary
  }

}
