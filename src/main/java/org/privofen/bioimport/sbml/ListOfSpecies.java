package org.privofen.bioimport.sbml;

import java.util.ArrayList;

/**
 * Binds the SBML listOfSpecies element: its species children in document order.
 */
public class ListOfSpecies extends SBase implements java.io.Serializable {
    private ArrayList _speciesList;

    public ListOfSpecies() {
        super();
        _speciesList = new ArrayList();
    }


    public void addSpecies(Species vSpecies) throws IndexOutOfBoundsException {
        _speciesList.add(vSpecies);
    }

    /**
     * Returns a new array whose elements are the same Species objects as the list.
     */
    public Species[] getSpecies() {
        int size = _speciesList.size();
        Species[] mArray = new Species[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Species) _speciesList.get(index);
        }
        return mArray;
    }
}
