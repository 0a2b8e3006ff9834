/*
 * Binds the activity_photograph_record layout, whose root is a LinearLayout, to fields for a back
 * button, a GridView, a DragListView and two text views. inflate builds the tree and hands its
 * root to bind, which resolves those five ids in order and returns a populated object or throws on
 * the first absent one.
 */
package com.cynovel.agis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynovel.agis.R;
import com.cynovel.agis.components.DragListView;

public final class ActivityPhotographRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final GridView gvList;

  /**
   * Typed as DragListView, so the view with list_view must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DragListView listView;

  @NonNull
  public final TextView txtTip;

  @NonNull
  public final TextView txtTownVillage;

  private ActivityPhotographRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull GridView gvList, @NonNull DragListView listView,
      @NonNull TextView txtTip, @NonNull TextView txtTownVillage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.gvList = gvList;
    this.listView = listView;
    this.txtTip = txtTip;
    this.txtTownVillage = txtTownVillage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotographRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added to it directly.
   */
  @NonNull
  public static ActivityPhotographRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false yields parent-appropriate layout params without
    // attaching, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_photograph_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id that findViewById cannot resolve within rootView's tree. For example, if
   * btn_back and gv_list exist but list_view does not, id holds R.id.list_view and the exception
   * names it.
   */
  @NonNull
  public static ActivityPhotographRecordBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Leaving the block through break skips the return and reaches the throw below.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.gv_list;
      GridView gvList = rootView.findViewById(id);
      if (gvList == null) {
        break missingId;
      }

      id = R.id.list_view;
      DragListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      TextView txtTip = rootView.findViewById(id);
      if (txtTip == null) {
        break missingId;
      }

      id = R.id.txt_town_village;
      TextView txtTownVillage = rootView.findViewById(id);
      if (txtTownVillage == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout for this cast to succeed.
      return new ActivityPhotographRecordBinding((LinearLayout) rootView, btnBack, gvList, listView,
          txtTip, txtTownVillage);
    }
    // getResourceName turns the id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
