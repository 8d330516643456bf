// Stand-in for PreviewLibrary (com.previewlibrary, not served by any reachable registry), holding only the members this app calls.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture for the preview: its url (web address or local path) and the on-screen bounds of its thumbnail.
 * Parceling has defaults (url and bounds) so implementations need not write it.
 */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    default String getVideoUrl() {
        return null;
    }

    @Override
    default int describeContents() {
        return 0;
    }

    @Override
    default void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUrl());
        dest.writeParcelable(getBounds(), flags);
    }
}
