/*
 * Runs TGetConcentrations for chemical SPID "sp2" with no shared database manager, then walks the
 * returned iterator and checks that each measurement exists, has its own SPID and points to
 * chemical "sp2".
 */
package org.privofen.test.task;

import java.util.Iterator;

import junit.framework.TestCase;

import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.model.XDebug;
import org.privofen.task.TGetConcentrations;

public class TestGetConcentrations extends TestCase {
    /**
	 * Constructor for TestGetConcentrations.
	 */
    public TestGetConcentrations(String name)
        {
        super(name);
    }

    public void testGetConcentrations() throws Exception
    {
    	TGetConcentrations task = new TGetConcentrations();
    	task.setChemicalSPID("sp2");
    	XDebug xdebug = new XDebug();
    	task.execute(xdebug);
    	validateConcentrations(task.iterator());
    }
    
    private void validateConcentrations(Iterator concentrations)
	{
    	assertTrue(concentrations != null);
		// An empty result passes, because every assertion except the null check on the iterator
		// runs per element.
		while (concentrations.hasNext()) {
			ConcentrationMeasurement cm = (ConcentrationMeasurement)concentrations.next();
			assertTrue("Concentration measurement must not be null", cm != null);
			assertTrue("Concentration measurement must have spid", cm.getSpid() != null);
			
			assertTrue("Concentration measurement must have chemical", cm.getChemical() != null);
			assertEquals("Concentration measurement's chemical must be sp2", cm.getChemical().getSpid(), "sp2");
		}
	}
}
