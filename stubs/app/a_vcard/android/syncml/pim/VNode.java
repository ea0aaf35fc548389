package a_vcard.android.syncml.pim;

import ezvcard.VCard;

/**
 * Stand-in for the android-vcard library's VNode: one card read by VCardParser, held as
 * ez-vcard's VCard.
 */
public class VNode {
	public final VCard vcard;

	public VNode(VCard vcard) {
		this.vcard = vcard;
	}
}
