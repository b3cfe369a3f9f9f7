/*
 * Rebuilds a StringTriple from a Parcel by reading headed fields up to an end position and
 * matching each field id against 1, 2 and 3.
 */
package parcel.model;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringTripleCreator implements android.os.Parcelable.Creator<StringTriple> {
    @Override // android.os.Parcelable.Creator
    public final StringTriple createFromParcel(Parcel parcel) {
        // end is compared with the parcel's data position to decide when the loop stops.
        int end = SafeParcelReader.w(parcel);
        String first = null;
        String second = null;
        String third = null;
        // Fields may come in any order. An id seen twice keeps its last value, and a field missing
        // from the parcel leaves its string null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            char fieldId = (char) header;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        // Ids other than 1 to 3 are passed with their header to SafeParcelReader.v
                        // instead of being stored.
                        SafeParcelReader.v(header, parcel);
                    } else {
                        third = SafeParcelReader.g(header, parcel);
                    }
                } else {
                    second = SafeParcelReader.g(header, parcel);
                }
            } else {
                first = SafeParcelReader.g(header, parcel);
            }
        }
        SafeParcelReader.l(end, parcel);
        return new StringTriple(first, second, third);
    }

    @Override // android.os.Parcelable.Creator
    public final StringTriple[] newArray(int size) {
        // Every element of the new array starts out null.
        return new StringTriple[size];
    }
}
