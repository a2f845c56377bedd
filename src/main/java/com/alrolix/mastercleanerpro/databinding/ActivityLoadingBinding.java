/*
 * Gives an activity typed access to the five views of the activity_loading layout: a start button,
 * a ConstraintLayout Group, a Lottie animation view, a progress bar and a text view. The inflate
 * overloads create the tree and hand it to bind. bind checks the children in a fixed order and
 * either builds the binding or throws, so a caller never receives a partly filled instance.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alrolix.mastercleanerpro.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnStart;

  /**
   * A ConstraintLayout Group references other widgets by ID rather than containing them, yet it is
   * looked up like any other child.
   */
  @NonNull
  public final Group gLoading;

  @NonNull
  public final LottieAnimationView lScan;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView3;

  private ActivityLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnStart,
      @NonNull Group gLoading, @NonNull LottieAnimationView lScan,
      @NonNull ProgressBar progressBar, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.gLoading = gLoading;
    this.lScan = lScan;
    this.progressBar = progressBar;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from parent here; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // Look up each required child; stop at the first missing one and report its ID.
    int id;
    missingId: {
      id = R.id.btnStart;
      // findViewById's generic return is cast on assignment, so a view with this ID but another
      // class throws ClassCastException instead of reaching the null check.
      Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.gLoading;
      // If btnStart is found but gLoading is not, id equals R.id.gLoading at the break, so the
      // message names gLoading.
      Group gLoading = rootView.findViewById(id);
      if (gLoading == null) {
        break missingId;
      }

      id = R.id.lScan;
      LottieAnimationView lScan = rootView.findViewById(id);
      if (lScan == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout.
      return new ActivityLoadingBinding((ConstraintLayout) rootView, btnStart, gLoading, lScan,
          progressBar, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
