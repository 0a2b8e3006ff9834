/*
 * Gives typed access to the item_double layout: its LinearLayout root, exposed both by getRoot()
 * and as llDouble, plus two text views. inflate creates the tree and calls bind, which finds
 * txt_type and txt_value and throws NullPointerException naming the first one missing.
 */
package com.cynovel.agis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynovel.agis.R;

public final class ItemDoubleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDouble;

  @NonNull
  public final TextView txtType;

  @NonNull
  public final TextView txtValue;

  private ItemDoubleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDouble,
      @NonNull TextView txtType, @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.llDouble = llDouble;
    this.txtType = txtType;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout root; the parent, if given, only supplies layout
    // params, and attaching below needs it to be non-null.
    View root = inflater.inflate(R.layout.item_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself serves as llDouble, so no lookup or null check is done; the cast throws
      // ClassCastException for a root that is not a LinearLayout.
      LinearLayout llDouble = (LinearLayout) rootView;

      id = R.id.txt_type;
      TextView txtType = rootView.findViewById(id);
      if (txtType == null) {
        break missingId;
      }

      id = R.id.txt_value;
      TextView txtValue = rootView.findViewById(id);
      if (txtValue == null) {
        break missingId;
      }

      return new ItemDoubleBinding((LinearLayout) rootView, llDouble, txtType, txtValue);
    }
    // Only reached after a break, with id still holding the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
