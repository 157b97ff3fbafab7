/*
 * Booleans must be read in the order they were written; reading treats any nonzero int as true,
 * not only 1.
 */
package unnamed;

import android.os.Parcel;

/**
 * Booleans in a Parcel as the binder protocol carries them: an int, 1 or 0.
 */
public class ParcelCodec {

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
