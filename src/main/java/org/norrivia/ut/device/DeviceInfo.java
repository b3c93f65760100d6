/*
 * Holds a device's model and OS version as an immutable pair that is fixed when the object is
 * built.
 */
package org.norrivia.ut.device;

public class DeviceInfo {
	private final String model;
	private final String osVersion;

	public DeviceInfo(String model, String osVersion) {
		this.model = model;
		this.osVersion = osVersion;
	}

	public String getModel() {
		return model;
	}

	public String getOsVersion() {
		return osVersion;
	}
}
