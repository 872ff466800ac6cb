package org.privofen.datamodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Web addresses of the external databases that entities refer to. Each base
 * address holds AC_TOKEN where the accession code goes; an empty base means the
 * database has no address.
 */
public class Databases {

	public static final String AC_TOKEN = "{ac}";

	public static final Map URL_MAP = new HashMap();

	static {
		URL_MAP.put("EMBL", "https://www.ebi.ac.uk/ena/browser/view/" + AC_TOKEN);
		URL_MAP.put("sw", "https://www.uniprot.org/uniprot/" + AC_TOKEN);
		URL_MAP.put("EcoGene", "https://ecocyc.org/gene?orgid=ECOLI&id=" + AC_TOKEN);
		URL_MAP.put("nico", "/privofen/searchChemicals.action?keyword=ac:nico%7C" + AC_TOKEN);
		URL_MAP.put("gb", "");
	}

	public static String getURL(String db, String ac) {
		if (db == null || ac == null) {
			return null;
		}
		String base = (String) URL_MAP.get(db);
		if (base == null || base.length() == 0) {
			return base;
		}
		int i = base.indexOf(AC_TOKEN);
		return base.substring(0, i) + ac + base.substring(i + AC_TOKEN.length());
	}
}
