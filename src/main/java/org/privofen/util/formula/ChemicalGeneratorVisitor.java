/*
 * Walks a parsed formula tree and returns it with each variable node whose value is a
 * ChemicalBinding replaced by a chemical node. The new nodes come from the node factory of the
 * given PrivofenJep, and the inherited visitor handles every other node type.
 */
package org.privofen.util.formula;

import org.lsmp.djep.xjep.DoNothingVisitor;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.Variable;
import org.privofen.datamodel.kinetic.ChemicalBinding;

public class ChemicalGeneratorVisitor extends DoNothingVisitor {

	PrivofenJep sjep;

	public Node generateChemicalNodesIn(Node orig, PrivofenJep sjep) throws ParseException {
		// Stored before the traversal because visit needs it to reach the factory.
		this.sjep = sjep;
		Node res = (Node) orig.jjtAccept(this,null);
		return res;
	}

	public Object visit(ASTVarNode node, Object data) throws ParseException {
		Variable variable = node.getVar();
		if( variable.getValue() instanceof ChemicalBinding ) {
			ASTVarChemicalNode newNode = sjep.getPrivoFenNodeFactory().buildChemicalVariableNode(variable);
			return newNode;
		} else {
			// Variables without a chemical binding keep their original node.
			return node;
		}
	}
}
