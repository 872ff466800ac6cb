package org.privofen.bioimport.reaction2;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ModelCompartments.
 */
public class ModelCompartments implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Details of the Compartments in the Model
     */
    private java.util.ArrayList _compartmentList;

    /**
     * Field _description
     */
    private java.lang.String _description;


      //----------------/
     //- Constructors -/
    //----------------/

    public ModelCompartments() 
    {
        // Only the list is created. The description stays null until setDescription runs.
        super();
        // Creating the list here lets a new instance report zero compartments and accept adds
        // without null checks.
        this._compartmentList = new java.util.ArrayList();
    } //-- org.privofen.bioimport.reaction2.ModelCompartments()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vCompartment
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addCompartment(
            final Compartment vCompartment)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end. Nulls and duplicates are stored as given.
        _compartmentList.add(vCompartment);
    } //-- void addCompartment(Compartment) 

    /**
     * 
     * 
     * @param index
     * @param vCompartment
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void addCompartment(
            final int index,
            final Compartment vCompartment)
    throws java.lang.IndexOutOfBoundsException {
        // Valid indexes run from 0 to size inclusive, and size appends. Outside that range
        // IndexOutOfBoundsException is thrown and the list is left unchanged.
        _compartmentList.add(index, vCompartment);
    } //-- void addCompartment(int, Compartment) 

    /**
     * Method clearCompartment.
     */
    public void clearCompartment(
    ) {
        // Empties the list in place. Earlier enumerations may fail on next use.
        _compartmentList.clear();
    } //-- void clearCompartment() 

    /**
     * Method enumerateCompartment.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateCompartment(
    ) {
        // Wraps the live iterator, not a copy. Changing the list before the enumeration ends may
        // raise ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_compartmentList.iterator());
    } //-- java.util.Enumeration enumerateCompartment() 

    /**
     * Method getCompartment.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     * @return Compartment
     */
    public Compartment getCompartment(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _compartmentList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (Compartment) _compartmentList.get(index);
    } //-- Compartment getCompartment(int) 

    /**
     * Method getCompartment.Returns the contents of the collection
     * in an Array.  <p>Note:  Just in case the collection
     * contents are changing in another thread, we pass a
     * 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return Compartment
     */
    public Compartment[] getCompartment(
    ) {
        Compartment[] array = new Compartment[0];
        // The zero-length typed array makes toArray allocate a new array of exact size and type,
        // so the cast holds. An empty list gives an empty array, never null, and the elements are
        // shared with this object.
        return (Compartment[]) this._compartmentList.toArray(array);
    } //-- Compartment[] getCompartment() 

    /**
     * Method getCompartmentCount.
     * 
     * @return int
     */
    public int getCompartmentCount(
    ) {
        return this._compartmentList.size();
    } //-- int getCompartmentCount() 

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
     * Method removeCompartment.
     * 
     * @param vCompartment
     * @return boolean
     */
    public boolean removeCompartment(
            final Compartment vCompartment) {
        // Removes only the first entry equal by equals. Returns false when none matches.
        boolean removed = _compartmentList.remove(vCompartment);
        return removed;
    } //-- boolean removeCompartment(Compartment) 

    /**
     * 
     * 
     * @param index
     * @param vCompartment
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given if outside the bounds of the collection
     */
    public void setCompartment(
            final int index,
            final Compartment vCompartment)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index > _compartmentList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _compartmentList.set(index, vCompartment);
    } //-- void setCompartment(int, Compartment) 

    /**
     * 
     * 
     * @param compartmentArray
     */
    public void setCompartment(
            final Compartment[] compartmentArray) {
        //-- copy array
        _compartmentList.clear();

        // The list is cleared before the array is read, so a null array throws
        // NullPointerException with the list already empty.
        for (int i = 0; i < compartmentArray.length; i++) {
            // Copies references into the existing list. Later changes to the array do not affect
            // it, but the elements are shared, and nulls are added as they are.
            _compartmentList.add(compartmentArray[i]);
        }
    } //-- void setCompartment(Compartment[]) 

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
        return (org.privofen.bioimport.reaction2.ModelCompartments) Unmarshaller.unmarshal(
                org.privofen.bioimport.reaction2.ModelCompartments.class,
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
