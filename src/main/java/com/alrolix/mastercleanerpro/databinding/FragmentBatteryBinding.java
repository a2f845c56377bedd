/*
 * Binds the fragment_battery layout: an optimize button, a main image, an included toolbar and two
 * text views. Both inflate overloads delegate to bind. bind looks up the five children in a fixed
 * order and converts the toolbar view into a nested LayoutToolbarBinding. The binding is returned
 * only when every lookup succeeds; otherwise bind throws with the first missing ID.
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

public final class FragmentBatteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOptimize;

  @NonNull
  public final ImageView ivMain;

  /**
   * A nested binding rather than a view, so the toolbar's inner views are reached through it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final TextView tvSub;

  private FragmentBatteryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOptimize,
      @NonNull ImageView ivMain, @NonNull LayoutToolbarBinding toolbar,
      @NonNull TextView tvRemainingTime, @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.btnOptimize = btnOptimize;
    this.ivMain = ivMain;
    this.toolbar = toolbar;
    this.tvRemainingTime = tvRemainingTime;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryBinding bind(@NonNull View rootView) {
    // Look up each required child; stop at the first missing one and report its ID.
    int id;
    missingId: {
      id = R.id.btnOptimize;
      Button btnOptimize = rootView.findViewById(id);
      if (btnOptimize == null) {
        break missingId;
      }

      id = R.id.ivMain;
      ImageView ivMain = rootView.findViewById(id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View because it is only passed to LayoutToolbarBinding.bind, and that
      // nested binding is stored.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tvRemainingTime;
      // If the button, image and toolbar are all found but tvRemainingTime is not, id is
      // R.id.tvRemainingTime and the message names it.
      TextView tvRemainingTime = rootView.findViewById(id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = rootView.findViewById(id);
      if (tvSub == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new FragmentBatteryBinding((ConstraintLayout) rootView, btnOptimize, ivMain,
          binding_toolbar, tvRemainingTime, tvSub);
    }
    // getResourceName converts the ID still held in id into a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
