package org.privofen.tapestry.components.table;

import java.util.Comparator;
import java.util.Set;

/**
 * Listener for the selection of <code>PrivoFenEntityBean</code>.
 * It is an event handler called upon the selection of 
 * <code>PrivoFenEntityBean</code>.
 */
public interface ISpEntitySelectionListener {
	
	/**
	 * Event handler to pass the currently selected
	 * <code>PrivoFenEntityBean</code>.
	 */
	public void entitysSelected(Object [] objEntities);
	/**
	 * Callers may clear the passed set after the call, so implementations must copy what they
	 * keep.
	 */
	public void entitysSelected(Set setEntities, Comparator comp);

}
