package org.privofen.datamodel.kinetic;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A set of Bindings, ordered by name.
 */
public class BindingSet {
    
    Set members;
    
    public BindingSet() {
        // compare() returning 0 counts as a duplicate, so a second Binding with an existing name
        // is not added and the first one stays.
        this.members = new TreeSet(new BindingComparator());
    }
    
    /**
     * constructor for BindingSet objects
     * @param members the Set containing objects of this type.
     */
    public BindingSet(Set members) {
        // Order and duplicate handling then come from the given set, not from BindingComparator.
        this.members = members;
    }
    
    /**
     * the list of Bindings for this BindingSet.
     * @return members the members of the list.
     */
    public Set getMembers() {
        return members;
    }
    
    public void setMembers(Set members) {
        this.members = members;
    }
    
    /**
     * adds a Binding to the list.
     * @param binding the Binding to be added.
     */
    public void addMember(Binding binding) {
        members.add(binding);
    }
    
    /**
     * retrieves a Binding from the list by name.
     * @param name the name of the Binding to be retrieved.
     * @return result the Binding with the name passed as parameter has been found
     *         null otherwise.
     */
    public Binding getMember(String name) {
        // Linear scan of all members. If several members share the name, the last one iterated
        // wins. A null name throws NullPointerException.
        Binding result = null;
        Binding currentB;
        for (Iterator iter = members.iterator(); iter.hasNext();) {
            currentB = (Binding)iter.next();
            if (name.equals(currentB.getName())) {
                result = currentB;
            }
        }
        return result;
    }
    
    /**
     * retrieves a collection of values from this binding set.
     * @return result the collection of it's bindings
     */
    public Collection getValues() {
        // Values come out in the set's iteration order, which is by name for the default TreeSet.
        Vector result = new Vector();
        Binding currentB;
        for (Iterator iter = members.iterator(); iter.hasNext();) {
            currentB = (Binding)iter.next();
            result.add(currentB.getValue());
        }
        return result;
    }

    /**
     * Retrieves a collection of names from the binding set.
     * @return result a Collection of String objects containing the names of all the Bindings. 
     */
    public Collection getNames() {
        // Same order as getValues(), so index i of both collections refers to the same Binding.
        Vector result = new Vector();
        Binding currentB;
        for (Iterator iter = members.iterator(); iter.hasNext();) {
            currentB = (Binding)iter.next();
            result.add(currentB.getName());
        }
        return result;
    }
}
