/*
 * Checks unit lookup and value conversion against the unit data held by the database layer. setUp
 * gives each test a fresh SPDBManager, and tearDown shuts it down. The conversion helpers share
 * the fields u1, u2, param1 and param2, so testValueEquivalence has to run the IS check first,
 * because that call leaves the target unit in u2 for the direct conversion. testUnits and
 * testUnitTypes check in both directions that Units and UnitType name the same units.
 * testSplitIntoElementaryUnits compares each unit's mole, second and litre coefficients with
 * expected strings, where 9999 marks an elementary unit that is absent.
 */
package org.privofen.test.datamodel;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UnitManager;
import org.privofen.database.Units;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.Unit;

public class TestUnits extends TestCase {
    
    /**
     * Created anew in setUp before each test and shut down in tearDown after it, so no test sees
     * another's manager.
     */
    private SPDBManager spdbm;
    private static Logger log = Logger.getLogger(TestUnits.class);
    
    /**
     * All of these are set in setUp or overwritten by every helper call; they carry no meaning
     * across tests.
     */
    private PrivoFenFactory factory;
    private UnitManager um;
    private Unit u1;
    private Unit u2;
    private Parameter param1;
    private Parameter param2;
    
    public static void main( String[] args )
    {
        TestRunner.run( suite() );
    }
    
    /**
     * JUnit makes a test only from each public no-argument void method whose name starts with
     * test, so the private helpers that take parameters never run on their own.
     */
    public static Test suite() {
        return new TestSuite( TestUnits.class );
        
    } // end of suite()
    
    // override TestCase.tearDown() which gets called after each test
    protected void tearDown()
    {
        spdbm.shutdown();
    }
    
    // override TestCase.setUp() which gets called before each test
    protected void setUp()
    {
        // Any setup error becomes a test failure through fail; for the database exception, the
        // wrapped cause's stack trace is printed instead of the wrapper's.
        try {
            spdbm = new SPDBManager();
            factory = spdbm.getPrivoFenFactory();
            um = spdbm.getUnitManager();
        } catch (PrivoFenDatabaseException e) {
            e.getEmbeddedException().printStackTrace();
            fail(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            fail(e.getMessage());

        }
    }
    
    /**
     * Looks up both units, builds one parameter in each, and compares their IS values. For
     * example, 1 micromoles/l against 0.000001 mol/l must give IS values within 5E-05 × 1E-6 =
     * 5E-11 of 1E-6. When testIS is false, the expected value is not in IS units, so only the two
     * IS values are compared with each other.
     */
    private void testConversionToIS(double from_value, String from_unit, double is_value, String is_unit, boolean testIS) {
        // This is a relative tolerance, scaled by the expected value, so it stays proportionate
        // for an expected value of 1E-6 as for 1E+12.
        double epsilon = 5E-05 * Math.abs(is_value);
        
        log.debug("Running JUnit Test:  Test Units --> Test Parameter value conversion to IS unit, from " 
                + from_value + " " + from_unit + " to " + is_value + " " + is_unit) ;
        try {
            // The commit sits in finally, so the transaction is closed even when a lookup or
            // assertion throws.
            spdbm.beginTxn();
            
            u1 = um.getUnit(from_unit);
            assertNotNull("from_unit must not be null", u1);
            u2 = um.getUnit(is_unit);
            assertNotNull("is_unit must not be null", u2);
            
            param1 = factory.createParameter(from_value, u1);
            param2 = factory.createParameter(is_value, u2);
            
            double param1_is = param1.getISValue();
            double param2_is = param2.getISValue();
            
            if (testIS) {
                assertEquals("param1 (" + param1_is + ")= " + is_value + " " + is_unit, param1_is, is_value, epsilon);
                assertEquals("param2 (" + param2_is + ")= " + is_value + " " + is_unit, param2_is, is_value, epsilon);
            }
            // Both quantities should be the same physical amount, so their IS values must agree,
            // here within a tolerance relative to param2's IS value.
            assertEquals("param1 (" + param1_is + ") = param2 (" + param2_is + ")", param1_is, param2_is, 5E-05 * Math.abs(param2_is));
            
        } finally {
            spdbm.commitTxn();
        }
        
        
    }
    
    private void testConversionToIS(double from_value, String from_unit, double is_value, String is_unit) {
        testConversionToIS(from_value, from_unit, is_value, is_unit, true);
    }
    
    /**
     * Used when to_unit is not the IS unit: it first checks that both sides have equal IS values,
     * then checks the direct conversion into to_unit.
     */
    private void testValueEquivalence(double from_value, String from_unit, double to_value, String to_unit) {
        testConversionToIS(from_value, from_unit, to_value, to_unit, false);
        testConversionToUnit(from_value, from_unit, to_value, to_unit);
    }
    
    // Converts into u2, the target unit set by the preceding testConversionToIS call
    private void testConversionToUnit(double from_value, String from_unit, double to_value, String to_unit) {
        try {
            spdbm.beginTxn();
            
            u1 = um.getUnit(from_unit);
            assertNotNull(u1);
            
            param1 = factory.createParameter(from_value, u1);
            
            // The conversion goes straight from u1 into u2 without using to_unit by name, so it
            // only agrees with to_value if u2 was set for to_unit.
            double converted_value = param1.convertToUnit(u2);
            
            // The values must match within a relative tolerance scaled by the expected value.
            assertTrue("converted_value of param " + from_value + " " + from_unit + " (" + converted_value + ") = to_value (" + to_value + " " + to_unit + ")", 
                    Math.abs(converted_value - to_value) <= 5E-05 * Math.abs(to_value));
            
        } finally {
            spdbm.commitTxn();
        }
    }
    
    
    
    public void testParamISValueConversion() throws PrivoFenDatabaseException {
    	
        	testConversionToIS(1, "micromoles/l", 0.000001, "mol/l");
        	
        	testConversionToIS(1, "millimoles/l", 1E-3, "mol/l");
        	testValueEquivalence(1, "millimoles/l", 1000, "micromoles/l");
        	
        	// 1 per millimolar is 1/(1E-3 M), which gives 1000 per molar.
        	testConversionToIS(1, "milliM-1.sec-1", 1000, "M-1.sec-1");
        	// 1 mM is 1000 µM, so 1 per mM is 1/1000 per µM, which is 1E-3.
        	testValueEquivalence(1E0, "milliM-1.sec-1", 1E-3, "microM-1.sec-1");
        	testConversionToIS(1E0, "microM-1.sec-1", 1E+06, "M-1.sec-1");
        	// 1 per µM per minute is 1E6 per M per minute; dividing by 60 seconds gives about
        	// 16666.67 per M per second.
        	testConversionToIS(1E0, "microM-1.min-1", 16666.666666666668, "M-1.sec-1");
        	testValueEquivalence(1E0, "microM-1.min-1", 1E+06, "M-1.min-1");
        	
        	// Squaring the prefix gives (1E-3)^-2 = 1E6.
        	testConversionToIS(1, "milliM-2.sec-1", 1E6, "M-2.sec-1");
        	testValueEquivalence(1, "milliM-2.sec-1", 1E-6, "microM-2.sec-1");
        	testConversionToIS(1, "microM-2.sec-1", 1E12, "M-2.sec-1");
        	// 1E12 per M² per minute divided by 60 gives about 1.6667E10 per second.
        	testConversionToIS(1, "microM-2.min-1", 1.6666666666666666E10, "M-2.sec-1");
        	testValueEquivalence(1, "microM-2.min-1", 1E12, "M-2.min-1");
        
    }
    
    public void testUnits() {
    	// Each unit name must map onto a UnitType value, and the two must print the same.
    	Hashtable units = Units.getAllUnits();
    	assertNotNull(units);
    	assertFalse("There should be at least one unit", units.isEmpty());
    	
    	for (Enumeration unitsEnumeration = units.elements(); unitsEnumeration.hasMoreElements();) {
    		Unit unit = (Unit) unitsEnumeration.nextElement();
    		
    		// Log the current unit
    		log.debug(unit);
    		
    		assertNotNull(unit);
    		
    		// Any unit that is retrieved via Units static methods
    		// should have a corresponding UnitType
    		UnitType unitType = UnitType.valueOf(unit.getName());
    		assertNotNull(unitType);
    		
    		// The names of the unit and unit type should correspond
    		assertEquals(unit.toString(), unitType.toString());
    	}
    }
    
    /**
     * This is the reverse of testUnits: each UnitType name must resolve to a database unit of the
     * same name. Each lookup runs in its own transaction.
     */
    public void testUnitTypes() {
    	Enumeration unitTypes = UnitType.enumerate();
    	assertTrue("There should be at least one unit type", unitTypes.hasMoreElements());
    	while (unitTypes.hasMoreElements()) {
    		UnitType unitType = (UnitType) unitTypes.nextElement();
    		log.debug(unitType);
    		assertNotNull(unitType);
    		
            // Begin a transaction
            spdbm.beginTxn();
    		
    		// Any unit type should have a corresponding value in the database
    		Unit unit = um.getUnit(unitType.toString());
    		assertNotNull("No unit found for type \"" + unitType + "\"", unit);
    		
    		// The name of the unit type and unit should be the same
    		assertEquals(unitType.toString(), unit.toString());
    		
            // Commit all changes
            spdbm.commitTxn();
    	}
    }
    
    /**
     * Each sequence holds nine strings, as scale, exponent and multiplier for mole, then second,
     * then litre, in the order that equalsUnitMapWithSequence reads them.
     */
    public void testSplitIntoElementaryUnits() {
        String[] sequence1;
        String[] sequence2;
        String[] sequence3;
        String[] sequence4;
        
        
        spdbm.beginTxn();    
        
        // In mol/l, mole has scale 0 and exponent 1, second is absent, and litre has exponent -1;
        // M must split the same way.
        sequence1 =     new String[] 
                    { "0", "1", "1.0",
                      "9999", "9999", "9999.0",
                      "0", "-1", "1.0" };
        equalsUnitMapWithSequence("mol/l", sequence1);
        equalsUnitMapWithSequence("M", sequence1);
        
        // Same as mol/l except for the milli prefix on the mole, which gives scale -3.
        sequence2 =     new String[] 
                    { "-3", "1", "1.0",
                      "9999", "9999", "9999.0",
                      "0", "-1", "1.0" };
        equalsUnitMapWithSequence("mM", sequence2);
        equalsUnitMapWithSequence("millimoles/l", sequence2);
        
        sequence3 =     new String[] 
                    { "-6", "1", "1.0",
                      "9999", "9999", "9999.0",
                      "0", "-1", "1.0" };
        equalsUnitMapWithSequence("uM", sequence3);
        equalsUnitMapWithSequence("micromoles/l", sequence3);
        
        // A bare litre has only a litre entry, with exponent 1.
        sequence4 =     new String[] 
                    { "9999", "9999", "9999.0",
                      "9999", "9999", "9999.0",
                      "0", "1", "1.0" };
        equalsUnitMapWithSequence("l", sequence4);
        
        String[] sequence5 =     new String[] 
                    { "9999", "9999", "9999.0",
                      "9999", "9999", "9999.0",
                      "-6", "1", "1.0" };
        // The micro prefix sits on the litre, giving scale -6.
        equalsUnitMapWithSequence("ul", sequence5);
        
        // Mole over second, so second has exponent -1 and there is no litre.
        String[] sequence6 =     new String[] 
                   { "0", "1", "1.0",
                     "0", "-1", "1.0",
                     "9999", "9999", "9999.0" };
        equalsUnitMapWithSequence("mol/sec", sequence6);
        equalsUnitMapWithSequence("mol/s", sequence6);
        
        
        String[] sequence7 =     new String[] 
                   { "-6", "1", "1.0",
                     "0", "-1", "1.0",
                     "9999", "9999", "9999.0" };
        equalsUnitMapWithSequence("micromol/sec", sequence7);
        equalsUnitMapWithSequence("micromoles/sec", sequence7);
        equalsUnitMapWithSequence("micromoles/s", sequence7);
        equalsUnitMapWithSequence("micromol/s", sequence7);
     
       // Ends with abort, not commit.
       spdbm.abortTxn();
    }

    
    // Elementary units missing from the split get 9999 placeholder coefficients
    private void equalsUnitMapWithSequence(String name, String[] sequence) {
        HashMap unitMap;
        HashMap nullCoefs;
        String result;
        
        unitMap = um.splitIntoElementarySIUnits(um.getUnit(name));
        int increm = 0;
        
        // Starts from the default coefficient map and overwrites all three keys, so an absent unit
        // reads "9999", "9999" and "9999.0". Double.toString gives the ".0", which is why the
        // multiplier entries are written as "1.0" and "9999.0".
        nullCoefs = UnitManager.getDefaultUnitCoefs();
        nullCoefs.put("scale", new Integer(9999));
        nullCoefs.put("exponent", new Integer(9999));
        nullCoefs.put("multiplier", new Double(9999));

        // The same nullCoefs map may be stored under several keys; this is harmless because it is
        // only read afterwards.
        if (unitMap.get("mole") == null)
            unitMap.put("mole", nullCoefs);
        if (unitMap.get("second") == null)
            unitMap.put("second", nullCoefs);
        if (unitMap.get("litre") == null)
            unitMap.put("litre", nullCoefs);
        
        // increm walks the sequence in fixed order: positions 0 to 2 are mole, 3 to 5 are second,
        // and 6 to 8 are litre.
        HashMap tempMap = (HashMap)unitMap.get("mole");
        // The casts expect Integer for scale and exponent and Double for multiplier; any other
        // type throws ClassCastException.
        result = ((Integer)tempMap.get("scale")).toString();
        assertEquals(name, sequence[increm++], result);
        result = ((Integer)tempMap.get("exponent")).toString();
        assertEquals(name, sequence[increm++], result);
        result = ((Double)tempMap.get("multiplier")).toString();
        assertEquals(name, sequence[increm++], result);

        tempMap = (HashMap)unitMap.get("second");
        result = ((Integer)tempMap.get("scale")).toString();
        assertEquals(name, sequence[increm++], result);
        result = ((Integer)tempMap.get("exponent")).toString();
        assertEquals(name, sequence[increm++], result);
        result = ((Double)tempMap.get("multiplier")).toString();
        assertEquals(name, sequence[increm++], result);
        
        tempMap = (HashMap)unitMap.get("litre");
        result = ((Integer)tempMap.get("scale")).toString();
        assertEquals(name, sequence[increm++], result);
        result = ((Integer)tempMap.get("exponent")).toString();
        assertEquals(name, sequence[increm++], result);
        result = ((Double)tempMap.get("multiplier")).toString();
        assertEquals(name, sequence[increm++], result);
    }
}
