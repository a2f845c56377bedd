/*
 * Gives fragment_junk typed view fields: inflate builds the tree and hands its root to bind. bind
 * checks the required IDs one by one and throws a NullPointerException that names the first absent
 * view. Callers may also bind a root that already exists, and getRoot returns it. Each field is
 * final and set once by the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrolix.mastercleanerpro.R;

/**
 * Typed handles to the six views in fragment_junk, with the toolbar include exposed as its own
 * binding.
 */
public final class FragmentJunkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnJunk;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final RecyclerView rvBlocks;

  @NonNull
  public final TextView tvGarbageSub;

  @NonNull
  public final TextView tvGarbage;

  private FragmentJunkBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnJunk,
      @NonNull ImageView ivMain, @NonNull LayoutToolbarBinding toolbar, @NonNull RecyclerView rvBlocks,
      @NonNull TextView tvGarbageSub, @NonNull TextView tvGarbage) {
    this.rootView = rootView;
    this.btnJunk = btnJunk;
    this.ivMain = ivMain;
    this.toolbar = toolbar;
    this.rvBlocks = rvBlocks;
    this.tvGarbageSub = tvGarbageSub;
    this.tvGarbage = tvGarbage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJunkBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJunkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_junk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJunkBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves the missing view's ID in it for the
    // message.
    missingId: {
      id = R.id.btnJunk;
      Button btnJunk = rootView.findViewById(id);
      if (btnJunk == null) {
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
      // The include's root becomes its own binding, which gives its inner views typed fields.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.rvBlocks;
      // A view with this ID that is not a RecyclerView fails the generic cast with
      // ClassCastException.
      RecyclerView rvBlocks = rootView.findViewById(id);
      if (rvBlocks == null) {
        break missingId;
      }

      id = R.id.tvGarbageSub;
      TextView tvGarbageSub = rootView.findViewById(id);
      if (tvGarbageSub == null) {
        break missingId;
      }

      id = R.id.tvGarbage;
      TextView tvGarbage = rootView.findViewById(id);
      if (tvGarbage == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout ties the binding to that layout root type.
      return new FragmentJunkBinding((ConstraintLayout) rootView, btnJunk, ivMain, binding_toolbar,
          rvBlocks, tvGarbageSub, tvGarbage);
    }
    // This is reached only through a break, and the name comes out qualified, for example
    // package:id/tvGarbage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
