/*
 * Unit tests for the SpecifyReactionParameters form. Each test fills fields through the setters,
 * checks that the getters return the same strings, and then calls validate with a null mapping and
 * a null request. Each test first expects no errors for well-formed values. It then overwrites
 * some fields with text that is not a number and counts the returned errors by their message key.
 * Rate fields give one error per bad field, while publications, concentrations and sites are each
 * checked for a single error.
 */
package org.privofen.test.form;

import java.util.Iterator;

import junit.framework.TestCase;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.privofen.form.SpecifyReactionParameters;

public class TestReactionParametersForm extends TestCase {

	public void testReactionRates () {
		SpecifyReactionParameters form = new SpecifyReactionParameters();
		
		form.setK_forward("5.0");
		form.setK_backward("10.0");

		form.setK_forward_unit("moles");
		form.setK_backward_unit("micromoles");
		
		assertEquals("5.0", form.getK_forward() );
		assertEquals("10.0", form.getK_backward() );
		assertEquals("moles", form.getK_forward_unit() );
		assertEquals("micromoles", form.getK_backward_unit() );
		
		ActionErrors errors;
		// Expects no errors even though the unit fields hold plain words like "moles", so only the
		// rate values are held to be numbers.
		errors = form.validate(null, null);
		assertEquals(0, errors.size());
		
		form.setK_forward("hello");
		form.setK_backward("hello");
		
		errors = form.validate(null, null);
		// Two bad rates must give exactly two errors, one per field.
		assertEquals(2, errors.size());
		
		// errors.get() iterates the errors of every property together, so the loop sees all of
		// them regardless of which field raised them.
		Iterator list = errors.get();
		ActionError error;
		String key;
		int success = 0;

		while ( list.hasNext() ){
			error = (ActionError)list.next();			
			key = error.getKey();
			assertNotNull(key);

			if (key.equals("errors.Parameter.KForward.NotANumber")
					|| key.equals("errors.Parameter.KBackward.NotANumber"))
				success++;
		}
		// Together with the size check above, this requires every returned error to carry one of
		// the two rate keys.
		assertEquals(2, success );
	}
	
	public void testEnzymaticReactionRates () {
		SpecifyReactionParameters form = new SpecifyReactionParameters();
		
		form.setK_michaelis ("1.0");
		form.setK_michaelis_unit ("unit1");
		form.setV_max ("2.0");
		form.setV_max_unit ("unit2");
		form.setK_p ("3.0");
		form.setK_p_unit ("unit3");
		form.setK1_over_kp("4.0");
		
		assertEquals ("1.0", form.getK_michaelis());
		assertEquals ("unit1", form.getK_michaelis_unit());
		assertEquals ("2.0", form.getV_max());
		assertEquals ("unit2", form.getV_max_unit());
		assertEquals ("3.0", form.getK_p());
		assertEquals ("unit3", form.getK_p_unit());
		assertEquals ("4.0", form.getK1_over_kp());
		
		ActionErrors errors;
		errors = form.validate(null, null);
		assertEquals(0, errors.size());
		
		form.setK_michaelis ("hello1");
		form.setV_max ("hello2");
		form.setK_p ("hello3");
		// Both bad K_p and bad K1_over_kp use "hello3", yet they count as two separate errors.
		form.setK1_over_kp("hello3");
		
		errors = form.validate(null, null);
		// Four bad fields give four errors, so each enzymatic parameter is validated on its own.
		assertEquals(4, errors.size());
		
		Iterator list = errors.get();
		ActionError error;
		String key;
		int success = 0;

		while ( list.hasNext() ){
			error = (ActionError)list.next();			
			key = error.getKey();
			assertNotNull(key);

			if (key.equals("errors.Parameter.KMichaelis.NotANumber")
				|| key.equals("errors.Parameter.VMax.NotANumber")
				|| key.equals("errors.Parameter.Kp.NotANumber")
				|| key.equals("errors.Parameter.K1_over_kp.NotANumber"))
				success++;
		}
		assertEquals(4, success );
	}
	
	public void testPublications () {
		SpecifyReactionParameters form = new SpecifyReactionParameters();

		// Publications are indexed; the numeric strings at 0, 1 and 2 are expected to pass
		// validation.
		form.setPublication(0,"1234");
		form.setPublication(1,"4567");
		form.setPublication(2,"4321");
				
		assertEquals ("1234", form.getPublication(0));
		assertEquals ("4567", form.getPublication(1));
		assertEquals ("4321", form.getPublication(2));
		
		ActionErrors errors;
		errors = form.validate(null, null);
		assertEquals(0, errors.size());
		
		form.setPublication(0,"hello");
		form.setPublication(1,"good bye");
		
		errors = form.validate(null, null);
		// Two bad entries at indexes 0 and 1 give only one error, so publications are reported as
		// a group rather than per entry.
		assertEquals(1, errors.size());

		Iterator list = errors.get();
		ActionError error;
		String key;
		int success = 0;

		while ( list.hasNext() ){
			error = (ActionError)list.next();			
	 
			key = error.getKey();
			
	        if (key.equals("errors.Parameter.Publications.NotAnInteger")){
	            success++;
	        }
		}
		assertEquals(1, success );
	}
	
	public void testConcentrations () {
		SpecifyReactionParameters form = new SpecifyReactionParameters();

		// Indexes are set out of order (2, 0, 1); the getter checks below confirm that each value
		// lands at its own index. ".000", with no leading digit, must count as a number.
		form.setConcentration(2,".002");
		form.setConcentration(0,".000");		
		form.setConcentration(1, ".001");

		form.setConcentration_unit(2,"pounds");
		form.setConcentration_unit(0,"grams");
		form.setConcentration_unit(1,"ounces");	
		
		// The buffered flag is stored as the raw checkbox strings "on" and "off".
		form.setConcentration_buffered(2,"on");
		form.setConcentration_buffered(0,"on");
		form.setConcentration_buffered(1,"off");

		assertEquals (".000", form.getConcentration(0));		
		assertEquals (".001", form.getConcentration(1));
		assertEquals (".002", form.getConcentration(2));
	
		assertEquals ("grams", form.getConcentration_unit (0));
		assertEquals ("ounces", form.getConcentration_unit (1));		
		assertEquals ("pounds", form.getConcentration_unit (2));

		assertEquals ("on", form.getConcentration_buffered(0));
		assertEquals ("off", form.getConcentration_buffered(1));
		assertEquals ("on", form.getConcentration_buffered(2));
	
		ActionErrors errors;
		errors = form.validate(null, null);
		assertEquals(0, errors.size());
		
		form.setConcentration(0,"hello");
		
		errors = form.validate(null, null);
		// A single bad concentration yields one error with the group-wide Concentration.NotANumber
		// key.
		assertEquals(1, errors.size());
		
		Iterator list = errors.get();
		ActionError error;
		String key;
		int success = 0;

		while ( list.hasNext() ){
			error = (ActionError)list.next();			
	 
			key = error.getKey();
			
	        if (key.equals("errors.Parameter.Concentration.NotANumber")){
	            success++;
	        }
		}
		assertEquals(1, success );
	}
	
	public void testSites () {
		SpecifyReactionParameters form = new SpecifyReactionParameters();

		// Index 1 is filled before index 0, as with concentrations.
		form.setSite(1,"1234");
		form.setSite(0,"5678");
				
		assertEquals ("5678", form.getSite(0));
		assertEquals ("1234", form.getSite(1));
		
		ActionErrors errors;
		errors = form.validate(null, null);
		assertEquals(0, errors.size());
		
		form.setSite(1,"hello");
		// Site 0 now repeats the value that site 1 held before; only the non-numeric site 1 is
		// expected to produce the InvalidSite error.
		form.setSite(0,"1234");
		errors = form.validate(null, null);
		assertEquals(1, errors.size());

		Iterator list = errors.get();
		ActionError error;
		String key;
		int success = 0;

		while ( list.hasNext() ){
			error = (ActionError)list.next();			
	 
			key = error.getKey();
			
	        if (key.equals("errors.Parameter.Sites.InvalidSite")){
	            success++;
	        }
		}
		assertEquals(1, success );		
	}
}
