/*
 * A static, mutable table of entries. Each entry is an int row holding a kind, an item count and
 * packed items. Helpers read the kind and length, test and toggle item flags, and unpack an item's
 * slot and coordinate.
 */
package unnamed;

public final class LevelData {
	/**
	 * Row layout: [0] is the kind, [1] the number of items, then that many packed values. For
	 * example, { 0, 0 } is a row of kind 0 with no items.
	 */
	public static final int[][] entries = {
		{ 0, 9, pack(2, 8, 0), pack(0, 39, 1),
			pack(1, 113, 19), pack(1, 206, 26), pack(1, 244,18), pack(1, 36, 18),
			pack(0, 33, 5), pack(1, 35, 17),
			pack(0, 28, 6) },
		{ 0, 3, pack(2,39,0), pack(1, 78, 4), pack(0, 79, 17) },
		{ 2, 2, pack(2, 266, 0), pack(0, 266, 7) },
		{ 1, 2, pack(2, 84,0), pack(0, 0, 4) },
		{ 4, 2, pack(2, 85, 0), pack(0, 85, 7) },
		{ 0, 5, pack(2, 33, 0), pack(0, 30, 27), pack(1, 118, 27), pack(1, 310, 23), pack(0, 114, 17) },
		{ 0, 7, pack(2, 28, 0), pack(0, 128, 24), pack(0, 91, 22), pack(1, 214, 10), pack(0, 40, 11), pack(0, 200, 25),
		  pack(0, 32, 13) },
		{ 0, 0},
		{ 3, 1, pack(0, 0, 9) },
		{ 7, 1, pack(0, 0, 0)	},
		{ 0, 2, pack(2, 214, 0), pack(0, 215, 27) },
		{ 0, 2, pack(2, 40, 0), pack(0, 198, 27) },
		{ 0, 1, pack(2, 91, 0) },
		{ 0, 2, pack(2, 32, 0), pack(0, 32, 27) },
		{ 9, 2, pack(2, 104, 0), pack(0, 104, 7) },
		{ 0, 1, pack(2, 2, 0) },
		{10, 1, pack(0, 0, 23) },
		{ 0, 1, pack(2, 115, 0) },
		{12, 1, pack(2, 36, 18) },
		{ 0, 3, pack(2, 113, 0), pack(0, 266, 2), pack(1, 104, 14) },
		{ 0, 1, pack(2, 32, 0), pack(0, 9, 0) },
		{ 0, 2, pack(2, 35, 0), pack(0, 218, 0) },
		{ 0, 2, pack(2, 91, 0), pack(0, 197, 27) },
		{ 0, 6, pack(2, 310, 0), pack(1, 311, 17), pack(1, 312, 17), pack(1, 313, 17), pack(1, 314, 17),
		  pack(1, 315, 17) },
		{ 0, 2, pack(2, 128, 0), pack(0, 302, 27) },
		{ 0, 2, pack(2, 200, 0), pack(0, 216, 27) },
		{ 0, 15, pack(2, 206, 0), pack(0, 286, 27), pack(0, 287, 27), pack(0, 288, 27), pack(0, 289, 27),
		  pack(0, 290, 27), pack(0, 291, 27), pack(0, 292, 27), pack(0, 293, 27), pack(0, 294, 27),
		  pack(0, 295, 27), pack(0, 296, 27), pack(0, 298, 27), pack(0, 297, 27), pack(0, 299, 27) },
	};
	/*
	 	The entries are described bitwise within a 32-bits size integer.
	 	Bits 18 and up hold the flags,
	 	bits 6-17 hold the coordinate (negative values become 0),
		bits 0-5 hold the slot.
	 */
	private static int pack(final int flags, int coordinate,
			final int slot) {

		if (coordinate < 0)
			coordinate = 0;

		// For example, pack(2, 8, 0) = 524288 | 512 = 524800. A coordinate above 4095 or a slot
		// above 63 runs into the neighbouring field.
		return ( ((flags) << 18) | ( coordinate << 6 ) |  slot);
	}

	public static final int getKind(int p) {
		return entries[p][0];
	}

	public static final int getLength(final int p) {
		return entries[p][1];
	}

	public static final boolean isSet(int flag, final int entry, final int item) {
		// item counts from the first packed value, hence +2. flag is a mask on the bits from 18
		// up, so flag 1 tests bit 18.
		return (( (entries[entry][item +2] >> 18) & flag ) != 0);
	}

	public static final void setFlag(final int entry, final int item, final boolean on) {
		// Tests item + 1 in isSet's counting, which is the same element as index item + 3. Bit 18
		// is flipped only when it differs from on, and the change is made in the shared static
		// table.
		if ( isSet(1, entry, item + 1) == on) return;
		entries[entry][(item + 1) + 2] ^= (1 << 18);
	}

	public static final int getSlot(final int p) {
		// These take a packed value, not a row index: 524800 gives slot 0 and coordinate 8.
		return p & 0x3f;
	}

	public static final int getCoordinate(final int p) {
		return (p >> 6) & (0xfff);
	}
}
