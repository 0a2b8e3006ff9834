/*
 * Binds the activity_register layout, with a RelativeLayout root, to eighteen named child views:
 * buttons, a photo grid, a FlowRadioGroup, plain and editable text fields, and the containers
 * around them. Both inflate overloads hand the inflated root to bind, which resolves the eighteen
 * ids one by one in a fixed order and either passes them all to the private constructor or throws
 * on the first absent one. Fields are final, so the object reflects the tree as it stood when bind
 * ran. Callers read input from the EditText fields and write to the TextView fields directly; this
 * type holds no state of its own beyond the references.
 */
package com.cynovel.agis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynovel.agis.R;
import com.cynovel.agis.components.FlowRadioGroup;
import com.cynovel.agis.components.ImageGridView;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView, unlike the ImageButton btnBack in other bindings; since ImageButton
   * extends ImageView, either class in the layout binds, but only the ImageView API is exposed.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnHelp;

  @NonNull
  public final Button btnSubmit;

  /**
   * Declared as the app's ImageGridView, so the gv_photo view must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageGridView gvPhoto;

  /**
   * Declared as RelativeLayout for this layout; a view of an unrelated class under ll_header fails
   * the assignment in bind.
   */
  @NonNull
  public final RelativeLayout llHeader;

  @NonNull
  public final LinearLayout llTypeContainer;

  /**
   * Declared as FlowRadioGroup, so the rg_type view must be that class or a subclass for bind to
   * succeed.
   */
  @NonNull
  public final FlowRadioGroup rgType;

  @NonNull
  public final TextView txtArea;

  /**
   * txtArea1 and txtArea2 are EditText while txtArea is a plain TextView; EditText extends
   * TextView, but only these two expose editing.
   */
  @NonNull
  public final EditText txtArea1;

  @NonNull
  public final EditText txtArea2;

  @NonNull
  public final TextView txtAreaValidate;

  /**
   * txtOther and txtRemarks are EditText as well; with txtArea1 and txtArea2 they are the four
   * editable fields of this binding.
   */
  @NonNull
  public final EditText txtOther;

  @NonNull
  public final TextView txtPhotoValidate;

  @NonNull
  public final EditText txtRemarks;

  @NonNull
  public final TextView txtTypeLabel;

  @NonNull
  public final TextView txtTypeValidate;

  @NonNull
  public final TextView txtVillage;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityRegisterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnCancel, @NonNull ImageButton btnHelp, @NonNull Button btnSubmit,
      @NonNull ImageGridView gvPhoto, @NonNull RelativeLayout llHeader,
      @NonNull LinearLayout llTypeContainer, @NonNull FlowRadioGroup rgType,
      @NonNull TextView txtArea, @NonNull EditText txtArea1, @NonNull EditText txtArea2,
      @NonNull TextView txtAreaValidate, @NonNull EditText txtOther,
      @NonNull TextView txtPhotoValidate, @NonNull EditText txtRemarks,
      @NonNull TextView txtTypeLabel, @NonNull TextView txtTypeValidate,
      @NonNull TextView txtVillage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnHelp = btnHelp;
    this.btnSubmit = btnSubmit;
    this.gvPhoto = gvPhoto;
    this.llHeader = llHeader;
    this.llTypeContainer = llTypeContainer;
    this.rgType = rgType;
    this.txtArea = txtArea;
    this.txtArea1 = txtArea1;
    this.txtArea2 = txtArea2;
    this.txtAreaValidate = txtAreaValidate;
    this.txtOther = txtOther;
    this.txtPhotoValidate = txtPhotoValidate;
    this.txtRemarks = txtRemarks;
    this.txtTypeLabel = txtTypeLabel;
    this.txtTypeValidate = txtTypeValidate;
    this.txtVillage = txtVillage;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root is attached nowhere and gets no container layout
   * params.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added to it directly.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params suited to the parent
    // without attaching; attaching afterwards keeps the layout root, not the parent, as the view
    // bound below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves eighteen ids in the fixed order below, each through findViewById on rootView and its
   * descendants, and stops at the first one not found. For example, if btn_back through rg_type
   * all exist but txt_area is absent, id holds R.id.txt_area when the block is left, the ten later
   * ids are never looked up, and the exception names txt_area.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A break anywhere in this labeled block skips the constructor call and falls through to the
    // throw, so only a complete set of eighteen views reaches the return.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_help;
      ImageButton btnHelp = rootView.findViewById(id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.gv_photo;
      ImageGridView gvPhoto = rootView.findViewById(id);
      if (gvPhoto == null) {
        break missingId;
      }

      id = R.id.ll_header;
      RelativeLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_type_container;
      LinearLayout llTypeContainer = rootView.findViewById(id);
      if (llTypeContainer == null) {
        break missingId;
      }

      id = R.id.rg_type;
      FlowRadioGroup rgType = rootView.findViewById(id);
      if (rgType == null) {
        break missingId;
      }

      id = R.id.txt_area;
      TextView txtArea = rootView.findViewById(id);
      if (txtArea == null) {
        break missingId;
      }

      id = R.id.txt_area1;
      EditText txtArea1 = rootView.findViewById(id);
      if (txtArea1 == null) {
        break missingId;
      }

      id = R.id.txt_area2;
      EditText txtArea2 = rootView.findViewById(id);
      if (txtArea2 == null) {
        break missingId;
      }

      id = R.id.txt_area_validate;
      TextView txtAreaValidate = rootView.findViewById(id);
      if (txtAreaValidate == null) {
        break missingId;
      }

      id = R.id.txt_other;
      EditText txtOther = rootView.findViewById(id);
      if (txtOther == null) {
        break missingId;
      }

      id = R.id.txt_photo_validate;
      TextView txtPhotoValidate = rootView.findViewById(id);
      if (txtPhotoValidate == null) {
        break missingId;
      }

      id = R.id.txt_remarks;
      EditText txtRemarks = rootView.findViewById(id);
      if (txtRemarks == null) {
        break missingId;
      }

      id = R.id.txt_type_label;
      TextView txtTypeLabel = rootView.findViewById(id);
      if (txtTypeLabel == null) {
        break missingId;
      }

      id = R.id.txt_type_validate;
      TextView txtTypeValidate = rootView.findViewById(id);
      if (txtTypeValidate == null) {
        break missingId;
      }

      id = R.id.txt_village;
      TextView txtVillage = rootView.findViewById(id);
      if (txtVillage == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; otherwise
      // ClassCastException is thrown here even when every child was found.
      return new ActivityRegisterBinding((RelativeLayout) rootView, btnBack, btnCancel, btnHelp,
          btnSubmit, gvPhoto, llHeader, llTypeContainer, rgType, txtArea, txtArea1, txtArea2,
          txtAreaValidate, txtOther, txtPhotoValidate, txtRemarks, txtTypeLabel, txtTypeValidate,
          txtVillage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
