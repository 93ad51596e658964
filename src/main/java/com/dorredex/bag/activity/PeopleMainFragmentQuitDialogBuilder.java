/*
 * Confirmation dialog for PeopleMainFragment: the positive action closes the whole hosting
 * activity, and the negative action is left to the superclass.
 */
package com.dorredex.bag.activity;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

class PeopleMainFragmentQuitDialogBuilder extends SimpleDialog.Builder {
    final PeopleMainFragment outer;

    PeopleMainFragmentQuitDialogBuilder(PeopleMainFragment outer, int i) {
        super(i);
        this.outer = outer;
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogfragment) {
        super.onPositiveActionClicked(dialogfragment);
        // No result is set before finishing, so the caller receives Activity.RESULT_CANCELED.
        outer.getActivity().finish();
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialogfragment) {

        super.onNegativeActionClicked(dialogfragment);
    }
}
