package app.dialogs;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.keepnote.R;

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

    /** The close buttons only close: nothing is submitted or verified. */
    @Test
    public void closeButtonsOnlyCloseTheDialogs() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        ActionCallback2 callback = new ActionCallback2() {
            @Override
            public void onSubmitted(String password, boolean isNewPassword) {
                throw new AssertionError("submitted");
            }

            @Override
            public void onVerified() {
                throw new AssertionError("verified");
            }

            @Override
            public void onPositive() {
                throw new AssertionError("positive");
            }
        };
        AppUtils.showConfirmPasswordDialog(activity,
                activity.getResources().getStringArray(R.array.arr_confirm_password), "1234", callback);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_home_close_password_dialog).performClick();
        AppUtils.showSetPasswordDialog(activity, activity.getResources().getStringArray(R.array.arr_set_new_password),
                activity.getResources().getStringArray(R.array.arr_error_set_password), true, callback);
        Dialog set = ShadowDialog.getLatestDialog();
        set.findViewById(R.id.btn_close_dialog_password).performClick();

        assertFalse(confirm.isShowing());
        assertFalse(set.isShowing());
    }
}
