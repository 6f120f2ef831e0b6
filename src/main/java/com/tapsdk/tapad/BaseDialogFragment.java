package com.tapsdk.tapad;

import androidx.fragment.app.DialogFragment;

/** The SDK's dialogs' base. */
public abstract class BaseDialogFragment extends DialogFragment {
}
