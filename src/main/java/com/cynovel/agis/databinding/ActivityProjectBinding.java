/*
 * Binds the activity_project layout, with a LinearLayout root, to an image button, a ListView and
 * a text view. inflate creates the tree and passes its root to bind, which looks up the three ids
 * in order and either builds the object or throws naming the first absent id.
 */
package com.cynovel.agis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynovel.agis.R;

public final class ActivityProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageButton, so the view under iv_user must be an ImageButton or subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageButton ivUser;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView txtTip;

  private ActivityProjectBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ivUser,
      @NonNull ListView listView, @NonNull TextView txtTip) {
    this.rootView = rootView;
    this.ivUser = ivUser;
    this.listView = listView;
    this.txtTip = txtTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since the root is added to it directly.
   */
  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done afterwards so the layout root is
    // what bind receives.
    View root = inflater.inflate(R.layout.activity_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent id. For example, with iv_user present but list_view absent, id holds
   * R.id.list_view, and txt_tip is never looked up.
   */
  @NonNull
  public static ActivityProjectBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_user;
      ImageButton ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      TextView txtTip = rootView.findViewById(id);
      if (txtTip == null) {
        break missingId;
      }

      // Requires the layout's top element to be a LinearLayout for the cast.
      return new ActivityProjectBinding((LinearLayout) rootView, ivUser, listView, txtTip);
    }
    // The full package:type/entry name makes the message identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
