package com.branomex.antibag.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.branomex.antibag.R;
import com.branomex.antibag.util.PasswordInterface;

/**
 * Asks for the password of the journal's backup archive and hands it to the host activity, which
 * must implement PasswordInterface.
 */
public class PasswordDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText passwordEditText = new EditText(requireContext());
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.text_archive_password)
                .setView(passwordEditText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // An empty field means no password, which the backup takes as null.
                    String password = passwordEditText.getText().toString();
                    ((PasswordInterface) requireActivity()).enterPassword(password.isEmpty() ? null : password);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
