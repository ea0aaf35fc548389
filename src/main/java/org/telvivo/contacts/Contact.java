/*
 * Holds one contact's name, optional photo bytes and its phone and email lists, which
 * ContactManager fills with PhoneEntry and EmailEntry objects or replaces outright.
 */
package org.telvivo.contacts;

import java.util.ArrayList;
import java.util.List;

public final class Contact {
	private String name;
	public List phones;
	public List emails;
	private byte[] photo;

	public Contact(final String name) {
		phones = new ArrayList();
		emails = new ArrayList();
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Returns this contact so creation and photo assignment can be chained.
	 */
	public final Contact setPhoto(final byte[] photo) {
		this.photo = photo;
		return this;
	}

	public final byte[] getPhoto() {
		return photo;
	}

	@Override
	public final String toString() {
		return "{name: " + name + ", number: " + phones + ", email: " + emails + "}";
	}
}
