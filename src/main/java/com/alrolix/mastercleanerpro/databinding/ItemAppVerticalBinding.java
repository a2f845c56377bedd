/*
 * Holds typed references to the views of the item_app_vertical layout, so callers do not repeat
 * findViewById lookups. The one-argument inflate calls the three-argument form, which builds the
 * view tree and hands it to bind. bind finds each required child by id and passes them to the
 * private constructor. bind can also be called directly on a tree that was inflated elsewhere.
 * Every field is final, and all exposed views belong to the single tree that getRoot returns.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrolix.mastercleanerpro.R;

public final class ItemAppVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appCoolLayout;

  @NonNull
  public final ImageView ivApp;

  @NonNull
  public final TextView ivSizeApp;

  private ItemAppVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appCoolLayout, @NonNull ImageView ivApp,
      @NonNull TextView ivSizeApp) {
    this.rootView = rootView;
    this.appCoolLayout = appCoolLayout;
    this.ivApp = ivApp;
    this.ivSizeApp = ivSizeApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params. The root is then added by hand, which requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_app_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppVerticalBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id that was not found.
    int id;
    missingId: {
      // The root itself serves as appCoolLayout, so this field and getRoot return the same object.
      // The cast runs before any lookup and throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout appCoolLayout = (ConstraintLayout) rootView;

      id = R.id.iv_app;
      ImageView ivApp = rootView.findViewById(id);
      if (ivApp == null) {
        break missingId;
      }

      id = R.id.iv_size_app;
      TextView ivSizeApp = rootView.findViewById(id);
      if (ivSizeApp == null) {
        break missingId;
      }

      return new ItemAppVerticalBinding((ConstraintLayout) rootView, appCoolLayout, ivApp,
          ivSizeApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
