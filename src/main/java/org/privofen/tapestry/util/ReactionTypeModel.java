/*
 * Offers four fixed reaction type names as selection options, submitted as their index and
 * resolved back by translateValue. The array is used only for the count. The names themselves are
 * repeated in both switch statements, which have to match the array's order.
 */
package org.privofen.tapestry.util;

import org.apache.tapestry.form.IPropertySelectionModel;

public class ReactionTypeModel implements IPropertySelectionModel {

    String[] reactionTypes = {"all_reactions", "enzymatic_reactions", "reactions", "named_chemical_interactions"};

    public int getOptionCount() {
        return reactionTypes.length;
    }

    public Object getOption(int index) {
        switch (index){
            case 1:
                return "enzymatic_reactions";
            case 2:
                return "reactions";
            case 3:
                return "named_chemical_interactions";
            // Index 0 and any out-of-range number map to all_reactions; a non-numeric value makes
            // parseInt throw instead.
            default:
                return "all_reactions";
        }
    }

    public String getLabel(int index) {
        switch (index){
            case 1:
                return "enzymatic_reactions";
            case 2:
                return "reactions";
            case 3:
                return "named_chemical_interactions";
            default:
                return "all_reactions";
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
