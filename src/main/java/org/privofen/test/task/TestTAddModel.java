/*
 * Builds a database fixture and checks what TAddModel stores from it. The fixture holds four
 * proteins, two reactions that each bind two of the proteins into a complex, concentration
 * measurements for all six chemicals, and a model built from them. setUp runs addMultiple, which
 * commits a chain of short transactions so that each step can look up by spid what an earlier step
 * stored. The spids and parameters it keeps in fields are what testAddMultiple reads back to check
 * the model's name, description, reactions, concentration unit, buffered and model-provided flags,
 * and initial concentrations. tearDown shuts the manager down after each test.
 */
package org.privofen.test.task;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.adapter.ReactionAdapter;
import org.privofen.adapter.ReactionAdapterImpl;
import org.privofen.adapter.ValidationErrors;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UnitManager;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.Unit;
import org.privofen.datamodel.models.Model;
import org.privofen.datamodel.models.Molecule;
import org.privofen.task.TAddModel;
import org.privofen.test.Utils;

public class TestTAddModel extends TestCase
{
    private static Logger log = Logger.getLogger(TestTAddModel.class);
    private SPDBManager spdbm;
    private PrivoFenFactory factory;
    private EntityManager em;
    private UnitManager um;
    /**
     * Assigned only inside testAddMultiple from the lookup of modelSpid; addMultiple uses its own
     * local variable of the same name.
     */
    private Model model;
    private String modelSpid;
    /**
     * Passed to the model builder in addMultiple and compared with the stored model's name and
     * description.
     */
    private final String modelName = "testModel";
    private final String modelDesc = "testModelDesc";


    /**
     * Spids filled in by addMultiple: proteins (cSpid), complexes produced by the reactions
     * (pSpid), concentration measurements (cmSpid) and reactions (rSpid).
     */
    String cSpid1, cSpid2, cSpid3, cSpid4;
    String desc1, desc2, desc3, desc4;
    String pSpid1, pSpid2;
    String cmSpid1, cmSpid2, cmSpid3, cmSpid4, cmSpid5, cmSpid6;
    String rSpid1, rSpid2;
    /**
     * Concentrations given to the four proteins and the two complexes, kept so the test can
     * compare them with what the stored model returns.
     */
    Parameter c1, c2, c3, c4, cp1, cp2;

    /**
     * Passed to setTargetUnit; the test requires the stored model's concentration unit to print as
     * exactly this string.
     */
    private final String unifyingUnit = "uM";

    /**
     * Runs after each test method, so each run gets a new SPDBManager from setUp and shuts it down
     * here.
     */
    protected void tearDown()
    {
        spdbm.shutdown();
    }

    /**
     * Runs before every test method, so each run adds a new set of proteins, reactions and a new
     * model rather than reusing earlier ones.
     */
    protected void setUp() throws PrivoFenDatabaseException
    {
        spdbm = new SPDBManager();
        factory = spdbm.getPrivoFenFactory();
        em = spdbm.getEntityManager();
        um = spdbm.getUnitManager();

        // add four proteins, two reactions with complexes, and a model
        addMultiple();
    }

    public void testAddMultiple() throws PrivoFenDatabaseException
    {	
	// All lookups below go through em inside this transaction, which is committed only after the
	// last assertion passes.
	spdbm.beginTxn();
        /* Test AddModel */
        model = (Model) em.lookupBySpid(modelSpid);
        assertEquals(modelName, model.getName());
        assertEquals(modelDesc, model.getDescription());
        Collection rxns = model.getReactions();
        Reaction rxn1 = (Reaction) em.lookupBySpid(rSpid1);
        Reaction rxn2 = (Reaction) em.lookupBySpid(rSpid2);
        // Exactly two, matching the two addReaction calls; a duplicated or missing reaction fails
        // here.
        assertEquals(2, rxns.size());
        assertTrue(rxns.contains(rxn1));
        assertTrue(rxns.contains(rxn2));
        Unit modelUnit = model.getConcentrationUnit();
        // Compares the unit's printed form, not the Unit object, against unifyingUnit.
        assertTrue(modelUnit.toString().equals(unifyingUnit));

        // Maps each molecule's chemical spid to its initial concentration; a chemical appearing
        // twice would overwrite its entry, so the size check below also shows the six chemicals
        // are distinct.
        Iterator molIter = model.getMolecules();
        HashMap concentrations = new HashMap();
        while (molIter.hasNext()) {
            Molecule molecule = (Molecule) molIter.next();
            // cSpid2 and cSpid4 are the two spids passed to setBuffered(…, true) in addMultiple.
            if (molecule.getChemical().getSpid().equals(cSpid2) ||
	        molecule.getChemical().getSpid().equals(cSpid4)) {
                assertTrue(molecule.isBuffered());
            }
            // cSpid1 is the one chemical whose concentration string carried MODEL_COMPUTED in the
            // measurement slot.
            if (molecule.getChemical().getSpid().equals(cSpid1)) {
                assertTrue(molecule.isModelWillProvide());
	    }
            concentrations.put(molecule.getChemical().getSpid(), 
            	molecule.getInitialConcentration());
        }
        // Four proteins plus the two complexes from the right sides of the reactions.
        assertEquals(6, concentrations.size());
        Collection mSpids = concentrations.keySet();
        assertTrue(mSpids.contains(cSpid1));
        assertTrue(mSpids.contains(cSpid2));
        assertTrue(mSpids.contains(cSpid3));
        assertTrue(mSpids.contains(cSpid4));
        assertTrue(mSpids.contains(pSpid1));
        assertTrue(mSpids.contains(pSpid2));

        // Tolerance for comparing double values.
        double delta = 0.00001;
        Parameter param = (Parameter) concentrations.get(cSpid1);
	// The parameter for cSpid1 is only logged, not compared, because its concentration string
	// carried MODEL_COMPUTED.
	log.debug(c1 + ", " + param);

        param = (Parameter) concentrations.get(cSpid2);
        log.debug(c2 + ", " + param);
        // Compares against the value and unit that were put in, not a converted one: c2 is 2.0 in
        // "M", so 2.0 with c2's unit name must come back even though the model's unit is uM.
        assertEquals(c2.getValue(), param.getValue(), delta);
        assertEquals(c2.getUnitName(), param.getUnitName());

        param = (Parameter) concentrations.get(cSpid3);
        log.debug(c3 + ", " + param);
        assertEquals(c3.getValue(), param.getValue(), delta);
        assertEquals(c3.getUnitName(), param.getUnitName());

        param = (Parameter) concentrations.get(cSpid4);
        log.debug(c4 + ", " + param);
        assertEquals(c4.getValue(), param.getValue(), delta);
        assertEquals(c4.getUnitName(), param.getUnitName());

        param = (Parameter) concentrations.get(pSpid1);
        log.debug(cp1 + ", " + param);
        assertEquals(cp1.getValue(), param.getValue(), delta);
        assertEquals(cp1.getUnitName(), param.getUnitName());

        param = (Parameter) concentrations.get(pSpid2);
        log.debug(cp2 + ", " + param);
        assertEquals(cp2.getValue(), param.getValue(), delta);
        assertEquals(cp2.getUnitName(), param.getUnitName());

	spdbm.commitTxn();
    }

	/**
	 * Builds an unsaved adapter for the reaction spid1 + spid2 -> complexName, where the complex
	 * on the right is made of the same two spids, with rates kf and kb and one literature
	 * reference. The caller is responsible for saving it.
	 */
	private ReactionAdapter createReactionAdapter(SPDBManager dbm, 
		String spid1, String spid2, String complexName, 
		Parameter kf, Parameter kb)
		throws PrivoFenDatabaseException
	{
        ValidationErrors ve = new ValidationErrors();
        ReactionAdapter ra = new ReactionAdapterImpl(ve);
	ra.setDbManager(dbm);
        ra.addMoleculeToLeft(spid1, null, false, false);
        ra.addMoleculeToLeft(spid2, null, false, false);

	String[] complex;
	complex = new String[2];
	complex[0] = spid1;
	complex[1] = spid2;
        ra.addComplextoRight(complexName, complex, false, false);

	// Rates are passed as a numeric value plus the unit's string form, not as Parameter objects.
	ra.setKForward(kf.getValue(), kf.getUnit().toString());
	ra.setKBackward(kb.getValue(), kb.getUnit().toString());
	
        ra.addLiteratureReference("123456789");
	return ra;
    }

    /**
     * Creates and adds a protein whose only distinguishing fields are name and description; every
     * protein gets the same two accession and database strings. Returns the spid assigned once it
     * is added.
     */
    private String addProtein(EntityManager em, String name, String desc)
        throws PrivoFenDatabaseException
    {
        String[] ac, db;
        ac = new String[2];
        db = new String[2];
        ac[0] = "ProtAC1";
        ac[1] = "ProtAC2";
        db[0] = "ProtDB1";
        db[1] = "ProtDB2";
        Protein p = (Protein) em.newEntity("protein", 
                name, null, ac, db, desc);
        em.add(p);
        return p.getSpid();
    }

    private void addMultiple() throws PrivoFenDatabaseException
    {
	log.debug("Running JUnit Test:  TestTAddModel  -->  " 
		+ "TestAddMultiple"); 

	
        // The proteins are committed before the measurements are made, so the next transaction can
        // look them up by spid.
        spdbm.beginTxn();

        desc1 = Utils.uniqueKeyword(em, Protein.class.getName(), "desc");
        desc2 = Utils.uniqueKeyword(em, Protein.class.getName(), "desc");
        desc3 = Utils.uniqueKeyword(em, Protein.class.getName(), "desc");
        desc4 = Utils.uniqueKeyword(em, Protein.class.getName(), "desc");

	// add four proteins
        cSpid1 = addProtein(em, "modelP1", desc1);
        cSpid2 = addProtein(em, "modelP2", desc2);
        cSpid3 = addProtein(em, "modelP3", desc3);
        cSpid4 = addProtein(em, "modelP4", desc4);

        spdbm.commitTxn();

        spdbm.beginTxn();

	// assign concentrations for the above proteins
        c1 = factory.createParameter(1.0, um.getUnit("M"));
        c2 = factory.createParameter(2.0, um.getUnit("M"));
        c3 = factory.createParameter(5.0, um.getUnit("M"));
        c4 = factory.createParameter(7.0, um.getUnit("M"));

        // Each measurement links one parameter to one looked-up protein, and its spid is kept in a
        // cmSpid field.
        ConcentrationMeasurement concentration = 
		factory.createConcentrationMeasurement();
        concentration.setConcentration(c1);
        Protein p = (Protein) em.lookupBySpid(cSpid1);
        concentration.setChemical(p);
        em.add(concentration);
        cmSpid1 = concentration.getSpid();

        concentration = factory.createConcentrationMeasurement();
        concentration.setConcentration(c2);
        p = (Protein) em.lookupBySpid(cSpid2);
        concentration.setChemical(p);
        em.add(concentration);
        cmSpid2 = concentration.getSpid();

        concentration = factory.createConcentrationMeasurement();
        concentration.setConcentration(c3);
        p = (Protein) em.lookupBySpid(cSpid3);
        concentration.setChemical(p);
        em.add(concentration);
        cmSpid3 = concentration.getSpid();

        concentration = factory.createConcentrationMeasurement();
        concentration.setConcentration(c4);
        p = (Protein) em.lookupBySpid(cSpid4);
        concentration.setChemical(p);
        em.add(concentration);
        cmSpid4 = concentration.getSpid();

        spdbm.commitTxn();

	spdbm.beginTxn();
	// create reaction
	
	
	  UnitManager unitManager = spdbm.getUnitManager();
	  // Rate constants for the first reaction, 200 forward and 0.2 backward, both in "mol/s".
	  Parameter kf1 = factory.createParameter(200, unitManager.getUnit("mol/s")); 
	  Parameter kb1 = factory.createParameter(0.2, unitManager.getUnit("mol/s"));
	 	
	  ReactionAdapter ra1 = createReactionAdapter(spdbm,cSpid1, cSpid2, "ra1Complex", kf1, kb1); 
          // The adapter is built while a transaction is open, that transaction is aborted, and
          // saveReaction is then called with no transaction open from this method.
          spdbm.abortTxn();
          ra1.setDbManager(spdbm);
          ra1.saveReaction();
          rSpid1 = ra1.getSpid();

	  spdbm.beginTxn();

          // The loop keeps the spid of the last entity on the right side; with only the one
          // complex added there, pSpid1 ends up as that complex's spid.
          Reaction rxn = (Reaction) em.lookupBySpid(rSpid1);
          Collection right = rxn.getRight();
          Iterator iter = right.iterator();
          while (iter.hasNext()) {
              pSpid1 = ((PrivoFenEntity)iter.next()).getSpid();
          }
          

	 // add a concentration measurement to the complex 
	 cp1 = factory.createParameter(9.0, um.getUnit("M"));
         // The complex's measurement can only be made after the reaction is saved, because the
         // complex's spid is read from the saved reaction.
         concentration = factory.createConcentrationMeasurement();
         concentration.setConcentration(cp1);
         // The cast requires the right-side entity found above to be a Complex.
         Complex cmplx = (Complex) em.lookupBySpid(pSpid1);
         concentration.setChemical(cmplx);
         em.add(concentration);
         cmSpid5 = concentration.getSpid();
	 spdbm.commitTxn();
	// create second reaction  
	 spdbm.beginTxn();
	 Parameter kf2 = factory.createParameter(300, um.getUnit("mol/s"));
	 Parameter kb2 = factory.createParameter(0.3, um.getUnit("mol/s"));
	 ReactionAdapter ra2 = createReactionAdapter(spdbm,cSpid3, cSpid4, "ra2Complex", kf2, kb2);

        // Same pattern as the first reaction: abort the building transaction, then save.
        spdbm.abortTxn();

          ra2.setDbManager(spdbm);
          ra2.saveReaction();

          rSpid2 = ra2.getSpid();

	  spdbm.beginTxn();
	
          // As for the first reaction, pSpid2 ends up as the spid of the last, and only, entity on
          // the right side.
          rxn = (Reaction) em.lookupBySpid(rSpid2);
          
		  right = rxn.getRight();
          iter = right.iterator();
          while (iter.hasNext()) {
              pSpid2 = ((PrivoFenEntity)iter.next()).getSpid();
          }
          cp2 = factory.createParameter(5.0, um.getUnit("M"));
          concentration = factory.createConcentrationMeasurement();
          concentration.setConcentration(cp2);
          cmplx = (Complex) em.lookupBySpid(pSpid2);
          concentration.setChemical(cmplx);
          em.add(concentration);
          cmSpid6 = concentration.getSpid();
	  spdbm.commitTxn();	

        // Fully qualified because the imported Model is the stored datamodel type that the test
        // reads back.
        org.privofen.model.Model m = new org.privofen.model.Model();
        m.setName(modelName);
        m.setDescription(modelDesc);
        m.addReaction(rSpid1);
        m.addReaction(rSpid2);

	// add a compartment to the model
	m.createAddCompartment(
	    "testModelCompartment", 0.0, "l", "testModelOutside",
	    null);

	// Each concentration string is reactionSpid:chemicalSpid:name:measurementSpid:value:unit.
	// MODEL_COMPUTED takes the measurement slot for cSpid1, which the test then expects to be
	// model-provided. For c1 the value part reads 1.0.
	// Begin transaction:

	spdbm.beginTxn();
	// add concentration to 2 proteins and the complex
	// in the first reaction
        m.setConcentration(rSpid1 + ":" + cSpid1 +
                ":modelP1:" + org.privofen.model.Model.MODEL_COMPUTED + ":" + c1.getValue() +
		":" + c1.getUnit().toString());

        // The measurement slot holds the literal "testConcSpid", not one of the cmSpid values;
        // only cSpid1 uses the MODEL_COMPUTED marker.
        m.setConcentration(rSpid1 + ":" + cSpid2 +
                ":modelP2:testConcSpid:" + c2.getValue() +
		":" + c2.getUnit().toString());
        m.setConcentration(rSpid1+ ":" + pSpid1 +
                ":ra1Complex:testConcSpid:" + cp1.getValue() +
		":" + cp1.getUnit().toString());

	// also two proteins, another complex
	// in the second reaction
        m.setConcentration(rSpid2+ ":" + cSpid3 +
                ":modelP1:testConcSpid:" + c3.getValue() +
		":" + c3.getUnit().toString()); 
        m.setConcentration(rSpid2+ ":" + cSpid4 +
                ":modelP1:testConcSpid:" + c4.getValue() +
		":" + c4.getUnit().toString());
        m.setConcentration(rSpid2 + ":" + pSpid2 +
                ":ra2Complex:testConcSpid:" + cp2.getValue() +
		":" + cp2.getUnit().toString());

	// declare the 2 proteins buffered
	m.setBuffered(cSpid2, true);
	m.setBuffered(cSpid4, true);

	// The concentration and buffered settings are made between beginTxn and commitTxn.
	spdbm.commitTxn();


	// Set the target units:
	m.setTargetUnit(unifyingUnit);

	// The task receives the built model; transactions come from spdbm and the task runs as
	// embedded.
	TAddModel tam = new TAddModel(m);
        tam.setObtainTransactionsFrom(spdbm);
        tam.setEmbeddedTask(true);
	
	// execute runs inside a transaction opened here, and the stored model's spid is read before
	// the commit.
	spdbm.beginTxn();
        tam.execute(null);
        // This local variable hides the model field; only modelSpid carries the result to the
        // test.
        Model model = tam.getModel();
        modelSpid = model.getSpid();
	spdbm.commitTxn();
    }

}
