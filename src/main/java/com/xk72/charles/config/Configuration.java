/*
 * Root of the persisted settings graph, grouping the startup, interface and throttling sections
 * with a host-to-certificate map; CharlesContext serializes the whole object as one unit. The
 * sections are final and start with defaults, so callers change them in place.
 */
package com.xk72.charles.config;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration implements Serializable {
    private final StartupConfiguration startupConfiguration = new StartupConfiguration();
    private final UserInterfaceConfiguration userInterfaceConfiguration = new UserInterfaceConfiguration();
    private final ThrottlingConfiguration throttlingConfiguration = new ThrottlingConfiguration();
    /** Host to client certificate file, null while the host has none. */
    private final Map<String, File> clientCertificates = new LinkedHashMap<String, File>();

    public StartupConfiguration getStartupConfiguration() {
        return startupConfiguration;
    }

    public UserInterfaceConfiguration getUserInterfaceConfiguration() {
        return userInterfaceConfiguration;
    }

    public ThrottlingConfiguration getThrottlingConfiguration() {
        return throttlingConfiguration;
    }

    /**
     * Returns the live map, which the certificate panel clears and refills on save.
     */
    public Map<String, File> getClientCertificates() {
        return clientCertificates;
    }
}
