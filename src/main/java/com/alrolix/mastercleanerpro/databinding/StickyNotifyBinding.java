/*
 * Binds the sticky_notify layout, a LinearLayout root holding fourteen child views: four dot
 * ImageViews, five icon ImageViews and five FrameLayout containers. inflate builds the tree and
 * passes it to bind. bind looks up every child by id in a fixed order and calls the private
 * constructor only after all fourteen are found. A single absent child stops binding and throws,
 * so the layout and this class must agree on every id and widget type. The instance holds only
 * these final references.
 */
package com.alrolix.mastercleanerpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrolix.mastercleanerpro.R;

public final class StickyNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The dot and icon fields are declared ImageView, so each matching id in the layout must resolve
   * to an ImageView or a subclass. Any other widget type fails with ClassCastException in bind.
   */
  @NonNull
  public final ImageView dotBattery;

  @NonNull
  public final ImageView dotBoost;

  @NonNull
  public final ImageView dotCpu;

  @NonNull
  public final ImageView dotJunk;

  @NonNull
  public final ImageView iconBattery;

  @NonNull
  public final ImageView iconBoost;

  @NonNull
  public final ImageView iconCLean;

  @NonNull
  public final ImageView iconCpu;

  @NonNull
  public final ImageView iconFiles;

  /**
   * These five containers are typed FrameLayout, so the layout must declare each of them as a
   * FrameLayout or a subclass for bind to succeed.
   */
  @NonNull
  public final FrameLayout layoutBattery;

  @NonNull
  public final FrameLayout layoutBoost;

  @NonNull
  public final FrameLayout layoutClean;

  @NonNull
  public final FrameLayout layoutCpu;

  @NonNull
  public final FrameLayout layoutSmart;

  /**
   * Takes the fourteen children in the same order bind finds them: dots, then icons, then
   * containers, each group sorted by name. Swapping two arguments of the same type would still
   * compile but bind the wrong view to a field.
   */
  private StickyNotifyBinding(@NonNull LinearLayout rootView, @NonNull ImageView dotBattery,
      @NonNull ImageView dotBoost, @NonNull ImageView dotCpu, @NonNull ImageView dotJunk,
      @NonNull ImageView iconBattery, @NonNull ImageView iconBoost, @NonNull ImageView iconCLean,
      @NonNull ImageView iconCpu, @NonNull ImageView iconFiles,
      @NonNull FrameLayout layoutBattery, @NonNull FrameLayout layoutBoost,
      @NonNull FrameLayout layoutClean, @NonNull FrameLayout layoutCpu,
      @NonNull FrameLayout layoutSmart) {
    this.rootView = rootView;
    this.dotBattery = dotBattery;
    this.dotBoost = dotBoost;
    this.dotCpu = dotCpu;
    this.dotJunk = dotJunk;
    this.iconBattery = iconBattery;
    this.iconBoost = iconBoost;
    this.iconCLean = iconCLean;
    this.iconCpu = iconCpu;
    this.iconFiles = iconFiles;
    this.layoutBattery = layoutBattery;
    this.layoutBoost = layoutBoost;
    this.layoutClean = layoutClean;
    this.layoutCpu = layoutCpu;
    this.layoutSmart = layoutSmart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickyNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps its return value as the LinearLayout root. Attaching
    // happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.sticky_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickyNotifyBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id that was not found.
    int id;
    // Lookups run in field order, and the first id not found leaves this block with id still set
    // to it, so no later lookups run. For example, an absent dot_cpu is reported even if
    // icon_files is also absent.
    missingId: {
      id = R.id.dot_battery;
      ImageView dotBattery = rootView.findViewById(id);
      if (dotBattery == null) {
        break missingId;
      }

      id = R.id.dot_boost;
      ImageView dotBoost = rootView.findViewById(id);
      if (dotBoost == null) {
        break missingId;
      }

      id = R.id.dot_cpu;
      ImageView dotCpu = rootView.findViewById(id);
      if (dotCpu == null) {
        break missingId;
      }

      id = R.id.dot_junk;
      ImageView dotJunk = rootView.findViewById(id);
      if (dotJunk == null) {
        break missingId;
      }

      id = R.id.icon_battery;
      ImageView iconBattery = rootView.findViewById(id);
      if (iconBattery == null) {
        break missingId;
      }

      id = R.id.icon_boost;
      ImageView iconBoost = rootView.findViewById(id);
      if (iconBoost == null) {
        break missingId;
      }

      id = R.id.icon_c_lean;
      ImageView iconCLean = rootView.findViewById(id);
      if (iconCLean == null) {
        break missingId;
      }

      id = R.id.icon_cpu;
      ImageView iconCpu = rootView.findViewById(id);
      if (iconCpu == null) {
        break missingId;
      }

      id = R.id.icon_files;
      ImageView iconFiles = rootView.findViewById(id);
      if (iconFiles == null) {
        break missingId;
      }

      id = R.id.layout_battery;
      FrameLayout layoutBattery = rootView.findViewById(id);
      if (layoutBattery == null) {
        break missingId;
      }

      id = R.id.layout_boost;
      FrameLayout layoutBoost = rootView.findViewById(id);
      if (layoutBoost == null) {
        break missingId;
      }

      id = R.id.layout_clean;
      FrameLayout layoutClean = rootView.findViewById(id);
      if (layoutClean == null) {
        break missingId;
      }

      id = R.id.layout_cpu;
      FrameLayout layoutCpu = rootView.findViewById(id);
      if (layoutCpu == null) {
        break missingId;
      }

      id = R.id.layout_smart;
      FrameLayout layoutSmart = rootView.findViewById(id);
      if (layoutSmart == null) {
        break missingId;
      }

      // The root cast comes last, after all fourteen lookups. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new StickyNotifyBinding((LinearLayout) rootView, dotBattery, dotBoost, dotCpu,
          dotJunk, iconBattery, iconBoost, iconCLean, iconCpu, iconFiles, layoutBattery,
          layoutBoost, layoutClean, layoutCpu, layoutSmart);
    }
    // getResourceName turns the int id into its package:type/entry name, so a caller that catches
    // the NullPointerException can see which child was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
