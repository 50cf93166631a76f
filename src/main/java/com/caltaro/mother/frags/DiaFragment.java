package com.caltaro.mother.frags;

import android.app.DialogFragment;

/**
 * 对话框Fragment
 */
public class DiaFragment extends DialogFragment {
}
