/*
 * Holds one species for SBML export: its compartment, a concentration Parameter, an optional role
 * and two flags, alongside the inherited id fields. The equals override drives the reaction
 * membership tests, because Vector.contains on a reaction's products or reactants compares by
 * equals. toLibsbmlSpecies maps the species to a libsbml Level 2, version 1 Species, taking the
 * compartment and units by name.
 */
package org.privofen.task.model;

import java.util.Iterator;
import java.util.Vector;

import org.sbml.libsbml.Species;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.models.Compartment;

public class SBMLSpecies extends SBMLEntity
{
/**
 * Set only through setRole; the full constructor leaves it null.
 */
private String role;
	private Compartment compartment;
	private Parameter concentration;
	private boolean buffered;
	private boolean modelWillProvide;

/**
 * Leaves every field null; equals and toLibsbmlSpecies need compartment and concentration set.
 */
public SBMLSpecies(){}

    public SBMLSpecies(String spidOrigin, String id, String name, Compartment compartment, Parameter concentration, boolean isBuffered, boolean willProvide)
    {
        super(spidOrigin, id, name);

        this.compartment = compartment;
        this.concentration = concentration;
        this.name = name;
        this.buffered = isBuffered;
        this.modelWillProvide = willProvide;
    }

    public boolean isModelWillProvide()
	{
		return modelWillProvide;
	}

	public void setModelWillProvide(boolean modelWillProvide)
	{
		this.modelWillProvide = modelWillProvide;
	}

	public boolean isBuffered()
	{
		return buffered;
	}

	public void setBuffered(boolean buffered)
	{
		this.buffered = buffered;
	}

	public String getRole()
	{
		return role;
	}

	public Compartment getCompartment()
	{
		return compartment;
	}

    public Parameter getConcentration()
    {
        return concentration;
    }

	public void setConcentration(Parameter concentration)
	{
		this.concentration = concentration;
	}

	public void setCompartment(Compartment compartment)
	{
		this.compartment = compartment;
	}

	/**
	 * Equal when the inherited fields match and compartment, concentration and role are equal.
	 * This object's compartment and concentration must be non-null; the role may be null on both.
	 */
	public boolean equals(Object o)
{
    if (this == o) return true;
    if (!(o instanceof SBMLSpecies)) return false;
    if (!super.equals(o)) return false;

    SBMLSpecies sbmlSpecies = (SBMLSpecies) o;

    if (!compartment.equals(sbmlSpecies.compartment)) return false;
    if (!concentration.equals(sbmlSpecies.concentration)) return false;
    if (role != null ? !role.equals(sbmlSpecies.role) : sbmlSpecies.role != null) return false;

    return true;
}

    public void setRole(String role)
{
    this.role = role;
}

    /**
     * Matches by equals, not identity, so a separate but equal SBMLSpecies also counts as a
     * product.
     */
    public boolean isProductOf(SBMLReaction r)
	{
		return r.getProducts().contains(this);
	}

	public boolean isReactantOf(SBMLReaction r)
	{
		return r.getReactants().contains(this);
	}

/**
 * True if this species is a product or reactant of any reaction in the vector. The loop checks
 * every reaction without stopping early, and an empty vector gives false.
 */
public boolean isInvolvedIn(Vector sbmlReactions)
{
	SBMLReaction r;
	boolean res = false;
	for (Iterator iterator = sbmlReactions.iterator(); iterator.hasNext(); )
	{
		r = (SBMLReaction) iterator.next();
		if (isProductOf(r) || isReactantOf(r))
			res = true;
	}
	return res;
}

    /**
     * Compartment and substance units are taken by name, so the compartment, the concentration and
     * the concentration's unit must all be non-null.
     */
    public Species toLibsbmlSpecies()
    {
        Species species = new Species(2, 1);
        species.setId(this.toSBMLId(this.id));
        species.setCompartment(this.compartment.getName());
        species.setInitialConcentration(this.concentration.getValue());
        species.setSubstanceUnits(this.concentration.getUnit().getName());
        return species;
	}
}
