/*
 * Loads a fixed set of team id and name pairs into the caller's map and indexes each entry in a
 * sorted map whose key is the name followed by the id. get clears the caller's map, puts the
 * teams, then walks that map to fill the instance's sorted map, which it returns. The sorted map
 * comes from the superclass and is kept for the life of the instance, so every call returns the
 * same object.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.ITeamRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Mock mumps implementation that provides a list of teams.
 * 
 * @see gov.va.med.hds.querytool.dao.ITeamRefDAO
 * 
 */
public class MockMTeamRefDAO
	extends MockMAbstractNameValueDAO
	implements ITeamRefDAO {
	
    /**
     * Created once per instance and never cleared in get. A repeat call puts the same name-plus-id
     * keys again and replaces their values, so the map does not grow. Callers share this object.
     */
    private TreeMap tree = super.getSortedMap();
    
	/**
	 * Clears and fills the map with the team items and returns
	 * them sorted by name.
	 * @param items to be loaded
	 */
	public TreeMap get(Map items) throws QueryDataDAOException {
		// Clearing first leaves only the teams below in the map. Without it, entries the caller
		// had put earlier would stay and would also be indexed into the sorted map by the loop
		// below.
		items.clear();
        // Keys are id strings. The order of these puts does not matter: the caller's map and the
        // sorted map each apply their own ordering.
        items.put("172", "123TEAM");
        items.put("169", "1A TEST");
        items.put("150", "HARLOW1");
        items.put("184", "AUTOB");
        items.put("185", "AUTOC");
        items.put("186", "AUTOD");
        items.put("187", "AUTOE");
        items.put("188", "AUTOF");
        items.put("189", "AUTOG");
        items.put("190", "AUTOH");
        items.put("191", "AUTOI");
        items.put("192", "AUTOJ");
        items.put("165", "AUTOLINKED TEAM--PROVIDER");
        items.put("176", "BIGTEAM");
        items.put("208", "OTTO'S TEAM AUTO LINKED");
        items.put("179", "CAMP CPRS 98 TEAM LIST");
        items.put("143", "CAPERSONAL1");
        items.put("177", "LEXI'S CLINIC");
        items.put("173", "LEXI1");
        items.put("182", "CAUTO");
        items.put("142", "CA_10-22");
        items.put("193", "CA_1A+2B");
        items.put("210", "CLINICTEAM");
        items.put("211", "CLINICTEAM2");
        items.put("163", "MILOAUTO");
        items.put("250", "MILONEW");
        items.put("157", "MILOTEAM");
        items.put("159", "VANTO'S TEAM");
        items.put("151", "VANTO,R");
        items.put("158", "VANTO,RINA");
        items.put("175", "DIETICIANS");
        items.put("212", "DOE'S LIST");
        items.put("140", "ARLO'S TEAM");
        items.put("155", "ARLO'S TEAM11");
        items.put("220", "Dr. Nell's Other List");
        items.put("219", "Dr. Nell's list");
        items.put("146", "GOLD");
        items.put("147", "GREEN");
        items.put("167", "GREENLIST");
        items.put("200", "KORVEL");
        items.put("152", "FENN'S HELPERS10");
        items.put("153", "FENN'S HELPERS11");
        items.put("168", "House of Quill");
        // This name keeps its trailing space, and the space carries into its sorted-map key ahead
        // of the id.
        items.put("223", "Pell Primary ");
        items.put("225", "ORWINTEST");
        items.put("196", "FELIX'S PATIENT LIST");
        items.put("180", "LABALERTS");
        items.put("161", "DRAVEN,K 1");
        items.put("226", "ODETTE TEST");
        items.put("215", "PRUE");
        items.put("149", "MEDBLUE");
        items.put("246", "Odette's Mixed Case");
        items.put("217", "Metal Health");
        items.put("197", "NOTIFICATION TEST");
        items.put("139", "OERR1");
        items.put("154", "OERR111");
        items.put("228", "NILSAUTO");
        items.put("248", "NILSP2");
        items.put("229", "NILSTEST");
        items.put("249", "NILSYYY");
        items.put("251", "NILSxxx");
        items.put("174", "PULM1");
        items.put("178", "GUS'S PL");
        items.put("252", "GUS'S TEST OF PATCH 47");
        items.put("145", "RED");
        items.put("204", "WREN'S PATIENT LIST");
        items.put("243", "ZYLO01TM");
        items.put("240", "ZYLO03");
        items.put("242", "ZYLO04");
        items.put("244", "ZYLO06");
        items.put("233", "ZYLOABC");
        items.put("241", "ZYLOXYZ");
        items.put("239", "ZYL01");
        items.put("222", "Specialty: Psych Observ");
        items.put("221", "Specialty: surgery");
        items.put("207", "TA DA");
        items.put("160", "RINA'S ATTENDING TEAM LIST");
        items.put("164", "RINA'S AUTOLINKED WARD LIST");
        items.put("162", "RINA'S LM TEAM");
        items.put("206", "RINA'S TA DA");
        items.put("203", "TEAM 1A");
        items.put("214", "TEAM IVO");
        items.put("183", "TEAMA");
        items.put("144", "TEAMPSY01");
        items.put("253", "TEAMBRAM");
        items.put("194", "TEAM_1A+2B");
        items.put("213", "TEST LIST FOR OTTO");
        items.put("201", "TESTAUTO");
        items.put("198", "WARD 1A CUSTOM LIST");
        items.put("148", "YELLOW");
        items.put("181", "Z3 EAST");
        // Walks the caller's map as it stands after the puts. Because of the clear above, that is
        // exactly the team list.
        Iterator i = items.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry e = (Map.Entry) i.next();
            // For example, GOLD with id 146 is stored under GOLD146. Appending the id keeps two
            // teams with the same name apart. The value is the map entry itself, so each sorted
            // value still yields both the id and the name.
            tree.put(e.getValue().toString() + e.getKey().toString(), e);
        }
		// Returns the shared field, not a copy, so a caller that changes it changes what later
		// calls return.
		return tree;
	}
	
}
