package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.keepnote.R;
import com.google.android.material.textfield.TextInputLayout;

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

    private static void type(Dialog dialog, int inputId, String text) {
        ((TextInputLayout) dialog.findViewById(inputId)).getEditText().setText(text);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Dialog openSetPassword(boolean setPassword) {
        AppUtils.showSetPasswordDialog(activity,
                activity.getResources().getStringArray(R.array.arr_set_new_password),
                activity.getResources().getStringArray(R.array.arr_error_set_password),
                setPassword, recorder);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void setPasswordRejectsEmptyFields() {
        Dialog dialog = openSetPassword(true);
        type(dialog, R.id.input_new_password, "1234");
        click(dialog, R.id.btn_save_password);

        assertEquals(activity.getResources().getStringArray(R.array.arr_error_set_password)[0],
                text(dialog, R.id.tv_set_password_error_msg));
        assertTrue(dialog.isShowing());
        assertNull(recorder.submitted);
    }

    @Test
    public void setPasswordRejectsDifferentFields() {
        Dialog dialog = openSetPassword(true);
        type(dialog, R.id.input_new_password, "1234");
        type(dialog, R.id.input_confirm_password, "1235");
        click(dialog, R.id.btn_save_password);

        assertEquals(activity.getResources().getStringArray(R.array.arr_error_set_password)[1],
                text(dialog, R.id.tv_set_password_error_msg));
        assertTrue(dialog.isShowing());
        assertNull(recorder.submitted);
    }

    @Test
    public void setPasswordSubmitsMatchingFields() {
        Dialog dialog = openSetPassword(true);
        type(dialog, R.id.input_new_password, "1234");
        type(dialog, R.id.input_confirm_password, "1234");
        click(dialog, R.id.btn_save_password);

        assertEquals("1234", recorder.submitted);
        assertTrue(recorder.submittedAsNew);
        assertFalse(dialog.isShowing());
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
    public void confirmPasswordShowsTheErrorOnAWrongPassword() {
        String[] titles = activity.getResources().getStringArray(R.array.arr_confirm_password);
        AppUtils.showConfirmPasswordDialog(activity, titles, "1234", recorder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.home_input_confirm_password, "4321");
        click(dialog, R.id.btn_home_confirm_password);

        assertEquals(titles[4], text(dialog, R.id.tv_confirm_password_error_msg));
        assertTrue(dialog.isShowing());
        assertEquals(0, recorder.verified);
    }

    @Test
    public void confirmPasswordVerifiesTheRightPassword() {
        AppUtils.showConfirmPasswordDialog(activity,
                activity.getResources().getStringArray(R.array.arr_confirm_password), "1234", recorder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.home_input_confirm_password, "1234");
        click(dialog, R.id.btn_home_confirm_password);

        assertEquals(1, recorder.verified);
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
