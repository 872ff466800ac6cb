/*
 * Compares two submission XML files, given as -firstFile and -secondFile, by turning each into a
 * normalized form and checking the results with XMLUnit. Castor unmarshals each file into a
 * PrivofenSubmission. Its element arrays are sorted by the numeric part of their SPIDs, every
 * model's concentrations are replaced by one placeholder, and the object is marshalled back to a
 * string. The two strings go through an XMLUnit Diff whose difference listener decides what
 * counts, and the exit code reports the outcome.
 */
package org.privofen.test;

import edu.mssm.crover.cli.CLI;

import java.io.FileReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;

import org.custommonkey.xmlunit.Diff;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Protein;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.SmallMolecule;
import org.privofen.test.task.xml.PrivoFenSubmissionDifferenceListener;

public class ComparePrivoFenXML {

	/**
	 * Compares two files containing SBML imported data and reports on the
	 * differences.
	 * 
	 * @param args
	 *            Command line arguments
	 */
	public static void main(final String[] args) {

		// A missing option leaves the name null, so the FileReader below throws and the run ends
		// in the catch block with exit code 10.
		final String firstFileName = CLI.getOption(args, "-firstFile", null);
		final String secondFileName = CLI.getOption(args, "-secondFile", null);
		final boolean verbose = CLI.isKeywordGiven(args, "-v");

		try {
			// The readers are closed in nested finally blocks, so each one is closed even if
			// opening or unmarshalling the other fails.
			final FileReader firstFileData = new FileReader(firstFileName);
			final String firstFileReorderedData;
			final String secondFileReorderedData;
			try {
				final FileReader secondFileData = new FileReader(secondFileName);
				try {
					firstFileReorderedData = reformatXmlData(firstFileData);
					secondFileReorderedData = reformatXmlData(secondFileData);
				} finally {
					secondFileData.close();
				}
			} finally {
				firstFileData.close();
			}

			// The strings compared here are the normalized ones, so differences in element order
			// or model concentrations between the raw files never show up.
			final Diff diff = new Diff(firstFileReorderedData, secondFileReorderedData);

			// The listener is set before similar() runs the comparison, so its judgement applies
			// to every difference found.
			diff.overrideDifferenceListener(new PrivoFenSubmissionDifferenceListener());

			final boolean similar = diff.similar();

			// Exit code 1 means the files differ, 0 means they match, and 10 means an exception
			// was raised. The diff text is shown only with -v.
			if (!similar) {
				System.err.println("Files are not similar. Use -v to see details.");

				print(verbose, diff.toString());

				System.exit(1);
			} else {
				System.out.println("File are similar.");
				System.exit(0);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			System.err.println("An error occured comparing the files.");
			System.exit(10);
		}
	}

	private static void print(final boolean verbose, final String s) {
		if (verbose)
			System.out
					.println(s);
	}

	/**
	 * Establishes a canonical order to the element collections in the file so
	 * the differences are more easily found. A section the file does not have is skipped.
	 * 
	 * @param xmlData
	 *            Reader over the submission XML
	 * @return the reordered submission as XML
	 * @throws ValidationException
	 * @throws MarshalException
	 */
	private static String reformatXmlData(final Reader xmlData) throws MarshalException, ValidationException {
		final StringWriter stringWriter = new StringWriter();

		// Malformed or invalid XML surfaces here as MarshalException or ValidationException, which
		// main turns into exit code 10.
		final PrivofenSubmission privofenSubmission = (PrivofenSubmission) Unmarshaller.unmarshal(
				PrivofenSubmission.class, xmlData);

		// Sorting happens before marshalling so both files write their elements in the same SPID
		// order.
		reOrderElements(privofenSubmission);
		
		removeModelConcentrations(privofenSubmission);

		privofenSubmission.marshal(stringWriter);

		return stringWriter.getBuffer().toString();
	}

	/**
	 * Removes information from the imported file that cannot be
	 * deterministically compared.
	 * 
	 * @param privofenSubmission
	 *            The submission to "cleanse"
	 */
	private static void removeModelConcentrations(final PrivofenSubmission privofenSubmission) {
		final Model[] allModels = privofenSubmission.getModel();

		// every model shares the same placeholder concentration
		final ModelConcentration[] constant = new ModelConcentration[1];
		// One molecule with a fixed SPID gives the placeholder the same content in every file.
		final Molecule[] molecule = new Molecule[1];
		molecule[0] = new Molecule();
		molecule[0].setSpid("DummySPID");
		constant[0] = new ModelConcentration();
		constant[0].setMolecule(molecule);

		for (int i = 0; i < allModels.length; i++) {
			final Model model = allModels[i];

			// The same array instance is assigned to every model, so all models in both files
			// marshal identical concentration elements.
			model.setModelConcentration(constant);
		}
	}

	private static void reOrderElements(final PrivofenSubmission privofenSubmission) {
		Comparator comparator = new Comparator() {
			public int compare(final Object o1, final Object o2) {
				final SmallMolecule s1 = (SmallMolecule) o1;
				final SmallMolecule s2 = (SmallMolecule) o2;

				return compareSpids(s1.getSpid(), s2.getSpid());
			}
		};

		if (privofenSubmission.getSmallMolecules() != null) {
			final SmallMolecule[] tmpSmallMoleculeArray = privofenSubmission.getSmallMolecules().getSmallMolecule();

			// Arrays.sort works in place and is stable, so elements with equal numeric SPIDs keep
			// their file order. The sorted array is set back on its container.
			Arrays.sort(tmpSmallMoleculeArray, comparator);

			privofenSubmission.getSmallMolecules().setSmallMolecule(tmpSmallMoleculeArray);
		}

		comparator = new Comparator() {
			public int compare(final Object o1, final Object o2) {
				final Protein p1 = (Protein) o1;
				final Protein p2 = (Protein) o2;

				return compareSpids(p1.getSpid(), p2.getSpid());
			}
		};

		if (privofenSubmission.getProteins() != null) {
			final Protein[] tmpProteinArray = privofenSubmission.getProteins().getProtein();

			Arrays.sort(tmpProteinArray, comparator);

			privofenSubmission.getProteins().setProtein(tmpProteinArray);
		}

		comparator = new Comparator() {
			public int compare(final Object o1, final Object o2) {
				String spid1;
				String spid2;

				// This comparator accepts either a Complex or a ModifiedChemical, so one instance
				// serves both arrays below. Anything that is not a Complex is cast to
				// ModifiedChemical.
				if (o1 instanceof Complex)
					spid1 = ((Complex) o1).getSpid();
				else
					spid1 = ((ModifiedChemical) o1).getSpid();

				if (o2 instanceof Complex)
					spid2 = ((Complex) o2).getSpid();
				else
					spid2 = ((ModifiedChemical) o2).getSpid();

				return compareSpids(spid1, spid2);
			}
		};

		if (privofenSubmission.getComponents() != null) {
			final Complex[] tmpComplexArray = privofenSubmission.getComponents().getComplex();

			// Complexes and modified chemicals are sorted separately, each within its own array.
			Arrays.sort(tmpComplexArray, comparator);

			privofenSubmission.getComponents().setComplex(tmpComplexArray);

			final ModifiedChemical[] tmpModifiedChemicalArray = privofenSubmission.getComponents()
					.getModifiedChemical();

			Arrays.sort(tmpModifiedChemicalArray, comparator);

			privofenSubmission.getComponents().setModifiedChemical(tmpModifiedChemicalArray);
		}

		comparator = new Comparator() {

			public int compare(final Object o1, final Object o2) {
				final Reaction r1 = (Reaction) o1;
				final Reaction r2 = (Reaction) o2;

				return compareSpids(r1.getSpid(), r2.getSpid());
			}
		};

		final Reaction[] tmpReactionArray = privofenSubmission.getReaction();

		Arrays.sort(tmpReactionArray, comparator);

		privofenSubmission.setReaction(tmpReactionArray);
	}

	// SPIDs are ordered by the number following their two-character prefix
	private static int compareSpids(final String spid1, final String spid2) {
		// For example, "SP12" against "SP7" parses 12 and 7 and returns 5, so SP7 sorts first,
		// whereas string order would put SP12 first. A SPID with a non-numeric tail throws
		// NumberFormatException, which ends the run with exit code 10.
		final int i1 = Integer.parseInt(spid1.substring(2));
		final int i2 = Integer.parseInt(spid2.substring(2));
		return i1 - i2;
	}
}
