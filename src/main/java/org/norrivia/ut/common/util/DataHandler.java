/*
 * Declares a DataHandler built from a long id that it does not keep.
 */
package org.norrivia.ut.common.util;

public class DataHandler {
	public DataHandler(long id) {
	}
}
