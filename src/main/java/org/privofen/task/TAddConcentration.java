/*
 * Turns a submitted concentration form into a stored concentration measurement for an existing
 * chemical. _execute parses the numeric value, pairs it with the looked-up unit in a parameter,
 * resolves the chemical by its spid, copies each optional text field that is non-null, attaches a
 * literature reference when a PubMed id was given, and adds the measurement through the entity
 * manager set up by DBTask.execute.
 */
package org.privofen.task;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.Parameter;
import org.privofen.form.SpecifyConcentration;

public class TAddConcentration extends DBTask {
	
	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TAddConcentration.class);
	
	private SpecifyConcentration concentrationBean;
	
	public TAddConcentration(SpecifyConcentration bean) {
		this.concentrationBean = bean;
	}

	@Override
	protected void _execute()
	throws PrivoFenDatabaseException {
		xdebug.logMsg(this,"Executing Add Concentration Task");
		
		// A non-numeric or null concentration throws here, and DBTask.execute wraps that runtime
		// exception in PrivoFenDatabaseException and aborts a transaction it owns, so nothing is
		// saved.
		double value = Double.parseDouble(concentrationBean.getConcentration());
		Parameter param = 
			privofenFactory.createParameter(value,
					unitManager.getUnit(concentrationBean.getUnit()));
		
		xdebug.logMsg(this,"Saving Concentration Parameter:  "+param.toString());
		
		Chemical chemical = getChemical(concentrationBean.getChem_spid());
		
		ConcentrationMeasurement concentration =
			privofenFactory.createConcentrationMeasurement();
		concentration.setConcentration(param);
		concentration.setChemical(chemical);
		
		if (concentrationBean.getTissue() != null) {
			concentration.setTissue(concentrationBean.getTissue());
		}
		
		if (concentrationBean.getComments() != null) {
			concentration.setComments(concentrationBean.getComments());
		}
		
		if (concentrationBean.getMeasure_method() != null) {
			concentration.setMeasurementMethod(concentrationBean.getMeasure_method());
		}
		
		if (concentrationBean.getSample_prep() != null) {
			concentration.setSamplePreparation(concentrationBean.getSample_prep());
		}
		
		setLiteratureReference(concentration);
		entityManager.add(concentration);
	}

	/**
	 * Associate a literature reference 
	 * 
	 * @param concentration
	 */
	private void setLiteratureReference(ConcentrationMeasurement concentration) {
		// Only create a literature reference object if a peer 
		// reviewed publication has been submitted
		String pub_med_id = concentrationBean.getPmid();
		
		// Only a null id skips this block; an empty or non-numeric id reaches the Long parse,
		// fails with NumberFormatException, is logged, and the measurement is still saved without
		// a reference.
		if (pub_med_id != null) {
			try {
				LiteratureReference litRef =
					privofenFactory.createLiteratureReference();
			
				Long reference = new Long(concentrationBean.getPmid());
			
				litRef.setPMID(reference);
			
				concentration.setReference(litRef);
			}
			// Exception generated from insufficient entry
			catch(NumberFormatException e) {
				log.error("",e);
			}
			catch(NullPointerException e) {
				log.error("",e);
			}
		}
	}

	/**
	 * Returns the entity only when the spid resolves to a Chemical; an unknown spid and an entity
	 * of another type each raise their own PrivoFenDatabaseException, which ends the whole task.
	 */
	private Chemical getChemical(String spid)
	throws PrivoFenDatabaseException {
		Object object = entityManager.lookupBySpid(spid);
		if (object == null) {
			throw new PrivoFenDatabaseException("SPID not in database:  "+spid);
		}
		else if (object instanceof Chemical) {
			return (Chemical)object;
		}
		else {
			throw new PrivoFenDatabaseException("SPID is not a chemical:  "+spid);
		}
	}
}
