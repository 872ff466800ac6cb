/*
 * Sorts the lists inside an object graph by reflection. Starting from the held instance, sort
 * walks each declared field and sorts every ArrayList whose first element's class is in the same
 * package as the object holding the list, using the held comparator. It recurses into other field
 * values whose class shares that package. Lists are sorted in place, so the instance passed in is
 * changed.
 */
package org.privofen.test.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ModelSorter
{

    private Object instance;

    private Comparator comparator;

    public ModelSorter(Object instance, Comparator comparator)
    {
        this.instance = instance;
        this.comparator = comparator;
    }

    public void setInstance(Object instance)
    {
        this.instance = instance;
    }

    public void setComparator(Comparator comparator)
    {
        this.comparator = comparator;
    }

    public void sort() throws IllegalAccessException
    {
        iterateAndSort(instance, comparator);
    }

    public void iterateAndSort(Object instance, Comparator comparator)
            throws IllegalAccessException
    {
        // getDeclaredFields covers only the object's own class, so fields inherited from
        // superclasses are not visited.
        Field[] fields = instance.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            // Access is opened so that private fields can be read, and it is closed again at the
            // end of each iteration.
            field.setAccessible(true);
            Object fieldInstance = field.get(instance);

            if (fieldInstance != null)
            {
                // The match is on the exact class, so subclasses of ArrayList and other List types
                // are neither sorted nor descended into.
                if (fieldInstance.getClass().equals(ArrayList.class))
                {
                    ArrayList array = (ArrayList) fieldInstance;
                    if (array.size() > 0)
                    {
                        Class firstObjectClass = array.get(0).getClass();
                        // Only the first element is checked. The comparator must accept every
                        // element in the list, or Collections.sort throws ClassCastException.
                        if (firstObjectClass.getPackage().equals(instance.getClass().getPackage()))
                        {
                            Collections.sort(array, comparator);
                        }
                    }
                }
                else if (fieldInstance.getClass().getPackage().equals(
                        instance.getClass().getPackage()))
                {
                    iterateAndSort(fieldInstance, comparator);
                }
            }

            field.setAccessible(false);
        }
    }
}
