/*
 * Shows one named chemical interaction, reached by an external link whose first parameter is its
 * spid. activateExternalPage looks the entity up with TGetPrivoFenEntity and exports it to XML
 * with XMLExport. It unmarshals that text with Castor into a PrivofenSubmission, then stores the
 * first interaction and its source and target named chemicals in the page's abstract properties.
 * Database, IO, marshalling and validation failures are each logged and send the user to the home
 * page with the same not-found message.
 */
package org.privofen.tapestry.pages.reactions;

import java.io.IOException;
import java.io.StringReader;

import org.apache.log4j.Logger;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.html.BasePage;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.bioimport.XMLExport;
import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.bioimport.reaction2.NamedChemicalInteraction;
import org.privofen.bioimport.reaction2.Ref;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.tapestry.util.PageManager;
import org.privofen.task.TGetPrivoFenEntity;

public abstract class ViewNamedChemicalInteractionPage extends BasePage
		implements IExternalPage {

	/**
	 * A single logger is shared by every instance of the page.
	 */
	private static Logger log = Logger
			.getLogger(ViewNamedChemicalInteractionPage.class);
	/**
	 * This text is passed to every redirect to the home page made from this class.
	 */
	private final String SPID_NOT_FOUND_MESSAGE = "Spid not found. Please modify your search.";

	public abstract String getSpid();

	public abstract void setSpid(String spid);

	public abstract Ref getEachRef();

	public abstract void setEachRef(Ref eachRef);

	public abstract NamedChemicalInteraction getNamedChemicalInteraction();

	public abstract void setNamedChemicalInteraction(
			NamedChemicalInteraction namedChemicalInteraction);

	public abstract void setSourceNamedChemical(NamedChemical sourceNamedChemical);

	public abstract NamedChemical getSourceNamedChemical();

	public abstract void setTargetNamedChemical(NamedChemical targetNamedChemical);

	public abstract NamedChemical getTargetNamedChemical();

	/**
	 * parameters must hold at least one element, and it must be a String; otherwise indexing or
	 * the cast fails before any lookup.
	 */
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		log.debug("Link was clicked: " + cycle.getPage().getPageName());

		// 0th parameter of this link will contain this object's sp id
		String spid = (String) parameters[0];

		// The spid is stored before the lookup, so it is already set even when a redirect follows.
		setSpid(spid);

		XDebug xdebug = new XDebug();
		try {
			// get the supplied entity
			TGetPrivoFenEntity task = new TGetPrivoFenEntity(spid);
			// The same XDebug instance is passed to both the lookup task and the XML export.
			task.execute(xdebug);		

			PrivoFenEntity spe = task.getPrivoFenEntity();
			if (spe != null) {
				// The class is compared exactly, so a subclass also leads to a redirect. Only a
				// non-null entity is checked; a null one continues to the export.
				if (spe.getClass() != org.privofen.datamodel.NamedChemicalInteraction.class)
					PageManager.redirectToHome(cycle, SPID_NOT_FOUND_MESSAGE);
			}

			log.info("exporting to XML submission...");

			XMLExport xmlExport = new XMLExport(xdebug);
			// The entity is round-tripped through an XML string so that Castor can build the
			// reaction2 object graph from it.
			String xmlData = xmlExport.exportBySpid(spid);
			StringReader reader = new StringReader(xmlData);
			PrivofenSubmission submission = (PrivofenSubmission) Unmarshaller
					.unmarshal(PrivofenSubmission.class, reader);

			// Only the first interaction in the submission is read.
			NamedChemicalInteraction namedChemicalInteraction = submission
					.getNamedChemicalInteractions().getNamedChemicalInteraction(
							0);

			setNamedChemicalInteraction(namedChemicalInteraction);

			// Source and target are the named chemicals of the interaction's references: index 0
			// is the source and index 1 the target.
			NamedChemical sourceNamedChemical = (NamedChemical) namedChemicalInteraction
					.getNamedChemicalRef(0).getIdref();

			setSourceNamedChemical(sourceNamedChemical);

			// Both casts require the referenced objects to be NamedChemical instances, and the
			// interaction must carry at least two refs.
			NamedChemical targetNamedChemical= (NamedChemical) namedChemicalInteraction
			.getNamedChemicalRef(1).getIdref();

	setTargetNamedChemical(targetNamedChemical);

		} catch (PrivoFenDatabaseException e) {
			// "caught database exception" means the spid was not found in the
			// database
			log.error("Caught database exception while validating", e);
			// Every catch branch logs the exception and redirects with the same not-found message.
			PageManager.redirectToHome(cycle, SPID_NOT_FOUND_MESSAGE);

		} catch (IOException e) {
			log.error("Caught io exception while validating", e);
			PageManager.redirectToHome(cycle, SPID_NOT_FOUND_MESSAGE);
		} catch (MarshalException e) {
			log.error("Caught marshal exception while validating", e);
			PageManager.redirectToHome(cycle, SPID_NOT_FOUND_MESSAGE);
		} catch (ValidationException e) {
			log.error("Caught marshal exception while validating", e);
			PageManager.redirectToHome(cycle, SPID_NOT_FOUND_MESSAGE);
		}

	}
}
