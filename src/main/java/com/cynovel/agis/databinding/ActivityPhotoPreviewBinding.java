/*
 * Holds direct references to the views of the activity_photo_preview layout, so callers read them
 * as fields instead of searching the view tree each time. Both inflate overloads end in bind,
 * which looks up twelve child views by id on the inflated root and passes them, with the root cast
 * to RelativeLayout, to the private constructor. bind either returns a fully populated object or
 * throws, so no partly bound instance exists. Every reference is final, so the object reflects the
 * tree only as it stood when bind ran.
 */
package com.cynovel.agis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynovel.agis.R;

public final class ActivityPhotoPreviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; bind casts the given view to
   * RelativeLayout, so any other root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRephoto;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Declared as RelativeLayout, so bind throws ClassCastException if the view carrying ll_header
   * is of an unrelated class.
   */
  @NonNull
  public final RelativeLayout llHeader;

  @NonNull
  public final LinearLayout llWatermark;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtCompass;

  @NonNull
  public final TextView txtLatitude;

  @NonNull
  public final TextView txtLongitude;

  @NonNull
  public final TextView txtTime;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityPhotoPreviewBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnRephoto, @NonNull ImageView closeButton, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llBottom, @NonNull RelativeLayout llHeader,
      @NonNull LinearLayout llWatermark, @NonNull TextView txtAddress, @NonNull TextView txtCompass,
      @NonNull TextView txtLatitude, @NonNull TextView txtLongitude, @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRephoto = btnRephoto;
    this.closeButton = closeButton;
    this.ivPhoto = ivPhoto;
    this.llBottom = llBottom;
    this.llHeader = llHeader;
    this.llWatermark = llWatermark;
    this.txtAddress = txtAddress;
    this.txtCompass = txtCompass;
    this.txtLatitude = txtLatitude;
    this.txtLongitude = txtLongitude;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to resolve against
   * and the root is attached nowhere.
   */
  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly.
   */
  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to the parent's type
    // without attaching; attaching afterwards keeps the returned view the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in the order below and stops at the first that findViewById, which
   * searches rootView and its descendants, cannot find. For example, if every view up to
   * txt_latitude exists but txt_longitude is absent, id still holds R.id.txt_longitude on leaving
   * the block, and the exception names that entry.
   */
  @NonNull
  public static ActivityPhotoPreviewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the
    // throw; only a complete set of twelve views reaches the return.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_rephoto;
      Button btnRephoto = rootView.findViewById(id);
      if (btnRephoto == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_header;
      RelativeLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_watermark;
      LinearLayout llWatermark = rootView.findViewById(id);
      if (llWatermark == null) {
        break missingId;
      }

      id = R.id.txt_address;
      TextView txtAddress = rootView.findViewById(id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txt_compass;
      TextView txtCompass = rootView.findViewById(id);
      if (txtCompass == null) {
        break missingId;
      }

      id = R.id.txt_latitude;
      TextView txtLatitude = rootView.findViewById(id);
      if (txtLatitude == null) {
        break missingId;
      }

      id = R.id.txt_longitude;
      TextView txtLongitude = rootView.findViewById(id);
      if (txtLongitude == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = rootView.findViewById(id);
      if (txtTime == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a RelativeLayout; the root itself is never
      // looked up by id.
      return new ActivityPhotoPreviewBinding((RelativeLayout) rootView, btnCancel, btnRephoto,
          closeButton, ivPhoto, llBottom, llHeader, llWatermark, txtAddress, txtCompass, txtLatitude,
          txtLongitude, txtTime);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the exact
    // id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
