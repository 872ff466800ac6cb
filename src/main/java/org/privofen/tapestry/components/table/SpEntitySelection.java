package org.privofen.tapestry.components.table;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.contrib.table.model.ITableColumn;
import org.apache.tapestry.contrib.table.model.simple.ITableColumnEvaluator;
import org.apache.tapestry.contrib.table.model.simple.SimpleTableColumn;
import org.privofen.tapestry.model.XMLModelFacade;

/**
 * Display the selected items and allow browsing through them.
 *
 * This component handles the following cases:
 *     - collect the selected entities passed by a selection listener call
 *     - browse through the set of collected objects
 *     - the only data displayed are the ids
 *     - delete single entities from the selection or clear it entirely
 */
abstract public class SpEntitySelection extends BaseComponent implements
		ISpEntitySelectionListener {

    public abstract Object getCurrentEntity();

    /**
     * Return the set of collected entities, implemented 
     * through a <code>TreeSet</code> ordered by the comparator
     * passed with the first selection.
     */
    public abstract Set getEntitySet();
    public abstract void setEntitySet(Set setEntities);                
    /**
     * This method is called when specific
     * entitys are selected. -> They are added
     * to the entitySet and so the browse page 
     * can use them for viewing
     */
    public void entitysSelected(Set setEntities, Comparator comp) {  
        // Only the first selection creates the set, so its comparator fixes the order. Comparators
        // passed later are ignored.
        if(getEntitySet() == null) {
            // With a null comparator the entities must be Comparable, or the TreeSet fails on
            // insertion.
            setEntitySet(new TreeSet(comp));
        }
        // Copies the entries, so the caller clearing its own set afterwards does not affect this
        // one. Entries that compare equal to existing ones are dropped.
        getEntitySet().addAll(setEntities);
    }

    /**
     * Provide the column values as the ids of the entities
     * in the set.
     */
    public ITableColumn getCurrencyColumn() {
        // The column is named "Currency", and the true argument marks it sortable.
        return new SimpleTableColumn(
            "Currency",
            new SpEntitySelection.CurrencyEvaluator(),
            true);
    }

    /**
     * Return the verbosity of the current entity, which is
     * always the same fixed level of details.
     * @return int 
     */
    public int getCurrentEntityVerbosity()
    {
        int nVerbosity = 10;
        return nVerbosity;
    }

    /**
     * Return the context of the current entity used for deleting it.
     */
    public String[] getDeleteSpEntityContext()
    {

        Object objEntity = getCurrentEntity();
        String [] strContext = {XMLModelFacade.getId(objEntity)}; 
        return strContext;
    }

    /**
     * Event handler for deleting a selected bean.
     * 
     * Get the id of the entity row that fired the event
     * and remove the first entity with that id from the set.
     */
    public void deleteEntity(IRequestCycle objCycle) {
    	Object[] arrParams = objCycle.getServiceParameters();

                // entitysSelected creates the set only when it is null, so this assumes a
                // selection has happened.
                Iterator it = getEntitySet().iterator();
                boolean cond = false;
                int count =0;
                while(it.hasNext() && !cond) {
                    // The request parameter is compared by its toString form against each id.
                    if(XMLModelFacade.getId(it.next()).equals(arrParams[0].toString())) {
                    	// For a TreeSet, toArray has the same order as the iterator, so index
                    	// count picks the matched entity. The iterator is not advanced after the
                    	// removal.
                    	getEntitySet().remove(getEntitySet().toArray()[count]);
                		cond = true;
             
                    }
                    // If no id matches, the set is left unchanged.
                    count++;
                }
    }

    /**
     * Simple sub-class implementing a column evaluator.
     * It gets the instace for which the column is evaluated and
     * returns the right column value.
     *
     */
    private static class CurrencyEvaluator implements ITableColumnEvaluator
    {
    	public Object getColumnValue(ITableColumn objColumn, Object objRow){
            String id = XMLModelFacade.getId(objRow);
            // A null id is shown as an empty string.
            return (id != null && !id.equals("")) ? 
            		XMLModelFacade.getId(objRow) : "";
        }
    }

    /**
     * Clear all selections
     */
    public void clearSelection(){
        // This assumes the set exists, that is, at least one selection has been made.
        getEntitySet().clear();
    }
    

}
