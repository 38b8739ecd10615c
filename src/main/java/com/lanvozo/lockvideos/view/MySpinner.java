package com.lanvozo.lockvideos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A spinner that also reports a choice of the item that is already selected. The extra listener
 * hears only choices made after it is set, not the selection made while the screen is built.
 */
public class MySpinner extends Spinner {
    private OnItemSelectedListener evenIfUnchangedListener;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
        evenIfUnchangedListener = listener;
    }

    // The dropdown calls this for every choice, whether or not it changes the selection.
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (evenIfUnchangedListener != null) {
            evenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }
}
