package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.keepnote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import d.e.b.b.e.d.AppUtils;

/** The password dialogs as the editors and Home open them through AppUtils. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDialogsTest {

    /** Records what the dialogs report. */
    static class Recorder implements ActionCallback2 {
        String submitted;
        boolean submittedAsNew;
        int verified;
        int positive;

        @Override
        public void onSubmitted(String password, boolean isNewPassword) {
            submitted = password;
            submittedAsNew = isNewPassword;
        }

        @Override
        public void onVerified() {
            verified++;
        }

        @Override
        public void onPositive() {
            positive++;
        }
    }

    private AppCompatActivity activity;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private Dialog openSetPassword(boolean setPassword) {
        AppUtils.showSetPasswordDialog(activity,
                activity.getResources().getStringArray(R.array.arr_set_new_password),
                activity.getResources().getStringArray(R.array.arr_error_set_password),
                setPassword, recorder);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void removePasswordAsksFirstThenCallsOnPositive() {
        Dialog dialog = openSetPassword(false);
        click(dialog, R.id.btn_remove_password);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, recorder.positive);

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.positive);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeButtonsOnlyCloseTheDialogs() {
        AppUtils.showConfirmPasswordDialog(activity,
                activity.getResources().getStringArray(R.array.arr_confirm_password), "1234", recorder);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, R.id.btn_home_close_password_dialog);
        Dialog set = openSetPassword(true);
        assertSame(set, ShadowDialog.getLatestDialog());
        click(set, R.id.btn_close_dialog_password);

        assertFalse(confirm.isShowing());
        assertFalse(set.isShowing());
        assertEquals(0, recorder.verified);
        assertNull(recorder.submitted);
    }
}
