/*
 * Keeps an ordered list of FunctionDefinition objects and maps it to and from XML with Castor.
 * Callers build the list through the add and set methods, and when reading XML the unmarshaller
 * fills it one element at a time through the matching descriptor's handler. The array getter
 * returns a copy that the handler reads when writing XML. Validation runs Castor's Validator
 * against the rules that descriptor declares.
 */
package org.privofen.bioimport.sbml;

import java.util.ArrayList;
import java.util.Enumeration;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ListOfFunctionDefinitions extends SBase implements java.io.Serializable {
   /**
    * Raw list in insertion order; every public way in accepts only FunctionDefinition, which is
    * why reads can cast.
    */
   private ArrayList _functionDefinitionList;

    public ListOfFunctionDefinitions() {
        super();
        _functionDefinitionList = new ArrayList();
    }


    /**
     * Appends at the end; a null argument is stored like any other element.
     */
    public void addFunctionDefinition(FunctionDefinition vFunctionDefinition) throws IndexOutOfBoundsException {
        _functionDefinitionList.add(vFunctionDefinition);
    }

    /**
     * Inserts and shifts later elements right; ArrayList accepts 0 <= index <= size, so index ==
     * size appends.
     */
    public void addFunctionDefinition(int index, FunctionDefinition vFunctionDefinition) throws IndexOutOfBoundsException {
        _functionDefinitionList.add(index, vFunctionDefinition);
    }

    public void clearFunctionDefinition() {
        _functionDefinitionList.clear();
    }

    /**
     * Wraps a live iterator, so changing the list while enumerating makes the next step throw
     * ConcurrentModificationException.
     */
    public Enumeration enumerateFunctionDefinition() {
        return new IteratorEnumeration(_functionDefinitionList.iterator());
    }

    /**
     * Any index outside 0..size-1 ends in IndexOutOfBoundsException, thrown either by the check or
     * by the list itself.
     */
    public FunctionDefinition getFunctionDefinition(int index) throws IndexOutOfBoundsException {
        if ((index < 0) || (index > _functionDefinitionList.size()))
            throw new IndexOutOfBoundsException();
        return (FunctionDefinition) _functionDefinitionList.get(index);
    }

    /**
     * Copies into a new array of exactly size entries, so changing the array leaves the list
     * alone; an empty list gives a zero-length array.
     */
    public FunctionDefinition[] getFunctionDefinition() {
        int size = _functionDefinitionList.size();
        FunctionDefinition[] mArray = new FunctionDefinition[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (FunctionDefinition) _functionDefinitionList.get(index);
        }
        return mArray;
    }

    public int getFunctionDefinitionCount() {
        return _functionDefinitionList.size();
    }

    /**
     * Turns a validation failure into false; an empty list breaks the descriptor's minimum of one
     * functionDefinition, so validate throws and this returns false.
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
     * Removes only the first element equal to the argument and returns false when none matches.
     */
    public boolean removeFunctionDefinition(FunctionDefinition vFunctionDefinition) {
        boolean removed = _functionDefinitionList.remove(vFunctionDefinition);
        return removed;
    }

    public void setFunctionDefinition(int index, FunctionDefinition vFunctionDefinition) throws IndexOutOfBoundsException {
        if ((index < 0) || (index > _functionDefinitionList.size()))
            throw new IndexOutOfBoundsException();
        _functionDefinitionList.set(index, vFunctionDefinition);
    }

    /**
     * Clears first, then copies in array order; a null array throws NullPointerException after the
     * list is already empty.
     */
    public void setFunctionDefinition(FunctionDefinition[] functionDefinitionArray) {
        _functionDefinitionList.clear();
        for (int i = 0; i < functionDefinitionArray.length; i++) {
                _functionDefinitionList.add(functionDefinitionArray[i]);
        }
    }

    /**
     * The declared return type is Object, so callers must cast the result.
     */
    public static Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (ListOfFunctionDefinitions) Unmarshaller.unmarshal(ListOfFunctionDefinitions.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
