/*
 * Holds final references to the root of the activity_photo_preview_no_rephoto layout and nine of
 * its child views, resolved once by id. Both inflate overloads route through bind, which either
 * returns a fully populated object or throws on the first absent view. Next to the photo preview
 * binding in the same package, it declares the close, photo, header, watermark and text fields but
 * no cancel, re-photo or bottom bar fields, so code handling both types can rely only on the
 * fields both declare.
 */
package com.cynovel.agis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynovel.agis.R;

public final class ActivityPhotoPreviewNoRephotoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the supplied view to RelativeLayout, so another root
   * type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * Declared as RelativeLayout; a view of an unrelated class under ll_header makes the assignment
   * in bind throw ClassCastException.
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

  private ActivityPhotoPreviewNoRephotoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView ivPhoto, @NonNull RelativeLayout llHeader,
      @NonNull LinearLayout llWatermark, @NonNull TextView txtAddress, @NonNull TextView txtCompass,
      @NonNull TextView txtLatitude, @NonNull TextView txtLongitude, @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.ivPhoto = ivPhoto;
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
   * Uses a null parent, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static ActivityPhotoPreviewNoRephotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the root is added to it directly.
   */
  @NonNull
  public static ActivityPhotoPreviewNoRephotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build matching layout params, while
    // attachment happens separately and the layout root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.activity_photo_preview_no_rephoto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the nine ids in the order below and stops at the first one missing from rootView or
   * its descendants. For example, if close_button is found but iv_photo is not, id holds
   * R.id.iv_photo and the exception names it, without looking up the remaining seven.
   */
  @NonNull
  public static ActivityPhotoPreviewNoRephotoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A break here bypasses the return and falls through to the throw, so only a complete set
    // reaches the constructor.
    missingId: {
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

      // Requires the layout's top element to be a RelativeLayout, otherwise this cast throws.
      return new ActivityPhotoPreviewNoRephotoBinding((RelativeLayout) rootView, closeButton,
          ivPhoto, llHeader, llWatermark, txtAddress, txtCompass, txtLatitude, txtLongitude,
          txtTime);
    }
    // Converts the int id into its package:type/entry name so the message shows which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
