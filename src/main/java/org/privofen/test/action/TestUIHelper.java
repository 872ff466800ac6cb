package org.privofen.test.action;

import junit.framework.TestCase;

import org.privofen.action.UIHelper;
import org.privofen.adapter.EnzymaticAdapterImpl;
import org.privofen.adapter.ReactionAdapterImpl;
import org.privofen.adapter.ValidationErrors;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.util.UIConstants;

/**
 * Test class for UIHelper class
 * 
 */

public class TestUIHelper extends TestCase
{
	
	private SPDBManager spdbManager;
		
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws PrivoFenDatabaseException {
		spdbManager = new SPDBManager();
		// Each test runs inside one transaction that setUp opens and tearDown commits.
		spdbManager.beginTxn();
	}
	
	/*
	 * Cleanup
	 */
	protected void tearDown()
	{
		spdbManager.commitTxn();
		spdbManager.shutdown();
	}
	

    /*
     * Test binding selection
     */
	public void testBindingSelection() throws PrivoFenDatabaseException{
		
		ValidationErrors ve = new ValidationErrors();
		EnzymaticAdapterImpl eAdapter = new EnzymaticAdapterImpl(spdbManager, ve);
		
		// First case - No Left selected
		UIHelper helper = new UIHelper(UIConstants.PAGE_ID_SELECT_MOLECULE_DEFAULT, "binding", eAdapter);
		
		assertEquals(UIConstants.PAGE_ID_SELECT_REACTANTS_REQUIRED, helper.getPageID());
		assertEquals("Step 2:  Select Reactants", helper.getPageTitle());
		assertEquals("You must select at least 2 reactants to proceed to the next step.",
				     helper.getPageInstructions());
		assertEquals("Add to Left Side of Reaction", helper.getAddMoleculeButtonText());
		assertEquals("left", helper.getAddButtonSideParameter());
		
		// Second case - One Left selected
		ve = new ValidationErrors();
		ReactionAdapterImpl adapter = new ReactionAdapterImpl(ve);
		adapter.setDbManager(spdbManager);
		// One left molecule is below the two-reactant minimum, so reactants are still required.
		adapter.addMoleculeToLeft("1234", null, false, false);
		eAdapter.setReaction(adapter); 
		helper = new UIHelper(UIConstants.PAGE_ID_SELECT_MOLECULE_DEFAULT, "binding" , eAdapter);
		
		assertEquals(UIConstants.PAGE_ID_SELECT_REACTANTS_REQUIRED, helper.getPageID());
		
		// Third case - Two Left selected
		adapter.addMoleculeToLeft("4321", null, false, false);
		eAdapter.setReaction(adapter);
		helper = new UIHelper(UIConstants.PAGE_ID_SELECT_MOLECULE_DEFAULT, "binding" , eAdapter);
		assertEquals(UIConstants.PAGE_ID_SELECT_REACTANTS_PROCEED, helper.getPageID());
				
	}
	
    /*
     * Test phosphorylation selection --> Select Enzyme
     */
	public void testPhospSelection() throws PrivoFenDatabaseException{
		
		ValidationErrors ve = new ValidationErrors();
		EnzymaticAdapterImpl eAdapter =  new EnzymaticAdapterImpl(spdbManager, ve);
		// With no enzyme set, phosphorylation starts at the enzyme page, whose add button fills the
		// "enzyme" side.
		UIHelper helper = new UIHelper(UIConstants.PAGE_ID_SELECT_MOLECULE_DEFAULT, "phosphorylation", eAdapter);
		
		assertEquals(UIConstants.PAGE_ID_SELECT_ENZYME_REQUIRED, helper.getPageID());
		assertEquals("Set as Reaction Enzyme", helper.getAddMoleculeButtonText());
		assertEquals("enzyme", helper.getAddButtonSideParameter());
		
	}  

	
    /*
     * Test phosphorylation selection --> Select Substrate
     */
	public void testPhospSelectionWithEnzyme() throws PrivoFenDatabaseException{
		
		ValidationErrors ve = new ValidationErrors();		
		EnzymaticAdapterImpl eAdapter = new EnzymaticAdapterImpl(spdbManager, ve);
		
		// Once an enzyme is set, the helper skips ahead to the substrate page.
		eAdapter.setEnzyme("1234");
		
		UIHelper helper = new UIHelper(UIConstants.PAGE_ID_SELECT_MOLECULE_DEFAULT, "phosphorylation", eAdapter);
		
		assertEquals(UIConstants.PAGE_ID_SELECT_SUBSTRATE_REQUIRED, helper.getPageID());
		
	} 
}
