/*
 * Holds one email address and its integer type for ContactManager.
 */
package org.telvivo.contacts;

public final class EmailEntry {
	public String address;
	public int type;
}
