/*
 * Holds one phone number and its integer type for ContactManager.
 */
package org.telvivo.contacts;

public final class PhoneEntry {
	public String number;
	public int type;
}
