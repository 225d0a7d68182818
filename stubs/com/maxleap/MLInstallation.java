// Plain stand-in for the MaxLeap SDK's MLInstallation (com.maxleap), which no registry serves: this run's push
// installation, with an id made once per process.
package com.maxleap;

import java.util.UUID;

public class MLInstallation {
    private static final MLInstallation CURRENT = new MLInstallation();

    private final String installationId = UUID.randomUUID().toString();

    public static MLInstallation getCurrentInstallation() {
        return CURRENT;
    }

    public String getInstallationId() {
        return installationId;
    }
}
