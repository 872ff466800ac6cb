/*
 * Checks each named chemical interaction of a submission. It validates the spid, checks that the
 * first named chemical reference resolves to an object, and checks the recorded user name when a
 * change log is present. Problems go to the shared ValidationErrors, and the progress listener
 * advances once per interaction.
 */
package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.bioimport.reaction2.NamedChemicalInteraction;
import org.privofen.database.PrivoFenDatabaseException;

public class TValidateNamedChemicalInteractions extends TValidateSPE
{
	private Enumeration enumNamedChemicalInteractions;

	public TValidateNamedChemicalInteractions(Enumeration ncis,
			ValidationErrors errors)
	{
		super(errors);
		enumNamedChemicalInteractions = ncis;
	}

	protected void _execute() throws PrivoFenDatabaseException
	{
		super._execute();

		while (enumNamedChemicalInteractions.hasMoreElements())
		{
			progressListener.setCurrentMessage("Validating Named Chemical Interaction");
			NamedChemicalInteraction nci = (NamedChemicalInteraction) enumNamedChemicalInteractions
					.nextElement();
			validateNamedChemicalInteraction(nci);
		}
	}

	private void validateNamedChemicalInteraction(NamedChemicalInteraction nci)
			throws PrivoFenDatabaseException
	{
		progressListener.incrementCurrentValue();
		progressListener.setCurrentMessage("Validating Named Chemical Interaction: "
				+ nci.getSpid());
		xdebug.logMsg(this, "Validating Named Chemical Interaction: " + nci.getSpid());

		validateSPID(nci.getSpid());


		// Only the first reference is inspected, and an unresolved idref is reported with the
		// interaction as its parent.
		NamedChemical nc = (NamedChemical) nci.getNamedChemicalRef(0).getIdref();

		if (nc == null)
		{
			errors.addErrorWithParent(ValidationErrors.INVALID_NAMEDCHEMICAL_IDREF, nci);
		}

		// Interactions without a change log skip the user-name check.
		Change_log cl = nci.getChange_log();
		if (cl != null)
			validateUserName(getClass().toString(), cl.getUser_name());

	}
}
