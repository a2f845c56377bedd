/*
 * Gives typed references to the views of the activity_custom_mode layout: an included toolbar and
 * a RecyclerView. Both inflate overloads pass the new tree to bind. bind finds each child by ID
 * and wraps the toolbar in a nested LayoutToolbarBinding, so an instance is only built once every
 * child has been found.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrolix.mastercleanerpro.R;

public final class ActivityCustomModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutToolbarBinding include3;

  @NonNull
  public final RecyclerView rvSettings;

  private ActivityCustomModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutToolbarBinding include3, @NonNull RecyclerView rvSettings) {
    this.rootView = rootView;
    this.include3 = include3;
    this.rvSettings = rvSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters and the view is attached
    // separately below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_custom_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomModeBinding bind(@NonNull View rootView) {
    // Look up each required child; stop at the first missing one and report its ID.
    int id;
    missingId: {
      id = R.id.include3;
      View include3 = rootView.findViewById(id);
      if (include3 == null) {
        break missingId;
      }
      // The include3 field stores this nested binding, not the raw view.
      LayoutToolbarBinding binding_include3 = LayoutToolbarBinding.bind(include3);

      id = R.id.rv_settings;
      RecyclerView rvSettings = rootView.findViewById(id);
      if (rvSettings == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new ActivityCustomModeBinding((ConstraintLayout) rootView, binding_include3,
          rvSettings);
    }
    // id still holds the failed lookup, e.g. R.id.rv_settings when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
