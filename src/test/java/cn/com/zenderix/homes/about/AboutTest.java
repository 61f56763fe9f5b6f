/*
 * Walks the settings screens after a demo sign-in. openSettings signs in and follows the home
 * screen's settings icon, and openAbout goes one step further. Each test clicks and then reads the
 * started intent, the visible texts, the latest toast or the web view's loaded URL. The update
 * check depends on Standins.cloud.latestApp, which is set before the screen reads it.
 */
package cn.com.zenderix.homes.about;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.app_setting.AboutActivity;
import cn.com.zenderix.homes.activity.app_setting.AppPrivacy;
import cn.com.zenderix.homes.activity.app_setting.FeedbackActivity;
import cn.com.zenderix.homes.activity.app_setting.SettingActivity;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 32 and the help row of job 26: Settings -> About (update check, terms, privacy), Feedback, Help. */
public class AboutTest extends AppTest {

    private static SettingActivity openSettings() {
        HomeActivity home = signInDemoUser();
        click(home, R.id.systemSetting_iv);
        return follow(SettingActivity.class);
    }

    private static AboutActivity openAbout() {
        click(openSettings(), R.id.setting_about_rl);
        return follow(AboutActivity.class);
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdate() {
        // With latestApp 0 the about screen should show the up-to-date status once its check
        // returns, hence the wait.
        Standins.cloud.latestApp = 0;
        AboutActivity about = openAbout();
        assertEquals("Homes", text(about, R.id.about_app_name));
        assertEquals("Version:1.0", text(about, R.id.about_app_version));
        waitUntil("no update", () -> string(R.string.update_stauts).equals(text(about, R.id.about_download_tv)));

        // Raising latestApp after the screen opened means only the click's check sees it. The
        // first click reports a new version; the second tries to open the store, and no store app
        // exists under Robolectric, hence that toast.
        Standins.cloud.latestApp = 2;
        click(about, R.id.about_update_rl);
        waitForToast(string(R.string.click_new_version));
        assertEquals(string(R.string.click_new_version), text(about, R.id.about_download_tv));
        click(about, R.id.about_update_rl);
        waitForToast("Cannot find the Google App Store");
    }

    @Test
    public void privacyAndTermsOpenTheirPages() throws Exception {
        AboutActivity about = openAbout();
        click(about, R.id.privacy_document);
        AppPrivacy privacy = follow(AppPrivacy.class);
        assertEquals("Privacy Document", text(privacy, R.id.zj_title));
        WebView web = privacy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/Controls_App_Privacy.html", shadowOf(web).getLastLoadedUrl());
        // The asset is read directly because the shadow WebView only records the URL it was given.
        try (InputStream page = privacy.getAssets().open("Controls_App_Privacy.html")) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h1>Privacy Notice</h1>"));
        }

        // The about screen is still alive, so it can be clicked again after the privacy page was
        // followed.
        click(about, R.id.terms_conditions);
        AppPrivacy terms = follow(AppPrivacy.class);
        assertEquals("Terms and Conditions", text(terms, R.id.zj_title));
        assertEquals("file:///android_asset/ESI_Controls_App_Terms.html",
                shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void feedbackChecksFieldsThenSendsMail() {
        click(openSettings(), R.id.setting_feedback_rl);
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        // An empty subject is checked first, then empty content; each click with a missing field
        // shows its own toast.
        click(feedback, R.id.feedback_send_btn);
        waitForToast(string(R.string.subject_not_empty));
        type(feedback, R.id.feedback_subject_et, "Schedule");
        click(feedback, R.id.feedback_send_btn);
        waitForToast(string(R.string.content_not_empty));
        type(feedback, R.id.feedback_content_et, "The hall runs late.");
        click(feedback, R.id.feedback_send_btn);

        // Read at once with no wait: the click starts a chooser whose EXTRA_INTENT holds the
        // SENDTO mail intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@company.example"), mail.getData());
        assertEquals("Schedule", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The hall runs late.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpOpensTheBrowser() {
        click(openSettings(), R.id.setting_help_rl);
        // Help starts a VIEW intent rather than a screen of the app, so the intent is read instead
        // of followed.
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(Uri.parse("http://www.help.example"), help.getData());
    }
}
