/*
 * Wraps the item_junk layout, whose FrameLayout root holds two TextViews, behind typed fields.
 * inflate creates the tree and delegates to bind. bind finds both children by id in a fixed order
 * and builds the instance through the private constructor only when both are found.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrolix.mastercleanerpro.R;

public final class ItemJunkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final TextView tvState;

  private ItemJunkBinding(@NonNull FrameLayout rootView, @NonNull TextView tvBlock,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.tvBlock = tvBlock;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJunkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ size attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJunkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_junk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJunkBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id that was not found.
    int id;
    // Each failed lookup leaves this block with id still set to the id just searched, so the
    // exception reports the first absent child in lookup order. If both tv_block and tv_state are
    // absent, only tv_block is named.
    missingId: {
      id = R.id.tv_block;
      TextView tvBlock = rootView.findViewById(id);
      if (tvBlock == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // The root cast runs only after both children are found, so a root that is not a FrameLayout
      // throws ClassCastException here rather than the NullPointerException below.
      return new ItemJunkBinding((FrameLayout) rootView, tvBlock, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
