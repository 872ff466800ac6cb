/*
 * Offers compartment names as Tapestry selection options, keeping only each Compartment's name
 * rather than the object. Values are vector positions, so translateValue returns the name at the
 * parsed index; for example, value "2" yields the third name.
 */
package org.privofen.tapestry.util;

import java.util.Iterator;
import java.util.Vector;

import org.apache.tapestry.form.IPropertySelectionModel;
import org.privofen.bioimport.reaction2.Compartment;

public class CompartmentNameModel implements IPropertySelectionModel {

    private Vector compartmentsNames = new Vector();
    public static final String All_Users = "All_Users";


    public CompartmentNameModel(Vector compartments) {
        Iterator i = compartments.iterator();
        while (i.hasNext()) {
            Compartment o = (Compartment) i.next();
            this.compartmentsNames.add(o.getName());
        }
    }

    /**
     * Added labels go after the compartment names and are plain strings, so getLabel can cast
     * every entry to String.
     */
    public void add(String label) {
        this.compartmentsNames.add(label);
    }


    public int getOptionCount() {
        return this.compartmentsNames.size();

    }

    public Object getOption(int index) {
        return this.compartmentsNames.toArray()[index];
    }

    public String getLabel(int index) {
        return (String) this.compartmentsNames.toArray()[index];
    }

    public String getValue(int index) {
        return Integer.toString(index);
    }

    public Object translateValue(String value) {
        int index = Integer.parseInt(value);
        return getOption(index);
    }

}
