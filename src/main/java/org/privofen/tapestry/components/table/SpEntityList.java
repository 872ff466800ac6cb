package org.privofen.tapestry.components.table;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IBinding;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.html.BasePage;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.ExcludedReaction;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.tapestry.Visit;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.tapestry.pages.model.AddCompartments;

/**
 * Component supporting lists for instances of
 * <code>PrivoFenEntityBean</code>.
 * The user can make a selection of the displayed entities
 * if they support selection (i.e. are UserSelectable).
 * The user can select/deselect single entities.
 *
 * The list supports a subset of operations:
 * - delete each single bean
 * - view and edit compartments
 */
abstract public class SpEntityList extends BaseComponent
{
    /**
     * Return the input value from the selectionListenerBinding
     */
    public abstract IBinding getEntitySelectionListenerBinding();

    /**
     * return the current entity represented by the row of the table.
     */
    public abstract Object getCurrentEntity();

    /**
     * Return a set of <code>PrivoFenEntityBean</code> implemented
     * through an <code>TreeSet</code> which supports
     * the 'direct' type of operations on the data
     * - deletes of members
     * - control of iteration order
     */
    public abstract TreeSet getEntitySet();
    public abstract void setEntitySet(TreeSet setEntities);

    public abstract Set getSelectedEntitys();
    public abstract void setSelectedEntitys(Set setSelectedEntities);

    /**
     * Return whether the current entity is contained (by id) in the
     * selectedEntities Collection of the entityList
     */
    public boolean getCheckboxSelected()
    {
        // An empty selection always gives false.
        boolean bCheckboxSelected = false;

        Set selSet = getSelectedEntitys();
        Iterator it = selSet.iterator();
        String temp = "";
        // Matches by id, not by object equality, and stops at the first match.
        while((it.hasNext()) && (!bCheckboxSelected))
        {
            temp = XMLModelFacade.getId(it.next());
            String temp2 =(XMLModelFacade.getId(getCurrentEntity()));
            bCheckboxSelected = temp.equals(temp2);
        }

        return bCheckboxSelected;
    }

    /**
     * A selected entity is added to and a deselected entity is
     * removed from the selectedEntities Collection of the entityList
     */
    public void setCheckboxSelected(boolean bSelected)
    {
        Object objTempEntity = getCurrentEntity();
        Set setSelectedTempEntitys = getSelectedEntitys();
        if (bSelected)
            setSelectedTempEntitys.add(objTempEntity);
        else
            setSelectedTempEntitys.remove(objTempEntity);
    	// The same set object is stored back through the property setter after being changed.
    	setSelectedEntitys(setSelectedTempEntitys);

    }
    
    /**
     * Selection button was pressed to trigger an event handler upon 
     * the selection of entities.
     * The selection is passed to the registered listener component
     * and then cleared.
     */
 
    public void selectEntitys(IRequestCycle objCycle)
    {
    	// get the set of selected entities and directly convert it
        Set setSelectedTempEntitys = getSelectedEntitys();
        Object [] arrTempEntitys = new Object[setSelectedTempEntitys.size()];
        setSelectedTempEntitys.toArray(arrTempEntitys);

        // get listener and pass the selected set
        ISpEntitySelectionListener objListener = 
        	(ISpEntitySelectionListener)getEntitySelectionListenerBinding().getObject();
        // The comparator is chosen from the class of the current row's entity. The listener
        // receives this very set, which is cleared right after the call.
        objListener.entitysSelected(setSelectedTempEntitys,getComparator(getCurrentEntity().getClass()));
        //   Clear the selected entities.
        getSelectedEntitys().clear();
    }

    /**
     * Return the comparator suitable for the given <code>Class</code>
     * If no suitable is found, return null.
     * @param aClass
     * @return Comparator in case that one is found which is suitable for
     * the given class
     */
    private Comparator getComparator(Class aClass)
    {
      // Matching is by exact class, so subclasses get no comparator and null is returned.
      // SpEntitySelection then falls back to natural ordering.
      if (aClass == PrivoFenEntityBean.class)
          return new PrivoFenEntityBeanComparator();
      else if (aClass == ModelReaction.class)
    	  return new ModelReactionComparator();
      else if (aClass == ExcludedReaction.class)
    	    return new ExcludedReactionComparator();
      else if (aClass == Compartment.class)
          return new CompartmentComparator();
      else
          return null;
    }

    /**
     * Return the context of the current entity used for deleting it.
     */
    public String[] getDeleteSpEntityContext()
    {

        Object objEntity = getCurrentEntity();
        // The delete link carries only the entity's id.
        String [] strContext = {XMLModelFacade.getId(objEntity)}; 
        return strContext;
    }

    /**
     * Allow the direct viewing of a compartment without pre-selection
     * @param cycle
     * @throws IOException
     */
    public void viewCompartment(IRequestCycle cycle)
            throws IOException, ClassNotFoundException{
                Visit visit = (Visit) getPage().getVisit();
                XMLModelFacade mr = visit.getXMLModelFacade();
                Object[] parameters = cycle.getServiceParameters();
                // The first service parameter must be the compartment name as a String, otherwise
                // the cast fails.
                Object ent = parameters[0];
                String id = (String)ent;
                Compartment comp = mr.getCompartmentByName(id);
                BasePage page = (BasePage) cycle.getPage("ViewCompartment");
                page.setProperty("comp",comp);
                cycle.activate(page);
            }
    
    /**
     * Allow the direct editing of a compartment without pre-selection
     * @param cycle
     * @throws IOException
     */
    public void editCompartment(IRequestCycle cycle)
            throws IOException, ClassNotFoundException{
                Visit visit = (Visit) getPage().getVisit();
                XMLModelFacade mr = visit.getXMLModelFacade();
                Object[] parameters = cycle.getServiceParameters();
                Object ent = parameters[0];
                // The first service parameter must be the compartment name as a String.
                String id = (String)ent;
                Compartment comp = mr.getCompartmentByName(id);
                AddCompartments page = (AddCompartments) cycle.getPage("AddCompartments");
                page.beginEdit(cycle,comp);
            }
    /**
     * Beans are clickable only if they are user selectable;
     * any other object is always clickable.
     */
    public boolean clickable(Object obj) {
        // Non-bean objects are always clickable.
        if(obj instanceof PrivoFenEntityBean) {
            return((PrivoFenEntityBean) obj).isUserSelectable();
        } else return true;
    }
}
