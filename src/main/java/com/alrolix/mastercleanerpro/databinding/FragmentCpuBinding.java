/*
 * Gives fragment_cpu typed view fields: inflate builds the tree and hands its root to bind. bind
 * finds each required view by ID in a fixed order and stops at the first missing one with a
 * NullPointerException that names it. Callers either inflate a new layout or bind a root they
 * already have, then reach the tree through getRoot. Fields are final and set once in the private
 * constructor, so a binding keeps the views found at bind time.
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

/**
 * Typed handles to the six views in fragment_cpu, with the toolbar include exposed as its own
 * binding.
 */
public final class FragmentCpuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCool;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTemperature;

  private FragmentCpuBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCool,
      @NonNull ImageView ivMain, @NonNull LayoutToolbarBinding toolbar, @NonNull TextView tvState,
      @NonNull TextView tvSub, @NonNull TextView tvTemperature) {
    this.rootView = rootView;
    this.btnCool = btnCool;
    this.ivMain = ivMain;
    this.toolbar = toolbar;
    this.tvState = tvState;
    this.tvSub = tvSub;
    this.tvTemperature = tvTemperature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCpuBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root, and the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCpuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params; attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cpu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCpuBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the ID of the missing view.
    missingId: {
      id = R.id.btnCool;
      Button btnCool = rootView.findViewById(id);
      if (btnCool == null) {
        break missingId;
      }

      id = R.id.ivMain;
      ImageView ivMain = rootView.findViewById(id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The include's root gets its own binding so that its inner views are typed too.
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

      id = R.id.tvTemperature;
      TextView tvTemperature = rootView.findViewById(id);
      if (tvTemperature == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentCpuBinding((ConstraintLayout) rootView, btnCool, ivMain, binding_toolbar,
          tvState, tvSub, tvTemperature);
    }
    // getResourceName gives the qualified form, for example package:id/tvSub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
