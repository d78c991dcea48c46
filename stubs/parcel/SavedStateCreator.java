/** Stand-in for the creator that rebuilds saved view states from a parcel (compile-only). */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.sheet.BottomSheetSavedState;

public class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        if (kind == 7) {
            return new BottomSheetSavedState(parcel, classLoader);
        }
        throw new UnsupportedOperationException("kind " + kind);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 7 ? new BottomSheetSavedState[size] : new Object[size];
    }
}
