/*
 * Declares an empty Encoder type with no members.
 */
package org.norrivia.ut.common.util;

public class Encoder {
}
