/*
 * Extends the XJep node factory with a builder for chemical variable nodes.
 */
package org.privofen.util.formula;

import org.lsmp.djep.xjep.NodeFactory;
import org.lsmp.djep.xjep.XJep;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.ParserTreeConstants;
import org.nfunk.jep.Variable;

public class PrivofenNodeFactory extends NodeFactory {

	public PrivofenNodeFactory(XJep xjep) {
		super(xjep);
	}

	public ASTVarChemicalNode buildChemicalVariableNode(Variable var)
	throws ParseException
	{
		// Uses the ordinary variable-node id, so the node is treated as a variable node.
		ASTVarChemicalNode node = new ASTVarChemicalNode( ParserTreeConstants.JJTVARNODE );
		node.setVar( var );
		return node;
	}

}
