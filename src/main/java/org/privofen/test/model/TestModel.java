/*
 * Checks the boot data model with spid sp42 inside a database transaction. The test verifies its
 * concentration unit, the compartment contact relation and compartment volume units. It also
 * checks that every molecule's initial and local concentration unit names are accepted by
 * UnitType.valueOf. The commit is reached only if all checks pass, and the manager is shut down in
 * every case.
 */
package org.privofen.test.model;

import java.util.Iterator;

import junit.framework.TestCase;

import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.models.Compartment;
import org.privofen.datamodel.models.LocalConcentration;
import org.privofen.datamodel.models.Model;
import org.privofen.datamodel.models.Molecule;

public class TestModel extends TestCase {

	public final void testBootModel () throws PrivoFenDatabaseException {

		// Starts as null so that the finally block can tell whether the constructor ran.
		SPDBManager spdbm = null;
		
		try {
			spdbm = new SPDBManager();
			// The transaction is begun before the lookup, so the entity manager is used within it.
			spdbm.beginTxn();
	        
	        Model model = (Model) spdbm.getEntityManager().lookupBySpid("sp42");
	         
            assertNotNull("sp42 must be found in the boot data", model);
            
            
            assertEquals ("micromoles/l", model.getConcentrationUnit().getName());
            
            
            Compartment c1 = model.getCompartmentByName("nucleus");
            
            Compartment c2 = model.getCompartmentByName("mitochondria");
            
            // Nucleus and mitochondria are expected to start out not in contact. The contact is
            // added and then removed, which leaves the relation as it was found before the commit.
            assertFalse ("c1 and c2 must not be in contact", c1.isInContactWith(c2));
            
            c1.addInContactWith(c2);
            
            assertTrue ("c1 and c2 must be in contact", c1.isInContactWith(c2));
                                
            c1.removeInContactWith(c2);
            
            
            assertFalse ("c1 and c2 must not be in contact", c1.isInContactWith(c2));
            
            Compartment compartment;
            Iterator compartments = model.getCompartments().iterator();
            while ( compartments.hasNext() )
            {
                compartment = (Compartment)compartments.next();
          
                // Each compartment must count as in contact with itself, so the relation is
                // expected to be reflexive.
                assertTrue ("Compartment must be in contact with itself", compartment.isInContactWith(compartment));
                                
                assertEquals ("ul", compartment.getVolume().getUnitName() );
            }
			
			Molecule molecule;
			
			Iterator molecules = model.getMolecules();        
			while ( molecules.hasNext() ) {
				molecule = (Molecule)molecules.next();
	            
				// The result is discarded; the call only checks that the unit name is accepted,
				// and the test fails if valueOf throws.
				UnitType.valueOf(molecule.getInitialConcentration().getUnitName());
	
				LocalConcentration localConcentration;
	            Iterator localConcentrations = molecule.getLocalConcentrationIterator();
	            while (localConcentrations.hasNext())
	            {
	                localConcentration = (LocalConcentration)localConcentrations.next();
	                
	                UnitType.valueOf(localConcentration.getConcentration().getUnitName());
	            }
			}
			
			// If any assertion above fails, this commit is skipped, but shutdown still runs in
			// finally.
			spdbm.commitTxn();
		}
        finally 
        {
        	if ( spdbm != null )
        		spdbm.shutdown();
        }
	}
}
