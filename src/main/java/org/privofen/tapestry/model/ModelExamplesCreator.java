/*
 * Builds XMLModelFacade instances with fixed content for tests. Both public entry points run the
 * same editProcedureForTesting. One starts from the facade built for the identifier sp146. The
 * other starts from an empty facade given a default compartment and finishes by attaching a change
 * log with a user name and dates. The shared edit runs a fixed sequence of additions and removals
 * that touches reactions, compartments, compartment contacts and excluded reactions.
 */
package org.privofen.tapestry.model;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.ExcludedReaction;
import org.privofen.bioimport.reaction2.TargetUnit;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.PrivoFenDatabaseException;

public class ModelExamplesCreator {
	public XMLModelFacade createdModeFacadeFromDatabaseForTestingPurposes() throws PrivoFenDatabaseException, ClassNotFoundException, IOException{
		XMLModelFacade mr2=new XMLModelFacade("sp146");
		editProcedureForTesting(mr2);
		return mr2;
	}
	
	
	public XMLModelFacade createModelFacadeFromScratchForTestingPurposes() throws PrivoFenDatabaseException, ClassNotFoundException, IOException, IllegalAccessException, NoSuchFieldException, InvocationTargetException{
		XMLModelFacade mr1= createModelFacadeWithDeFaultCompartment();
		editProcedureForTesting(mr1);
		Change_log cl = new Change_log();
		cl.setUser_name("testUser");
		cl.setDateSubmitted(new Date());
		cl.setDateLastModified(new Date());
		mr1.getModel().setChange_log(cl);
		return mr1;
	}

	/**
	 * Step order matters here: both reactions are added before their default excluded reactions
	 * are requested, and comp2 is linked to the first compartment and removed only at the end,
	 * after the exclusions exist.
	 */
	private void editProcedureForTesting(XMLModelFacade mr1)
			throws PrivoFenDatabaseException, IOException, ClassNotFoundException {

		try{
			mr1.addReaction("sp55");	
			mr1.addReaction("sp20");
		}catch(NullPointerException e){
			// The NullPointerException is rethrown as the declared PrivoFenDatabaseException, so
			// callers only handle checked exceptions.
			throw new PrivoFenDatabaseException("problem when adding a reaction while testing");
		}

		mr1.setAllIsModelWillProvide();
		
		// Name, description and comments are set to empty strings rather than left unset.
		mr1.getModel().setName("");
		mr1.getModel().setDescription("");
		mr1.getModel().setComments("");
		
		TargetUnit tu= new TargetUnit();
		tu.setUnit(UnitType.valueOf("uM"));
		mr1.getModel().setTargetUnit(tu);
	

		Compartment comp = new Compartment();
		comp.setId("comp2");
		comp.setName("comp2");
		comp.setUnit(UnitType.valueOf("ul"));
		comp.setValue(1.);
		comp.setDescription("description");
		mr1.addCompartment(comp);
		
		// Index 0 is expected to be the compartment present before comp2 was added, such as
		// Default_Compartment in the from-scratch case, so the contact joins two different
		// compartments.
		Compartment comp2 = (Compartment) mr1.getCompartments().get(0);
		XMLModelCompartmentFacade.setContactBetween(comp2,comp);
		
		ExcludedReaction er = mr1.getDefaultExcludedReactionFrom("sp55");
		ExcludedReaction er2 = mr1.getDefaultExcludedReactionFrom("sp20");
		
		mr1.addExcludedReaction(er);
		mr1.addExcludedReaction(er2);
		
		try{
			mr1.removeReactions("sp55");
		}catch(NullPointerException e){
			throw new PrivoFenDatabaseException("problem when removing a reaction while testing");
		}
		
		mr1.removeCompartmentsById(comp.getId());

	}
	
	
	
	/**
	 * The default compartment has id Default_Compartment and volume 1 in ul, so a facade from this
	 * method always starts with one compartment for later steps to use.
	 */
	public XMLModelFacade createModelFacadeWithDeFaultCompartment() throws PrivoFenDatabaseException, IOException, ClassNotFoundException{
		XMLModelFacade mr = new XMLModelFacade();
		Compartment comp = new Compartment();
		comp.setId("Default_Compartment");
		comp.setName("Default_compartment");
		comp.setUnit(UnitType.valueOf("ul"));
		comp.setValue(1.);
		comp.setDescription("description");
		mr.addCompartment(comp);
		
		return mr;
	}
	

}
