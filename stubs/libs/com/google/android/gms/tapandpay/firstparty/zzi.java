// Stand-in for Google Play services' Parcelable creator of ContactlessSetupItem: it reads back
// the two int fields ContactlessSetupItem.writeToParcel writes (1 and 2).
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzi implements Parcelable.Creator<ContactlessSetupItem> {

    @Override
    public ContactlessSetupItem createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int first = 0;
        int second = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ContactlessSetupItem(first, second);
    }

    @Override
    public ContactlessSetupItem[] newArray(int size) {
        return new ContactlessSetupItem[size];
    }
}
