package gov.va.med.hds.cd.rpclogger;

/** Constant interface for the rpclogger plugin */
public interface IRpcLoggerConstants {

	/** Plugin id of the rpclogger plugin */
	static final String PLUGIN_ID = "gov.va.med.hds.cd.rpclogger";
}
