package org.privofen.bioimport.sbml;

import java.util.ArrayList;

/**
 * Binds the SBML annotation element: its child elements, of any namespace, as an xs:any list.
 */
public class Annotation implements java.io.Serializable {
    /**
     * Castor fills it with one org.exolab.castor.types.AnyNode per child element.
     */
    private ArrayList _anyObject;

    public Annotation() {
        super();
        _anyObject = new ArrayList();
    }


    public void addAnyObject(Object vAnyObject) throws IndexOutOfBoundsException {
        _anyObject.add(vAnyObject);
    }

    public Object[] getAnyObject() {
        int size = _anyObject.size();
        Object[] mArray = new Object[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = _anyObject.get(index);
        }
        return mArray;
    }
}
