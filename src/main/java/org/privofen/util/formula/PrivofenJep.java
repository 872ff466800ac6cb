/*
 * An XJep parser with its own printing visitor, node factory and chemical-node visitor. Both
 * constructors create these afresh, so a copy shares none of them with the original. toString
 * prints through the realized-formula visitor, and changeVarToChemicalNodes hands this instance to
 * the visitor so that new nodes come from this instance's factory.
 */
package org.privofen.util.formula;

import org.lsmp.djep.xjep.XJep;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;

public class PrivofenJep extends XJep {

	private PrintRealizedFormulaVisitor prfv = null; // to print the realized formula
	private PrivofenNodeFactory spnf = null; // to generate realized formula nodes
	private ChemicalGeneratorVisitor chsubv = null;
	
	public PrivofenJep() {
		super();
		prfv = new PrintRealizedFormulaVisitor();
		spnf = new PrivofenNodeFactory(this);
		chsubv = new ChemicalGeneratorVisitor();
	}

	public PrivofenJep(PrivofenJep other) {
		super(other);
		prfv = new PrintRealizedFormulaVisitor();
		spnf = new PrivofenNodeFactory(this);
		chsubv = new ChemicalGeneratorVisitor();
	}

	public String toString(Node node) {
		return prfv.toString(node);
	}

	public PrivofenNodeFactory getPrivoFenNodeFactory() {
		return spnf;
	}

	public Node changeVarToChemicalNodes(Node node) throws ParseException {
		return chsubv.generateChemicalNodesIn(node, this);
	}

}
