/*
 * Saved view state that carries a map of string keys to Bundles in addition to the parent's state.
 * writeToParcel writes the count, then all keys as one string array, then all bundles as one typed
 * array, in the map's index order. The private Parcel constructor reads them back in that same
 * order and pairs each key with the bundle at the same index.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * The ClassLoader variant passes its loader on to AbsSavedState. The plain variant passes
     * null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }

        @Override
        public ExtendableSavedState[] newArray(int i) {
            return new ExtendableSavedState[i];
        }
    };
    /**
     * Empty for a state built from a Parcelable, and filled by callers afterwards.
     */
    public final SimpleArrayMap<String, Bundle> states;

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        int size = this.states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        for (int i2 = 0; i2 < size; i2++) {
            keys[i2] = this.states.keyAt(i2);
            bundles[i2] = this.states.valueAt(i2);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new SimpleArrayMap<>();
    }

    private ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int size = parcel.readInt();
        String[] keys = new String[size];
        // The array is sized from the count that was read, because readStringArray needs the same
        // length that was written.
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[size];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }
}
