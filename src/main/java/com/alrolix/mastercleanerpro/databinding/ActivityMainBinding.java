/*
 * Binds the activity_main layout: a divider, a FrameLayout, an included banner, a TabLayout and a
 * ViewPager. Either inflate overload builds the tree and delegates to bind. bind checks the five
 * children in declaration order, turns the banner into a nested LayoutBannerBinding and throws on
 * the first absent ID. Otherwise it returns a binding whose fields are all non-null.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alrolix.mastercleanerpro.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout flDone;

  /**
   * Holds a nested binding rather than a view, so the banner's own children are reached through
   * it.
   */
  @NonNull
  public final LayoutBannerBinding iBanner;

  @NonNull
  public final TabLayout tlNavigation;

  @NonNull
  public final ViewPager vpNavigation;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout flDone, @NonNull LayoutBannerBinding iBanner,
      @NonNull TabLayout tlNavigation, @NonNull ViewPager vpNavigation) {
    this.rootView = rootView;
    this.divider = divider;
    this.flDone = flDone;
    this.iBanner = iBanner;
    this.tlNavigation = tlNavigation;
    this.vpNavigation = vpNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters; attaching happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Look up each required child; stop at the first missing one and report its ID.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flDone;
      FrameLayout flDone = rootView.findViewById(id);
      if (flDone == null) {
        break missingId;
      }

      id = R.id.iBanner;
      // Fetched as a plain View because it is only handed to LayoutBannerBinding.bind, not stored.
      View iBanner = rootView.findViewById(id);
      if (iBanner == null) {
        break missingId;
      }
      LayoutBannerBinding binding_iBanner = LayoutBannerBinding.bind(iBanner);

      id = R.id.tlNavigation;
      TabLayout tlNavigation = rootView.findViewById(id);
      if (tlNavigation == null) {
        break missingId;
      }

      id = R.id.vpNavigation;
      // If everything up to tlNavigation is found but the pager is missing, id is
      // R.id.vpNavigation and that is the name reported.
      ViewPager vpNavigation = rootView.findViewById(id);
      if (vpNavigation == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the layout's root is a
      // ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, divider, flDone, binding_iBanner,
          tlNavigation, vpNavigation);
    }
    // getResourceName turns the integer ID into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
