/*
 * A JEP variable node whose variable holds a ChemicalBinding. It routes visitors to their
 * ASTVarNode overload and exposes the binding by casting the variable's value.
 */
package org.privofen.util.formula;

import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.Parser;
import org.nfunk.jep.ParserVisitor;
import org.privofen.datamodel.kinetic.ChemicalBinding;

public class ASTVarChemicalNode extends ASTVarNode
{
	public ASTVarChemicalNode(int id)  {	super(id);	}
	public ASTVarChemicalNode(Parser p, int id) {	super(p, id);	}

	public ChemicalBinding getChemicalBinding()
	{
		// Throws ClassCastException if the value is not a ChemicalBinding.
		return (ChemicalBinding) getVar().getValue();
	}

	public Object jjtAccept(ParserVisitor visitor, Object data) throws ParseException
	{
		return visitor.visit(this,data);
	}

}
