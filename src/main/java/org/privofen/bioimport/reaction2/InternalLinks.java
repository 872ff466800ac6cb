package org.privofen.bioimport.reaction2;

/**
 * Holds the involved-in-reaction entries for XML binding through Castor. The list starts empty, is
 * never replaced and keeps insertion order. Unlike excluded-reactions, the descriptor allows it to
 * stay empty.
 */
public class InternalLinks implements java.io.Serializable {


  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  private java.util.ArrayList _involvedInReactionList = new java.util.ArrayList();


  //----------------/
  //- Constructors -/
  //----------------/

  public InternalLinks() {
  }


  //-----------/
  //- Methods -/
  //-----------/

  /**
  * 
  * 
  * @param vInvolvedInReaction  
  */
  public void addInvolvedInReaction(InvolvedInReaction vInvolvedInReaction)
  throws java.lang.IndexOutOfBoundsException {
    // Appends at the end. Null entries and duplicates are accepted by the ArrayList.
    _involvedInReactionList.add(vInvolvedInReaction);
  }

  /**
  * 
  * 
  * @param index  
  * @param vInvolvedInReaction  
  * @throws java.lang.IndexOutOfBoundsException if the index
  * given is outside the bounds of the collection
  */
  public void addInvolvedInReaction(int index, InvolvedInReaction vInvolvedInReaction)
  throws java.lang.IndexOutOfBoundsException {
    // Inserts at index and shifts later entries up by one. An index equal to the current size
    // appends; ArrayList throws for anything outside 0 to size.
    _involvedInReactionList.add(index, vInvolvedInReaction);
  }

  /**
   * Method clearInvolvedInReaction.
   */
  public void clearInvolvedInReaction()
  {
    _involvedInReactionList.clear();
  }

  /**
   * Method enumerateInvolvedInReaction.
   * 
   * @return the enumeration of elements of the collection of
   * InvolvedInReaction
   */
  public java.util.Enumeration enumerateInvolvedInReaction()
  {
    // The enumeration walks the live list. Changing the list while enumerating makes the next step
    // throw ConcurrentModificationException.
    return new org.exolab.castor.util.IteratorEnumeration(_involvedInReactionList.iterator());
  }

  /**
   * Method getInvolvedInReaction.
   * * @param index
   * @throws java.lang.IndexOutOfBoundsException if the index
   * given is outside the bounds of the collection
   * @return the value of the
   * org.privofen.bioimport.reaction2.InvolvedInReaction at the
   * given index
   */
  public InvolvedInReaction getInvolvedInReaction(int index)
  throws java.lang.IndexOutOfBoundsException
  {
    // check bounds for index
    if (index < 0 || index > _involvedInReactionList.size()) {
      throw new IndexOutOfBoundsException();
    }

    // Only the typed add and set methods fill the private list, so the cast holds. A null entry
    // comes back as null.
    return (InvolvedInReaction) _involvedInReactionList.get(index);
  }

  /**
  * Method getInvolvedInReaction.
  * 
  * @return the value of the ArrayList object
  */
  public InvolvedInReaction[] getInvolvedInReaction()
  {
    // Builds a new array on every call, of length 0 for an empty list and never null. The entries
    // are shared with the list.
    int size = _involvedInReactionList.size();
    InvolvedInReaction[] mArray = new InvolvedInReaction[size];

    for (int index = 0; index < size; index++) {
      mArray[index] = (InvolvedInReaction) _involvedInReactionList.get(index);
    }

    return mArray;
  }

  /**
   * Method getInvolvedInReactionCount.
   * 
   * @return the size of this collection
   */
  public int getInvolvedInReactionCount()
  {
    return _involvedInReactionList.size();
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
   * @param vInvolvedInReaction
  * @return true if the object is removed from the collection.
  */
  public boolean removeInvolvedInReaction(InvolvedInReaction vInvolvedInReaction)
  {
    // Removes only the first entry that equals the argument. Returns false and leaves the list
    // unchanged when none matches.
    boolean removed = _involvedInReactionList.remove(vInvolvedInReaction);
    return removed;
  }

  /**
  * 
  * 
  * @param index  
  * @param vInvolvedInReaction  
  * @throws java.lang.IndexOutOfBoundsException if the index
  * given is outside the bounds of the collection
  */
  public void setInvolvedInReaction(int index, InvolvedInReaction vInvolvedInReaction)
  throws java.lang.IndexOutOfBoundsException {
    // check bounds for index
    if (index < 0 || index > _involvedInReactionList.size()) {
      throw new IndexOutOfBoundsException();
    }
    _involvedInReactionList.set(index, vInvolvedInReaction);
  }

  /**
  * 
  * 
  * @param involvedInReactionArray  
  */
  public void setInvolvedInReaction(InvolvedInReaction[] involvedInReactionArray) {
    //-- copy array
    _involvedInReactionList.clear();

    // The list is cleared before the loop reads the array. A null array therefore leaves the list
    // empty and then throws NullPointerException. The entries are added by reference.
    for (int i = 0; i < involvedInReactionArray.length; i++) {
      _involvedInReactionList.add(involvedInReactionArray[i]);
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
   * org.privofen.bioimport.reaction2.InternalLinks
   */
  public static java.lang.Object unmarshal(java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    // The return type is Object, so callers must cast again.
    return (org.privofen.bioimport.reaction2.InternalLinks) org.exolab.castor.xml.Unmarshaller.unmarshal(org.privofen.bioimport.reaction2.InternalLinks.class, reader);
  }

  /**
  * 
  * 
  * @throws org.exolab.castor.xml.ValidationException if this
  * object is an invalid instance according to the schema
  */
  public void validate()
  throws org.exolab.castor.xml.ValidationException {
    // A new Validator on each call. Since minOccurs is 0 for involved-in-reaction, an empty list
    // alone does not fail validation.
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }
}
