/*
 * Drives the sign-in, registration, password and account screens through Robolectric and checks
 * each against the users held by Standins.cloud. Most tests create the user Ann first, then reach
 * a screen by launching it or by following the activity the previous step started; the settings
 * screen is reached only from home's settings icon, through openSettings. A refusal is checked by
 * its toast or dialog text, and assertRefused also checks that no screen was started and that the
 * login screen stayed open. Several tests end by signing in again or calling assertRefused, so a
 * change is proved by what Standins.cloud now accepts and not only by what the screen shows.
 */
package cn.com.zenderix.homes.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.app_setting.SettingActivity;
import cn.com.zenderix.homes.activity.user.ForgetPasswordActivity;
import cn.com.zenderix.homes.activity.user.LoginActivity;
import cn.com.zenderix.homes.activity.user.ModifyPwdActivity;
import cn.com.zenderix.homes.activity.user.RegisterActivity;
import cn.com.zenderix.homes.activity.user.ResetPasswordActivity;
import cn.com.zenderix.homes.utils.PreferencesUtil;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    private static final String EMAIL = "ann@mail.example";

    /**
     * Creates Ann with the password secret1 and signs in through the AppTest helper, without
     * Remember me.
     */
    private static HomeActivity signInAnn() {
        Standins.cloud.addUser(EMAIL, "Ann", "secret1");
        return signIn(EMAIL, "secret1");
    }

    /**
     * Signs in with a wrong password (or an unknown account) and checks the app's message, staying
     * put. The screen is opened as after logging out (login_type 2), which never signs in by itself.
     */
    private static void assertRefused(String email, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("login_type", 2));
        type(login, R.id.account_et, email);
        type(login, R.id.pwd_et, password);
        click(login, R.id.login);
        waitForToast(string(R.string.incorrect_username_pwd));
        // The failed sign-in must not move on to home or to any other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // Clears the toasts shown so far, so toast checks later in the same test see only messages
        // shown after this refusal.
        ShadowToast.reset();
    }

    private static SettingActivity openSettings(HomeActivity home) {
        click(home, R.id.systemSetting_iv);
        return follow(SettingActivity.class);
    }

    private static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False when no dialog has been shown, when the latest one is closed, or when it lacks the
        // text; only the most recent dialog is examined.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), message) != null;
    }

    /** Signs in with "Remember me" ticked. */
    private static HomeActivity signInRemembered(String email, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.account_et, email);
        type(login, R.id.pwd_et, password);
        ((CheckBox) login.findViewById(R.id.Login_remember)).setChecked(true);
        // The ticked Remember me box is what lets nextStart sign in by itself later.
        click(login, R.id.login);
        return follow(HomeActivity.class);
    }

    /** The next start: LoginActivity signs in by itself with what was remembered. */
    private static HomeActivity nextStart() {
        // Clears the user MyApplication holds, so the launch behaves as a fresh start and has to
        // sign in from what was remembered.
        MyApplication.guserBean = null;
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Only Ann's email is expected, so nextStart fits tests that remembered EMAIL.
        assertEquals(EMAIL, text(login, R.id.account_et));
        return follow(HomeActivity.class);
    }

    private static void assertClearsTask(Intent intent) {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask drops unrelated flags and requires both bits: an intent with only
        // FLAG_ACTIVITY_NEW_TASK gives NEW_TASK after the mask, which does not equal flags, so the
        // assertion fails.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void signInLandsOnHome() {
        HomeActivity home = signInAnn();
        assertEquals("Ann", text(home, R.id.display_account_tv));
        // The signed-in user is also held in MyApplication, not only shown on screen.
        assertEquals(EMAIL, MyApplication.getUserBean().getEmail());
        // Without "Remember me" no password is kept.
        assertEquals("", PreferencesUtil.getPreferences(home, "pwd", ""));
    }

    @Test
    public void wrongPasswordShowsMessageAndStays() {
        Standins.cloud.addUser(EMAIL, "Ann", "secret1");
        assertRefused(EMAIL, "secret2");
    }

    @Test
    public void rememberMeSignsInOnNextStart() {
        Standins.cloud.addUser(EMAIL, "Ann", "secret1");
        signInRemembered(EMAIL, "secret1");
        // nextStart launches login afresh, and reaching home with Ann's name proves the remembered
        // details signed in.
        assertEquals("Ann", text(nextStart(), R.id.display_account_tv));
    }

    @Test
    public void demoSignsInAndCannotChangePassword() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.app_demo_tv);
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("Guest", text(home, R.id.display_account_tv));
        assertTrue(MyApplication.isDemo);
        SettingActivity settings = openSettings(home);
        click(settings, R.id.setting_changePwd_rl);
        waitForToast("You cannot change the password of the Demo account.");
        // The refusal is only a toast: no password screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeRowsOpenListsAndSettings() {
        HomeActivity home = signInAnn();
        RecyclerView rows = home.findViewById(R.id.swipe_target);
        advance(1000);
        // Home lists two rows, heating first and hot water second.
        assertEquals(2, rows.getChildCount());
        assertNotNull(find(rows.getChildAt(0), string(R.string.heanting_control)));
        assertNotNull(find(rows.getChildAt(1), string(R.string.hot_water_control)));
        click(rows.getChildAt(0));
        // Both rows open the same list activity, told apart only by the device_type extra, 02 and
        // 03.
        assertEquals("02", nextStarted(HeatDevicesListActivity.class).getStringExtra("device_type"));
        click(rows.getChildAt(1));
        assertEquals("03", nextStarted(HeatDevicesListActivity.class).getStringExtra("device_type"));
        assertEquals(EMAIL, text(openSettings(home), R.id.setting_account_tv));
    }

    @Test
    public void registerThenSignIn() {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        type(register, R.id.register_username, "Bob");
        type(register, R.id.register_email, "bob@mail.example");
        type(register, R.id.register_password, "secret1");
        type(register, R.id.register_confirm_password, "secret1");
        ((CheckBox) register.findViewById(R.id.register_articles_greement)).setChecked(true);
        click(register, R.id.register_sign_up);
        // Success is reported in a dialog, not a toast, and its button leads to the login screen.
        waitUntil("success", () -> dialogShows(string(R.string.register_successful)));
        clickDialogButton(string(R.string.register_ok));
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("bob@mail.example", text(login, R.id.account_et));
        // No password is typed, so the login screen must arrive with it filled in; an empty one
        // would give login_enter_password, as emptyFieldsAndBadEmailsAreRefused checks.
        click(login, R.id.login);
        assertEquals("Bob", text(follow(HomeActivity.class), R.id.display_account_tv));
        // The same email can't register again.
        click(register, R.id.register_sign_up);
        waitForToast(string(R.string.account_already_exists));
    }

    @Test
    public void resetPasswordWithMailedCode() {
        Standins.cloud.addUser(EMAIL, "Ann", "secret1");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.forget_pwd_tv);
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        type(forget, R.id.forget_pwd_email_et, EMAIL);
        click(forget, R.id.getCodePwd_btn);
        waitForToast("Please get the code from the email.");
        // The code is read straight from Standins.cloud, and the wrong code is chosen to differ
        // from it: 111111 when the real one is 000000, and 000000 otherwise.
        String code = Standins.cloud.resetCode(EMAIL);
        type(forget, R.id.forget_pwd_vercode_et, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.forget_confirm_btn);
        waitForToast(string(R.string.verification_code_invalid));
        type(forget, R.id.forget_pwd_vercode_et, code);
        click(forget, R.id.forget_confirm_btn);
        // Only the right code opens the new-password screen.
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        type(reset, R.id.forget_password_et, "newpass1");
        type(reset, R.id.forget_confirm_password_et, "newpass1");
        click(reset, R.id.forget_confirm_btn);
        waitUntil("reset", () -> dialogShows(string(R.string.reset_passwrod_successful)));
        // After YES the app returns to login, where the old password is then refused and the new
        // one accepted.
        clickDialogButton("YES");
        follow(LoginActivity.class);
        assertRefused(EMAIL, "secret1");
        signIn(EMAIL, "newpass1");
    }

    @Test
    public void changePassword() {
        Standins.cloud.addUser(EMAIL, "Ann", "secret1");
        // Signs in with Remember me so that nextStart below can sign in by itself after the
        // change.
        SettingActivity settings = openSettings(signInRemembered(EMAIL, "secret1"));
        click(settings, R.id.setting_changePwd_rl);
        ModifyPwdActivity modify = follow(ModifyPwdActivity.class);
        // A wrong current password is refused with invalid_password; the new-password fields stay
        // filled for the retry.
        type(modify, R.id.current_password, "wrong12");
        type(modify, R.id.change_password_new_password, "newpass1");
        type(modify, R.id.change_password_confirm_new_password, "newpass1");
        click(modify, R.id.change_password_ok);
        waitForToast(string(R.string.invalid_password));
        type(modify, R.id.current_password, "secret1");
        click(modify, R.id.change_password_ok);
        waitForToast(string(R.string.modify_pwd_success));
        // The screen closes on success; a later start still reaches home, and the old password is
        // now refused.
        assertTrue(modify.isFinishing());
        nextStart();
        assertRefused(EMAIL, "secret1");
    }

    @Test
    public void changeName() {
        SettingActivity settings = openSettings(signInAnn());
        click(settings, R.id.setting_username_rl);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.etName);
        // The nickname dialog opens with the current name.
        assertEquals("Ann", name.getText().toString());
        name.setText("Annie");
        clickDialogButton(string(R.string.zj_confirm));
        waitForToast(string(R.string.modify_nickname_success));
        assertEquals("Annie", text(settings, R.id.setting_username_tv));
        // Signing in again shows the new name, so it was stored with the account and not only on
        // screen.
        assertEquals("Annie", text(signIn(EMAIL, "secret1"), R.id.display_account_tv));
    }

    @Test
    public void logOutReturnsToSignIn() {
        SettingActivity settings = openSettings(signInAnn());
        click(settings, R.id.setting_logout_rl);
        clickDialogButton(string(R.string.zj_confirm));
        Intent next = nextStarted(LoginActivity.class);
        // The login screen opens in a fresh task, shows Ann's email, and starts nothing by itself
        // after a log-out.
        assertClearsTask(next);
        LoginActivity login = launch(LoginActivity.class, next);
        assertEquals(EMAIL, text(login, R.id.account_et));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deleteAccountAfterTwoConfirmations() {
        SettingActivity settings = openSettings(signInAnn());
        click(settings, R.id.setting_deleteuser_rl);
        // One Yes is not enough: the first brings up a second confirmation, and the success toast
        // follows only that one's Yes.
        clickDialogButton(string(R.string.setting_yes));
        assertTrue(dialogShows(string(R.string.setting_delete_user_2)));
        clickDialogButton(string(R.string.setting_yes));
        waitForToast(string(R.string.setting_delete_user_sucess));
        assertClearsTask(nextStarted(LoginActivity.class));
        // A deleted account gets the same message as a wrong password.
        assertRefused(EMAIL, "secret1");
    }

    @Test
    public void emptyFieldsAndBadEmailsAreRefused() {
        // Each screen is launched directly with an empty intent, and its checks are walked in
        // order, fixing each fault before the next; on login the email is checked before the
        // password.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.login);
        waitForToast(string(R.string.login_enter_email));
        type(login, R.id.account_et, EMAIL);
        click(login, R.id.login);
        waitForToast(string(R.string.login_enter_password));

        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        click(register, R.id.register_sign_up);
        // The register screen reports email faults in a dialog, while the other screens here use
        // toasts.
        assertTrue(dialogShows(string(R.string.mail_empty)));
        type(register, R.id.register_email, "ann@mail");
        click(register, R.id.register_sign_up);
        assertTrue(dialogShows(string(R.string.email_error)));

        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, new Intent());
        click(forget, R.id.getCodePwd_btn);
        waitForToast(string(R.string.mail_empty));
        type(forget, R.id.forget_pwd_email_et, "ann.mail.example");
        click(forget, R.id.getCodePwd_btn);
        waitForToast(string(R.string.email_error));
        type(forget, R.id.forget_pwd_email_et, EMAIL);
        // With a valid email in place, the check moves on to the empty code.
        click(forget, R.id.forget_confirm_btn);
        waitForToast(string(R.string.ver_code_not_empty));

        ResetPasswordActivity reset = launch(ResetPasswordActivity.class, new Intent());
        click(reset, R.id.forget_confirm_btn);
        waitForToast(string(R.string.pwd_not_empty));
        type(reset, R.id.forget_password_et, "newpass1");
        click(reset, R.id.forget_confirm_btn);
        waitForToast(string(R.string.confirm_pwd_not_empty));

        ModifyPwdActivity modify = launch(ModifyPwdActivity.class, new Intent());
        click(modify, R.id.change_password_ok);
        waitForToast(string(R.string.current_pwd_not_blank));
        type(modify, R.id.current_password, "secret1");
        click(modify, R.id.change_password_ok);
        waitForToast(string(R.string.new_pwd_not_empty));
        // None of the refusals above started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
