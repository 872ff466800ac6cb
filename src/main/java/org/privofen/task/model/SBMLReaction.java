/*
 * Models a reversible reaction as vectors of SBMLSpecies reactants and products plus a map from
 * parameter name to Parameter, and turns it into text or libsbml objects. The KF and KB parameters
 * are found by a substring search over the map's keys. Their names feed the JSim expressions and
 * the SBML kinetic formula. That formula is parsed into the libsbml kinetic law, and its numeric
 * form is what SBMLReactionComparator sorts on. The parameters map must be set before the KF/KB
 * lookups, the JSim expressions or the SBML conversion run, since each reads it without a null
 * check.
 */
package org.privofen.task.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SpeciesReference;
import org.privofen.datamodel.Parameter;

public class SBMLReaction extends SBMLEntity
{
/**
 * Elements are SBMLSpecies; every loop below casts each element to that type.
 */
Vector products;
Vector reactants;
/**
 * Keys are parameter names as Strings, values are PrivoFen Parameter objects.
 */
HashMap parameters;

    public SBMLReaction(String spidOrigin, String id, String name, Vector products, Vector reactants, HashMap parameterMap)
    {
        super(spidOrigin, id, name);
        this.products = products;
        this.reactants = reactants;
        this.parameters = parameterMap;
    }

    public HashMap getParameters()
    {
        return parameters;
    }

    public void setParameters(HashMap Parameters)
    {
        parameters = Parameters;
    }

    public Vector getProducts()
    {
        return products;
    }

    public void setProducts(Vector products)
    {
        this.products = products;
    }

    public Vector getReactants()
    {
        return reactants;
    }

    public void setReactants(Vector reactants)
    {
        this.reactants = reactants;
    }

    /**
     * Returns the first key containing KB in any letter case, or null if none matches; with
     * several matching keys, the one returned depends on HashMap iteration order.
     */
    public String getKBName()
    {
        for (Iterator iterator = parameters.keySet().iterator(); iterator.hasNext(); )
        {
            String key = (String) iterator.next();
            if (key.indexOf("KB") != -1 || key.indexOf("kb") != -1 || key.indexOf("kB") != -1 || key.indexOf("Kb") != -1)
                return key;
        }
        return null;
    }

    /**
     * Null when no key matches, because getKBName then yields null and HashMap.get(null) finds
     * nothing unless a null key was stored.
     */
    public Parameter getKB()
    {
        return (Parameter) parameters.get(getKBName());
    }

    /**
     * Same search as getKBName, looking for KF in any letter case.
     */
    public String getKFName()
    {
        for (Iterator iterator = parameters.keySet().iterator(); iterator.hasNext(); )
        {
            String key = (String) iterator.next();
            if (key.indexOf("KF") != -1 || key.indexOf("kf") != -1 || key.indexOf("kF") != -1 || key.indexOf("Kf") != -1)
                return key;
        }
        return null;
    }

    public Parameter getKF()
    {
        return (Parameter) parameters.get(getKFName());
    }

    /**
     * Builds the KF name times each reactant's JSim name, minus the KB name times each product's;
     * e.g. kf1 and kb1 with reactants A, B and product C give kf1*A*B-kb1*C.
     */
    public StringBuffer getJSimODEProducts()
    {
        Iterator iter = reactants.iterator();
        StringBuffer result = new StringBuffer();
        result.append(getKFName());
        SBMLSpecies sp;
        while (iter.hasNext())
        {
            sp = (SBMLSpecies) iter.next();
            result.append("*" + sp.getJSimName());
        }
        iter = products.iterator();
        result.append("-" + getKBName());
        while (iter.hasNext())
        {
            sp = (SBMLSpecies) iter.next();
            result.append("*" + sp.getJSimName());
        }
        return result;
    }

    /**
     * Mirror of getJSimODEProducts with the two terms swapped: the same example gives
     * kb1*C-kf1*A*B.
     */
    public StringBuffer getJSimODEReactants()
    {
        Iterator iter = products.iterator();
        StringBuffer result = new StringBuffer();
        result.append(getKBName());
        SBMLSpecies sp;
        while (iter.hasNext())
        {
            sp = (SBMLSpecies) iter.next();
            result.append("*" + sp.getJSimName());
        }
        iter = reactants.iterator();
        result.append("-" + getKFName());
        while (iter.hasNext())
        {
            sp = (SBMLSpecies) iter.next();
            result.append("*" + sp.getJSimName());
        }
        return result;
    }

    //Builds a name for this reaction based on its SPECIES
    public void buildName()
    {
        // Each species adds its origin id, " in ", its compartment name and a space, so reactant A
        // and product C in cytosol give "A in cytosol  and C in cytosol ". Every species needs a
        // non-null compartment.
        StringBuffer sb = new StringBuffer();
        for (Iterator iter = this.getReactants().iterator(); iter.hasNext(); )
        {
            SBMLSpecies species = (SBMLSpecies) iter.next();
            sb.append(species.getSpidOrigin() + " in " + species.getCompartment().getName() + " ");
        }
        sb.append(" and ");
        for (Iterator iter = this.getProducts().iterator(); iter.hasNext(); )
        {
            SBMLSpecies species = (SBMLSpecies) iter.next();
            sb.append(species.getSpidOrigin() + " in " + species.getCompartment().getName() + " ");
        }
        this.name = sb.toString();
    }

    /**
     * Converts this SBMLReaction to an equivalent libsbml instance.
     */
    public Reaction toLibsbmlReaction()
    {
        // Builds Level 2, version 1 libsbml objects, and the reaction is always marked reversible
        // to match the forward and backward terms of the formula.
        Reaction reaction = new Reaction(2, 1);
        reaction.setId(toSBMLId(id));
        reaction.setReversible(true);
        KineticLaw law = new KineticLaw(2, 1);
        // The symbolic formula uses parameter names rather than values, so it refers to the local
        // parameters added below; parseFormula turns that text into the math tree.
        law.setFormula(this.getReactionKineticFormula(false));
        law.setMath(org.sbml.libsbml.libsbml.parseFormula(law.getFormula()));
        reaction.setKineticLaw(law);

        for (Iterator iterator = this.reactants.iterator(); iterator.hasNext(); )
        {
            SBMLSpecies sbmlSpecies = (SBMLSpecies) iterator.next();
            SpeciesReference sRef = new SpeciesReference(2, 1);
            sRef.setSpecies(sbmlSpecies.getSbmlId());
            reaction.addReactant(sRef);
        }
        for (Iterator iterator = this.products.iterator(); iterator.hasNext(); )
        {
            SBMLSpecies sbmlSpecies = (SBMLSpecies) iterator.next();
            SpeciesReference sRef = new SpeciesReference(2, 1);
            sRef.setSpecies(sbmlSpecies.getSbmlId());
            reaction.addProduct(sRef);
        }

        Set ks = parameters.keySet();

        // Every parameter in the map, not only KF and KB, becomes a local parameter of the kinetic
        // law, with its id passed through toSBMLId and its value taken from the PrivoFen
        // Parameter.
        for (Iterator iterator = ks.iterator(); iterator.hasNext(); )
        {
            String s = (String) iterator.next();
            org.sbml.libsbml.Parameter p = new org.sbml.libsbml.Parameter(2, 1);
            p.setId(toSBMLId(s));
            Parameter spParameter = (Parameter) parameters.get(s);
            p.setValue(spParameter.getValue());
            law.addParameter(p);
        }
        reaction.setKineticLaw(law);
        return reaction;
    }

    /**
     * With numeric true, the KF and KB values are written in place of their names; e.g. KF 2.0, KB
     * 0.5, reactants A and B, product C give 2.0*A*B- 0.5*C. In that mode both parameters must
     * exist, since getKF and getKB are dereferenced. Species appear as toSBMLId of their id in
     * both modes.
     */
    protected String getReactionKineticFormula(boolean numeric)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(numeric ? (new Double(getKF().getValue())).toString() : toSBMLId(getKFName()));
        SBMLSpecies species;
        for (Iterator iter = getReactants().iterator(); iter.hasNext();)
        {
            species = (SBMLSpecies) iter.next();
            sb.append("*" + toSBMLId(species.getId()));
        }
        sb.append("- ");
        sb.append(numeric ? (new Double(getKB().getValue())).toString() : toSBMLId(getKBName()));

        Iterator iter = getProducts().iterator();
        while (iter.hasNext())
        {
            species = (SBMLSpecies) iter.next();
            sb.append("*" + toSBMLId(species.getId()));
        }
        return sb.toString();
    }
}
