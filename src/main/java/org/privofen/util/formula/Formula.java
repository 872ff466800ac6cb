/*
 * A JEP parser that also holds a unit and a parsed formula tree. getRealizedExpression builds a
 * copy of the formula and sets each binding as the value of the variable with the same name. It
 * then swaps those variable nodes for chemical nodes and prints the result, so each chemical shows
 * its spid. getDefaultJep gives a parser with standard constants and functions, complex numbers,
 * undeclared variables, implicit multiplication and assignment.
 */
package org.privofen.util.formula;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.privofen.datamodel.Unit;
import org.privofen.datamodel.kinetic.Binding;
import org.privofen.datamodel.kinetic.BindingSet;
import org.privofen.datamodel.models.Compartment;

public class Formula 
  extends PrivofenJep
{

  
  private Unit    unit;
  private Node    formulaTree;
  
  
  /**
   * The unit and tree references are assigned directly, so the tree is not cloned.
   */
  public Formula(Formula formula)
  {
    super( formula );  
    this.unit = formula.getUnit();
    this.formulaTree = formula.getFormulaTree();
  }
  
  public Formula()
  {
    
  }
  
  public Node getFormulaTree()
  {
    return this.formulaTree;
  }
  
  public void setFormulaTree( Node formulaTree )
  {
    this.formulaTree = formulaTree;
  }
  
  
  /**
   * e.g. spid_r_GOBP:0000012_spid_ch_cam_ca_4
   * @return the formula tree printed as a string
   */
  public String parseRerenceExpression() 
  {
    return toString(getFormulaTree());
  }
  
  /**
   * Returns the stringified formula with chemical binding expressions e.g.
   * spid_r_GOBP:0000012_spid_ch_cam_(casPOOL->1)
   * 
   * @throws ParseException 
   * @throws PrivoFenBindingException 
   * @param bindingDefinitions
   */
  public String getRealizedExpression(BindingSet bindingDefinitions) 
  throws PrivoFenBindingException, ParseException 
  {
    // Substitution and the tree rewrite run on a new Formula built from this one.
    Formula newFormula = new Formula(this);
    newFormula.substituteValuesOfVariables( bindingDefinitions );
    // Rewrites this formula's tree, which the copy shares.
    newFormula.setFormulaTree( newFormula.changeVarToChemicalNodes( formulaTree ) );
    return toString( newFormula.getFormulaTree() );
  }
  
  
  private void substituteValuesOfVariables( BindingSet bindingsToBind ) 
  throws PrivoFenBindingException 
  {
    Iterator iterator = bindingsToBind.getMembers().iterator();
    
    while ( iterator.hasNext() )
    {
      Binding binding = (Binding) iterator.next();
      String bindingName = binding.getName();
      // Each binding name must already exist as a variable; the first missing name throws, and
      // bindings assigned before it keep their values.
      if ( getSymbolTable().getVar( bindingName )  == null )
        throw new PrivoFenBindingException("variable not found for substitution");
      
      // The value is the Binding object itself, which is what ChemicalGeneratorVisitor tests for
      // ChemicalBinding.
      setVarValue( bindingName, binding );
    }
  }
  
  public BindingSet getFormulaMemeber(String name)
  {
    return null;
  }
  
  public HashMap getParameters() 
  {
    return null;
  }
  
  public Set getVariables()
  {
    return null;
  }
  
  public Unit getUnit()
  {
    return unit;
  }
  
  public void setUnit(Unit unit)
  {
    this.unit = unit;
  }
  
  public Formula ToSubstanceUnit(Compartment comp)
  {
  
    return null;
  }
  
  public Formula ToConcentrationUnit(Compartment comp)
  {
  
    return null;
  }
  
  public static Formula getDefaultJep()
  {
    Formula j = new Formula();
    j.addStandardConstants();
    j.addStandardFunctions();
    j.addComplex();
    j.setAllowUndeclared(true);

    j.setImplicitMul(true);		// 2a = 2*a
    j.setAllowAssignment(true);	// a:=5 
    return j;	
  }

  
  
  
}
