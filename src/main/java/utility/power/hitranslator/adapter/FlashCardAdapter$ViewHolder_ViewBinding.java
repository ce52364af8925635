/*
 * Attaches FlashCardAdapter.ViewHolder to a folder row: it finds the folder icon, title and
 * more-action button by id and sends debounced clicks on the button to onBtnMoreActionClicked.
 * unbind clears those fields and the listener, and it throws if called a second time.
 */
package utility.power.hitranslator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import utility.power.hitranslator.R;

public class FlashCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlashCardAdapter.ViewHolder target;

  private View btnMoreActionView;

  @UiThread
  public FlashCardAdapter$ViewHolder_ViewBinding(final FlashCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImgvFolder = Utils.findRequiredViewAsType(source, R.id.imgvFolder, "field 'mImgvFolder'", ImageView.class);
    // This button is both stored in a field and given a click listener; the other two views are
    // only looked up.
    view = Utils.findRequiredView(source, R.id.btnMoreAction, "field 'mBtnMoreAction' and method 'onBtnMoreActionClicked'");
    target.mBtnMoreAction = Utils.castView(view, R.id.btnMoreAction, "field 'mBtnMoreAction'", ImageView.class);
    btnMoreActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMoreActionClicked();
      }
    });
    target.mTvFolderTitle = Utils.findRequiredViewAsType(source, R.id.tvFolderTitle, "field 'mTvFolderTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgvFolder = null;
    target.mBtnMoreAction = null;
    target.mTvFolderTitle = null;

    // Removing the listener drops the view's reference back to the holder.
    btnMoreActionView.setOnClickListener(null);
    btnMoreActionView = null;
  }
}
