package org.privofen.datamodel.lset;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.jdo.InstanceCallbacks;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;

import org.apache.log4j.Logger;
import org.privofen.database.JDOResultIterator;
import org.privofen.database.QueryManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.util.CombiningIterator;
import org.privofen.util.FilteringIterator;
import org.privofen.util.Predicate;

/**
 * Provides an unbounded set of objects associated to one instance
 * supporting the same types of objects. The objects can also
 * be queried, and returned as a subset of the list of these
 * objects.
 */
public abstract class LargeSetOfObject 
	implements Collection,
				InstanceCallbacks
{
	/**
	 * Membership is stored on each element through getCollections() containing this set. The
	 * transient added and removed lists hold changes made since the last store.
	 */
	private static Logger log = Logger.getLogger(LargeSetOfObject.class);

  private transient Collection added;
  private transient Collection removed;

	/**
	 * This is a counter kept by add and remove, not a query count, so it already includes pending
	 * changes.
	 */
	private int size;
  private transient String itemType;

	/**
	 * Constructs a new {@link LargeSetOfObject}
	 */
	public LargeSetOfObject() {
		init();
	}
  private final static Collectable cast(Object o) {
      // Throws ClassCastException for any element that is not Collectable.
      return (Collectable)o;
  }
  
	/**
	 * Performs a query causing deselection of all items currently
	 * indicating being stored in the added {@link Collection} 
	 * which describes all the new items not yet persisted.
	 * This is performed by excluding these. So, the are not
	 * reported during the operation of executing the query.
	 * Not this excludes only these from added{@link Collection}
	 * which are also contained within the removed {@link Collection}
	 * @return the result collection 
   */
	protected JDOResultIterator filter(String predicate){
		// the added object, take into account if they appear in the query-result
		// so select only these present or these added:
		String oidVariable =null;
		// The query binds this parameter to the set itself, so only items whose collections
		// contain this set match.
		String oidParameters ="LargeSetOfObject owner";
		
		String oidPredicate =" collections.contains(owner)";
		String oidImports="import org.privofen.datamodel.lset.LargeSetOfObject";
		
		if(predicate!= null && !predicate.equals("")){
			predicate =oidPredicate+" && "+predicate;
			throw new RuntimeException("please test this executionpath before using it");
		}else{
			predicate =oidPredicate;
		}
		String ordering = getOrdering();
		
		QueryManager qm = SPDBManager.current().getQueryManager();
		
		Collection result=null;
		try {
			// required to have at least on unique result value
			// this is the oid, which implicitly refers
			// to the instance connected by its
			// collections
			// The result however is nto limited !
			result = qm.filterExtent(itemType, predicate, 
									 oidVariable, oidParameters, 
									 this, ordering, oidImports);
		} catch (PrivoFenDatabaseException e) {
			log.error("Exception while getting result",e);
			throw new RuntimeException("Exception while getting result", e);
		}
		return (JDOResultIterator) result.iterator();
	}
	
	/**
	 * Yields the size of the {@link LargeSetOfObject}
	 * @return
	 */
	public int size() {
		// No query runs here; the stored counter is returned.
		return this.size;
	}

	/**
	 * Checks if the {@link LargeSetOfObject} contains any
	 * item
	 * @return true if there are no items, false otherwise.
	 */
	public boolean isEmpty(){
		return size()==0;
	}
	
	/**
	 * use this to signal some change to the Set. 
	 * 
	 * The obj must be persisted. So this "this" will be retrieved in each
	 * case and if then the object has to be made dirty. This means, that
	 * this object must be the pertinent (cached) object within the 
	 * persistence manager.
	 * Marking the object as dirty is required to make sure the object is saved
	 * during commit, even if there is no property changing in this object
	 * it self.
	 */
	private void markModified(){
		     PersistenceManager pm=JDOHelper.getPersistenceManager(this);
			 if (pm!=null){
			 	// Loads this instance's fields first so that the dirty mark below applies to the
			 	// cached persistent object.
			 	pm.retrieve(this);
			 }
			 // Marking size dirty forces a store at commit even when no field of this object
			 // changed. jdoPreStore then persists the pending elements.
			 JDOHelper.makeDirty(this,"size");
	}
	
	/**
	 * add the element to this list of objects
	 * @param obj the {@link Collectable} to be added
	 * @see java.util.Collection#add(java.lang.Object)
	 */
	public synchronized boolean add(Object obj) {
		// This runs before the duplicate check, so a rejected add still marks the set dirty.
		markModified();
    Collectable element = cast(obj);
		// no duplicates !!
		if (element.getCollections().contains(this)) {
			return false;
		}
		element.getCollections().add(this);
		// Re-adding an element that is pending removal cancels the removal instead of recording an
		// add. After remove(x) then add(x) before a store, both lists are empty and size is back
		// where it was.
		if (!removed.remove(obj))
			added.add(obj);
		size ++;
		return true;
	}

	/**
	 * remove the element( the object does not need to be persistent, it may be transient)
	 */
	public synchronized boolean remove(Object obj) {
		markModified();
		Collectable element=cast(obj);
		if (!element.getCollections().contains(this))
			return false;
		element.getCollections().remove(this);
		// Removing an element that is still pending addition just drops it from the added list, so
		// it is never persisted.
		if (!added.remove(obj))
			removed.add(obj);
		size --;
		return true;
	}

	public synchronized boolean containsAll(Collection c) {
		for (Iterator iter = c.iterator(); iter.hasNext();) {
			if (!contains(iter.next()))
				return false;
		}
		return true;
	}

	public synchronized boolean contains(Object obj) {
		PersistenceManager pm=JDOHelper.getPersistenceManager(this);
		if (pm!=null){
		 	pm.retrieve(this);
		 }
		// && binds tighter than ||. The element is in the set if it is a pending addition, or it
		// points back here and is not pending removal.
		return added.contains(obj) || cast(obj).getCollections().contains(this) && !removed.contains(obj);
	}

	public synchronized boolean addAll(Collection c) {
		boolean ret = false;
		for (Iterator iter = c.iterator(); iter.hasNext();) {
			if (add(iter.next()))
				ret = true;
		}
		return ret;
	}

	public synchronized boolean removeAll(Collection c) {
		boolean ret = false;
		for (Iterator iter = c.iterator(); iter.hasNext();) {
			if (remove(iter.next()))
				ret = true;
		}
		return ret;
	}

	/**
	 * Returns true if at least one element was removed.
	 */
	public synchronized boolean retainAll(Collection c) {
		boolean ret = false;
		for (Iterator iter = currentElements().iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (!c.contains(obj)) {
				remove(obj);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Creates a new array containing all the elements.
	 * WARNING: This is an inefficient operation for large sets!
	 * If you are interested in just one element, please use a
	 * query with a proper predicate instead.
	 */
	public synchronized Object[] toArray() {
		Object[] ret = new Object[size()];
		int i = 0;
		// Stops at size(), so the array is never overrun even if the query returns more rows.
		for (Iterator iter = currentElements().iterator(); iter.hasNext() && i < ret.length;) {
			ret[i++] = iter.next();
		}
		return ret;
	}

	public synchronized Object[] toArray(Object a[]) {
		if (a.length < size()) {
			// Allocates a new array of the same component type when the given one is too short.
			a = (Object[])Array.newInstance(a.getClass().getComponentType(), size());
		}
		int i = 0;
		Iterator iter = currentElements().iterator();
		while (iter.hasNext()) {
			a[i++] = iter.next();
		}
		if (i < a.length) {
			// As the Collection contract requires, the slot after the last element is set to null
			// when there is room.
			a[i++] = null;
		}
		return a;
	}

	public abstract String getIndexName();
	/**
	 * Creates a new iterator causing an actual query. This query
	 * shall be executed in a way that it shall use the
	 * appropriate index. Thus, when overriding, the index to
	 * be used shall be placed into the statement
	 * "indextoused()". For further hints regarding how 
	 * to hint an index for this execution refer
	 * to your JDO vendor's specification.
	 * @see {@link  #getIndexName()}
	 * @return a iterator over the result set.
	 */
	public synchronized Iterator iterator() {
		// apply pattern leading to dereferencing the collection
		PersistenceManager pm=JDOHelper.getPersistenceManager(this);
		if (pm!=null){
		 	pm.retrieve(this);
		 }
		// Pending additions come first, then stored query results with pending removals left out.
		return new CombiningIterator(added.iterator(),
					      new FilteringIterator(filter(null), 
					      		new Predicate(){
					      		public boolean predicate(Object ob){
					      				return !(removed.contains(ob));
					      				
					      		}
					      		
					      }));
	}

	/**
	 * traverses through the collections and removes the objects contained, but not
	 * the values themselves.
	 */
	public synchronized void clear() {
		// Each element goes through remove(), so every back-reference is dropped and size falls to
		// zero.
		markModified();
		Iterator iter = currentElements().iterator();
		while (iter.hasNext()) {
			remove(iter.next());
		}
	}

	public synchronized void copyInto(Object[] a) {
		// Unlike toArray(Object[]), this never allocates a new array; it throws instead.
		if (a.length < size()) {
			throw new ArrayIndexOutOfBoundsException("size of target to small");
		}
		int i = 0;
		for (Iterator iter = currentElements().iterator(); iter.hasNext(); ) {
			a[i++] = iter.next();
		}
	}

	private LinkedList currentElements() {
		LinkedList v = new LinkedList(added);
		JDOResultIterator iter = filter(null);
		while (iter.hasNext()) {
			Object o = iter.next();
			if (!removed.contains(o))
				v.add(o);
		}
		iter.close();
		return v;
	}

	public synchronized void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemType() {
		return this.itemType;
	}
	public abstract String getOrdering();
	/**
	 * samples an item as an object matching the supplied predicate.
	 * @param predicate the predicate to be matches.
	 * @return
	 */
	public synchronized Object selectElement(String predicate) {
		JDOResultIterator iter=filter(predicate);
		Object res=null;
		// Returns the first match, or null if there is none. The iterator is always closed.
		if (iter.hasNext()){
			res=iter.next();
		}
		iter.close();
		return res;
	}
	
	/**
	 * retrieves the objects matching the predicate.
	 * @param predicate
	 * @return
	 */
	public synchronized Iterator select(String predicate) {
		// The returned iterator is not closed here.
		return filter(predicate);
	}

	/**
	 * Queries the list of all objects contained within
	 * this set. All results are loaded for returning them.
	 * Note the list can become very large, for huge sets this
	 * is not an acceptable operation. Use 
	 * {@link #selectElement(String)} and {@link #select(String)}
	 * instead.
	 * @param predicate the condition used for querying. This is a query
	 * depending on an statement which returns the boolean value, like EJBQL.
	 * @return a collection allowing the traversal of the result.
	 */
	public synchronized Collection query(String predicate) {
		// Loads every match into memory.
		LinkedList v =new LinkedList();
		Iterator iter=select(predicate);
		while(iter.hasNext()){
			v.add(iter.next());
		}
		((JDOResultIterator) iter).close();
		return v ;
	}
  
  /**
   * Checks, if there is at least one element contained in this
   * {@link LargeSetOfObject} which matches the given predicate.
   * @param predicate This is a query
	 * depending on an statement which returns the boolean value, like EJBQL.
   * @return
   */
	public synchronized boolean existsElement(String predicate) {
		JDOResultIterator iter=filter(predicate);
		boolean res = iter.hasNext();
		iter.close();
		return res;
	}
	/**
	 * initializes the {@link LargeSetOfObject} setting the field <code>itemType</code> to
	 * given type. Note, however, this should have already be done, 
	 * before saving into the persistence store, but is not required
	 * at one's ease when reloading.
	 */
	protected void initItemType(){
		// the default, this class is not supposed to be directly used...
		setItemType("org.privofen.datamodel.PrivoFenEntityImpl");
	}
	
	/**
	 * Resets the contained collections. This is a bit like the
	 * {@link Collection#clear()}. Please note, however, that
	 * this does not change the contain elements, so to just
	 * better use {@link Collection#clear()}.
	 *
	 */
	protected void init(){
		// Old lists are cleared before being replaced. Pending changes are lost, but elements'
		// back-references and size are left untouched.
		if(added!=null){
			added.clear();
		}
		added = new LinkedList();
		
		if(removed!=null){
			removed.clear();
		}
		removed = new LinkedList();
		// Called from the constructor, so a subclass override runs before the subclass's own
		// fields are initialised.
		initItemType();
	}
	
  /**
   * Resets the contained collections. This is a bit like the
   * {@link Collection#clear()}. Please note, however, that
   * this does not change the contain elements, so to just
   * better use {@link Collection#clear()}.
   * Also note that his methode does not even require the peristent
   * object be pertistent.
   * This is different to {@link #clear()}, see there.
   */
	public void reset(){
		init();
	}
	
	// implementation of javax.jdo.InstanceCallbacks Callbacks
	
	/** (non-Javadoc
	 * @see javax.jdo.InstanceCallbacks#jdoPostLoad()
	 */
	public void jdoPostLoad() {
		// added, removed and itemType are transient and not restored on load, so they are rebuilt
		// here.
		init();
	}

	/** (non-Javadoc
	 * @see javax.jdo.InstanceCallbacks#jdoPreClear()
	 */
	public void jdoPreClear() {
	}

	/** (non-Javadoc
	 * @see javax.jdo.InstanceCallbacks#jdoPreStore()
	 */
	public void jdoPreStore() {
		//persist all new added elements
		JDOHelper.getPersistenceManager(this).makePersistentAll(added);
		// Once the new elements are persisted, membership relies only on back-references, so the
		// pending lists can be emptied.
		added.clear();
		removed.clear();
	}

	/** (non-Javadoc
	 * @see javax.jdo.InstanceCallbacks#jdoPreDelete()
	 */
	public void jdoPreDelete() {
	}

};
