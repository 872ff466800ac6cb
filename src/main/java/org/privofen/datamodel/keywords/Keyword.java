/*
 * Groups entities under one string value, keeping them in a large persistent set. Only the value
 * constructor creates that set. The no-argument constructor leaves it null, so the object methods
 * throw on such an instance. When JDO deletes the keyword, the set is deleted first.
 */
package org.privofen.datamodel.keywords;

import java.util.Iterator;

import javax.jdo.InstanceCallbacks;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;

import org.apache.log4j.Logger;
import org.privofen.datamodel.lset.CollectableImpl;
import org.privofen.datamodel.lset.LargeSetOfPrivoFenEntity;

/**
 * Represents an aggregation of Objects and the String value that serviced to group these Objects
 * together.
 * 
 */
public class Keyword extends CollectableImpl implements InstanceCallbacks {

  private static final Logger log = Logger.getLogger(Keyword.class);

  private LargeSetOfPrivoFenEntity objects;

  private String value;

  public Keyword() {
  }

  /**
   * The class name is logged before adding, so a null argument throws before reaching the set.
   */
  public void addObject(Object object) {
    log.debug(new StringBuffer().append("adding type: ").append(object.getClass().getName())
        .toString());
    objects.add(object);
  }

  public void removeObject(Object object) {
    objects.remove(object);
  }

  public Iterator getObjects() {
    return objects.iterator();
  }

  /**
   * Returns the set itself rather than an iterator, so changes made through it affect this
   * keyword.
   */
  public LargeSetOfPrivoFenEntity getObject() {
    return objects;
  }

  /**
   * Switches the set's item type to the requested one just while building the iterator, then
   * restores the previous type so later calls see it unchanged.
   */
  public Iterator getObjects(String itemType) {
    String oldType = objects.getItemType();
    objects.setItemType(itemType);
    Iterator iter = objects.iterator();
    objects.setItemType(oldType);
    return iter;
  }

  public int getSize() {
    return objects.size();
  }

  public Keyword(String value) {
    objects = new LargeSetOfPrivoFenEntity();
    this.value = value;
    // createCollectionsSet is inherited and is called only from this constructor.
    createCollectionsSet();
  }

  public String getValue() {
    return this.value;
  }

  public void jdoPostLoad() {
    // no implementation required
  }

  public void jdoPreStore() {
    // no implementation required
  }

  /**
   * Clears the field before deleting the set so it no longer points at a deleted object. Skipped
   * when the keyword has no persistence manager or no set.
   */
  public void jdoPreDelete() {
    PersistenceManager pm = JDOHelper.getPersistenceManager(this);
    if (pm != null && objects != null) {
      LargeSetOfPrivoFenEntity temp = objects;
      objects = null;
      pm.deletePersistent(temp);
    }
  }

  public void jdoPreClear() {
    // no implementation required
  }

}
