package a_vcard.android.syncml.pim.vcard;

import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;

import ezvcard.Ezvcard;
import ezvcard.VCard;

/**
 * Stand-in for the android-vcard library's VCardParser; ez-vcard reads the text.
 */
public class VCardParser {
	/**
	 * Adds one VNode per card in the text to the builder. The text is already decoded, so the
	 * charset is not used. Returns whether any card was found.
	 */
	public boolean parse(String text, String charset, VDataBuilder builder) {
		boolean found = false;
		for (VCard card : Ezvcard.parse(text).all()) {
			builder.vNodeList.add(new VNode(card));
			found = true;
		}
		return found;
	}
}
