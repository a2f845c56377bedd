/*
 * Gives the done panel's layout typed view fields: inflate creates the tree and passes its root to
 * bind. bind looks up the six required views in order and throws a NullPointerException that names
 * the first one absent. Binding an existing root skips inflation, and getRoot returns the root
 * either way. No view is looked up again later, since each field is final and set once in the
 * private constructor.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrolix.mastercleanerpro.R;

/**
 * Typed handles to the views of fragment_features, the done panel.
 */
public final class FragmentFeaturesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final ViewGroup lFeature;

  @NonNull
  public final TextView tvDoneTitle;

  @NonNull
  public final TextView tvFeature;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvSub2;

  private FragmentFeaturesBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAction,
      @NonNull ViewGroup lFeature, @NonNull TextView tvDoneTitle, @NonNull TextView tvFeature,
      @NonNull TextView tvSub, @NonNull TextView tvSub2) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.lFeature = lFeature;
    this.tvDoneTitle = tvDoneTitle;
    this.tvFeature = tvFeature;
    this.tvSub = tvSub;
    this.tvSub2 = tvSub2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the add happens below; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeaturesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before the lookup, so after a break id names the missing view.
    missingId: {
      id = R.id.btnAction;
      Button btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.lFeature;
      // lFeature may be any ViewGroup subclass in the layout; a plain View with this ID would fail
      // the generic cast.
      ViewGroup lFeature = rootView.findViewById(id);
      if (lFeature == null) {
        break missingId;
      }

      id = R.id.tvDoneTitle;
      TextView tvDoneTitle = rootView.findViewById(id);
      if (tvDoneTitle == null) {
        break missingId;
      }

      id = R.id.tvFeature;
      TextView tvFeature = rootView.findViewById(id);
      if (tvFeature == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = rootView.findViewById(id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tvSub2;
      TextView tvSub2 = rootView.findViewById(id);
      if (tvSub2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout must keep that root type.
      return new FragmentFeaturesBinding((ConstraintLayout) rootView, btnAction, lFeature,
          tvDoneTitle, tvFeature, tvSub, tvSub2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
