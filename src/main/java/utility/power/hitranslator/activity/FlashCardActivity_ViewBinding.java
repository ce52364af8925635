/*
 * Connects FlashCardActivity's annotated fields and click handlers to the views of its layout,
 * then disconnects them again. The constructor looks up each required view by id, assigns it to
 * the matching activity field and wraps each click handler in a DebouncingOnClickListener. unbind
 * reverses all of this and may run only once.
 */
package utility.power.hitranslator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import utility.power.hitranslator.R;

public class FlashCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses this to detect a second call.
   */
  private FlashCardActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can remove them. The back, rename and
   * delete buttons have no field in the activity, so these references are the only ones to them.
   */
  private View viewEditFolderLayoutContainer;

  private View viewImgBack;

  private View viewBtnRename;

  private View viewBtnDeleteFolder;

  @UiThread
  public FlashCardActivity_ViewBinding(FlashCardActivity target) {
    // With no root view given, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashCardActivity_ViewBinding(final FlashCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.mAdViewBanner = Utils.findRequiredViewAsType(source, R.id.adViewBanner, "field 'mAdViewBanner'", RelativeLayout.class);
    target.mGridRecyclerView = Utils.findRequiredViewAsType(source, R.id.gridRecyclerView, "field 'mGridRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    // This view is both a field and a click target, so it is looked up once, cast for the field
    // and kept for its listener.
    view = Utils.findRequiredView(source, R.id.editFolderLayoutContainer, "field 'mEditFolderLayoutContainer' and method 'onDismissEditFolderLayoutClicked'");
    target.mEditFolderLayoutContainer = Utils.castView(view, R.id.editFolderLayoutContainer, "field 'mEditFolderLayoutContainer'", ConstraintLayout.class);
    viewEditFolderLayoutContainer = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissEditFolderLayoutClicked();
      }
    });
    target.mEditFolderFragmentHolder = Utils.findRequiredViewAsType(source, R.id.editFolderFragmentHolder, "field 'mEditFolderFragmentHolder'", RelativeLayout.class);
    target.mTVFolderName = Utils.findRequiredViewAsType(source, R.id.tvFolderName, "field 'mTVFolderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBtnBackClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRename, "method 'onBtnRenameClicked'");
    viewBtnRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRenameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeleteFolder, "method 'onBtnDeleteFolderClicked'");
    viewBtnDeleteFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteFolderClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashCardActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdViewBanner = null;
    target.mGridRecyclerView = null;
    target.mTvTitle = null;
    target.mEditFolderLayoutContainer = null;
    target.mEditFolderFragmentHolder = null;
    target.mTVFolderName = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // listener classes.
    viewEditFolderLayoutContainer.setOnClickListener(null);
    viewEditFolderLayoutContainer = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBtnRename.setOnClickListener(null);
    viewBtnRename = null;
    viewBtnDeleteFolder.setOnClickListener(null);
    viewBtnDeleteFolder = null;
  }
}
