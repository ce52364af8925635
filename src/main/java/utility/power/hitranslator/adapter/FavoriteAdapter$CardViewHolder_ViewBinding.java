/*
 * Wires a favorite row's views to the CardViewHolder fields and sends clicks on the favorite and
 * speech controls to the holder's handlers; unbind undoes all of it. The constructor finds every
 * view under the source row by id and fails if one is missing or of the wrong type. It keeps the
 * four clickable views so their listeners can be removed later. unbind may run once: a second call
 * throws because target has already been cleared.
 */
package utility.power.hitranslator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import utility.power.hitranslator.R;

public class FavoriteAdapter$CardViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private FavoriteAdapter.CardViewHolder target;

  /**
   * Kept so unbind can remove the click listener without looking the view up again.
   */
  private View btnFavoriteView;

  private View imgvFavoriteView;

  private View btnSpeechView;

  private View imgvSpeechView;

  @UiThread
  public FavoriteAdapter$CardViewHolder_ViewBinding(final FavoriteAdapter.CardViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mBtnCheckBoxLayoutContainer = Utils.findRequiredViewAsType(source, R.id.btnCheckBoxLayoutContainer, "field 'mBtnCheckBoxLayoutContainer'", LinearLayout.class);
    target.mImgvFromFlag = Utils.findRequiredViewAsType(source, R.id.imgvFromFlag, "field 'mImgvFromFlag'", CircleImageView.class);
    target.mTvFromText = Utils.findRequiredViewAsType(source, R.id.tvFromText, "field 'mTvFromText'", TextView.class);
    target.mImgvToFlag = Utils.findRequiredViewAsType(source, R.id.imgvToFlag, "field 'mImgvToFlag'", CircleImageView.class);
    target.mTvToText = Utils.findRequiredViewAsType(source, R.id.tvToText, "field 'mTvToText'", TextView.class);
    // The description string appears only in the error raised when this id is missing from the
    // row.
    view = Utils.findRequiredView(source, R.id.btnFavorite, "field 'mBtnFavorite' and method 'onBtnFavoriteClicked'");
    target.mBtnFavorite = Utils.castView(view, R.id.btnFavorite, "field 'mBtnFavorite'", RelativeLayout.class);
    btnFavoriteView = view;
    // DebouncingOnClickListener ignores further clicks until the main loop has run after the
    // first, so a quick double tap does not toggle the favorite twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFavoriteClicked();
      }
    });
    // The icon and its surrounding button call the same handler, so a tap on either toggles the
    // favorite.
    view = Utils.findRequiredView(source, R.id.imgvFavorite, "field 'mImgvFavorite' and method 'onBtnFavoriteClicked'");
    target.mImgvFavorite = Utils.castView(view, R.id.imgvFavorite, "field 'mImgvFavorite'", ImageView.class);
    imgvFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFavoriteClicked();
      }
    });
    // Speech uses the same pairing: the button and its icon both start speaking.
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
    // The delete container is stored in a field named mBtnDelete; it is only looked up and gets no
    // click listener.
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btnDeleteLayoutContainer, "field 'mBtnDelete'", RelativeLayout.class);
    target.mToolLayoutContainer = Utils.findRequiredViewAsType(source, R.id.toolLayoutContainer, "field 'mToolLayoutContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAdapter.CardViewHolder target = this.target;
    // Guards against a second unbind: target is nulled before the fields are cleared, so a repeat
    // call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCheckBoxLayoutContainer = null;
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

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // holder.
    btnFavoriteView.setOnClickListener(null);
    btnFavoriteView = null;
    imgvFavoriteView.setOnClickListener(null);
    imgvFavoriteView = null;
    btnSpeechView.setOnClickListener(null);
    btnSpeechView = null;
    imgvSpeechView.setOnClickListener(null);
    imgvSpeechView = null;
  }
}
