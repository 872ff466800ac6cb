/*
 * Keeps an ordered list of _parameter objects and links it to Castor for reading, writing and
 * validating XML. The add, insert and set methods change the list. The array getter returns a
 * copy, and validation and the marshal and unmarshal entry points go through Castor's descriptor
 * lookup for this class.
 */
package org.privofen.bioimport.sbml;

import java.util.ArrayList;
import java.util.Enumeration;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ListOfParameters extends SBase implements java.io.Serializable {
   /**
    * Raw list in insertion order; only _parameter values can enter through the public methods, so
    * reads can cast.
    */
   private ArrayList _parameterList;

   public ListOfParameters() {
	super();
	_parameterList = new ArrayList();
   }


   public void add_parameter(_parameter v_parameter) throws IndexOutOfBoundsException {
	_parameterList.add(v_parameter);
   }

   /**
    * Inserts and shifts later entries right; index == size appends, and any larger or negative
    * index makes ArrayList throw.
    */
   public void add_parameter(int index, _parameter v_parameter) throws IndexOutOfBoundsException {
	_parameterList.add(index, v_parameter);
   }

   public void clear_parameter() {
	_parameterList.clear();
   }

   /**
    * Enumeration over the live list; changing the list during enumeration makes the next step
    * throw ConcurrentModificationException.
    */
   public Enumeration enumerate_parameter() {
	return new IteratorEnumeration(_parameterList.iterator());
   }

   /**
    * Throws IndexOutOfBoundsException for any index outside 0..size-1, from the check or from the
    * list.
    */
   public _parameter get_parameter(int index) throws IndexOutOfBoundsException {
	if ((index < 0) || (index > _parameterList.size()))
	    throw new IndexOutOfBoundsException();
	return (_parameter) _parameterList.get(index);
   }

   /**
    * Copies into a new array sized to the list, so an empty list yields a zero-length array and
    * changing the array leaves the list alone.
    */
   public _parameter[] get_parameter() {
	int size = _parameterList.size();
	_parameter[] mArray = new _parameter[size];
	for (int index = 0; index < size; index++) {
	    mArray[index] = (_parameter) _parameterList.get(index);
	}
	return mArray;
   }

   public int get_parameterCount() {
	return _parameterList.size();
   }

   /**
    * Converts a ValidationException from validate into false.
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
    * Removes only the first entry equal to the argument; returns false and changes nothing when
    * none matches.
    */
   public boolean remove_parameter(_parameter v_parameter) {
	boolean removed = _parameterList.remove(v_parameter);
	return removed;
   }

   /**
    * Replaces in place without changing the size.
    */
   public void set_parameter(int index, _parameter v_parameter) throws IndexOutOfBoundsException {
	if ((index < 0) || (index > _parameterList.size()))
	    throw new IndexOutOfBoundsException();
	_parameterList.set(index, v_parameter);
   }

   /**
    * Clears, then appends the array's entries in order; a null array throws NullPointerException
    * only after the old content is gone.
    */
   public void set_parameter(_parameter[] _parameterArray) {
	_parameterList.clear();
	for (int i = 0; i < _parameterArray.length; i++) {
		_parameterList.add(_parameterArray[i]);
	}
   }

   /**
    * Castor creates and fills the instance; the result comes back as Object and needs a cast.
    */
   public static Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
	return (ListOfParameters) Unmarshaller.unmarshal(ListOfParameters.class, reader);
   }

   /**
    * A new Validator checks this object against its class descriptor and throws on the first rule
    * broken.
    */
   public void validate() throws org.exolab.castor.xml.ValidationException {
	Validator validator = new Validator();
	validator.validate(this);
   }
}
