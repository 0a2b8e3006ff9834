/*
 * Gives typed, non-null access to the views of the activity_sign_list layout. The inflate
 * overloads create the tree and delegate to bind, which looks up each child by ID in a fixed
 * order. bind throws on the first missing child and otherwise passes all references to the private
 * constructor. The root is kept both as rootView and as rlMain, and every field is final, so the
 * binding stays tied to one tree.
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

public final class ActivitySignListBinding implements ViewBinding {
  /**
   * Returned by getRoot for installing the tree; it is the same object as rlMain.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView ivSigned;

  @NonNull
  public final ImageView ivUnsign;

  @NonNull
  public final DragListView listView;

  @NonNull
  public final RelativeLayout llHeader;

  @NonNull
  public final LinearLayout llSigned;

  @NonNull
  public final LinearLayout llStatistics;

  @NonNull
  public final LinearLayout llUnsign;

  @NonNull
  public final RadioButton rbtnMy;

  @NonNull
  public final RadioButton rbtnPhotograph;

  @NonNull
  public final RadioButton rbtnSign;

  @NonNull
  public final RadioGroup rgBottom;

  /**
   * Filled from the root view itself, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView txtProjectName;

  @NonNull
  public final TextView txtSigned;

  @NonNull
  public final TextView txtTip;

  @NonNull
  public final TextView txtTotalDeclareArea;

  @NonNull
  public final TextView txtTotalDeclareFarmer;

  @NonNull
  public final TextView txtUnsign;

  /**
   * Private, so instances are made only by bind, after every looked-up child has been found.
   */
  private ActivitySignListBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageView ivSigned, @NonNull ImageView ivUnsign, @NonNull DragListView listView,
      @NonNull RelativeLayout llHeader, @NonNull LinearLayout llSigned,
      @NonNull LinearLayout llStatistics, @NonNull LinearLayout llUnsign,
      @NonNull RadioButton rbtnMy, @NonNull RadioButton rbtnPhotograph,
      @NonNull RadioButton rbtnSign, @NonNull RadioGroup rgBottom, @NonNull RelativeLayout rlMain,
      @NonNull TextView txtProjectName, @NonNull TextView txtSigned, @NonNull TextView txtTip,
      @NonNull TextView txtTotalDeclareArea, @NonNull TextView txtTotalDeclareFarmer,
      @NonNull TextView txtUnsign) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivSigned = ivSigned;
    this.ivUnsign = ivUnsign;
    this.listView = listView;
    this.llHeader = llHeader;
    this.llSigned = llSigned;
    this.llStatistics = llStatistics;
    this.llUnsign = llUnsign;
    this.rbtnMy = rbtnMy;
    this.rbtnPhotograph = rbtnPhotograph;
    this.rbtnSign = rbtnSign;
    this.rgBottom = rgBottom;
    this.rlMain = rlMain;
    this.txtProjectName = txtProjectName;
    this.txtSigned = txtSigned;
    this.txtTip = txtTip;
    this.txtTotalDeclareArea = txtTotalDeclareArea;
    this.txtTotalDeclareFarmer = txtTotalDeclareFarmer;
    this.txtUnsign = txtUnsign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the result is the layout root; the parent, if any, only
    // shapes the layout params, and the add happens below.
    View root = inflater.inflate(R.layout.activity_sign_list, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this labeled block jumps past the return to the error path at its end.
    missingId: {
      // id is updated before each lookup so that after a break it names the view not found. If
      // both iv_signed and txt_unsign are missing, iv_signed is reported because it is checked
      // first.
      id = R.id.btn_back;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_signed;
      ImageView ivSigned = rootView.findViewById(id);
      if (ivSigned == null) {
        break missingId;
      }

      id = R.id.iv_unsign;
      ImageView ivUnsign = rootView.findViewById(id);
      if (ivUnsign == null) {
        break missingId;
      }

      id = R.id.list_view;
      DragListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_header;
      RelativeLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_signed;
      LinearLayout llSigned = rootView.findViewById(id);
      if (llSigned == null) {
        break missingId;
      }

      id = R.id.ll_statistics;
      LinearLayout llStatistics = rootView.findViewById(id);
      if (llStatistics == null) {
        break missingId;
      }

      id = R.id.ll_unsign;
      LinearLayout llUnsign = rootView.findViewById(id);
      if (llUnsign == null) {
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

      // The cast throws ClassCastException if the layout root is not a RelativeLayout; no null
      // check is needed because rootView is the root.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.txt_project_name;
      TextView txtProjectName = rootView.findViewById(id);
      if (txtProjectName == null) {
        break missingId;
      }

      id = R.id.txt_signed;
      TextView txtSigned = rootView.findViewById(id);
      if (txtSigned == null) {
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

      id = R.id.txt_unsign;
      TextView txtUnsign = rootView.findViewById(id);
      if (txtUnsign == null) {
        break missingId;
      }

      return new ActivitySignListBinding((RelativeLayout) rootView, btnBack, ivSigned, ivUnsign,
          listView, llHeader, llSigned, llStatistics, llUnsign, rbtnMy, rbtnPhotograph, rbtnSign,
          rgBottom, rlMain, txtProjectName, txtSigned, txtTip, txtTotalDeclareArea,
          txtTotalDeclareFarmer, txtUnsign);
    }
    // Reached only after a break; converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
