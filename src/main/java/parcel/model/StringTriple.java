/*
 * Holds three strings and writes them into a Parcel as fields numbered 1, 2 and 3 inside a header,
 * which StringTripleCreator reads back by the same numbers.
 */
package parcel.model;

import android.os.Parcel;
import android.os.Parcelable;

import parcelbase.ParcelableBase;
import parcelwriter.ParcelWriter;

public final class StringTriple extends ParcelableBase {

    public static final Parcelable.Creator<StringTriple> CREATOR = new StringTripleCreator();
    public final String first;
    public final String second;
    public final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field numbers must match those in StringTripleCreator. The position returned by
        // beginHeader is passed back to finishHeader after the last field.
        int headerPosition = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.first, false);
        ParcelWriter.writeString(parcel, 2, this.second, false);
        ParcelWriter.writeString(parcel, 3, this.third, false);
        ParcelWriter.finishHeader(headerPosition, parcel);
    }
}
