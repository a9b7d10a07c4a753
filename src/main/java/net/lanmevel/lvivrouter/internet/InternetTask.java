/*
 * Holds one scheduled Internet request. The action, URI, target component, allowed networks and
 * retry policy are fixed at construction. The row id, start time, save time and retry count are
 * filled in later by TaskStore on insert or read. Tasks travel between components as Parcelables,
 * and InternetTaskCreator must read the fields in the exact order that writeToParcel writes them.
 */
package net.lanmevel.lvivrouter.internet;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

/**
 * Stores all Internet request parameters.
 */
public final class InternetTask implements Parcelable {

	final int action;
	final Uri uri;

	final ComponentName component;

	// save-related fields, update for each saved task

	volatile long rowId;
	/**
	 * A value of 0 is shown as "asap" by toString.
	 */
	volatile long startTime;
	/**
	 * Set to the wall-clock milliseconds by TaskStore.insert; 0 is shown as "N/A".
	 */
	volatile long savedTime;
	/**
	 * Copied unchanged into the database on insert and into each Parcel.
	 */
	volatile int retryCount;

	// user-set fields, stay unchanged across saves

	final int networks;
	/**
	 * Persisted by ordinal in both the Parcel and the database, so reordering the RetryPolicy
	 * constants changes how existing data reads back.
	 */
	final RetryPolicy retryPolicy;

    public InternetTask(final int method, final Uri uri, final ComponentName component, final int networks,
    		final RetryPolicy retryPolicy) {
    	this.action = method;
    	this.uri = uri;
    	this.component = component;
    	this.networks = networks;
    	this.retryPolicy = retryPolicy;
    }

    public final Uri getUri() {
    	return uri;
    }

    @Override
    public final String toString() {
            return new StringBuilder()
                    .append("[id=").append(rowId)
                    .append(", uri=").append(uri)
                    .append(", allowed=").append(networks)
                    .append(", start=").append(startTime == 0 ? "asap" : DateFormat.format("dd-MM-yyyy k:mm:ss", startTime))
                    .append(", saved=").append(savedTime == 0 ? "N/A" : DateFormat.format("dd-MM-yyyy k:mm:ss", savedTime))
                    .append(", retry=").append(retryCount).append("]").toString();
    }

    @Override
    public final int describeContents() {
            return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
    		// The write order is action, uri, component, startTime, networks, policy ordinal,
    		// rowId, savedTime, retryCount; createFromParcel reads in the same sequence.
    		dest.writeInt(action);
            dest.writeParcelable(uri, 0);
            dest.writeParcelable(component, 0);
            dest.writeLong(startTime);
            dest.writeInt(networks);
            dest.writeInt(retryPolicy.ordinal());
            dest.writeLong(rowId);
            dest.writeLong(savedTime);
            dest.writeInt(retryCount);
    }

	@SuppressWarnings({ "rawtypes", "unused" })
	public static final Parcelable.Creator CREATOR = new InternetTaskCreator();

}
