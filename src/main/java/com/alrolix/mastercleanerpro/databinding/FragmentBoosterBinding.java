/*
 * Binds the fragment_booster layout: a boost button, a main image, an included toolbar and three
 * text views. It follows the same pattern as the battery binding above. The inflate overloads
 * inflate and call bind, which checks six children in order and wraps the toolbar in a
 * LayoutToolbarBinding. bind then returns a fully populated binding or throws on the first absent
 * ID.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrolix.mastercleanerpro.R;

public final class FragmentBoosterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBoost;

  @NonNull
  public final ImageView ivMain;

  /**
   * Stores the nested LayoutToolbarBinding built in bind, not the toolbar view itself.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvUsage;

  private FragmentBoosterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBoost,
      @NonNull ImageView ivMain, @NonNull LayoutToolbarBinding toolbar, @NonNull TextView tvState,
      @NonNull TextView tvSub, @NonNull TextView tvUsage) {
    this.rootView = rootView;
    this.btnBoost = btnBoost;
    this.ivMain = ivMain;
    this.toolbar = toolbar;
    this.tvState = tvState;
    this.tvSub = tvSub;
    this.tvUsage = tvUsage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached and receives no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only yields layout parameters; attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_booster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoosterBinding bind(@NonNull View rootView) {
    // Look up each required child; stop at the first missing one and report its ID.
    int id;
    missingId: {
      id = R.id.btnBoost;
      // The assignment casts findViewById's result, so a view with this ID but a different class
      // throws ClassCastException, not the missing-view error.
      Button btnBoost = rootView.findViewById(id);
      if (btnBoost == null) {
        break missingId;
      }

      id = R.id.ivMain;
      ImageView ivMain = rootView.findViewById(id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View, checked for null, then handed to LayoutToolbarBinding.bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = rootView.findViewById(id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tvUsage;
      // tvUsage is checked last, so it is reported only if the five earlier lookups all succeed;
      // id is then R.id.tvUsage.
      TextView tvUsage = rootView.findViewById(id);
      if (tvUsage == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentBoosterBinding((ConstraintLayout) rootView, btnBoost, ivMain, binding_toolbar,
          tvState, tvSub, tvUsage);
    }
    // id holds the first ID whose lookup returned null, and getResourceName turns it into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
