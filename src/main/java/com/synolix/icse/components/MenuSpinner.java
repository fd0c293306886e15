/*
 * Extends Spinner so that re-selecting the item already shown still calls the
 * OnItemSelectedListener, which lets the spinner act as a menu of actions.
 */
package com.synolix.icse.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner used as a menu: picking an item reports it to the listener even when it is the item
 * already shown, which a plain Spinner does not.
 */
public class MenuSpinner extends Spinner {

	public MenuSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelection(int position) {
		// Read before super.setSelection, because that call moves the selection and would make
		// every call look like a repeat.
		boolean sameSelected = position == getSelectedItemPosition();
		super.setSelection(position);
		if(sameSelected && getOnItemSelectedListener() != null) {
			// Called synchronously for a repeat only; a new position is reported through Spinner's
			// own handling.
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}
}
