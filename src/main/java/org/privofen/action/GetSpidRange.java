/*
 * When the SPID manager reports this server as the primary generator, the action reads the
 * currently marked SPID range and exposes its ends as request attributes. It then advances the
 * marked range in the database by the configured range size. The read and the advance both run
 * while holding a lock on this class, so in one JVM a request finishes its update before the next
 * request reads. A non-primary server only logs and forwards.
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.SPDBManager;
import org.privofen.database.SpidManagerWithSpidRanges;
import org.privofen.datamodel.SpidRange;
import org.privofen.model.XDebug;
import org.privofen.task.spid.TGetSpidRange;
import org.privofen.task.spid.TUpdateSpidRange;
import org.privofen.util.PrivoFenConstants;

public class GetSpidRange extends ActionRoot {

	private static Logger log = Logger.getLogger(GetSpidRange.class);

	/**
	 * @see org.privofen.action.ActionRoot#_perform(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse, ActionForward, XDebug)
	 */
	protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws Exception {


		// 1. Check whether you are the primary SPID generator

		SPDBManager spdbm = new SPDBManager();
		// The cast requires the configured SPID manager to be range-based; any other kind throws
		// ClassCastException here.
		SpidManagerWithSpidRanges spidManager = (SpidManagerWithSpidRanges)spdbm.getSPIDManager();
		int iSpidRangeSize = spidManager.getRangeSize();

		if (spidManager.isPrimaryGenerator()) {

			// 2. Ask the database for the currently marked range
			synchronized (GetSpidRange.class) {
			TGetSpidRange tgsr = new TGetSpidRange();
			tgsr.execute(xdebug);
			SpidRange marked = tgsr.getMarkedRange();
			log.debug("action class mark: "+ marked.getBegin()+"-"+marked.getEnd() +":"+ marked.getType());

			// Values carry a label prefix; a marked range 1000-1999 gives "BEGINSPID:1000" and
			// "ENDSPID:1999".
			String beginAttrib = "BEGINSPID:"+marked.getBegin();
			String endAttrib = "ENDSPID:"+marked.getEnd();

			request.setAttribute("beginSpidRange", beginAttrib);
			request.setAttribute("endSpidRange", endAttrib);

			log.debug("I AM THE SPID GENERATOR");

			// 3. Advance the marked range in the database by one range size
			int iNewBegin = marked.getBegin()+iSpidRangeSize;
			// Both ends shift by the same size, so the width is kept; with size 1000, 1000-1999
			// becomes 2000-2999.
			int iNewEnd = marked.getEnd()+iSpidRangeSize;

			TUpdateSpidRange tmsr = new TUpdateSpidRange(iNewBegin, iNewEnd, PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
			tmsr.execute(xdebug);

			log.debug("update new range with "+iNewBegin +" and "+iNewEnd);
			}

		} else {
			log.debug("I AM NOT THE SPID GENERATOR AT ALL");
		}

		return actionForward;
	}
}
