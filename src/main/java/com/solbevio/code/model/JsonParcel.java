/*
 * Makes any bean Parcelable by flattening it to one JSON string: writeToParcel writes it, and the
 * creator() CREATOR reads it back into the given class. One shared mapper does both and skips
 * unknown keys, so JSON that carries extra fields still reads into a narrower type.
 */
package com.solbevio.code.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.lang.reflect.Array;


/** Base of the models passed in Intents and Bundles: a Parcelable that carries the bean as its JSON. */
public class JsonParcel implements Parcelable {
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public int describeContents() { return 0; }
	public void writeToParcel(Parcel dest, int flags) {
		// writeToParcel cannot throw a checked exception, so a Jackson failure is rethrown
		// unchecked instead of writing a partial parcel.
		try { dest.writeString(MAPPER.writeValueAsString(this)); } catch (IOException e) { throw new IllegalStateException(e); }
	}

	/** The CREATOR each subclass declares for its own type. */
	protected static <T> Parcelable.Creator<T> creator(final Class<T> type) {
		return new Parcelable.Creator<T>() {
			public T createFromParcel(Parcel in) {
				try { return MAPPER.readValue(in.readString(), type); } catch (IOException e) { throw new IllegalStateException(e); }
			}
			@SuppressWarnings("unchecked")
			public T[] newArray(int size) { return (T[]) Array.newInstance(type, size); }
		};
	}
}
