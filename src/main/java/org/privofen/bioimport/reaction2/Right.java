/*
 * Right holds an ordered list of Molecule objects bound to the XML element "right" through
 * RightDescriptor, which declares the molecule elements required with at least one occurrence. On
 * unmarshal the descriptor's handler calls addMolecule once per molecule element, so list order
 * follows document order. On marshal the handler reads the array from getMolecule(). validate and
 * isValid check the object against those descriptor rules through the Castor Validator.
 */
package org.privofen.bioimport.reaction2;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Right.
 */
public class Right implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _moleculeList
     */
    private java.util.ArrayList _moleculeList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Right() {
        super();
        // The list is created eagerly, so every accessor works on a fresh instance without null
        // checks.
        _moleculeList = new ArrayList();
    } //-- org.privofen.bioimport.reaction2.Right()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addMolecule
     * 
     * 
     * 
     * @param vMolecule
     */
    public void addMolecule(org.privofen.bioimport.reaction2.Molecule vMolecule)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end; this is the path the descriptor's setValue uses for each parsed
        // molecule.
        _moleculeList.add(vMolecule);
    } //-- void addMolecule(org.privofen.bioimport.reaction2.Molecule) 

    /**
     * Method addMolecule
     * 
     * 
     * 
     * @param index
     * @param vMolecule
     */
    public void addMolecule(int index, org.privofen.bioimport.reaction2.Molecule vMolecule)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts and shifts later molecules up by one; ArrayList throws IndexOutOfBoundsException
        // for an index below 0 or above the current size.
        _moleculeList.add(index, vMolecule);
    } //-- void addMolecule(int, org.privofen.bioimport.reaction2.Molecule) 

    /**
     * Method clearMolecule
     */
    public void clearMolecule(
    ) {
        _moleculeList.clear();
    } //-- void clearMolecule() 

    /**
     * Method enumerateMolecule
     */
    public java.util.Enumeration enumerateMolecule(
    ) {
        // Wraps a live iterator, so adding or removing molecules while the enumeration is in use
        // makes ArrayList's iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_moleculeList.iterator());
    } //-- java.util.Enumeration enumerateMolecule() 

    /**
     * Method getMolecule
     * 
     * 
     * 
     * @param index
     */
    public org.privofen.bioimport.reaction2.Molecule getMolecule(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _moleculeList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // Negative indexes are rejected above before the list is read.
        return (org.privofen.bioimport.reaction2.Molecule) _moleculeList.get(index);
    } //-- org.privofen.bioimport.reaction2.Molecule getMolecule(int) 

    /**
     * Method getMolecule
     */
    public org.privofen.bioimport.reaction2.Molecule[] getMolecule(
    ) {
        org.privofen.bioimport.reaction2.Molecule[] mArray = new org.privofen.bioimport.reaction2.Molecule[0];
        // Passing a zero-length array makes toArray allocate a new Molecule[] of exactly the
        // list's size, so changing the returned array leaves the list unchanged.
        return (org.privofen.bioimport.reaction2.Molecule[]) _moleculeList.toArray(mArray);
    } //-- org.privofen.bioimport.reaction2.Molecule[] getMolecule() 

    /**
     * Method getMoleculeCount
     */
    public int getMoleculeCount(
    ) {
        return _moleculeList.size();
    } //-- int getMoleculeCount() 

    /**
     * Method isValid
     */
    public boolean isValid(
    ) {
        try {
            // Any ValidationException is turned into false, so callers lose the reason; call
            // validate directly to see it.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeMolecule
     * 
     * 
     * 
     * @param vMolecule
     */
    public boolean removeMolecule(org.privofen.bioimport.reaction2.Molecule vMolecule)
    {
        // Removes only the first element equal to the argument and returns false when none
        // matches.
        boolean removed = _moleculeList.remove(vMolecule);
        return removed;
    } //-- boolean removeMolecule(org.privofen.bioimport.reaction2.Molecule) 

    /**
     * Method setMolecule
     * 
     * 
     * 
     * @param index
     * @param vMolecule
     */
    public void setMolecule(int index, org.privofen.bioimport.reaction2.Molecule vMolecule)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _moleculeList.size()) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces an existing slot and never grows the list.
        _moleculeList.set(index, vMolecule);
    } //-- void setMolecule(int, org.privofen.bioimport.reaction2.Molecule) 

    /**
     * Method setMolecule
     * 
     * 
     * 
     * @param moleculeArray
     */
    public void setMolecule(org.privofen.bioimport.reaction2.Molecule[] moleculeArray)
    {
        //-- copy array
        _moleculeList.clear();
        
        // The list was cleared first, so a null array throws NullPointerException with the old
        // molecules already gone.
        for (int i = 0; i < moleculeArray.length; i++) {
                _moleculeList.add(moleculeArray[i]);
        }
    } //-- void setMolecule(org.privofen.bioimport.reaction2.Molecule[]) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The declared return type is Object, so callers must cast to Right.
        return (org.privofen.bioimport.reaction2.Right) Unmarshaller.unmarshal(org.privofen.bioimport.reaction2.Right.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate(
    )
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // The validator checks this object against the rules registered in its descriptor,
        // including the molecule minimum of one.
        validator.validate(this);
    } //-- void validate() 

}
