/*
 * Checks each local option context against the version the server reports for it, and throws
 * InvalidContextException on the first mismatch or on a context the server does not report. The
 * public validate indexes the contexts by name and sends all the names in one XHDX VERSRV call
 * through the call queue, under the plugin context. It then splits the reply into name^version
 * records and checks each record against the indexed contexts. The plugin context is kept in a
 * field between the public validate and the server call.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.IOptionContext;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.security.InvalidOptionException;
import gov.va.med.hds.util.ExceptionStackTrace;
import gov.va.med.hds.util.mumps.StringUtil;
import gov.va.med.vistalink.rpc.RpcNotInContextFaultException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Compares the local versions of option contexts with the versions
 * reported by the server.
 */
public class OptionContextValidator {

    /**
     * Remote procedure that receives the list of local context names and answers with one
     * name^version record per line.
     */
    private static final String OPTION_VERSION_VALIDATING_RPC = "XHDX VERSRV";

    // Version used when the server reports a value that cannot be parsed.
    private static final String EMPTY_VERSION = "0.0";

    /**
     * Shared fallback built from EMPTY_VERSION the first time a server version fails to parse,
     * then reused for every later unparsable value.
     */
    private Version noVersion;

    /**
     * Set by the public validate before the server call, which runs the version RPC under this
     * context's name.
     */
    private IOptionContext targetContext;

    /**
     * Validates the given local contexts against the versions of the
     * contexts on the server.
     */
    public void validate(IOptionContext[] contexts, ICallQueue queue,
            IOptionContext pluginContext) throws InvalidContextException,
            InvalidOptionException {

        SimpleList contextList = new SimpleList();
        ListMap map = new ListMap();
        HashMap missing = new HashMap();

        targetContext = pluginContext;

        // Each name goes into all three collections: the list sent to the server, the
        // name-to-contexts map, and the missing map that the private validate empties as the
        // server reports names.
        initLists(contexts, contextList, map, missing);

        String [] data = getServerVersions(queue, contextList);
        validate(map, missing, data);
    }

    /**
     * Walks the server records in order, with piece 1 as the context name and piece 2 as its
     * version; for example, the record "ABC^1.2" checks every local context named ABC against
     * version 1.2, and the first failure throws.
     */
    private void validate(ListMap map, HashMap missing, String [] data) throws InvalidContextException {
        for (int i = 0; i < data.length; i++) {
            String name = StringUtil.piece(data[i], '^', 1);
            
            Version version = getVersion(StringUtil.piece(data[i], '^', 2));

            // Local contexts registered under the server context name
            List list = map.get(name);

            // The server knows this context, so it is no longer missing
            if (list.size() > 0) {
                missing.remove(name);
            }
            for (int j = 0; j < list.size(); j++) {
                IOptionContext context = (IOptionContext)list.get(j);
                // The server version is passed first and the locally required version second.
                if (!context.getVersionMatch().matches(version,context.getVersion()))  {
                    throw new InvalidContextException(
                            getErrorMessage(context,name,version));
                }
            }
        }
        
        // Any local context not reported by the server is an error.
        if (missing.size() > 0) {
            // Only the first name the HashMap iterator yields is reported, so with several missing
            // contexts, which one appears in the message is not fixed.
            String name = (String)missing.keySet().iterator().next();
            IOptionContext context = (IOptionContext)missing.get(name);
            throw new InvalidContextException(
                    getErrorMessage(context,null,null));
        }
    }

    /**
     * Sends the whole name list as a single parameter; a MumpsException caused by
     * RpcNotInContextFaultException becomes InvalidOptionException with the fault message, and any
     * other becomes InvalidContextException carrying the full stack trace text.
     */
    private String [] getServerVersions(ICallQueue queue, SimpleList contextList) throws InvalidContextException, InvalidOptionException {
        List params = new ArrayList();
        params.add(contextList.getList());
        String result;
        try {
            result = queue.add(new CallRequest(targetContext.getName(),
                OPTION_VERSION_VALIDATING_RPC,
                params));
        } catch (MumpsException e) {
            if (e.getCause() instanceof RpcNotInContextFaultException) {
                throw new InvalidOptionException(e.getMessage());
            } else {
                throw new InvalidContextException(ExceptionStackTrace.getStackTrace(e));                
            }
        }
        
        // The return records consist of '^' separated entries in the
        // following order
        //    1. Server context name
        //    2. Server context version
        String [] data = result.split("\n");
        // Splitting at newlines turns "A^1.0\nB^2.3" into two records, and an empty reply still
        // gives one empty record.
        return data;
    }

    /**
     * The missing map holds one context per name, so for a duplicated name it keeps the later
     * context.
     */
    private void initLists(IOptionContext[] contexts, SimpleList contextList,
            ListMap map, HashMap missing) {
        for (int i = 0; i < contexts.length; i++) {
            map.add(contexts[i].getName(),contexts[i]);
            contextList.add(contexts[i].getName());
            missing.put(contexts[i].getName(), contexts[i]);
        }
    }

    /**
     * Builds the incompatibility text from the plugin's identifier and version and the required
     * context version; a null name switches the last sentence to the no-such-context wording, and
     * version is read only when name is set.
     */
    private String getErrorMessage(IOptionContext context, String name,
            Version version) {
        StringBuffer buf = new StringBuffer();
        buf.append("ERROR:Client/Server Incompatibility! ");
        buf.append("Please contact your system administrator. ");
        buf.append("\n The client plugin ");
        buf.append(context.getPluginDescriptor().getUniqueIdentifier());
        buf.append("_");
        buf.append(context.getPluginDescriptor().getVersion().toString());
        buf.append("\n requires server option context ");
        buf.append(context.getName());
        buf.append(" to be at ");
        buf.append(context.getVersion());
        buf.append(".  ");
        if (name == null) {
            buf.append("\n No such context exists on the server.");
        } else {
            buf.append("\n The server version of the context is ");
            buf.append(name);
            buf.append(" ");
            buf.append(version.toString());
            buf.append(".");
        }
        return buf.toString();
    }

    private Version getVersion(String version) {
        Version result;
        try {
            result = new Version(version);
        } catch (VersionFormatException e) {
            if (noVersion == null) {
                noVersion = new Version(EMPTY_VERSION);
            }
            result = noVersion;
        }
        return result;
    }


}
