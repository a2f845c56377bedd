/*
 * Binds the custom_health layout, whose root is a LinearLayout holding an ImageView and a
 * TextView. Inflation always ends in bind, which finds both children by ID. bind returns the
 * binding only when both exist and otherwise throws with the missing ID's resource name.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrolix.mastercleanerpro.R;

public final class CustomHealthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final TextView tvPercents;

  private CustomHealthBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHeart,
      @NonNull TextView tvPercents) {
    this.rootView = rootView;
    this.ivHeart = ivHeart;
    this.tvPercents = tvPercents;
  }

  /**
   * getRoot narrows ViewBinding's View return type to LinearLayout, matching the root this layout
   * uses.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomHealthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when given; addView below needs a non-null parent if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_health, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomHealthBinding bind(@NonNull View rootView) {
    // Look up each required child; stop at the first missing one and report its ID.
    int id;
    missingId: {
      id = R.id.ivHeart;
      // findViewById searches rootView and its descendants, so a nested ivHeart is still found.
      ImageView ivHeart = rootView.findViewById(id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.tvPercents;
      TextView tvPercents = rootView.findViewById(id);
      if (tvPercents == null) {
        break missingId;
      }

      // The cast is to LinearLayout here, so a layout root of any other class throws
      // ClassCastException.
      return new CustomHealthBinding((LinearLayout) rootView, ivHeart, tvPercents);
    }
    // id keeps the last ID tried, e.g. R.id.tvPercents when the heart icon exists but the percent
    // text does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
