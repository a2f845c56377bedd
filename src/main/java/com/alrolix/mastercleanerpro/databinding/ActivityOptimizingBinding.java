/*
 * Binds the activity_optimizing layout: an AdView, a Lottie animation view, a RecyclerView and a
 * TextView. The inflate overloads inflate that layout and always finish in bind. bind finds each
 * child by ID in a fixed order and constructs the binding only when all four exist. Otherwise it
 * throws, naming the first missing ID.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.AdView;
import com.alrolix.mastercleanerpro.R;

public final class ActivityOptimizingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the imported AdView, so bind throws ClassCastException if the view with ID
   * ad_container is of another class.
   */
  @NonNull
  public final AdView adContainer;

  @NonNull
  public final LottieAnimationView lottieBoosterF;

  @NonNull
  public final RecyclerView rvActions;

  @NonNull
  public final TextView tvAction;

  private ActivityOptimizingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adContainer, @NonNull LottieAnimationView lottieBoosterF,
      @NonNull RecyclerView rvActions, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.lottieBoosterF = lottieBoosterF;
    this.rvActions = rvActions;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptimizingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptimizingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only gives layout parameters; a true attachToParent
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_optimizing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptimizingBinding bind(@NonNull View rootView) {
    // Look up each required child; stop at the first missing one and report its ID.
    int id;
    missingId: {
      // The ID constant is ad_container while the field is adContainer; a renamed ID in the layout
      // must be matched here.
      id = R.id.ad_container;
      AdView adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.lottieBoosterF;
      LottieAnimationView lottieBoosterF = rootView.findViewById(id);
      if (lottieBoosterF == null) {
        break missingId;
      }

      id = R.id.rvActions;
      // For a RecyclerView, only finding the view is done here; adapter and layout manager are
      // left to the caller.
      RecyclerView rvActions = rootView.findViewById(id);
      if (rvActions == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which the layout's root element must be.
      return new ActivityOptimizingBinding((ConstraintLayout) rootView, adContainer,
          lottieBoosterF, rvActions, tvAction);
    }
    // id is left at the ID whose lookup failed, e.g. R.id.tvAction if only the text view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
