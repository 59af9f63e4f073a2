/*
 * Confirms leaving the editor: clears the fragment's cancel-pending state, turns off tooltips,
 * pops the back stack and then shows the action bar again.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    ExitClickListener(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CreateFragment.clearCancelPending(fragment);
        fragment.simpleView.setToolTipEnabled(false);
        fragment.getFragmentManager().popBackStack();
        fragment.getActivity().getActionBar().show();
    }

    private final CreateFragment fragment;
}
