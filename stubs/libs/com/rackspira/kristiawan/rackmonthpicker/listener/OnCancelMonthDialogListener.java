// Stand-in for RackMonthPicker (not served here): called when the picker is cancelled.
package com.rackspira.kristiawan.rackmonthpicker.listener;

import android.support.v7.app.AlertDialog;

public interface OnCancelMonthDialogListener {
    void onCancel(AlertDialog dialog);
}
