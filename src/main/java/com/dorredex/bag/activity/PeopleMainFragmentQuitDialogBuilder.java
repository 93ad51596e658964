package com.dorredex.bag.activity;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

class PeopleMainFragmentQuitDialogBuilder extends SimpleDialog.Builder {
    final PeopleMainFragment outer;

    PeopleMainFragmentQuitDialogBuilder(PeopleMainFragment peoplemainfragment, int i) {
        super(i);
        outer = peoplemainfragment;
    }

    /**
     * Beyond the default handling, this callback also finishes the host activity. The other
     * callback, b, keeps only the default.
     */
    @Override
    public void a(DialogFragment dialogfragment) {
        super.a(dialogfragment);
        outer.getActivity().finish();
    }

    @Override
    public void b(DialogFragment dialogfragment) {

        super.b(dialogfragment);
    }
}
