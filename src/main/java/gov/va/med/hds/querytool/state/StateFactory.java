package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryToolState;

import java.util.HashMap;
import java.util.Map;

/**
 * State factory for returning the map of query tool states.
 * 
 *
 */
public class StateFactory {

    /**
     * Here we get the Map of query states.
     * @param runtime - provides the configuration settings information
     * for instantiating the query state objects
     * @return Map of query states
     */
    public static Map getStates(IRuntimeContext runtime) {

        // Every call builds a new set of state objects sharing the given runtime. The keys are the
        // names callers use to look states up.
        Map map = new HashMap();

        // Each constructor calls setRuntime, so a null runtime throws here before the map is
        // returned.
        IQueryToolState state = new SelectAndEdit(runtime);
        map.put("state.selectAndEdit", state);
        state = new QueryExecuteMain(runtime);
        map.put("state.execute.main", state);
        state = new QueryExecuteSensitive(runtime);
        map.put("state.execute.sensitive", state);
        state = new SensitiveReview(runtime);
        map.put("state.sensitive.edit", state);
        state = new ViewCompleteState(runtime);
        map.put("state.view", state);
        return map;
    }

}
