/*
 * Carries a bottom sheet's peek height, state and three behavior flags through a Parcel alongside
 * the parent saved state. The values are either captured from a BottomSheetBehavior or restored
 * from a parcel.
 */
package app.ui.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import parcel.SavedStateCreator;

/**
 * State persisted across instances
 */
public final class BottomSheetSavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new SavedStateCreator(7);
    public final int peekHeight;
    public final int state;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    /**
     * Reads the five values in the same order writeToParcel writes them; a flag is true only when
     * its stored int is exactly 1.
     */
    public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        peekHeight = parcel.readInt();
        state = parcel.readInt();
        fitToContents = parcel.readInt() == 1;
        hideable = parcel.readInt() == 1;
        skipCollapsed = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The parent state is written first, so the parcel constructor's super call consumes it
        // before these fields are read.
        super.writeToParcel(parcel, i);
        parcel.writeInt(peekHeight);
        parcel.writeInt(state);
        parcel.writeInt(fitToContents ? 1 : 0);
        parcel.writeInt(hideable ? 1 : 0);
        parcel.writeInt(skipCollapsed ? 1 : 0);
    }

    /**
     * Snapshots the behavior's current settings at save time.
     */
    public BottomSheetSavedState(AbsSavedState absSavedState, BottomSheetBehavior bottomSheetBehavior) {
        super(absSavedState);
        peekHeight = bottomSheetBehavior.getPeekHeight();
        state = bottomSheetBehavior.getState();
        fitToContents = bottomSheetBehavior.isFitToContents();
        hideable = bottomSheetBehavior.isHideable();
        skipCollapsed = bottomSheetBehavior.getSkipCollapsed();
    }
}
