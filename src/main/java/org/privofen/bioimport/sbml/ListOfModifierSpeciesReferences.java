/*
 * Keeps an ordered list of ModifierSpeciesReference objects and connects it to Castor for reading,
 * writing and validating XML. The add, insert and set methods change the list. The array getter
 * gives out a copy, and the unmarshaller, through the matching descriptor's handler, appends one
 * element per child read. isValid, marshal and unmarshal all go through Castor, which takes its
 * rules from that descriptor.
 */
package org.privofen.bioimport.sbml;

import java.util.ArrayList;
import java.util.Enumeration;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ListOfModifierSpeciesReferences extends SBase implements java.io.Serializable {
   /**
    * Raw list in insertion order; only ModifierSpeciesReference can be put in through the public
    * methods, so the casts on read hold.
    */
   private ArrayList _modifierSpeciesReferenceList;

    public ListOfModifierSpeciesReferences() {
        super();
        _modifierSpeciesReferenceList = new ArrayList();
    }


    /**
     * Appends at the end, nulls included.
     */
    public void addModifierSpeciesReference(ModifierSpeciesReference vModifierSpeciesReference) throws IndexOutOfBoundsException {
        _modifierSpeciesReferenceList.add(vModifierSpeciesReference);
    }

    /**
     * Shifts later elements right; valid positions run from 0 to size, where size appends.
     */
    public void addModifierSpeciesReference(int index, ModifierSpeciesReference vModifierSpeciesReference) throws IndexOutOfBoundsException {
        _modifierSpeciesReferenceList.add(index, vModifierSpeciesReference);
    }

    public void clearModifierSpeciesReference() {
        _modifierSpeciesReferenceList.clear();
    }

    /**
     * Enumerates the live list; changing it during enumeration makes the next step throw
     * ConcurrentModificationException.
     */
    public Enumeration enumerateModifierSpeciesReference() {
        return new IteratorEnumeration(_modifierSpeciesReferenceList.iterator());
    }

    /**
     * An index outside 0..size-1 throws IndexOutOfBoundsException, from the check when negative
     * and from the list otherwise.
     */
    public ModifierSpeciesReference getModifierSpeciesReference(int index) throws IndexOutOfBoundsException {
        if ((index < 0) || (index > _modifierSpeciesReferenceList.size()))
            throw new IndexOutOfBoundsException();
        return (ModifierSpeciesReference) _modifierSpeciesReferenceList.get(index);
    }

    /**
     * Returns a fresh array of size entries; with three references it holds them at positions 0, 1
     * and 2, in list order.
     */
    public ModifierSpeciesReference[] getModifierSpeciesReference() {
        int size = _modifierSpeciesReferenceList.size();
        ModifierSpeciesReference[] mArray = new ModifierSpeciesReference[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ModifierSpeciesReference) _modifierSpeciesReferenceList.get(index);
        }
        return mArray;
    }

    public int getModifierSpeciesReferenceCount() {
        return _modifierSpeciesReferenceList.size();
    }

    /**
     * With no modifierSpeciesReference entries, the descriptor's minOccurs of 1 fails, so this
     * returns false rather than throwing.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Matches by equals, removes only the first hit and reports whether one was found.
     */
    public boolean removeModifierSpeciesReference(ModifierSpeciesReference vModifierSpeciesReference) {
        boolean removed = _modifierSpeciesReferenceList.remove(vModifierSpeciesReference);
        return removed;
    }

    /**
     * Overwrites the element in place; the size stays the same.
     */
    public void setModifierSpeciesReference(int index, ModifierSpeciesReference vModifierSpeciesReference) throws IndexOutOfBoundsException {
        if ((index < 0) || (index > _modifierSpeciesReferenceList.size()))
            throw new IndexOutOfBoundsException();
        _modifierSpeciesReferenceList.set(index, vModifierSpeciesReference);
    }

    /**
     * Replaces the whole content with the array's elements in order; a null array throws after the
     * clear has already emptied the list.
     */
    public void setModifierSpeciesReference(ModifierSpeciesReference[] modifierSpeciesReferenceArray) {
        _modifierSpeciesReferenceList.clear();
        for (int i = 0; i < modifierSpeciesReferenceArray.length; i++) {
                _modifierSpeciesReferenceList.add(modifierSpeciesReferenceArray[i]);
        }
    }

    /**
     * Castor builds and fills a new instance; callers must cast the Object result.
     */
    public static Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (ListOfModifierSpeciesReferences) Unmarshaller.unmarshal(ListOfModifierSpeciesReferences.class, reader);
    }

    /**
     * Checks this object against the rules its class descriptor declares and throws
     * ValidationException on the first rule broken.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
    
}
