/*
 * Connects the feedback screen's two text fields and its send button to the activity, and forwards
 * debounced send-button clicks to the activity's onClick. A lookup fails fast when a required view
 * is missing or has the wrong type. unbind nulls the fields, removes the listener from the stored
 * button view, defers to the parent binding, and throws if it is called twice.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class FeedbackActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private FeedbackActivity target;

  /**
   * Kept so that unbind can detach the send button's click listener.
   */
  private View view7f0900fb;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches from the decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.feedbackSubjectEt = Utils.findRequiredViewAsType(source, R.id.feedback_subject_et, "field 'feedbackSubjectEt'", EditText.class);
    target.feedbackContentEt = Utils.findRequiredViewAsType(source, R.id.feedback_content_et, "field 'feedbackContentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_send_btn, "field 'feedbackSendBtn' and method 'onClick'");
    target.feedbackSendBtn = Utils.castView(view, R.id.feedback_send_btn, "field 'feedbackSendBtn'", Button.class);
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackSubjectEt = null;
    target.feedbackContentEt = null;
    target.feedbackSendBtn = null;

    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;

    super.unbind();
  }
}
