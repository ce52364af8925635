/*
 * Binds FolderDetailActivity's annotated fields to the views of its layout and routes taps on the
 * add-card and back buttons to the activity's handlers; unbind undoes all of it. Each lookup fails
 * at once if a required id is missing or has the wrong type. The add-card button is looked up once
 * because it is both a field and a click target.
 */
package utility.power.hitranslator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import utility.power.hitranslator.R;

public class FolderDetailActivity_ViewBinding implements Unbinder {
  private FolderDetailActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can remove them; the back button has
   * no field in the activity.
   */
  private View viewBtnAddNewCard;

  private View viewImgBack;

  @UiThread
  public FolderDetailActivity_ViewBinding(FolderDetailActivity target) {
    // With no root view given, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderDetailActivity_ViewBinding(final FolderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mAdViewBanner = Utils.findRequiredViewAsType(source, R.id.adViewBanner, "field 'mAdViewBanner'", RelativeLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", ConstraintLayout.class);
    target.mDetailLayout = Utils.findRequiredViewAsType(source, R.id.detailLayout, "field 'mDetailLayout'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mFolderdetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.folderdetailRecyclerView, "field 'mFolderdetailRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAddNewCard, "field 'btnAddNewCard' and method 'onBtnAddNewCardClicked'");
    target.btnAddNewCard = Utils.castView(view, R.id.btnAddNewCard, "field 'btnAddNewCard'", FloatingActionButton.class);
    viewBtnAddNewCard = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start the card
    // editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddNewCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBtnBackClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderDetailActivity target = this.target;
    // target is null only after a previous unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdViewBanner = null;
    target.mEmptyLayout = null;
    target.mDetailLayout = null;
    target.mTvTitle = null;
    target.mFolderdetailRecyclerView = null;
    target.btnAddNewCard = null;

    // Removing the listeners stops the buttons from keeping the activity alive through the
    // anonymous listener classes.
    viewBtnAddNewCard.setOnClickListener(null);
    viewBtnAddNewCard = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
