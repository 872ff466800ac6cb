package org.privofen.bioimport.sbml;

import java.util.ArrayList;

/**
 * Binds the SBML listOfReactions element: its reaction children in document order.
 */
public class ListOfReactions extends SBase implements java.io.Serializable {
    private ArrayList _reactionList;

    public ListOfReactions() {
        super();
        _reactionList = new ArrayList();
    }


    public void addReaction(Reaction vReaction) throws IndexOutOfBoundsException {
        _reactionList.add(vReaction);
    }

    /**
     * Returns a new array whose elements are the same Reaction objects as the list.
     */
    public Reaction[] getReaction() {
        int size = _reactionList.size();
        Reaction[] mArray = new Reaction[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Reaction) _reactionList.get(index);
        }
        return mArray;
    }
}
