/*
 * Prints formula trees like PrintVisitor, except that chemical variable nodes print their
 * chemical's spid in place of the variable name.
 */
package org.privofen.util.formula;

import org.lsmp.djep.xjep.PrintVisitor;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.ParseException;
import org.privofen.datamodel.Chemical;

public class PrintRealizedFormulaVisitor extends PrintVisitor {

	public Object visit(ASTVarNode node, Object data) throws ParseException {
		if( node instanceof ASTVarChemicalNode ) {
			// print chemical's spid
			Chemical chemical = ((ASTVarChemicalNode) node).getChemicalBinding().getChemical();
			sb.append( chemical.getSpid() );
		} else {
			// default
			sb.append(node.getName());
		}
		return data;
	}

}
