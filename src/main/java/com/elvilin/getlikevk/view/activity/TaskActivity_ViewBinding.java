/*
 * Looks up a fixed set of views in a layout and stores each one in a field of a TaskActivity, then
 * clears those fields again. The one-argument constructor searches the activity's whole window,
 * while the two-argument constructor searches a given root view and assigns every field. unbind
 * sets each of those fields back to null and drops the activity reference, so each binding can be
 * cleared only once.
 */
package com.elvilin.getlikevk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvilin.getlikevk.R;

public class TaskActivity_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind. Null afterwards marks this binding as already
   * cleared.
   */
  private TaskActivity target;

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content is in
    // reach. The content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and checks it against the given type. The quoted field
    // text goes into the exception raised when the id is missing or has another type, so a layout
    // lacking any of these views makes construction fail instead of leaving a null field.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.descriptionReviewTV = Utils.findRequiredViewAsType(source, R.id.descriptionReviewTV, "field 'descriptionReviewTV'", TextView.class);
    target.firstTaskDescriptionTV = Utils.findRequiredViewAsType(source, R.id.firstTaskDescriptionTV, "field 'firstTaskDescriptionTV'", TextView.class);
    target.thirdDayTV = Utils.findRequiredViewAsType(source, R.id.thirdDayTV, "field 'thirdDayTV'", TextView.class);
    target.fourthTaskTV = Utils.findRequiredViewAsType(source, R.id.fourthTaskTV, "field 'fourthTaskTV'", TextView.class);
    target.firstTaskLL = Utils.findRequiredViewAsType(source, R.id.firstTaskLL, "field 'firstTaskLL'", LinearLayout.class);
    target.secondTaskLL = Utils.findRequiredViewAsType(source, R.id.secondTaskLL, "field 'secondTaskLL'", LinearLayout.class);
    target.thirdTaskLL = Utils.findRequiredViewAsType(source, R.id.thirdTaskLL, "field 'thirdTaskLL'", LinearLayout.class);
    target.fourthTaskLL = Utils.findRequiredViewAsType(source, R.id.fourthTaskLL, "field 'fourthTaskLL'", LinearLayout.class);
    target.fifthTaskLL = Utils.findRequiredViewAsType(source, R.id.fifthTaskLL, "field 'fifthTaskLL'", LinearLayout.class);
    target.findInstallBTN = Utils.findRequiredViewAsType(source, R.id.findInstallBTN, "field 'findInstallBTN'", Button.class);
    target.start15secAppBTN = Utils.findRequiredViewAsType(source, R.id.start15secAppBTN, "field 'start15secAppBTN'", Button.class);
    target.writeReviewBTN = Utils.findRequiredViewAsType(source, R.id.writeReviewBTN, "field 'writeReviewBTN'", Button.class);
    target.likeReviewsBTN = Utils.findRequiredViewAsType(source, R.id.likeReviewsBTN, "field 'likeReviewsBTN'", Button.class);
    target.startThirdDayBTN = Utils.findRequiredViewAsType(source, R.id.startThirdDayBTN, "field 'startThirdDayBTN'", Button.class);
    target.minimalPriceTV = Utils.findRequiredViewAsType(source, R.id.minimalPriceTV, "field 'minimalPriceTV'", TextView.class);
    target.reviewPriceTV = Utils.findRequiredViewAsType(source, R.id.reviewPriceTV, "field 'reviewPriceTV'", TextView.class);
    target.goodReviewTopPriceTV = Utils.findRequiredViewAsType(source, R.id.goodReviewTopPriceTV, "field 'goodReviewTopPriceTV'", TextView.class);
    target.thirdDayPriceTV = Utils.findRequiredViewAsType(source, R.id.thirdDayPriceTV, "field 'thirdDayPriceTV'", TextView.class);
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.descriptionTV, "field 'descriptionTV'", TextView.class);
    target.progressRl = Utils.findRequiredViewAsType(source, R.id.progressRl, "field 'progressRl'", RelativeLayout.class);
  }

  /**
   * A subclass that overrides this must call super, or these fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    TaskActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call is caught by the check above.
    this.target = null;

    // Nulling the fields frees the activity's views after teardown. Any code that reads them after
    // unbind sees null.
    target.titleTV = null;
    target.descriptionReviewTV = null;
    target.firstTaskDescriptionTV = null;
    target.thirdDayTV = null;
    target.fourthTaskTV = null;
    target.firstTaskLL = null;
    target.secondTaskLL = null;
    target.thirdTaskLL = null;
    target.fourthTaskLL = null;
    target.fifthTaskLL = null;
    target.findInstallBTN = null;
    target.start15secAppBTN = null;
    target.writeReviewBTN = null;
    target.likeReviewsBTN = null;
    target.startThirdDayBTN = null;
    target.minimalPriceTV = null;
    target.reviewPriceTV = null;
    target.goodReviewTopPriceTV = null;
    target.thirdDayPriceTV = null;
    target.descriptionTV = null;
    target.progressRl = null;
  }
}
