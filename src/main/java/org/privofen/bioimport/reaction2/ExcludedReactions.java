package org.privofen.bioimport.reaction2;

/**
 * Holds the excluded-reaction entries for XML binding through Castor. The list starts empty and is
 * never replaced, so it is never null. Entries keep their insertion order.
 */
public class ExcludedReactions implements java.io.Serializable {


  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  private java.util.ArrayList _excludedReactionList = new java.util.ArrayList();


  //----------------/
  //- Constructors -/
  //----------------/

  public ExcludedReactions() {
  }


  //-----------/
  //- Methods -/
  //-----------/

  /**
  * 
  * 
  * @param vExcludedReaction  
  */
  public void addExcludedReaction(ExcludedReaction vExcludedReaction)
  throws java.lang.IndexOutOfBoundsException {
    // Appends at the end. The list is a plain ArrayList, so null entries and duplicates are
    // accepted here.
    _excludedReactionList.add(vExcludedReaction);
  }

  /**
  * 
  * 
  * @param index  
  * @param vExcludedReaction  
  * @throws java.lang.IndexOutOfBoundsException if the index
  * given is outside the bounds of the collection
  */
  public void addExcludedReaction(int index, ExcludedReaction vExcludedReaction)
  throws java.lang.IndexOutOfBoundsException {
    // Inserts at index and shifts later entries up by one. An index equal to the current size
    // appends; ArrayList throws for anything outside 0 to size.
    _excludedReactionList.add(index, vExcludedReaction);
  }

  /**
   * Method clearExcludedReaction.
   */
  public void clearExcludedReaction()
  {
    _excludedReactionList.clear();
  }

  /**
   * Method enumerateExcludedReaction.
   * 
   * @return the enumeration of elements of the collection of
   * ExcludedReaction
   */
  public java.util.Enumeration enumerateExcludedReaction()
  {
    // The enumeration walks the live list through its ArrayList iterator. Adding or removing
    // entries while enumerating makes the next step throw ConcurrentModificationException.
    return new org.exolab.castor.util.IteratorEnumeration(_excludedReactionList.iterator());
  }

  /**
   * Method getExcludedReaction.
   * * @param index
   * @throws java.lang.IndexOutOfBoundsException if the index
   * given is outside the bounds of the collection
   * @return the value of the
   * org.privofen.bioimport.reaction2.ExcludedReaction at the given
   * index
   */
  public ExcludedReaction getExcludedReaction(int index)
  throws java.lang.IndexOutOfBoundsException
  {
    // check bounds for index
    if (index < 0 || index > _excludedReactionList.size()) {
      throw new IndexOutOfBoundsException();
    }

    // Only the typed add and set methods fill the private list, so the cast holds. A null entry
    // comes back as null.
    return (ExcludedReaction) _excludedReactionList.get(index);
  }

  /**
  * Method getExcludedReaction.
  * 
  * @return the value of the ArrayList object
  */
  public ExcludedReaction[] getExcludedReaction()
  {
    // Returns a new array on every call, of length 0 for an empty list and never null. Changing
    // the array leaves the list alone, but the entries themselves are shared.
    int size = _excludedReactionList.size();
    ExcludedReaction[] mArray = new ExcludedReaction[size];

    for (int index = 0; index < size; index++) {
      mArray[index] = (ExcludedReaction) _excludedReactionList.get(index);
    }

    return mArray;
  }

  /**
   * Method getExcludedReactionCount.
   * 
   * @return the size of this collection
   */
  public int getExcludedReactionCount()
  {
    return _excludedReactionList.size();
  }

  /**
   * Method isValid.
   * 
   * @return true if this object is valid
   * according to the schema
   * 
   */
  public boolean isValid()
  {
    // Only a ValidationException becomes false. Any other exception from validate propagates.
    try {
      validate();
    } catch (org.exolab.castor.xml.ValidationException vex) {
      return false;
    }
    return true;
  }

  /**
  * 
  * 
  * @param out  
  * @throws org.exolab.castor.xml.MarshalException if object is 
  * null or if any SAXException is thrown during marshaling
  * @throws org.exolab.castor.xml.ValidationException if this
  * object is an invalid instance according to the schema
  */
  public void marshal(java.io.Writer out)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    org.exolab.castor.xml.Marshaller.marshal(this, out);
  }

  /**
  * 
  * 
  * @param handler  
  * @throws java.io.IOException if an IOException occurs during
  * marshaling
  * @throws org.exolab.castor.xml.ValidationException if this
  * object is an invalid instance according to the schema
  * @throws org.exolab.castor.xml.MarshalException if object is 
  * null or if any SAXException is thrown during marshaling
  */
  public void marshal(org.xml.sax.ContentHandler handler)
  throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    org.exolab.castor.xml.Marshaller.marshal(this, handler);
  }

  /**
  *
   * @param vExcludedReaction
  * @return true if the object is removed from the collection.
  */
  public boolean removeExcludedReaction(ExcludedReaction vExcludedReaction)
  {
    // Removes only the first entry that equals the argument. Returns false and leaves the list
    // unchanged when none matches.
    boolean removed = _excludedReactionList.remove(vExcludedReaction);
    return removed;
  }

  /**
  * 
  * 
  * @param index  
  * @param vExcludedReaction  
  * @throws java.lang.IndexOutOfBoundsException if the index
  * given is outside the bounds of the collection
  */
  public void setExcludedReaction(int index, ExcludedReaction vExcludedReaction)
  throws java.lang.IndexOutOfBoundsException {
    // check bounds for index
    if (index < 0 || index > _excludedReactionList.size()) {
      throw new IndexOutOfBoundsException();
    }
    _excludedReactionList.set(index, vExcludedReaction);
  }

  /**
  * 
  * 
  * @param excludedReactionArray  
  */
  public void setExcludedReaction(ExcludedReaction[] excludedReactionArray) {
    //-- copy array
    _excludedReactionList.clear();

    // The list is cleared before the loop reads the array. A null array therefore leaves the list
    // empty and then throws NullPointerException. The entries are shared, not copied, while the
    // array itself is not kept.
    for (int i = 0; i < excludedReactionArray.length; i++) {
      _excludedReactionList.add(excludedReactionArray[i]);
    }
  }

  /**
   * Method unmarshal.
   * 
   * @param reader
   * @throws org.exolab.castor.xml.MarshalException if object is 
   * null or if any SAXException is thrown during marshaling
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   * @return the unmarshaled
   * org.privofen.bioimport.reaction2.ExcludedReactions
   */
  public static java.lang.Object unmarshal(java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    // The return type is Object, so callers must cast again.
    return (org.privofen.bioimport.reaction2.ExcludedReactions) org.exolab.castor.xml.Unmarshaller.unmarshal(org.privofen.bioimport.reaction2.ExcludedReactions.class, reader);
  }

  /**
  * 
  * 
  * @throws org.exolab.castor.xml.ValidationException if this
  * object is an invalid instance according to the schema
  */
  public void validate()
  throws org.exolab.castor.xml.ValidationException {
    // A new Validator on each call. The descriptor requires at least one excluded-reaction, so an
    // instance with an empty list is expected to fail here.
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }
}
