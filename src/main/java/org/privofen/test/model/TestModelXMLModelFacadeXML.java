/*
 * XMLUnit tests that export each of the two sample model facades to XML and compare the result
 * with an expected file under data/expected_model_created. buildXML sorts the facade's
 * non-standalone model by id and wraps it in a submission. It asserts that TValidateModels reports
 * no errors, then writes the submission to a string through XMLExport. Each test loads its
 * expected file with readFile and requires XMLUnit to judge the two documents similar, with the
 * date-ignoring listener deciding which differences count. Setting writeExpected regenerates the
 * expected files from the current output.
 */
package org.privofen.test.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;

import javax.xml.parsers.ParserConfigurationException;

import org.custommonkey.xmlunit.Diff;
import org.custommonkey.xmlunit.DifferenceListener;
import org.custommonkey.xmlunit.XMLTestCase;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.XMLExport;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.tapestry.model.ModelExamplesCreator;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.task.xml.TValidateModels;
import org.privofen.util.PropertyManager;
import org.xml.sax.SAXException;

public class TestModelXMLModelFacadeXML extends XMLTestCase
{
	/**
	 * Replaced by each test before use; setUp's empty facade is only a starting value.
	 */
	private XMLModelFacade mr;
	private ModelExamplesCreator modelCreator;

	/** some Strings, holding the path to the XML-File components */
	private static final String MODEL_FROM_DATABASE = "data/expected_model_created/modelFromDatabase.xml";
	private static final String MODEL_CREATED = "data/expected_model_created/modelCreated.xml";

	//not beautiful, but provides for the developers to UPDATE test files easily in case they have been modified
	private static boolean writeExpected = false;


	/**
	 * JUnit runs this before every test method, so each test gets a fresh creator.
	 */
	protected void setUp()
	{
		modelCreator = new ModelExamplesCreator();
		mr = new XMLModelFacade();
	}

	public void testXMLModelFromDatabase() throws PrivoFenDatabaseException, IOException, ClassNotFoundException, ValidationException, MarshalException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, ParserConfigurationException, SAXException {

		mr = modelCreator.createdModeFacadeFromDatabaseForTestingPurposes();
		String testXML = buildXML(mr);

		// With writeExpected true, the file is overwritten with the output just built and then
		// read back. The comparison then matches the output against itself and always passes.
		if (writeExpected)
            writeFile(MODEL_FROM_DATABASE, testXML);

		String controlXML = readFile(MODEL_FROM_DATABASE);

		//differences in dates are ignored
		DifferenceListener myDifferenceListener = new IgnoreDateDifferenceListener();

		Diff diff = new Diff(controlXML, testXML);
		diff.overrideDifferenceListener(myDifferenceListener);
		// similar() accepts recoverable differences such as sibling order or namespace prefixes,
		// which identical() would reject.
		assertTrue("test XML matches control skeleton XML "+diff, diff.similar());

	}

    public void testXMLModelCreated() throws PrivoFenDatabaseException, IOException, ClassNotFoundException, ValidationException, MarshalException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, ParserConfigurationException, SAXException {

		mr = modelCreator.createModelFacadeFromScratchForTestingPurposes();
		String testXML = buildXML(mr);

		if (writeExpected)
            writeFile(MODEL_CREATED, testXML);

		String controlXML = readFile(MODEL_CREATED);

		//differences in dates are ignored
		DifferenceListener myDifferenceListener = new IgnoreDateDifferenceListener();

		Diff diff = new Diff(controlXML, testXML);
		diff.overrideDifferenceListener(myDifferenceListener);
		assertTrue("test XML is similar to the control XML "+diff, diff.similar());

	}

	public String buildXML(XMLModelFacade mr) throws IOException, ClassNotFoundException, ValidationException, MarshalException, IllegalAccessException, PrivoFenDatabaseException {

		// The schema.url property is passed to XMLExport, so the test needs it set in the property
		// manager.
		final PropertyManager pManager = PropertyManager.getInstance();
		String schema = (String)pManager.get("schema.url");
		XDebug xdebug = new XDebug();
		xdebug.logMsg(this, "Setting Content Type:  text/xml");


		XMLExport export = new XMLExport(xdebug, schema);

		PrivofenSubmission submission = new PrivofenSubmission();
		Model newModel;
		newModel = mr.getNonStandaloneModel();
		//sort the model elements by their ids
		ModelSorter ms = new ModelSorter(newModel, new XMLModelIdRefComparator());
		// Sorting happens before the model enters the submission, so validation and export both
		// see the id order that writeExpected stored in the expected files.
		ms.sort();
		submission.addModel(newModel);
		StringWriter sw = new StringWriter();

		ValidationErrors errors = new ValidationErrors();
		TValidateModels tValidate = new TValidateModels(submission, submission.enumerateModel(), errors);
		tValidate.execute(new XDebug());
		// The test stops here if the model fails validation, before any XML is written or
		// compared.
		assertTrue("output model is not valid", errors.getErrors().isEmpty());

		export.writeSubmission(submission, sw);

		return sw.toString();
	}




	public void checkForSimilarity(String controlXML, String testXML) throws IOException, ParserConfigurationException, SAXException {
		Diff diff = new Diff(controlXML, testXML);
		assertTrue("XMLs are similar"+diff , diff.similar());
	}

	/**
	 * Stricter than checkForSimilarity, because identical() also fails on recoverable differences.
	 */
	public void checkForIdentity(String controlXML, String testXML) throws IOException, ParserConfigurationException, SAXException {
		Diff diff = new Diff(controlXML, testXML);
		assertTrue("XMLs are similar"+diff , diff.identical() );
	}


	/**
	 * readLine drops the original terminators, so the text is rebuilt with the platform separator
	 * after each line and the final separator is then removed. Lines "a" and "b" give "a\nb" on
	 * Unix. An empty file leaves the buffer empty, which makes the new length negative, and
	 * setLength then throws StringIndexOutOfBoundsException.
	 */
	private String readFile(String filename) throws IOException {
		String line_separator = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		FileReader reader = new FileReader(filename);
		BufferedReader br = new BufferedReader(reader);
		try {
			String line = null;
			while ((line = br.readLine()) != null) {
				result.append(line);
				result.append(line_separator);
			}
		} finally {
			br.close();
		}
		//strip off the last line_separator
		result.setLength(result.length() - line_separator.length());
		return result.toString();
	}

	/**
	 * Replaces the file's contents with the string as given, adding no trailing line separator.
	 */
	private void writeFile(String filename, String string) throws IOException {
		FileWriter writer = new FileWriter(filename);
		BufferedWriter br = new BufferedWriter(writer);
		br.write(string);
		br.flush();
		br.close();

	}


	/**
	 * Orders model elements by XMLModelFacade.getId, placing elements without an id first. Ids
	 * null, "b" and "a" sort as null, "a", "b". It is an inner class, so each instance needs an
	 * enclosing test instance, as in buildXML.
	 */
	public class XMLModelIdRefComparator implements Comparator
	{

		public int compare(Object objOne, Object objTwo)
		{
			String nameOne = XMLModelFacade.getId(objOne);
			String nameTwo = XMLModelFacade.getId(objTwo);
			if (nameOne == null)
				if (nameTwo ==null)	return 0;
				else return -1;
			else
				if (nameTwo ==null)	return 1;
				else return nameOne.compareTo(nameTwo);

		}

	}

}
