/*
 * Keys ModelReaction objects by their spid in a HashMap and exposes them as a Tapestry selection
 * model. Labels come from the key set and options from the values collection. For an unchanged
 * HashMap both iterate in the same order, so index i pairs a label with its reaction.
 */
package org.privofen.tapestry.util;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.privofen.bioimport.reaction2.ModelReaction;

public class ModelReactionsModel implements IPropertySelectionModel {

    private static Logger log = Logger.getLogger(ReactionTypeModel.class);
    private HashMap modelReactions = new HashMap();
    public static String All_Users = "All_Users";


    public ModelReactionsModel(ModelReaction[] modelReactions) {
        if (modelReactions != null) {
            ModelReaction modelReaction;
            for (int i = 0; i < modelReactions.length; i++) {
                modelReaction = modelReactions[i];
                // A repeated spid replaces the earlier reaction, so the option count can be
                // smaller than the array length; a null array leaves the model empty.
                this.modelReactions.put(modelReaction.getSpid(), modelReaction);
            }
        }
    }


    public void add(ModelReaction mr) {
        this.modelReactions.put(mr.getSpid(), mr);
    }


    public int getOptionCount() {
        return modelReactions.size();

    }

    public Object getOption(int index) {
        return modelReactions.values().toArray()[index];
    }

    public String getLabel(int index) {
        return (String) modelReactions.keySet().toArray()[index];
    }

    public String getValue(int index) {
        return Integer.toString(index);
    }

    public Object translateValue(String value) {
        int index = Integer.parseInt(value);
        return getOption(index);
    }


}
