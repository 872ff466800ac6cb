/*
 * Unit tests that build two sample model facades, one loaded from the database and one assembled
 * in memory, and run each through the same three checks. The reference check walks the model by
 * reflection, asserting that every molecule, model reaction and excluded entry it reaches has an
 * id. It then checks reaction by reaction that each referenced molecule has an spid plus an idref
 * or ac value. The validation check runs the ModelValidated validators and the XMLImport
 * validator, then fails on the first message of any category. The count check compares
 * compartment, reaction, chemical and excluded-reaction totals with fixed values for each fixture.
 */
package org.privofen.test.model;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.bioimport.XMLImport;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.ExcludedReaction;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelCompartments;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.MoleculeExcluded;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.tapestry.model.ModelExamplesCreator;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.tapestry.pages.model.ModelValidated;
import org.privofen.test.model.export.TestModelExports;

public class TestModelXMLModelFacadeOthers extends TestCase {
    private static Logger log = Logger.getLogger(TestModelXMLModelFacadeOthers.class);

    /**
     * Holds the result of checkSpidsAndIdRefs, which can only return true. A broken reference
     * fails the test through the assertions inside that walk instead.
     */
    private boolean importSuccessfull = false;
    /**
     * Error messages grouped by validator. validates fills each vector, and validationErrors needs
     * all of them empty. JUnit 3 runs each test method on its own instance, so entries do not
     * carry over between tests.
     */
    private Vector errorsGlobalOrXML = new Vector();
    private Vector errorsConcentrations= new Vector();
    private Vector errorsCompartment= new Vector();
    private Vector errorsReactions = new Vector();
    private Vector errorsExcludedReactions = new Vector();
    /**
     * Facade under test, replaced by each test method before the shared checks run on it.
     */
    XMLModelFacade mr;
    ModelExamplesCreator modelCreator = new ModelExamplesCreator();

    /**
     * Database fixture: the reference walk, then validation, then the totals expected for that
     * data.
     */
    public void testModelEdit() throws PrivoFenDatabaseException, ClassNotFoundException, IllegalAccessException, IOException, ValidationException, MarshalException{

        mr = modelCreator.createdModeFacadeFromDatabaseForTestingPurposes();
        modelSpidAndRefValid(mr);
        validationErrors(mr);
        featuresOfModelModelFromDataBase(mr);
    }

    public void testModelCreate() throws IOException, PrivoFenDatabaseException, ClassNotFoundException, IllegalAccessException, NoSuchFieldException, ValidationException, MarshalException, InvocationTargetException {


        try {
            mr = modelCreator.createModelFacadeFromScratchForTestingPurposes();
        } catch (PrivoFenDatabaseException e) {
            // assertNull on a caught, non-null exception always fails. A database error therefore
            // becomes a test failure carrying the exception's message, rather than an error thrown
            // out of the test.
            assertNull(e.getMessage(), e);
        }

        modelSpidAndRefValid(mr);
        validationErrors(mr);
        featuresOfModelCreated( mr);
    }

    public void modelSpidAndRefValid(XMLModelFacade mr) throws IllegalAccessException {

        // The empty-string parent is only used in failure messages for the top-level model.
        testSpidAndIdRef( mr.getModel(), "");
        importSuccessfull = checkSpidsAndIdRefs( mr.getModel());

        assertTrue(importSuccessfull);


    }

    public void validationErrors(XMLModelFacade mr) throws PrivoFenDatabaseException, ClassNotFoundException, IOException, ValidationException, MarshalException {

        // validates must run first, because the assertions below only read what it collected. Each
        // assertion uses the first collected message as its text, or null when the list is empty,
        // so at most one error per category is reported.
        validates( mr);
        assertTrue( errorsCompartment.isEmpty() ? null : (String)errorsCompartment.firstElement(),errorsCompartment.isEmpty() );
        assertTrue( errorsReactions.isEmpty() ? null : (String)errorsReactions.firstElement(), errorsReactions.isEmpty());
        assertTrue( errorsExcludedReactions.isEmpty() ? null : (String)errorsExcludedReactions.firstElement(), errorsExcludedReactions.isEmpty());
        assertTrue( errorsConcentrations.isEmpty() ? null : (String)errorsConcentrations.firstElement(), errorsConcentrations.isEmpty());
        assertTrue( errorsGlobalOrXML.isEmpty() ? null : (String)errorsGlobalOrXML.firstElement(), errorsGlobalOrXML.isEmpty());

    }

    /**
     * Expected totals for the in-memory fixture: one compartment, one reaction, three chemicals
     * both from reactions and from concentrations, and one excluded reaction.
     */
    public void featuresOfModelCreated(XMLModelFacade mr) throws PrivoFenDatabaseException {
        Model model = mr.getModel();

        int nb = 0;
        ModelCompartments [] mcs = model.getModelCompartments();

        // Sums compartments over every ModelCompartments group, so one compartment in each of two
        // groups would give 2 and fail the check.
        for (int i = 0; i < mcs.length; i++) {
            ModelCompartments mc = mcs[i];
            nb += mc.getCompartmentCount();
        }
        assertEquals(nb,1);
        assertEquals(mr.getCompartments().size(),1);
        assertEquals(mr.getSetOfReactions().size(),1);
        assertEquals(model.getModelReactionCount(),1);
        assertEquals(mr.getChemicalsFromReactions(new HashMap()).size(),3);
        assertEquals(mr.getChemicalFromModelConcentrations().size(),3);
        assertEquals(mr.getExcludedReactions().length, 1);
    }

    /**
     * Same checks as featuresOfModelCreated, with the database fixture's totals of ten reactions
     * and fourteen chemicals; there is still one compartment and one excluded reaction.
     */
    public void featuresOfModelModelFromDataBase(XMLModelFacade mr) throws PrivoFenDatabaseException, ClassNotFoundException, IOException, ValidationException, MarshalException {
        Model model = mr.getModel();

        int nb = 0;
        ModelCompartments [] mcs = model.getModelCompartments();

        for (int i = 0; i < mcs.length; i++) {
            ModelCompartments mc = mcs[i];
            nb += mc.getCompartmentCount();
        }
        assertEquals(nb,1);
        assertEquals(mr.getCompartments().size(),1);
        assertEquals(mr.getSetOfReactions().size(),10);
        assertEquals(model.getModelReactionCount(),10);
        // A fresh empty HashMap is passed, so nothing from an earlier lookup is handed in.
        assertEquals(mr.getChemicalsFromReactions(new HashMap()).size(),14);
        assertEquals(mr.getChemicalFromModelConcentrations().size(), 14);
        assertEquals(mr.getExcludedReactions().length, 1);
    }


    /**
     * Runs the four ModelValidated checks in turn, copying the error list into the matching vector
     * after each. It then wraps the facade's non-standalone model in a new submission and runs
     * XMLImport's XML validation, collecting those messages as global or XML errors.
     */
    private void validates(XMLModelFacade mr) throws PrivoFenDatabaseException, ClassNotFoundException, IOException, ValidationException, MarshalException {

        ModelValidated mv = new  ModelValidated();
        // One ModelValidated instance serves all four checks. Each addAll copies whatever
        // getModelErrorsList holds right after the matching validation call.
        mv.validateModelReactions(mr);
        errorsReactions.addAll(mv.getModelErrorsList());

        mv.validateModelCompartments(mr);
        errorsCompartment.addAll(mv.getModelErrorsList());

        mv.validateModelConcentrations(mr);
        errorsConcentrations.addAll(mv.getModelErrorsList());

        mv.validateModelExcludedReactions(mr);
        errorsExcludedReactions.addAll(mv.getModelErrorsList());


        PrivofenSubmission submission = new PrivofenSubmission();
        Model newModel;
        // XMLImport validates a whole PrivofenSubmission, so the model is wrapped in one before
        // validateXML runs.
        newModel = mr.getNonStandaloneModel();
        submission.addModel(newModel);



        XMLImport xmlImport = new XMLImport(submission, "testUser");

        log.info("validating submission...");
        xmlImport.validateXML();

        // getErrors returns a holder whose own getErrors gives the message list copied here.
        errorsGlobalOrXML.addAll(xmlImport.getErrors().getErrors());
    }

    /**
     * Checks whether all spids and idrefs in the reactions and
     * enzymes in a model are defined.
     */
     protected boolean checkSpidsAndIdRefs(Model model)
    {
        //ModelReactions
        ModelReaction[] mrs = model.getModelReaction();
        // Each model reaction must have both an idref and an spid before its referenced object is
        // inspected. A null idref fails here rather than slipping past the instanceof tests below.
        for (int i = 0; i < mrs.length; i++)
        {
            ModelReaction mr = mrs[i];
            assertFalse("reaction "+mr.getSpid()+" IDRef null", mr.getIdref() == null);
            assertFalse("reaction "+mr.getSpid()+" spid null", mr.getSpid() == null);
            checkSpidsAndIDRefsOfMoleculesInReaction(mr.getIdref());
        }

        // Reached only when no assertion has failed, so the method either returns true or throws.
        return true;
    }

    /**
     * Dispatches on the runtime type of the referenced object. An EnzymaticReaction has its enzyme
     * molecule checked and then recurses into its wrapped Reaction. A Reaction has every left and
     * right molecule checked, and any other type passes with no checks.
     */
    private void checkSpidsAndIDRefsOfMoleculesInReaction(Object idRef)
    {
        //it is an EnzymaticReaction
        if (idRef instanceof EnzymaticReaction)
        {
            //check the enzyme and the included reaction
            Molecule mol = ((EnzymaticReaction)idRef).getEnzyme().getMolecule();
            assertTrue("enz. of Reaction"+((EnzymaticReaction)idRef).getSpid()+" IDRef null", isFullyDefined(mol));
            assertTrue("enz. of Reaction"+((EnzymaticReaction)idRef).getSpid()+" spid null", isFullyDefined(mol));
            Reaction r = ((EnzymaticReaction)idRef).getReaction();
            // Recursion reuses the Reaction branch to check the wrapped reaction's left and right
            // molecules.
            checkSpidsAndIDRefsOfMoleculesInReaction(r);
        }
        else if (idRef instanceof Reaction)
        {
            //check left and right side of reaction
            Molecule[] molecs = ((Reaction)idRef).getLeft().getMolecule();
            for (int i = 0; i < molecs.length; i++)
            {
                Molecule molec = molecs[i];
                assertTrue("molecule of Reaction"+((Reaction)idRef).getSpid()+"idRef null", isFullyDefined(molec));
                assertTrue("molecule of Reaction"+((Reaction)idRef).getSpid()+"spid null", isFullyDefined(molec));
            }
            // The array variable is reused for the right side, which is checked the same way as
            // the left.
            molecs = ((Reaction)idRef).getRight().getMolecule();
            for (int i = 0; i < molecs.length; i++)
            {
                Molecule molec = molecs[i];
                assertTrue("molecule of Reaction"+((Reaction)idRef).getSpid()+"idRef null", isFullyDefined(molec));
                assertTrue("molecule of Reaction"+((Reaction)idRef).getSpid()+"spid null", isFullyDefined(molec));
            }
        }
    }

    /**
     * True only when the molecule has an spid and at least one of idref or ac. For example, an
     * spid set with a null idref and an ac set gives true, while a null spid gives false whatever
     * the other two hold.
     */
    private boolean isFullyDefined(Molecule mol)
    {
        boolean result = true;
        if (mol.getSpid() == null)
        {
            result = false;
        }
        if (mol.getIdref() == null && mol.getAc() == null)
        {
            result = false;
        }
        return result;
    }

    /**
     * test whether all x.y.z.getSpid() is not null
     */
    private void testSpidAndIdRef(Object instance, Object parent) throws IllegalAccessException {

        // Only these four types must yield an id from XMLModelFacade.getId; other objects are
        // walked but not asserted on. The parent's toString locates the failing object in the
        // message.
        if (instance instanceof Molecule || instance instanceof ModelReaction || instance instanceof ExcludedReaction || instance instanceof MoleculeExcluded)
            assertFalse(instance.toString()+" in "+parent.toString()+": spid null" , XMLModelFacade.getId(instance) == null);

        // Reads each field declared on the runtime class, private ones included through
        // setAccessible. Inherited fields are not visited, because getDeclaredFields omits them.
        Field[] fields = instance.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            field.setAccessible(true);
            Object fieldInstance = field.get(instance);

            if (fieldInstance != null) {
                // Descends into a field only if its exact class is ArrayList, it is non-empty and
                // its first element's class is in the current object's package. Every element is
                // then visited, judged by the first alone.
                if(fieldInstance.getClass().equals(ArrayList.class) && !((ArrayList)fieldInstance).isEmpty() && ((ArrayList) fieldInstance).get(0).getClass().getPackage().equals(instance.getClass().getPackage())) {
                    ArrayList array = (ArrayList)fieldInstance;
                    for (int j = 0; j < array.size(); j++) {
                        Object o = array.get(j);
                        testSpidAndIdRef(o, instance);
                    }
                }
                else if (fieldInstance.getClass().getPackage().equals(instance.getClass().getPackage()))
                    testSpidAndIdRef(fieldInstance, instance);
            }
            // Resets the accessible flag after reading, leaving the Field as it was found.
            field.setAccessible(false);
        }
    }

}
