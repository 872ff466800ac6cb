/*
 * Adapts a vector of Compartment objects, plus any string labels added later, into a Tapestry
 * selection model. Each option's submitted value is its position in the vector, and translateValue
 * parses that position back to the stored element. The vector must therefore not change between
 * rendering the list and reading the submission.
 */
package org.privofen.tapestry.util;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.privofen.bioimport.reaction2.Compartment;

public class CompartmentModel implements IPropertySelectionModel {

    private static Logger log = Logger.getLogger(ReactionTypeModel.class);
    private Vector compartments = new Vector();
    public static String All_Users = "All_Users";


    /**
     * Copies the elements into the model's own vector; each one must be a Compartment, or the cast
     * throws ClassCastException.
     */
    public CompartmentModel(Vector compartments) {
        Iterator i = compartments.iterator();
        while (i.hasNext()) {

            Compartment o = (Compartment) i.next();
            this.compartments.add(o);

        }
    }

    public void add(String label) {
        this.compartments.add(label);
    }


    public int getOptionCount() {
        return compartments.size();
    }

    public Object getOption(int index) {
        return compartments.toArray()[index];

    }

    public String getLabel(int index) {
        Object o = compartments.toArray()[index];
        if (o instanceof String) {
            return (String) o;
        }
        return ((Compartment) o).getName();
    }

    public String getValue(int index) {
        return Integer.toString(index);
    }

    public Object translateValue(String value) {
        int index = Integer.parseInt(value);
        return getOption(index);
    }
}
