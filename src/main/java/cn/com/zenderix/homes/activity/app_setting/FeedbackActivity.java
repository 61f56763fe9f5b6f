/*
 * Collects a feedback subject and body and hands them to a mail app that the user picks. The
 * generated binding fills the widget fields and routes send-button clicks to onClick. The
 * navigation control just closes the screen.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;

public class FeedbackActivity extends BaseToolBarActivity {

    EditText feedbackSubjectEt, feedbackContentEt;
    Button feedbackSendBtn;

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.feedback_Feedback);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }


    /**
     * Called by the binding for the send button. Any other view id falls through and does nothing.
     */
    public void onClick(View v) {
        // Handle clicks for feedbackSendBtn
        if (v.getId() == R.id.feedback_send_btn) {
            String subject = feedbackSubjectEt.getText().toString();
            String content = feedbackContentEt.getText().toString();

            // The subject is checked before the content, so when both are empty only the subject
            // message appears. Whitespace-only text counts as non-empty.
            if (TextUtils.isEmpty(subject)) {
                showToast(R.string.subject_not_empty);
                return;
            } else if (TextUtils.isEmpty(content)) {
                showToast(R.string.content_not_empty);
                return;
            }
            Uri uri = Uri.parse("mailto:support@company.example");
            String[] email = {"user@mail.example"};
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(intent, "Please select mail application!"));
        }
    }

}
