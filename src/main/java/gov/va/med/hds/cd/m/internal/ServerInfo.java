package gov.va.med.hds.cd.m.internal;

/**
 * Connection details shown in the sign-on dialog. Every value, including the port, is a string.
 */
public class ServerInfo {

    private String port;
    private String uci;
    private String volume;
    private String server;
    
    /**
     * Arguments come in the order server, volume, uci, port, which differs from the field order.
     */
    public ServerInfo(String server, String volume, String uci, String port) {
        this.server = server;
        this.volume = volume;
        this.uci = uci;
        this.port = port;
    }

    /**
     * @return Returns the port.
     */
    public String getPort() {
        return port;
    }
    
    /**
     * @return Returns the server.
     */
    public String getServer() {
        return server;
    }
    
    /**
     * @return Returns the uci.
     */
    public String getUci() {
        return uci;
    }
    
    /**
     * @return Returns the volume.
     */
    public String getVolume() {
        return volume;
    }
}
