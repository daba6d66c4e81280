package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class DataStream {
	/*
	 * The saved match: a record store of one record. open() makes the record the input
	 * that the reads take in order; the writes append to a buffer that commit() fills
	 * through GameState.save() and writes into the record.
	 */
	public static final String STORE_NAME = "wsc2008";
	private static DataInputStream in;
	private static DataOutputStream out;

	/* Opens the saved record for reading; false where nothing is saved. */
	public static boolean open() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			try {
				if (store.getNumRecords() == 0)
					return false;
				in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				return true;
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static int readInt() {
		try {
			return in.readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	public static byte readByte() {
		try {
			return in.readByte();
		} catch (IOException e) {
			return 0;
		}
	}

	public static boolean readBoolean() {
		try {
			return in.readBoolean();
		} catch (IOException e) {
			return false;
		}
	}

	public static void writeInt(int v, boolean flag) {
		try {
			out.writeInt(v);
		} catch (IOException e) {
		}
	}

	public static void writeByte(byte v, boolean flag) {
		try {
			out.writeByte(v);
		} catch (IOException e) {
		}
	}

	public static void writeBoolean(boolean v, boolean flag) {
		try {
			out.writeBoolean(v);
		} catch (IOException e) {
		}
	}

	/* Writes the snapshot of GameState into the record. */
	public static void commit() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		out = new DataOutputStream(buffer);
		GameState.save();
		byte[] data = buffer.toByteArray();
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
