package org.privofen.task.model;

import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.models.Compartment;

/**
 * A model compartment with its size in the export's volume unit. Id and name are the compartment
 * name, which is how species refer to it; a compartment has no spid, so the spid origin is null.
 */
public class SBMLCompartment extends SBMLEntity
{
    private Compartment compartment;
    private Parameter size;

    public SBMLCompartment(Compartment compartment, Parameter size)
    {
        super(null, compartment.getName(), compartment.getName());
        this.compartment = compartment;
        this.size = size;
    }

    public Compartment getCompartment()
    {
        return compartment;
    }

    public Parameter getSize()
    {
        return size;
    }
}
