/*
 * Checks each named chemical of a submission by its spid and, when it has a change log, by the
 * user name recorded there. Problems are reported to the shared ValidationErrors, and the progress
 * listener advances once per chemical.
 */
package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.database.PrivoFenDatabaseException;

public class TValidateNamedChemicals extends TValidateSPE
{
	private Enumeration enumNamedChemicals;

	public TValidateNamedChemicals(Enumeration namedChemicals,
			ValidationErrors errors)
	{
		super(errors);
		enumNamedChemicals = namedChemicals;
	}

	protected void _execute() throws PrivoFenDatabaseException
	{
		super._execute();

		while (enumNamedChemicals.hasMoreElements())
		{
			NamedChemical nc = (NamedChemical) enumNamedChemicals.nextElement();
			validateNamedChemical(nc);
		}
	}

	private void validateNamedChemical(NamedChemical nc)
			throws PrivoFenDatabaseException
	{
		progressListener.incrementCurrentValue();
		progressListener.setCurrentMessage("Validating Named Chemical:  " + nc.getName());

		validateSPID(nc.getSpid());

		// The user-name check is skipped when no change log is present.
		Change_log cl = nc.getChange_log();
		if (cl != null)
			validateUserName(getClass().toString(), cl.getUser_name());
	}
}
