/*
 * Reads an SBML file whose species carry Geneways substance annotations and stores each species as
 * a named chemical in the PrivoFen database. main takes the libSBML path: it loads the native
 * library, reads the document, and unmarshals the first annotation child of each species into a
 * Substance. From that it builds a NamedChemical with the species id, the substance name as both
 * name and description, and one "Geneways" external reference. The chemicals go into a
 * PrivofenSubmission that XMLImport validates and then saves as "admin". A Castor-bound path and
 * two convert overloads build the same chemicals through readGenewaysAnnotation.
 */
package org.privofen.bioimport;

import edu.mssm.crover.cli.CLI;

import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.exolab.castor.types.AnyNode;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.Species;
import org.privofen.bioimport.geneways.Substance;
import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.bioimport.reaction2.NamedChemicalInteractions;
import org.privofen.bioimport.reaction2.NamedChemicals;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.sbml.Reaction;
import org.privofen.bioimport.sbml.Sbml;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;

public class GenewaysSBMLImport {

    public static final String NO_AC = "none";
    SPDBManager spdbm = null;

    /**
     * Always runs the libSBML path; processCastor is never reached from here.
     */
    public static void main(String[] args) {

        GenewaysSBMLImport converter = new GenewaysSBMLImport();
        converter.processLibSbml(args);

    }

    /**
     * Parses the file with the Castor-generated Sbml binding, converts it with convert(Sbml), then
     * validates and saves the submission, exiting the JVM with status 0 on success and 10 on any
     * caught error.
     */
    private void processCastor(String[] args) {
        //Read CLI options.
        String input_fn = CLI.getOption(args, "-i", null);
        // Without -i the process stops with status 1 before any file is opened.
        if (input_fn == null) {
            System.err.println("usage: -i input. ");
            System.exit(1);
        }

        //Open input file.
        Sbml input = null;
        try {
            FileReader fileReader = new FileReader(input_fn);
            // The inner try closes the reader even when unmarshalling throws, while the outer
            // catches still report the failure.
            try {
                input = (Sbml) Sbml.unmarshal(fileReader);
            } finally {
                fileReader.close();
            }
        } catch (IOException ioe) {
            System.err.println("An IO error occured reading the input file: " + input_fn);
            System.exit(10);
        } catch (MarshalException e) {
            System.err.println("An error occured unmarshaling the input file. Details may follow");
            System.err.println(e);
            System.exit(10);
        } catch (ValidationException e) {
            System.err.println("An error occured validating the input file. Details may follow");
            System.err.println(e);
            System.exit(10);
        }

        // input is non-null here, because each failing catch above exits the process.
        try {
            PrivofenSubmission submission = convert(input);
            XMLImport xmlImport = new XMLImport(submission, "admin");
            xmlImport.validateXML();
            // The submission is validated before saving, so an invalid submission stops at
            // validateXML with status 10 and nothing is saved.
            xmlImport.saveSubmission(); //TODO: rewrite this.

        } catch (MarshalException e) {
            System.err.println("An error occured marshaling the output. Details may follow");
            System.err.println(e);
            System.exit(10);
        } catch (ValidationException e) {
            System.err.println("An error occured validating the output. Details may follow");
            System.err.println(e);
            System.exit(10);
        } catch (PrivoFenDatabaseException e) {
            System.err.println("An error occured conecting to PrivoFen DB. Details may follow");
            e.printStackTrace();
            System.exit(10);
        }

        System.exit(0);
    }

    /**
     * Builds named chemicals inline, the same way readGenewaysAnnotation does, and saves only
     * those chemicals with no interactions.
     */
    private void processLibSbml(String[] args) {
        //Read CLI options.
        String input_fn = CLI.getOption(args, "-i", null);
        if (input_fn == null) {
            System.err.println("usage: -i input. ");
            System.exit(1);
        }

        // The libSBML Java classes depend on the native sbmlj library, so it is loaded before the
        // reader or any document object is created.
        System.loadLibrary("sbmlj");
        SBMLReader reader = new SBMLReader();
        SBMLDocument document = reader.readSBML(input_fn);
        Model model = document.getModel();

        ListOf listOfSpecies = model.getListOfSpecies();

        NamedChemical namedChemical = null;
        NamedChemicals namedChemicals = new NamedChemicals();
        String speciesId = null;
        String substanceName = null;

        HashMap idToNCMap = new HashMap(); //HashMap<id, namedChemical>

        //Go over the list of species and build the named chemical objects
        for (int i = 0; i < model.getNumSpecies(); i++) {
            Species species = (Species) listOfSpecies.get(i);
            // Only the first child of the species annotation is serialized back to an XML string,
            // so that Castor can parse it as a Substance; any further annotation children are
            // ignored.
            String node = species.getAnnotation().getChild(0).toXMLString();

            //read annotation
            Substance sub = null;
            // A parse or validation failure for any one species ends the whole run with status 10,
            // so no partial set of chemicals is saved.
            try {
                sub = (Substance) Substance.unmarshal(new StringReader(node));
            } catch (MarshalException e) {
                System.err.println("An error occured marshaling the output. Details may follow");
                System.err.println(e);
                System.exit(10);
            } catch (ValidationException e) {
                System.err.println("An error occured validating the output. Details may follow");
                System.err.println(e);
                System.exit(10);
            }

            speciesId = species.getId();
            substanceName = sub.getName();

            //add external reference
            ExternalReference extRef = new ExternalReference();
            // The accession is the Geneways substance id, not the SBML species id, so the two ids
            // can differ.
            extRef.setAc(sub.getId());
            extRef.setDatabase("Geneways");

            ExternalReference[] extRefs = new ExternalReference[1];
            extRefs[0] = extRef;

            //set named chemical properties
            namedChemical = new NamedChemical();
            // For example, species s1 annotated with substance id 42 named ATP yields chemical s1,
            // with name and description ATP and reference Geneways:42.
            namedChemical.setId(speciesId);
            namedChemical.setName(substanceName);
            namedChemical.setDescription(substanceName);
            namedChemical.setExternalReference(extRefs);

            //add the named chemical to the list
            namedChemicals.addNamedChemical(namedChemical);

            // The map keeps the first chemical for each species id, but a repeated id still adds
            // another chemical to namedChemicals.
            if (!idToNCMap.containsKey(speciesId))
                idToNCMap.put(speciesId, namedChemical);
        }

        PrivofenSubmission submission = new PrivofenSubmission();
        submission.setNamedChemicals(namedChemicals);
        try {
            // The "admin" user is passed to XMLImport for both validation and saving.
            XMLImport xmlImport = new XMLImport(submission, "admin");
            xmlImport.validateXML();
            xmlImport.saveSubmission();
        } catch (Exception e) {
            System.err.println("An error occured saving the named chemicals. Details may follow");
            e.printStackTrace();
            System.exit(10);
        }
    }

    /**
     * Works on the Castor object tree: each species' first annotation object is turned back into
     * text and parsed by readGenewaysAnnotation. The result holds the chemicals plus an empty
     * interactions container.
     */
    public PrivofenSubmission convert(Sbml input) throws PrivoFenDatabaseException {

        PrivofenSubmission submission = new PrivofenSubmission();


        org.privofen.bioimport.sbml.Model model = input.getModel();
        org.privofen.bioimport.sbml.Species[] speciess = model.getListOfSpecies().getSpecies();
        Reaction[] reactions = model.getListOfReactions().getReaction();

        NamedChemical namedChemical = null;
        NamedChemicals namedChemicals = new NamedChemicals();
        NamedChemicalInteractions namedChemicalInteractions = new NamedChemicalInteractions();

        String speciesId = null;

        HashMap idToNCMap = new HashMap(); //HashMap<id, namedChemical>

        //Go over the list of species and build the named chemical objects
        for (int i = 0; i < speciess.length; i++) {
            org.privofen.bioimport.sbml.Species species = speciess[i];
            // Takes index 0 of the annotation's any-objects, so a species whose annotation holds
            // no objects throws ArrayIndexOutOfBoundsException.
            AnyNode node = (AnyNode) species.getAnnotation().getAnyObject()[0];

            //read annotation
            String annotation = node.toString();
            namedChemical = readGenewaysAnnotation(annotation);

            speciesId = species.getId();
            // The id is set after parsing, because readGenewaysAnnotation leaves it unset.
            namedChemical.setId(speciesId);

            //add the named chemical to the list
            namedChemicals.addNamedChemical(namedChemical);

            if (!idToNCMap.containsKey(speciesId))
                idToNCMap.put(speciesId, namedChemical);

        }

        //Go over reactions and read their annotation
        for (int i = 0; i < reactions.length; i++) {
            Reaction reaction = reactions[i];

            //read annotation
            AnyNode node = (AnyNode) reaction.getAnnotation().getAnyObject()[0];

            //TODO: read alternative annotation syntax and reaction type.

        }

        // Interactions are attached even though none are added, so the submission always carries a
        // NamedChemicalInteractions object.
        submission.setNamedChemicals(namedChemicals);
        submission.setNamedChemicalInteractions(namedChemicalInteractions);

        return submission;
    }

    /* Convert a libSbml model to a PrivoFen submission */
    public PrivofenSubmission convert(Model model) throws PrivoFenDatabaseException {

        PrivofenSubmission submission = new PrivofenSubmission();

        ListOf listOfSpecies = model.getListOfSpecies();

        NamedChemical namedChemical = null;
        NamedChemicals namedChemicals = new NamedChemicals();
        NamedChemicalInteractions namedChemicalInteractions = new NamedChemicalInteractions();

        String speciesId = null;

        HashMap idToNCMap = new HashMap(); //HashMap<id, namedChemical>

        //Go over the list of species and build the named chemical objects
        for (int i = 0; i < model.getNumSpecies(); i++) {
            Species species = (Species) listOfSpecies.get(i);
            // As in processLibSbml, only the first annotation child is serialized to XML for
            // parsing.
            String annotation = species.getAnnotation().getChild(0).toXMLString();


            //read annotation
            namedChemical = readGenewaysAnnotation(annotation);

            speciesId = species.getId();
            // Each chemical's id is the SBML species id, the same key used in idToNCMap.
            namedChemical.setId(speciesId);

            //add the named chemical to the list
            namedChemicals.addNamedChemical(namedChemical);

            if (!idToNCMap.containsKey(speciesId))
                idToNCMap.put(speciesId, namedChemical);

        }

        // Returns chemicals in species order, including duplicates of the same id.
        submission.setNamedChemicals(namedChemicals);
        submission.setNamedChemicalInteractions(namedChemicalInteractions);

        return submission;
    }

    /* Read a Geneways annotation into a named chemical */
    private NamedChemical readGenewaysAnnotation(String annotation) {
        String substanceName;
        ExternalReference extRef;
        NamedChemical namedChemical;

        namedChemical = new NamedChemical();

        try {
            // Castor validates the unmarshalled Substance, raising ValidationException when the
            // annotation does not match the binding.
            Substance sub = (Substance) Substance.unmarshal(new StringReader(annotation));
            substanceName = sub.getName();

            //add external reference
            extRef = new ExternalReference();
            extRef.setAc(sub.getId());
            extRef.setDatabase("Geneways");

            // The reference array always holds exactly one entry, the Geneways accession.
            ExternalReference[] extRefs = new ExternalReference[1];
            extRefs[0] = extRef;

            //set named chemical properties
            namedChemical.setName(substanceName);
            namedChemical.setDescription(substanceName);
            namedChemical.setExternalReference(extRefs);

        } catch (MarshalException e) {
            System.err.println("An error occured marshaling the output. Details may follow");
            System.err.println(e);
            System.exit(10);
        } catch (ValidationException e) {
            System.err.println("An error occured validating the output. Details may follow");
            System.err.println(e);
            System.exit(10);
        }

        return namedChemical;
    }

}
