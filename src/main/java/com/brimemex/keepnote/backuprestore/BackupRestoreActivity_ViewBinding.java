/*
 * Fills the two button fields of BackupRestoreActivity from the view tree and routes back button
 * clicks to onBackPressed through a debouncing listener; unbind removes that listener.
 */
package com.brimemex.keepnote.backuprestore;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimemex.keepnote.R;

public class BackupRestoreActivity_ViewBinding implements Unbinder {
    public View backBtnView;

    public BackupRestoreActivity_ViewBinding(final BackupRestoreActivity target, View source) {
        target.btnBackup = Utils.findRequiredViewAsType(source, R.id.btn_backup_now, "field 'btnBackup'", TextView.class);
        target.btnRestore = Utils.findRequiredViewAsType(source, R.id.btn_restore_now, "field 'btnRestore'", TextView.class);

        backBtnView = Utils.findRequiredView(source,R.id.backup_btn_back,"method 'onClick'");
        backBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) { target.onBackPressed(); }
        });
    }

    @Override
    public void unbind() {
        // The button fields stay set; only the back listener and its view reference are cleared.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
