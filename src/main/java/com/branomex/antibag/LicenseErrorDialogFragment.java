/*
 * Shows a modal alert when licensing fails, with the text chosen from the error code passed to
 * newInstance, and offers to buy the app, exit or recheck.
 */
package com.branomex.antibag;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class LicenseErrorDialogFragment extends DialogFragment {
	
	/**
	 * Stores the code in the arguments bundle so onCreateDialog can read it even after the
	 * fragment is recreated.
	 */
	public static LicenseErrorDialogFragment newInstance(int errorCode) {

		LicenseErrorDialogFragment fragment = new LicenseErrorDialogFragment();
		fragment.setCancelable(false);
		Bundle bundle = new Bundle();
		bundle.putInt("errorCode", errorCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int errorCode = getArguments().getInt("errorCode");
		String title = getString(R.string.title_licensing_error);
		String message = getString(R.string.message_licensing_error, errorCode);
		// Two codes get their own title and message; any other code keeps the generic text with
		// the code formatted into it.
		if (errorCode == 561) {
			title = getString(R.string.title_not_licensed_dialog);
			message = getString(R.string.text_not_licensed_dialog);
		} else if (errorCode == 341) {
			title = getString(R.string.title_not_google_account_login);
			message = getString(R.string.text_not_google_account_login);
		}

		// Every button except recheck closes the host activity, and recheck casts the host to
		// DriverActivity, so this dialog must be shown from that activity. Cancel is off both here
		// and in newInstance, so only a button can dismiss it.
		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
											  .setPositiveButton(R.string.text_buy, (dialog, which) -> {
												  startActivity(new Intent(
														  Intent.ACTION_VIEW,
														  Uri.parse("http://market.android" +
																".com/details?id="
																+ getActivity().getPackageName())));
												  getActivity().finish();
											  })
												 .setNegativeButton(R.string.text_exit,
														 (dialog, which) -> getActivity().finish())
												 .setNeutralButton(R.string.text_recheck,
														 (dialog, which) -> (
														 (DriverActivity) getActivity()).doCheck())
												 .setCancelable(false).create();
	}
}
