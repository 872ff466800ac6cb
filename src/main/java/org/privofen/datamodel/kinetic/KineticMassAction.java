package org.privofen.datamodel.kinetic;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import org.lsmp.djep.xjep.XJep;
import org.lsmp.djep.xjep.XSymbolTable;
import org.nfunk.jep.ParseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.KineticInteraction;
import org.privofen.datamodel.Reaction;
import org.privofen.util.formula.Formula;

/**
 * Provides the methods for handling the mass action velocity law.
 */
public class KineticMassAction implements Kinetic{

    /**
     * Variable names are prefix plus a 1-based position: reactants become r1, r2, … and products
     * p1, p2, …. The velocity formulas and the binding definitions must use the same scheme.
     */
    public static final String KF = "kf";
    public static final String KB = "kb";
    public static final String P_PREFIX = "p";
    public static final String R_PREFIX = "r";
    private static final int INIT_CHEMICAL_INDEX = 1;

    /** @see org.privofen.datamodel.kinetic.Kinetic#getForwardVelocity(org.privofen.datamodel.Reaction) */
    public Formula getForwardVelocity(Reaction kInt) throws ParseException {
        // Only the number of left-side chemicals matters here. Two reactants give "kf * r1 * r2",
        // with kf, r1 and r2 registered before parsing.
        Formula formula = Formula.getDefaultJep();
        StringBuffer stringFormula = new StringBuffer();
        stringFormula.append(kInt.getLeft().isEmpty() ? "kf" : "kf * ");
        formula.addVariable(KF, null);

        Collection chemicals = kInt.getLeft();
        String name;
        int count = INIT_CHEMICAL_INDEX;

        for (Iterator iter = chemicals.iterator(); iter.hasNext();) {
            // The element itself is unused. Advancing the iterator only sets the position number.
            iter.next();
            name = R_PREFIX + count++;
            formula.addVariable(name,null);
            stringFormula.append(name);

            // Adds the separator only between factors. With no chemicals, the text stays "kf".
            if (iter.hasNext()) {
                stringFormula.append(" * ");
            }
        }

        // here all necessary variables for the formula should have been properly added (via addVariable(~,~))
        formula.setFormulaTree(formula.parse(stringFormula.toString()));

        return formula;
    }

    /**
     * Not supported for a KineticInteraction, always returns null.
     * @param kInt the KineticInteraction
     * @return null
     */
    public Formula getBackwardVelocity(KineticInteraction kInt) {
        // Overloads resolve at compile time by the argument's static type, so this version runs
        // only for a KineticInteraction-typed argument.
        return null;
    }

    /** @see org.privofen.datamodel.kinetic.Kinetic#getBackwardVelocity(org.privofen.datamodel.Reaction) */
    public Formula getBackwardVelocity(Reaction kInt) throws ParseException {
        // Mirror of the forward case over the right side. Two products give "kb * p1 * p2".
        Formula formula = Formula.getDefaultJep();
        StringBuffer stringFormula = new StringBuffer();
        stringFormula.append(kInt.getRight().isEmpty() ? "kb" : "kb * ");
        formula.addVariable(KB, null);

        Collection chemicals = kInt.getRight();
        String name;
        int count = INIT_CHEMICAL_INDEX;

        for (Iterator iter = chemicals.iterator(); iter.hasNext();) {
            iter.next();
            name = P_PREFIX + count++;
            formula.addVariable(name,null);
            stringFormula.append(name);

            if (iter.hasNext()) {
                stringFormula.append(" * ");
            }
        }

        // here all necessary variables for the formula should have been properly added (via addVariable(~,~))
        formula.setFormulaTree(formula.parse(stringFormula.toString()));

        return formula;
    }

    /**
     * Not supported for a KineticInteraction, always returns null.
     * @param kInt the KineticInteraction
     * @return null
     */
    public Formula getForwardVelocity(KineticInteraction kInt) {
        return null;
    }

    /**
     * collects all Bindings from the symbol table of the given JEP object.
     * @return a BindingSet of the Bindings found in the symbol table
     */
    private BindingSet getBindings(XJep formula) {
        XSymbolTable symbolTable = (XSymbolTable)formula.getSymbolTable();
        Collection values = symbolTable.values();
        TreeSet bindings = new TreeSet(new BindingComparator());

        Object obj;
        Binding binding;

        for (Iterator iter = values.iterator(); iter.hasNext();) {
            obj = iter.next();
            try {
                binding = (Binding)obj;
                bindings.add(binding);
            } catch (ClassCastException e) {
                // symbols which are not Bindings are skipped
            }
        }

        return new BindingSet(bindings);
    }

    /** @see org.privofen.datamodel.kinetic.Kinetic#isExportable(org.privofen.datamodel.kinetic.BindingSet) */
    public boolean isExportable(BindingSet constantsAndSpecies) {
        // Only the two rate constants are checked. Species bindings do not affect the result.
        return constantsAndSpecies.getMember(KF) != null && constantsAndSpecies.getMember(KB) != null;
    }

    /**
     * retrieves a binding set containing the Bindings
     * for this kinetic interaction. This requires that
     * the PrivoFenPang has been traversed before this method is called
     * or the required nodes are updated.
     * @param kInt the kineticinteraction from which the list of bindings should be
     *        retrieved.
     * @return bds the bindingset for forward processing.
     */
    public BindingSet getReactionForwardBindingDefinition(Reaction kInt) {
        // Iterates getLeft() like getForwardVelocity, so binding rN refers to the same chemical as
        // formula variable rN. A left-side element that is not a Chemical throws
        // ClassCastException.
        BindingSet bds = new BindingSet();
        Chemical chemical;
        Collection links = kInt.getLeft();
        int count = INIT_CHEMICAL_INDEX;
        String name;

        // create the kf binding
        bds.addMember(new ConstantBinding(KF,kInt.getKForward()));

        // create as many bindings as there are chemicals.
        for (Iterator iter = links.iterator(); iter.hasNext();) {
            chemical = (Chemical)iter.next();
            name = R_PREFIX + count++; // canonical name for the binding  is r + n if this prefix
                                       // scheme is applied the user binding over binding of GUI
                                       // clashes can be avoided to improve this implement a different
                                       // prefix scheme.
            ChemicalBinding chemBinding = new ChemicalBinding(name,chemical);
            bds.addMember(chemBinding);
        }

        return bds;
    }

    /**
     * retrieves a binding set containing the Bindings
     * for this kinetic interaction. This requires that
     * the PrivoFenPang has been traversed before this method is called
     * or the required nodes are updated.
     * @param kInt the kineticinteraction from which the list of bindings should be
     *        retrieved.
     * @return bds the bindingset for backward processing.
     */
    public BindingSet getReactionBackwardBindingDefinition(Reaction kInt) {
        // "kb" below equals KB, which isExportable looks up.
        BindingSet bds = new BindingSet();
        Chemical chemical;
        Collection links = kInt.getRight();
        int count = INIT_CHEMICAL_INDEX;
        String name;

        // create the kb binding
        bds.addMember(new ConstantBinding("kb",kInt.getKBackward()));

        // create as many bindings as there are chemicals.
        for (Iterator iter = links.iterator(); iter.hasNext();) {
            chemical = (Chemical)iter.next();
            name = P_PREFIX + count++; // canonical name for the binding  is p + n if this prefix
                                       // scheme is applied the user binding over binding of GUI
                                       // clashes can be avoided to improve this implement a different
                                       // prefix scheme.
            ChemicalBinding chemBinding = new ChemicalBinding(name,chemical);
            bds.addMember(chemBinding);
        }

        return bds;
    }
}
