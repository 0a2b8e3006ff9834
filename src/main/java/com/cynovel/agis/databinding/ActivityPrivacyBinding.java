/*
 * Binds the activity_privacy layout, with a RelativeLayout root, to a back button, a header
 * LinearLayout and a WebView. inflate creates the tree and passes its root to bind, which returns
 * a populated object or throws on the first id it cannot find.
 */
package com.cynovel.agis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cynovel.agis.R;

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Declared as LinearLayout here, while the photo preview bindings declare their ll_header as
   * RelativeLayout; each binding matches its own layout.
   */
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final WebView wvPrivacy;

  private ActivityPrivacyBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull LinearLayout llHeader, @NonNull WebView wvPrivacy) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llHeader = llHeader;
    this.wvPrivacy = wvPrivacy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added to it directly.
   */
  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens separately, so the layout
    // root is what gets bound.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up three ids in order and reports the first missing one. For example, if btn_back and
   * ll_header are present but wv_privacy is absent, id holds R.id.wv_privacy when the exception is
   * built.
   */
  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.wv_privacy;
      WebView wvPrivacy = rootView.findViewById(id);
      if (wvPrivacy == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout's top element is a RelativeLayout.
      return new ActivityPrivacyBinding((RelativeLayout) rootView, btnBack, llHeader, wvPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
