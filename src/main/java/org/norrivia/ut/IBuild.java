/*
 * Declares the single call that returns the host app's build text.
 */
package org.norrivia.ut;

/**
 * Build information of the host app, loaded by name (com.ut.Build) when present.
 */
public interface IBuild {
	String getBuildInfo();
}
