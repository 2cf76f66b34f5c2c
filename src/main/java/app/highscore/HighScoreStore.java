/*
 * Keeps a five-place high-score table in parallel name and score arrays, plus a count and an
 * enabled flag, stored as one record in a MIDP record store. save writes count, the flag, then
 * each name/score pair, and load reads them back in that same order, so the two must change
 * together. findRank finds where a new score belongs and insertEntry places it there and saves.
 */
package app.highscore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class HighScoreStore {
	private RecordStore store;
	private String storeName;
	private String lastName = "";
	public String names[] = { "WE", "ARE", "CCC", "DDD", "EEE" };
	public int scores[] = { 0, 0, 0, 0, 0 };
	public int count;
	public boolean enabled;

	public HighScoreStore(String storeName) {
		this.storeName = storeName;
	}

	public void save() {
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			store = RecordStore.openRecordStore(storeName, true);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeInt(count);
			dos.writeBoolean(enabled);
			int maxLength = names.length;
			for (int loopCount = 0; loopCount < maxLength; loopCount++) {
				dos.writeUTF(names[loopCount]);
				dos.writeInt(scores[loopCount]);
			}
			if (store.getNumRecords() > 0) {
				// Once a record exists, record ID 1 is overwritten, so the table always lives in
				// one record.
				store.setRecord(1, baos.toByteArray(), 0, baos.size());
			} else {
				store.addRecord(baos.toByteArray(), 0, baos.size());
			}
		} catch (Exception error) {
			System.out.println("Error in writing data " + error);
		} finally {
			try {
				if (store.getNumRecords() != 0) {
					baos.close();
					dos.close();
				}
				store.closeRecordStore();
			} catch (Exception exp) {
				System.out.println("Exception while closing record after writing " + exp);
			}
		}
	}

	public void load() {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			store = RecordStore.openRecordStore(storeName, true);
			int numRecords = store.getNumRecords();
			if (numRecords == 0) {
				// An empty store resets only the table; count and enabled keep their current
				// values.
				names = new String[] { "WE", "ARE", "CCC", "DDD", "EEE" };
				scores = new int[] { 0, 0, 0, 0, 0 };
			} else {
				byte[] record = store.getRecord(1);
				bais = new ByteArrayInputStream(record);
				dis = new DataInputStream(bais);
				count = dis.readInt();
				enabled = dis.readBoolean();
				// The number of pairs read comes from the current names array, so the record must
				// hold at least that many pairs.
				int maxLength = names.length;
				for (int loopCount = 0; loopCount < maxLength; loopCount++) {
					names[loopCount] = dis.readUTF();
					scores[loopCount] = dis.readInt();
				}
			}
		} catch (RecordStoreNotFoundException error) {
			// store could not be opened: keep the current values
		} catch (Exception error) {
			System.out.println("Exception While reading   RMS " + error);
		} finally {
			try {
				if (store.getNumRecords() != 0) {
					bais.close();
					dis.close();
					System.gc();
				}
				store.closeRecordStore();
			} catch (Exception err1) {
				System.out.println("Error in closing Rms while reading   " + err1);
			}
		}
	}

	/**
	 * Writes the table, with the level count set by the exit page, to the record store before the
	 * MIDlet ends; load brings it back at the next start.
	 */
	public void release() {
		save();
	}

	/**
	 * Returns the first index whose score is strictly lower, so ties rank below: with
	 * {50,40,30,0,0}, a score of 40 gives 2, and a score of 0 gives -1.
	 */
	public int findRank(int score) {
		int maxLength = scores.length;
		for (int loopCount = 0; loopCount < maxLength; loopCount++) {
			if (score > scores[loopCount]) {
				return loopCount;
			}
		}
		return -1;
	}

	/**
	 * rank must be 0 to length-1, as findRank gives when it does not return -1.
	 */
	public void insertEntry(int rank, int score, String name) {
		lastName = name;
		int l = scores.length;
		// Shifting from the end drops the last entry: for rank 1, index 3 moves to 4, then 2 to 3,
		// then 1 to 2.
		for (int pos = l - 1; pos > rank; pos--) {
			scores[pos] = scores[pos - 1];
			names[pos] = names[pos - 1];
		}
		scores[rank] = score;
		names[rank] = lastName;
		save();
	}
}
