package parcel;

import android.os.Parcel;

/**
 * The safe-parcel field header of a value of known size, which SafeParcelWriter writes only inside its own
 * typed writers.
 */
public final class FieldHeader {

    private FieldHeader() {}

    /** Header of a field of a known size: the size in the upper half, or in a second word when it doesn't fit. */
    public static void writeSizedHeader(Parcel parcel, int id, int size) {
        // 0xFFFF in the upper half flags that the size follows in its own word.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            // E.g. id 2, size 8 gives 0x00080002.
            parcel.writeInt(size << 16 | id);
        }
    }
}
