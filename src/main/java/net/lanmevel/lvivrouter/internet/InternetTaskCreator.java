/*
 * Rebuilds an InternetTask from a Parcel. It reads every field in writeToParcel order, builds the
 * task from the user-set fields, and then assigns the save-related fields that the constructor
 * does not take.
 */
package net.lanmevel.lvivrouter.internet;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

final class InternetTaskCreator implements Parcelable.Creator {

	public InternetTaskCreator() {
	}

    @Override
    public final Object createFromParcel(final Parcel source) {
        final int method = source.readInt();
        // Each Parcelable read is given its class's own class loader so the framework types can be
        // unmarshalled.
        final Uri uri = source.readParcelable(Uri.class.getClassLoader());
        final ComponentName component = source.readParcelable(ComponentName.class.getClassLoader());
        final long startTime = source.readLong();
        final int networks = source.readInt();
        // The stored ordinal indexes RetryPolicy.values(), so it must match the order of the
        // constants at write time.
        final RetryPolicy retryPolicy = RetryPolicy.values()[source.readInt()];
        final long rowId = source.readLong();
        final long saveTime = source.readLong();
        final int retryCount = source.readInt();
        final InternetTask task = new InternetTask(method, uri, component, networks, retryPolicy);
		task.rowId = rowId;
		task.startTime = startTime;
		task.savedTime = saveTime;
		task.retryCount = retryCount;
		return task;
    }

    @Override
    public final Object[] newArray(final int size) {
        return new InternetTask[size];
    }
}
