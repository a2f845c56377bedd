/*
 * Binds the item_mode layout: a FrameLayout root with an ImageView and two TextViews, each
 * published as a final field. Callers either inflate through the two overloads or call bind on an
 * existing tree. The one-argument overload passes a null parent and does not attach. bind resolves
 * btn_settings, tv_mode_subscription and tv_mode_title in that order and throws on the first one
 * it cannot find.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrolix.mastercleanerpro.R;

public final class ItemModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final TextView tvModeSubscription;

  @NonNull
  public final TextView tvModeTitle;

  private ItemModeBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnSettings,
      @NonNull TextView tvModeSubscription, @NonNull TextView tvModeTitle) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
    this.tvModeSubscription = tvModeSubscription;
    this.tvModeTitle = tvModeTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mode, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModeBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id that was not found.
    int id;
    // findViewById searches the root and all its descendants, so a child nested at any depth
    // satisfies the lookup. If two views share an id, the first one found in the traversal is the
    // one bound.
    missingId: {
      id = R.id.btn_settings;
      ImageView btnSettings = rootView.findViewById(id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.tv_mode_subscription;
      TextView tvModeSubscription = rootView.findViewById(id);
      if (tvModeSubscription == null) {
        break missingId;
      }

      id = R.id.tv_mode_title;
      TextView tvModeTitle = rootView.findViewById(id);
      if (tvModeTitle == null) {
        break missingId;
      }

      return new ItemModeBinding((FrameLayout) rootView, btnSettings, tvModeSubscription,
          tvModeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
