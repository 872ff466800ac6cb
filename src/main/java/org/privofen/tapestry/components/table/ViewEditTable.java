/*
 * Links the child components with ids "entityList" and "entitySelection", and passes a selection
 * action on to a bound action listener.
 */
package org.privofen.tapestry.components.table;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IActionListener;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.form.Form;

/**
 * Table view for the editing of a bean 
 */
abstract public class ViewEditTable extends BaseComponent{
	

	public SpEntitySelection getSelection(){
		return (SpEntitySelection)getComponent("entitySelection");
	}

	public SpEntityList getSpEntityList(){
		return (SpEntityList)getComponent("entityList");
	}
 

    /**
     * The listener runs first, with the form. Nulling the set afterwards makes the next
     * entitysSelected call build a new TreeSet using that call's comparator.
     */
    public void actionOnSelection(IRequestCycle cycle){
        getActionOnSelectionListener().actionTriggered(
                (Form) this.getComponent("$Form"), cycle);
        ((SpEntitySelection) getComponent("entitySelection")).setEntitySet(null);
    }
    
    public abstract IActionListener getActionOnSelectionListener();
	
}
