/*
 * Wires `HistoryActivity`'s annotated view fields and click handlers to views found under a root
 * view, and can later clear them. The constructor looks up each id as required and casts it to the
 * field's type. Views that take clicks are kept in fields so `unbind` can detach their listeners.
 * Every click listener is a `DebouncingOnClickListener` that forwards to the matching activity
 * method. `unbind` works once; a second call throws.
 */
package utility.power.hitranslator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import utility.power.hitranslator.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View viewImgBack;

  private View viewBtnGetStarted;

  private View viewBtnSelectAll;

  private View viewBtnFavoriteAll;

  private View viewBtnDelete;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's layout
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` fails if the id is missing or the view has the wrong type. The
    // quoted string only names the field in that failure message.
    target.mAdViewBanner = Utils.findRequiredViewAsType(source, R.id.adViewBanner, "field 'mAdViewBanner'", RelativeLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", ConstraintLayout.class);
    target.mHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.historyRecyclerView, "field 'mHistoryRecyclerView'", RecyclerView.class);
    target.mBottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottomToolbar, "field 'mBottomToolbar'", LinearLayout.class);
    // The select-all view is both a field and a click target, so it is looked up once, cast for
    // the field, and kept in `viewBtnSelectAll` for `unbind`.
    view = Utils.findRequiredView(source, R.id.btnSelectAll, "field 'mBtnSelectAll' and method 'onBtnSelectAllClicked'");
    target.mBtnSelectAll = Utils.castView(view, R.id.btnSelectAll, "field 'mBtnSelectAll'", TextView.class);
    viewBtnSelectAll = view;
    // The debouncing listener filters rapid repeat clicks before calling `onBtnSelectAllClicked`;
    // the favorite and delete buttons below are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSelectAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFavoriteAll, "field 'mBtnFavoriteAll' and method 'onBtnFavoriteAllClicked'");
    target.mBtnFavoriteAll = Utils.castView(view, R.id.btnFavoriteAll, "field 'mBtnFavoriteAll'", TextView.class);
    viewBtnFavoriteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFavoriteAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'mBtnDelete' and method 'onBtnDeleteClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btnDelete, "field 'mBtnDelete'", TextView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteClicked();
      }
    });
    // The back image and the get-started button are click targets only, with no field; both route
    // to `onBtnBackClicked`.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBtnBackClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetStarted, "method 'onBtnBackClicked'");
    viewBtnGetStarted = view;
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
    HistoryActivity target = this.target;
    // Guards against a second `unbind`, which would otherwise hit the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so any later call fails at the guard above.
    this.target = null;

    target.mAdViewBanner = null;
    target.mEmptyLayout = null;
    target.mHistoryRecyclerView = null;
    target.mBottomToolbar = null;
    target.mBtnSelectAll = null;
    target.mBtnFavoriteAll = null;
    target.mBtnDelete = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    viewBtnSelectAll.setOnClickListener(null);
    viewBtnSelectAll = null;
    viewBtnFavoriteAll.setOnClickListener(null);
    viewBtnFavoriteAll = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBtnGetStarted.setOnClickListener(null);
    viewBtnGetStarted = null;
  }
}
