/*
 * Supplies four fixed molecule type names as selection options, each submitted as its index. The
 * array only sets the option count. getOption and getLabel repeat the names in switch statements,
 * which must stay in the same order as the array.
 */
package org.privofen.tapestry.util;

import org.apache.log4j.Logger;
import org.apache.tapestry.form.IPropertySelectionModel;

public class MoleculeTypeModel implements IPropertySelectionModel {

    private static Logger log = Logger.getLogger(ReactionTypeModel.class);

    String[] moleculeTypes = {"proteins", "small_molecules", "complexes", "named_chemical_interactions"};


    public int getOptionCount() {
        return moleculeTypes.length;
    }

    public Object getOption(int index) {
        switch (index) {
            case 1:
                return "small_molecules";
            case 2:
                return "complexes";
            case 3:
                return "named_chemical_interactions";
            // Any index other than 1 to 3, including negative numbers and numbers past the end,
            // falls back to proteins.
            default:
                return "proteins";
        }
    }

    public String getLabel(int index) {
        switch (index) {
            case 1:
                return "small_molecules";
            case 2:
                return "complexes";
            case 3:
                return "named_chemical_interactions";
            default:
                return "proteins";
        }
    }

    public String getValue(int index) {
        return Integer.toString(index);
    }

    public Object translateValue(String value) {
        int index = Integer.parseInt(value);
        return getOption(index);
    }

}
