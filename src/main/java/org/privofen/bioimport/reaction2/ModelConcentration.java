package org.privofen.bioimport.reaction2;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ModelConcentration.
 */
public class ModelConcentration implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _description
     */
    private java.lang.String _description;

    /**
     * Field _moleculeConcentration
     */
    private MoleculeConcentration _moleculeConcentration;

    /**
     * Field _isBuffered
     */
    private boolean _isBuffered = false;

    /**
     * keeps track of state for field: _isBuffered
     */
    private boolean _has_isBuffered;

    /**
     * Field _isModelWillProvide
     */
    private boolean _isModelWillProvide = false;

    /**
     * keeps track of state for field: _isModelWillProvide
     */
    private boolean _has_isModelWillProvide;

    /**
     * Field _moleculeList
     */
    private java.util.ArrayList _moleculeList;


      //----------------/
     //- Constructors -/
    //----------------/

    public ModelConcentration() 
    {
        // Only the molecule list is created. The description and moleculeConcentration stay null,
        // and both boolean fields start false with their has-flags unset.
        super();
        // Creating the list here lets a new instance report zero molecules and accept adds without
        // null checks.
        this._moleculeList = new java.util.ArrayList();
    } //-- org.privofen.bioimport.reaction2.ModelConcentration()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vMolecule
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addMolecule(
            final Molecule vMolecule)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end. Nulls and duplicates are stored as given.
        _moleculeList.add(vMolecule);
    } //-- void addMolecule(Molecule) 

    /**
     * 
     * 
     * @param index
     * @param vMolecule
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addMolecule(
            final int index,
            final Molecule vMolecule)
    throws java.lang.IndexOutOfBoundsException {
        // Valid indexes run from 0 to size inclusive, and size appends. Other indexes throw
        // IndexOutOfBoundsException and leave the list unchanged.
        _moleculeList.add(index, vMolecule);
    } //-- void addMolecule(int, Molecule) 

    /**
     * Method clearMolecule.
     */
    public void clearMolecule(
    ) {
        _moleculeList.clear();
    } //-- void clearMolecule() 

    /**
     * Method deleteIsBuffered.
     */
    public void deleteIsBuffered(
    ) {
        // Only the has-flag is cleared. _isBuffered keeps its last value, so getIsBuffered still
        // returns whatever was set before; check hasIsBuffered to tell an absent value from a
        // stored one.
        this._has_isBuffered= false;
    } //-- void deleteIsBuffered() 

    /**
     * Method deleteIsModelWillProvide.
     */
    public void deleteIsModelWillProvide(
    ) {
        // Only the has-flag is cleared. The stored value survives and getIsModelWillProvide keeps
        // returning it.
        this._has_isModelWillProvide= false;
    } //-- void deleteIsModelWillProvide() 

    /**
     * Method enumerateMolecule.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateMolecule(
    ) {
        // Wraps the live iterator. Changing the list before the enumeration ends may raise
        // ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_moleculeList.iterator());
    } //-- java.util.Enumeration enumerateMolecule() 

    /**
     * Returns the value of field 'description'.
     * 
     * @return String
     * @return the value of field 'description'.
     */
    public java.lang.String getDescription(
    ) {
        return this._description;
    } //-- java.lang.String getDescription() 

    /**
     * Returns the value of field 'isBuffered'.
     * 
     * @return boolean
     * @return the value of field 'isBuffered'.
     */
    public boolean getIsBuffered(
    ) {
        // Returns false both when the field was never set and when it was set to false.
        // hasIsBuffered tells the two apart.
        return this._isBuffered;
    } //-- boolean getIsBuffered() 

    /**
     * Returns the value of field 'isModelWillProvide'.
     * 
     * @return boolean
     * @return the value of field 'isModelWillProvide'.
     */
    public boolean getIsModelWillProvide(
    ) {
        // Returns false both when unset and when set to false. hasIsModelWillProvide tells the two
        // apart.
        return this._isModelWillProvide;
    } //-- boolean getIsModelWillProvide() 

    /**
     * Method getMolecule.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     * @return Molecule
     */
    public Molecule getMolecule(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _moleculeList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (Molecule) _moleculeList.get(index);
    } //-- Molecule getMolecule(int) 

    /**
     * Method getMolecule.Returns the contents of the collection in
     * an Array.  <p>Note:  Just in case the collection contents
     * are changing in another thread, we pass a 0-length Array of
     * the correct type into the API call.  This way we <i>know</i>
     * that the Array returned is of exactly the correct length.
     * 
     * @return Molecule
     */
    public Molecule[] getMolecule(
    ) {
        Molecule[] array = new Molecule[0];
        // The zero-length typed array makes toArray return a new array of exact size and type,
        // empty rather than null for an empty list. The elements are shared.
        return (Molecule[]) this._moleculeList.toArray(array);
    } //-- Molecule[] getMolecule() 

    /**
     * Returns the value of field 'moleculeConcentration'.
     * 
     * @return MoleculeConcentration
     * @return the value of field 'moleculeConcentration'.
     */
    public MoleculeConcentration getMoleculeConcentration(
    ) {
        return this._moleculeConcentration;
    } //-- MoleculeConcentration getMoleculeConcentration() 

    /**
     * Method getMoleculeCount.
     * 
     * @return int
     */
    public int getMoleculeCount(
    ) {
        return this._moleculeList.size();
    } //-- int getMoleculeCount() 

    /**
     * Method hasIsBuffered.
     * 
     * @return boolean
     */
    public boolean hasIsBuffered(
    ) {
        // True only from a setIsBuffered call until the next deleteIsBuffered. The field default
        // does not count as set.
        return this._has_isBuffered;
    } //-- boolean hasIsBuffered() 

    /**
     * Method hasIsModelWillProvide.
     * 
     * @return boolean
     */
    public boolean hasIsModelWillProvide(
    ) {
        // True only from a setIsModelWillProvide call until the next deleteIsModelWillProvide.
        return this._has_isModelWillProvide;
    } //-- boolean hasIsModelWillProvide() 

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid(
    ) {
        // Only ValidationException becomes false. Runtime exceptions from validation propagate.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * 
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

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
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeMolecule.
     * 
     * @param vMolecule
     * @return boolean
     */
    public boolean removeMolecule(
            final Molecule vMolecule) {
        // Removes only the first entry equal by equals. Returns false when none matches.
        boolean removed = _moleculeList.remove(vMolecule);
        return removed;
    } //-- boolean removeMolecule(Molecule) 

    /**
     * Sets the value of field 'description'.
     * 
     * @param description the value of field 'description'.
     */
    public void setDescription(
            final java.lang.String description) {
        this._description = description;
    } //-- void setDescription(java.lang.String) 

    /**
     * Sets the value of field 'isBuffered'.
     * 
     * @param isBuffered the value of field 'isBuffered'.
     */
    public void setIsBuffered(
            final boolean isBuffered) {
        this._isBuffered = isBuffered;
        // Marking the field as present is what separates a stored false from an unset field.
        // Without this, hasIsBuffered would stay false after the call.
        this._has_isBuffered = true;
    } //-- void setIsBuffered(boolean) 

    /**
     * Sets the value of field 'isModelWillProvide'.
     * 
     * @param isModelWillProvide the value of field
     * 'isModelWillProvide'.
     */
    public void setIsModelWillProvide(
            final boolean isModelWillProvide) {
        this._isModelWillProvide = isModelWillProvide;
        // Marks the value as present, so hasIsModelWillProvide returns true even when false was
        // stored.
        this._has_isModelWillProvide = true;
    } //-- void setIsModelWillProvide(boolean) 

    /**
     * 
     * 
     * @param index
     * @param vMolecule
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void setMolecule(
            final int index,
            final Molecule vMolecule)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _moleculeList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _moleculeList.set(index, vMolecule);
    } //-- void setMolecule(int, Molecule) 

    /**
     * 
     * 
     * @param moleculeArray
     */
    public void setMolecule(
            final Molecule[] moleculeArray) {
        //-- copy array
        _moleculeList.clear();

        // The list is cleared before the array is read, so a null array throws
        // NullPointerException with the list already empty.
        for (int i = 0; i < moleculeArray.length; i++) {
            // Copies references into the existing list. Later array changes do not reach it, but
            // the elements are shared, and nulls are added as they are.
            _moleculeList.add(moleculeArray[i]);
        }
    } //-- void setMolecule(Molecule[]) 

    /**
     * Sets the value of field 'moleculeConcentration'.
     * 
     * @param moleculeConcentration the value of field
     * 'moleculeConcentration'.
     */
    public void setMoleculeConcentration(
            final MoleculeConcentration moleculeConcentration) {
        this._moleculeConcentration = moleculeConcentration;
    } //-- void setMoleculeConcentration(MoleculeConcentration) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return Object
     */
    public static java.lang.Object unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The result is typed Object, so callers cast it.
        return (org.privofen.bioimport.reaction2.ModelConcentration) Unmarshaller.unmarshal(
                org.privofen.bioimport.reaction2.ModelConcentration.class,
                reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
