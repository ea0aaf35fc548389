package a_vcard.android.syncml.pim.vcard;

import a_vcard.android.syncml.pim.VNode;

import android.provider.ContactsContract.CommonDataKinds;

import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Email;
import ezvcard.property.Telephone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the android-vcard library's ContactStruct: one contact's name, photo, phones and
 * e-mails. Types are the contacts provider's codes. The lists stay null until an item is added.
 */
public class ContactStruct {
	/** vCard types of the provider's phone types 1 to 6 (home, mobile, work, work fax, home fax, pager) */
	static final TelephoneType[][] PHONE_TYPES = { {}, { TelephoneType.HOME }, { TelephoneType.CELL },
			{ TelephoneType.WORK }, { TelephoneType.WORK, TelephoneType.FAX },
			{ TelephoneType.HOME, TelephoneType.FAX }, { TelephoneType.PAGER } };
	/** vCard types of the provider's e-mail types 1 and 2 (home, work) */
	static final EmailType[][] EMAIL_TYPES = { {}, { EmailType.HOME }, { EmailType.WORK } };

	public String name;
	public byte[] photoBytes;
	public List<PhoneData> phoneList;
	public List<ContactMethod> contactmethodList;

	public static class PhoneData {
		public int type;
		public String data;
	}

	/** kind 1 is an e-mail address */
	public static class ContactMethod {
		public int kind;
		public int type;
		public String data;
	}

	/** The label and primary flag are not kept. */
	public void addPhone(int type, String data, String label, boolean isPrimary) {
		if (phoneList == null) {
			phoneList = new ArrayList<PhoneData>();
		}
		PhoneData phone = new PhoneData();
		phone.type = type;
		phone.data = data;
		phoneList.add(phone);
	}

	/** The label and primary flag are not kept. */
	public void addContactmethod(int kind, int type, String data, String label, boolean isPrimary) {
		if (contactmethodList == null) {
			contactmethodList = new ArrayList<ContactMethod>();
		}
		ContactMethod method = new ContactMethod();
		method.kind = kind;
		method.type = type;
		method.data = data;
		contactmethodList.add(method);
	}

	public static ContactStruct constructContactFromVNode(VNode node) {
		VCard card = node.vcard;
		ContactStruct contact = new ContactStruct();
		if (card.getFormattedName() != null) {
			contact.name = card.getFormattedName().getValue();
		}
		for (Telephone tel : card.getTelephoneNumbers()) {
			contact.addPhone(typeOf(tel.getTypes(), PHONE_TYPES, CommonDataKinds.Phone.TYPE_OTHER), tel.getText(), null, false);
		}
		for (Email email : card.getEmails()) {
			contact.addContactmethod(1, typeOf(email.getTypes(), EMAIL_TYPES, CommonDataKinds.Email.TYPE_OTHER), email.getValue(), null, false);
		}
		if (!card.getPhotos().isEmpty()) {
			contact.photoBytes = card.getPhotos().get(0).getData();
		}
		return contact;
	}

	/** The provider's type whose vCard types are exactly these, else other. */
	private static int typeOf(List<?> types, Object[][] table, int other) {
		for (int i = 1; i < table.length; i++) {
			if (new HashSet<Object>(types).equals(new HashSet<Object>(Arrays.asList(table[i])))) {
				return i;
			}
		}
		return other;
	}

	/** The vCard types of a provider type; none for the types the table lacks. */
	static <T> T[] typesOf(T[][] table, int type) {
		return table[type > 0 && type < table.length ? type : 0];
	}
}
