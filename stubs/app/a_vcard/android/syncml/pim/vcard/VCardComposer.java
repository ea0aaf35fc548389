/*
 * Only kind-1 methods become e-mails, and every photo is tagged JPEG whatever its bytes.
 */
package a_vcard.android.syncml.pim.vcard;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.ImageType;
import ezvcard.property.Photo;

/**
 * Stand-in for the android-vcard library's VCardComposer; ez-vcard writes the text (vCard 2.1).
 */
public class VCardComposer {
	public String createVCard(ContactStruct contact) {
		VCard card = new VCard();
		card.setFormattedName(contact.name);
		if (contact.phoneList != null) {
			for (ContactStruct.PhoneData phone : contact.phoneList) {
				card.addTelephoneNumber(phone.data, ContactStruct.typesOf(ContactStruct.PHONE_TYPES, phone.type));
			}
		}
		if (contact.contactmethodList != null) {
			for (ContactStruct.ContactMethod method : contact.contactmethodList) {
				if (method.kind == 1) {
					card.addEmail(method.data, ContactStruct.typesOf(ContactStruct.EMAIL_TYPES, method.type));
				}
			}
		}
		if (contact.photoBytes != null) {
			card.addPhoto(new Photo(contact.photoBytes, ImageType.JPEG));
		}
		return Ezvcard.write(card).version(VCardVersion.V2_1).prodId(false).go();
	}
}
