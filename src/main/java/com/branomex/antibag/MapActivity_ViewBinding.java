/*
 * Connects MapActivity's annotated fields and click methods to the views in its layout. Binding
 * looks up each required view, casts it into the matching activity field, and attaches debounced
 * click listeners that call onCoordsClick, onDistanceClick and onLayerChangeClick. The three
 * clicked views are kept so unbind can detach their listeners and clear the activity's view
 * fields.
 */
package com.branomex.antibag;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View viewcde;

  private View viewd29;

  private View viewe0f;

  public MapActivity_ViewBinding(MapActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType fail if the id is absent or has the wrong type,
    // rather than leaving the field null.
    target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'mLoadingContainer'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.coords_text_view, "field 'mCoordsTextView' and method 'onCoordsClick'");
    target.mCoordsTextView = Utils.castView(view, R.id.coords_text_view, "field 'mCoordsTextView'", AppCompatTextView.class);
    viewcde = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoordsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.distance_text_view, "field 'mDistanceTextView' and method 'onDistanceClick'");
    target.mDistanceTextView = Utils.castView(view, R.id.distance_text_view, "field 'mDistanceTextView'", AppCompatTextView.class);
    viewd29 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDistanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_image_view, "method 'onLayerChangeClick'");
    viewe0f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayerChangeClick();
      }
    });
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A second call to unbind fails here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingContainer = null;
    target.mCoordsTextView = null;
    target.mDistanceTextView = null;

    viewcde.setOnClickListener(null);
    viewcde = null;
    viewd29.setOnClickListener(null);
    viewd29 = null;
    viewe0f.setOnClickListener(null);
    viewe0f = null;
  }
}
