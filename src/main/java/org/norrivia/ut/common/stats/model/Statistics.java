/*
 * Declares an empty Statistics type with no fields or methods.
 */
package org.norrivia.ut.common.stats.model;

public class Statistics {
}
