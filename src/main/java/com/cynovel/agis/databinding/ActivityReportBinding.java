/*
 * Gives typed, non-null access to the views of the activity_report layout. Either inflate overload
 * builds the view tree from that layout and passes its root to bind. bind looks up each required
 * child by ID, stops at the first one not found, and otherwise hands all references to the private
 * constructor. The resulting object keeps the root and its children as final fields, so one
 * binding stays tied to one view tree for its whole life. Callers use inflate when they need a new
 * tree, or bind when the tree already exists.
 */
package com.cynovel.agis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynovel.agis.R;
import com.cynovel.agis.components.DragListView;

public final class ActivityReportBinding implements ViewBinding {
  /**
   * The same object as rlMain; getRoot returns it so the tree can be installed in an activity or
   * added to a parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView ivAllPhotograph;

  @NonNull
  public final ImageView ivPhotographed;

  @NonNull
  public final ImageView ivUnphotograph;

  @NonNull
  public final DragListView listView;

  @NonNull
  public final LinearLayout llAllPhotograph;

  @NonNull
  public final RelativeLayout llHeader;

  @NonNull
  public final LinearLayout llPhotographed;

  @NonNull
  public final LinearLayout llStatistics;

  @NonNull
  public final LinearLayout llUnphotograph;

  @NonNull
  public final RadioButton rbtnMy;

  @NonNull
  public final RadioButton rbtnPhotograph;

  @NonNull
  public final RadioButton rbtnSign;

  @NonNull
  public final RadioGroup rgBottom;

  /**
   * Not found by an ID lookup: bind takes it from the root view itself, so this field and
   * getRoot() return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView txtAllPhotograph;

  @NonNull
  public final TextView txtPhotographed;

  @NonNull
  public final TextView txtProjectName;

  @NonNull
  public final TextView txtTip;

  @NonNull
  public final TextView txtTotalDeclareArea;

  @NonNull
  public final TextView txtTotalDeclareFarmer;

  @NonNull
  public final TextView txtUnphotograph;

  /**
   * Private, so every instance comes through bind, which has already found every child view; the
   * assignments below only store the references it passes in.
   */
  private ActivityReportBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageView ivAllPhotograph, @NonNull ImageView ivPhotographed,
      @NonNull ImageView ivUnphotograph, @NonNull DragListView listView,
      @NonNull LinearLayout llAllPhotograph, @NonNull RelativeLayout llHeader,
      @NonNull LinearLayout llPhotographed, @NonNull LinearLayout llStatistics,
      @NonNull LinearLayout llUnphotograph, @NonNull RadioButton rbtnMy,
      @NonNull RadioButton rbtnPhotograph, @NonNull RadioButton rbtnSign,
      @NonNull RadioGroup rgBottom, @NonNull RelativeLayout rlMain,
      @NonNull TextView txtAllPhotograph, @NonNull TextView txtPhotographed,
      @NonNull TextView txtProjectName, @NonNull TextView txtTip,
      @NonNull TextView txtTotalDeclareArea, @NonNull TextView txtTotalDeclareFarmer,
      @NonNull TextView txtUnphotograph) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivAllPhotograph = ivAllPhotograph;
    this.ivPhotographed = ivPhotographed;
    this.ivUnphotograph = ivUnphotograph;
    this.listView = listView;
    this.llAllPhotograph = llAllPhotograph;
    this.llHeader = llHeader;
    this.llPhotographed = llPhotographed;
    this.llStatistics = llStatistics;
    this.llUnphotograph = llUnphotograph;
    this.rbtnMy = rbtnMy;
    this.rbtnPhotograph = rbtnPhotograph;
    this.rbtnSign = rbtnSign;
    this.rgBottom = rgBottom;
    this.rlMain = rlMain;
    this.txtAllPhotograph = txtAllPhotograph;
    this.txtPhotographed = txtPhotographed;
    this.txtProjectName = txtProjectName;
    this.txtTip = txtTip;
    this.txtTotalDeclareArea = txtTotalDeclareArea;
    this.txtTotalDeclareFarmer = txtTotalDeclareFarmer;
    this.txtUnphotograph = txtUnphotograph;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but always using false for attachToRoot lets the inflater build layout params
    // from the parent's type without adding the view. Attaching is done below so that bind always
    // receives the layout root, not the parent that inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it, skipping the
    // constructor call, while a full pass returns from inside the block.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID of the view
      // that was not found; when several are missing, the first one in this order is reported.
      id = R.id.btn_back;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_all_photograph;
      ImageView ivAllPhotograph = rootView.findViewById(id);
      if (ivAllPhotograph == null) {
        break missingId;
      }

      id = R.id.iv_photographed;
      ImageView ivPhotographed = rootView.findViewById(id);
      if (ivPhotographed == null) {
        break missingId;
      }

      id = R.id.iv_unphotograph;
      ImageView ivUnphotograph = rootView.findViewById(id);
      if (ivUnphotograph == null) {
        break missingId;
      }

      id = R.id.list_view;
      DragListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_all_photograph;
      LinearLayout llAllPhotograph = rootView.findViewById(id);
      if (llAllPhotograph == null) {
        break missingId;
      }

      id = R.id.ll_header;
      RelativeLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_photographed;
      LinearLayout llPhotographed = rootView.findViewById(id);
      if (llPhotographed == null) {
        break missingId;
      }

      id = R.id.ll_statistics;
      LinearLayout llStatistics = rootView.findViewById(id);
      if (llStatistics == null) {
        break missingId;
      }

      id = R.id.ll_unphotograph;
      LinearLayout llUnphotograph = rootView.findViewById(id);
      if (llUnphotograph == null) {
        break missingId;
      }

      id = R.id.rbtn_my;
      RadioButton rbtnMy = rootView.findViewById(id);
      if (rbtnMy == null) {
        break missingId;
      }

      id = R.id.rbtn_photograph;
      RadioButton rbtnPhotograph = rootView.findViewById(id);
      if (rbtnPhotograph == null) {
        break missingId;
      }

      id = R.id.rbtn_sign;
      RadioButton rbtnSign = rootView.findViewById(id);
      if (rbtnSign == null) {
        break missingId;
      }

      id = R.id.rg_bottom;
      RadioGroup rgBottom = rootView.findViewById(id);
      if (rgBottom == null) {
        break missingId;
      }

      // No lookup or null check here, because the root itself is this view; the cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.txt_all_photograph;
      TextView txtAllPhotograph = rootView.findViewById(id);
      if (txtAllPhotograph == null) {
        break missingId;
      }

      id = R.id.txt_photographed;
      TextView txtPhotographed = rootView.findViewById(id);
      if (txtPhotographed == null) {
        break missingId;
      }

      id = R.id.txt_project_name;
      TextView txtProjectName = rootView.findViewById(id);
      if (txtProjectName == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      TextView txtTip = rootView.findViewById(id);
      if (txtTip == null) {
        break missingId;
      }

      id = R.id.txt_total_declare_area;
      TextView txtTotalDeclareArea = rootView.findViewById(id);
      if (txtTotalDeclareArea == null) {
        break missingId;
      }

      id = R.id.txt_total_declare_farmer;
      TextView txtTotalDeclareFarmer = rootView.findViewById(id);
      if (txtTotalDeclareFarmer == null) {
        break missingId;
      }

      id = R.id.txt_unphotograph;
      TextView txtUnphotograph = rootView.findViewById(id);
      if (txtUnphotograph == null) {
        break missingId;
      }

      // Uses the same cast as rlMain, so the root is stored twice, once as rootView and once as
      // rlMain.
      return new ActivityReportBinding((RelativeLayout) rootView, btnBack, ivAllPhotograph,
          ivPhotographed, ivUnphotograph, listView, llAllPhotograph, llHeader, llPhotographed,
          llStatistics, llUnphotograph, rbtnMy, rbtnPhotograph, rbtnSign, rgBottom, rlMain,
          txtAllPhotograph, txtPhotographed, txtProjectName, txtTip, txtTotalDeclareArea,
          txtTotalDeclareFarmer, txtUnphotograph);
    }
    // Only reached after a break. For example, if btn_back is absent, the first check breaks with
    // id still equal to R.id.btn_back, and getResourceName turns that number into the name shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull return type honest for callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
