/*
 * Parses "host[:port]" at the last colon; e.g. "a.com:8080" gives host a.com and port 8080, while
 * "b.org" gives port -1, which toString leaves out.
 */
package com.xk72.net;

import java.io.Serializable;

public class Location implements Serializable {
    private final String host;
    private final int port;

    public Location(String hostAndPort) {
        int colon = hostAndPort.lastIndexOf(':');
        host = colon < 0 ? hostAndPort : hostAndPort.substring(0, colon);
        port = colon < 0 ? -1 : Integer.parseInt(hostAndPort.substring(colon + 1));
    }

    public String toString() {
        return port < 0 ? host : host + ":" + port;
    }
}
