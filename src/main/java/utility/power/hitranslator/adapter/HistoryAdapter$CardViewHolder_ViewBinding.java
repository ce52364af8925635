/*
 * Looks up each view of one history row by id, stores it in the matching CardViewHolder field and
 * attaches click listeners that call the holder's handlers, while unbind later clears those fields
 * and listeners. The constructor runs once per row view, and each looked-up view must exist in
 * that view tree with the expected type, or construction fails. Views that got a listener are also
 * kept in this object's own fields, because unbind needs them to detach the listeners after the
 * holder's fields have been nulled. Pairs of views, such as a container and the icon inside it,
 * share one handler, so tapping either does the same thing.
 */
package utility.power.hitranslator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import utility.power.hitranslator.R;

public class HistoryAdapter$CardViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private HistoryAdapter.CardViewHolder target;

  /**
   * Kept only so unbind can remove its click listener; the same holds for each View field below.
   */
  private View btnCheckBoxLayoutContainerView;

  private View btnCheckBoxView;

  private View btnFavoriteView;

  private View imgvFavoriteView;

  private View btnSpeechView;

  private View imgvSpeechView;

  private View btnDeleteLayoutContainerView;

  private View imgvDeleteView;

  @UiThread
  public HistoryAdapter$CardViewHolder_ViewBinding(final HistoryAdapter.CardViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btnCheckBoxLayoutContainer, "field 'mBtnCheckBoxLayoutContainer' and method 'onBtnCheckBoxClicked'");
    // castView checks that the found view is a LinearLayout and throws otherwise, so a changed
    // view type in the layout shows up here when the row is bound.
    target.mBtnCheckBoxLayoutContainer = Utils.castView(view, R.id.btnCheckBoxLayoutContainer, "field 'mBtnCheckBoxLayoutContainer'", LinearLayout.class);
    btnCheckBoxLayoutContainerView = view;
    // DebouncingOnClickListener drops a click that follows another debounced click before the main
    // thread has re-enabled clicks, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCheckBoxClicked();
      }
    });
    // The checkbox icon and its container both call onBtnCheckBoxClicked, so a tap on either
    // toggles the row's selection once.
    view = Utils.findRequiredView(source, R.id.btnCheckBox, "field 'mBtnCheckBox' and method 'onBtnCheckBoxClicked'");
    target.mBtnCheckBox = Utils.castView(view, R.id.btnCheckBox, "field 'mBtnCheckBox'", ImageButton.class);
    btnCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCheckBoxClicked();
      }
    });
    // These four views only display data and get no listener, so findRequiredViewAsType does the
    // lookup and the cast in one step.
    target.mImgvFromFlag = Utils.findRequiredViewAsType(source, R.id.imgvFromFlag, "field 'mImgvFromFlag'", CircleImageView.class);
    target.mTvFromText = Utils.findRequiredViewAsType(source, R.id.tvFromText, "field 'mTvFromText'", TextView.class);
    target.mImgvToFlag = Utils.findRequiredViewAsType(source, R.id.imgvToFlag, "field 'mImgvToFlag'", CircleImageView.class);
    target.mTvToText = Utils.findRequiredViewAsType(source, R.id.tvToText, "field 'mTvToText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFavorite, "field 'mBtnFavorite' and method 'onBtnFavoriteClicked'");
    target.mBtnFavorite = Utils.castView(view, R.id.btnFavorite, "field 'mBtnFavorite'", RelativeLayout.class);
    btnFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFavoriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgvFavorite, "field 'mImgvFavorite' and method 'onBtnFavoriteClicked'");
    target.mImgvFavorite = Utils.castView(view, R.id.imgvFavorite, "field 'mImgvFavorite'", ImageView.class);
    imgvFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFavoriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSpeech, "field 'mBtnSpeech' and method 'onBtnSpeechClicked'");
    target.mBtnSpeech = Utils.castView(view, R.id.btnSpeech, "field 'mBtnSpeech'", RelativeLayout.class);
    btnSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSpeechClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgvSpeech, "field 'mImgvSpeech' and method 'onBtnSpeechClicked'");
    target.mImgvSpeech = Utils.castView(view, R.id.imgvSpeech, "field 'mImgvSpeech'", ImageView.class);
    imgvSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSpeechClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeleteLayoutContainer, "field 'mBtnDelete' and method 'onBtnDeleteCicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btnDeleteLayoutContainer, "field 'mBtnDelete'", RelativeLayout.class);
    btnDeleteLayoutContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteCicked();
      }
    });
    // Shown or hidden by the holder's bind depending on edit mode; it has no click handling.
    target.mToolLayoutContainer = Utils.findRequiredViewAsType(source, R.id.toolLayoutContainer, "field 'mToolLayoutContainer'", ConstraintLayout.class);
    // The delete icon has no holder field, only a listener routed to the same delete handler as
    // its container.
    view = Utils.findRequiredView(source, R.id.imgvDelete, "method 'onBtnDeleteCicked'");
    imgvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteCicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local and then cleared, so a second unbind call fails with IllegalStateException
    // instead of doing partial work.
    HistoryAdapter.CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the row's views.
    target.mBtnCheckBoxLayoutContainer = null;
    target.mBtnCheckBox = null;
    target.mImgvFromFlag = null;
    target.mTvFromText = null;
    target.mImgvToFlag = null;
    target.mTvToText = null;
    target.mBtnFavorite = null;
    target.mImgvFavorite = null;
    target.mBtnSpeech = null;
    target.mImgvSpeech = null;
    target.mBtnDelete = null;
    target.mToolLayoutContainer = null;

    // Removing each listener means the views no longer hold the anonymous listeners, which
    // reference the holder.
    btnCheckBoxLayoutContainerView.setOnClickListener(null);
    btnCheckBoxLayoutContainerView = null;
    btnCheckBoxView.setOnClickListener(null);
    btnCheckBoxView = null;
    btnFavoriteView.setOnClickListener(null);
    btnFavoriteView = null;
    imgvFavoriteView.setOnClickListener(null);
    imgvFavoriteView = null;
    btnSpeechView.setOnClickListener(null);
    btnSpeechView = null;
    imgvSpeechView.setOnClickListener(null);
    imgvSpeechView = null;
    btnDeleteLayoutContainerView.setOnClickListener(null);
    btnDeleteLayoutContainerView = null;
    imgvDeleteView.setOnClickListener(null);
    imgvDeleteView = null;
  }
}
