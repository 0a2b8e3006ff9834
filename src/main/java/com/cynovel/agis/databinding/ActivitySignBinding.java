/*
 * Gives typed access to the root and four child views of the activity_sign layout. The inflate
 * overloads build the tree and pass it to bind, which looks up each child by ID and throws on the
 * first one missing. Otherwise bind calls the private constructor, and the result holds final
 * references to that one tree.
 */
package com.cynovel.agis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynovel.agis.R;
import com.cynovel.agis.components.LinePathView;

public final class ActivitySignBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinePathView lpvSign;

  private ActivitySignBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnClear, @NonNull Button btnSubmit, @NonNull LinePathView lpvSign) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnSubmit = btnSubmit;
    this.lpvSign = lpvSign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so bind gets the layout root. The
    // parent only supplies layout params, and addView below does the attaching, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.activity_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so a break leaves id naming the missing view.
      // For example, with lpv_sign absent, the first three checks pass and the message names
      // lpv_sign.
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      Button btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.lpv_sign;
      LinePathView lpvSign = rootView.findViewById(id);
      if (lpvSign == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivitySignBinding((RelativeLayout) rootView, btnCancel, btnClear, btnSubmit,
          lpvSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
