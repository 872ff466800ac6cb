package org.privofen.bioimport.xml;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Castor-bound type holding text content plus two ordered string lists, raw and alias. Both lists
 * keep insertion order and accept duplicates and nulls.
 */
public class OrganismType implements java.io.Serializable
{

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Internal content storage, non-mixed
     */
    private java.lang.String _content = "";

    /**
     * Field _rawList
     */
    private java.util.ArrayList _rawList;

    /**
     * Field _aliasList
     */
    private java.util.ArrayList _aliasList;


    //----------------/
    //- Constructors -/
    //----------------/

    public OrganismType()
    {
        super();
        // Content starts as an empty string rather than null, so getContent returns null only
        // after an explicit setContent(null).
        setContent("");
        _rawList = new ArrayList();
        _aliasList = new ArrayList();
    }


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vAlias
     */
    public void addAlias(String vAlias)
        throws java.lang.IndexOutOfBoundsException
    {
        _aliasList.add(vAlias);
    }

    /**
     * 
     * 
     * @param index
     * @param vAlias
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addAlias(int index, String vAlias)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts before the element now at index and shifts later ones up. An index equal to the
        // current size appends.
        _aliasList.add(index, vAlias);
    }

    /**
     * 
     * 
     * @param vRaw
     */
    public void addRaw(String vRaw)
        throws java.lang.IndexOutOfBoundsException
    {
        _rawList.add(vRaw);
    }

    /**
     * 
     * 
     * @param index
     * @param vRaw
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addRaw(int index, String vRaw)
        throws java.lang.IndexOutOfBoundsException
    {
        _rawList.add(index, vRaw);
    }

    /**
     * Method clearAlias
     */
    public void clearAlias()
    {
        _aliasList.clear();
    }

    /**
     * Method clearRaw
     */
    public void clearRaw()
    {
        _rawList.clear();
    }

    /**
     * Method enumerateAlias
     */
    public java.util.Enumeration enumerateAlias()
    {
        // The enumeration runs over a live list iterator. Adding or removing aliases while
        // enumerating fails on the next step with ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_aliasList.iterator());
    }

    /**
     * Method enumerateRaw
     */
    public java.util.Enumeration enumerateRaw()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_rawList.iterator());
    }

    /**
     * 
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public java.lang.String getAlias(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _aliasList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (String) _aliasList.get(index);
    }

    /**
     * Method getAlias
     */
    public java.lang.String[] getAlias()
    {
        int size = _aliasList.size();
        // Returns a new array, so changing it does not touch the list. An empty list gives a
        // zero-length array.
        String[] mArray = new String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (String) _aliasList.get(index);
        }
        return mArray;
    }

    /**
     * Method getAliasCount
     */
    public int getAliasCount()
    {
        return _aliasList.size();
    }

    /**
     * Returns the value of field 'content'. The field 'content'
     * has the following description: Internal content storage
     * 
     * @return the value of field 'content'.
     */
    public java.lang.String getContent()
    {
        return _content;
    }

    /**
     * 
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public java.lang.String getRaw(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _rawList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (String) _rawList.get(index);
    }

    /**
     * Method getRaw
     */
    public java.lang.String[] getRaw()
    {
        int size = _rawList.size();
        String[] mArray = new String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (String) _rawList.get(index);
        }
        return mArray;
    }

    /**
     * Method getRawCount
     */
    public int getRawCount()
    {
        return _rawList.size();
    }

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        try {
            // Only Castor validation failures turn into false. Any other exception still
            // propagates to the caller.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method marshal
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor's static marshaller writes this object as XML.
        Marshaller.marshal(this, out);
    }

    /**
     * Method marshal
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    /**
     * 
     * 
     * @param vAlias
     */
    public boolean removeAlias(String vAlias)
    {
        // Removes only the first element equal to vAlias and reports whether one was found.
        boolean removed = _aliasList.remove(vAlias);
        return removed;
    }

    /**
     * 
     * 
     * @param vRaw
     */
    public boolean removeRaw(String vRaw)
    {
        boolean removed = _rawList.remove(vRaw);
        return removed;
    }

    /**
     * 
     * 
     * @param index
     * @param vAlias
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setAlias(int index, String vAlias)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _aliasList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _aliasList.set(index, vAlias);
    }

    /**
     * 
     * 
     * @param aliasArray
     */
    public void setAlias(String[] aliasArray)
    {
        //-- copy array
        _aliasList.clear();

        // Replaces the whole list. The list is cleared first, so a null array leaves it empty and
        // then throws NullPointerException.
        for (int i = 0; i < aliasArray.length; i++) {
            _aliasList.add(aliasArray[i]);
        }
    }

    /**
     * Sets the value of field 'content'. The field 'content' has
     * the following description: Internal content storage
     * 
     * @param content the value of field 'content'.
     */
    public void setContent(java.lang.String content)
    {
        _content = content;
    }

    /**
     * 
     * 
     * @param index
     * @param vRaw
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setRaw(int index, String vRaw)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _rawList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _rawList.set(index, vRaw);
    }

    /**
     * 
     * 
     * @param rawArray
     */
    public void setRaw(String[] rawArray)
    {
        //-- copy array
        _rawList.clear();

        // Replaces the whole list. The list is cleared first, so a null array leaves it empty and
        // then throws NullPointerException.
        for (int i = 0; i < rawArray.length; i++) {
            _rawList.add(rawArray[i]);
        }
    }

    /**
     * Method unmarshal
     * 
     * @param reader
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The declared return type is Object, so callers must cast the result to OrganismType.
        return (org.privofen.bioimport.xml.OrganismType) Unmarshaller.unmarshal(org.privofen.bioimport.xml.OrganismType.class, reader);
    }

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Each call builds a fresh Validator.
        Validator validator = new Validator();
        validator.validate(this);
    }

}
