/*
 * Checks TransferDbHelper through the application's shared profileManager. Transfers saved with
 * saveTransfer appear as pending or received according to their flag values and are joined with
 * peers saved by saveUser. A transfer leaves the lists after markTransferDone or deleteTransfer.
 */
package org.telvivo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telvivo.BiuApplication;

@RunWith(RobolectricTestRunner.class)
public class TransferDbHelperTest {

	@Test
	public void keepsTransfersAndPeersAndDonePendingTransfersLeave() {
		TransferDbHelper db = BiuApplication.profileManager;
		db.saveUser("peer", "Bob", "bob.png");
		// a.txt, with "1" and then "0" second to last, is the pending one. b.txt, with "0" and
		// "1", is received and carries the peer's name as p_name.
		db.saveTransfer("/sd/a.txt", "a.txt", "text/plain", "10", "1", "3", "me", "phone",
				"peer", "pc", "0", "201401010101");
		db.saveTransfer("/sd/b.txt", "b.txt", "text/plain", "20", "0", "4", "me", "phone",
				"peer", "pc", "1", "201401010102");

		List<Map<String, String>> pending = db.queryPendingTransfers("me");
		assertEquals(1, pending.size());
		assertEquals("a.txt", pending.get(0).get("fileName"));
		assertEquals("peer", pending.get(0).get("receiverId"));
		Map received = (Map) db.queryReceivedHistory("me").get(0);
		assertEquals("b.txt", received.get("fileName"));
		assertEquals("Bob", received.get("p_name"));
		assertEquals(2, db.queryAllHistory("me").size());

		db.markTransferDone("/sd/a.txt");
		assertTrue(db.queryPendingTransfers("me").isEmpty());
		// deleteTransfer takes the path and the time the transfer was saved with.
		db.deleteTransfer("/sd/b.txt", "201401010102");
		assertEquals(1, db.queryAllHistory("me").size());
	}

	@Test
	public void unregisteredReceiverIdIsLeftOutOfPendingLog() {
		TransferDbHelper db = BiuApplication.profileManager;
		// The receiver id has no saved user, so the pending row lacks receiverId altogether rather
		// than holding null.
		db.saveTransfer("/sd/c.txt", "c.txt", "text/plain", "10", "1", "3", "me", "phone",
				"biu-1234", "pc", "0", "201401010103");
		assertFalse(db.queryPendingTransfers("me").get(0).containsKey("receiverId"));
		assertTrue(db.queryUser("nobody").isEmpty());
	}
}
