/*
 * Stand-in for the proxy engine, which this project does not hold: it only prints what it would apply.
 */
package com.xk72.charles;

import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.net.HostRow;

import java.util.Arrays;

public class ProxyManager {
    public boolean isProxyEnabled() {
        return true;
    }

    public void refresh() {
        ThrottlingConfiguration config = CharlesContext.getInstance().getConfiguration().getThrottlingConfiguration();
        System.out.println("Throttling (kbps down, kbps up, % utilisation, ms latency) "
            + Arrays.toString(config.getGlobalThrottleSetting().getValues()) + " for " + (!config.isSelectedHosts() ? "all hosts"
            : config.getHosts().getList().stream().filter(HostRow::isEnabled).map(HostRow::getLocation).toList()));
    }

    public void setSelectionEnabled(boolean enabled) {
        System.out.println("Throttling " + (enabled ? "on" : "off"));
    }
}
