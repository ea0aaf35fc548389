package a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the android-vcard library's VDataBuilder (no registry serves that library): it
 * collects the cards that VCardParser reads.
 */
public class VDataBuilder {
	public List<VNode> vNodeList = new ArrayList<VNode>();
}
