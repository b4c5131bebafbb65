/*
 * Binds the activity_select layout and exposes its button, edit field, title and button container
 * as typed fields. Both inflate overloads end in bind, which looks up every required child. If any
 * child is missing, bind throws before it builds a binding, so a binding is only ever created with
 * all fields set.
 */
package kr.co.cymenix.s.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.cymenix.s.R;

public final class ActivitySelectBinding implements ViewBinding {
  /**
   * Root of the bound tree. The cast in bind requires the root to be a LinearLayout, and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFind;

  @NonNull
  public final LinearLayout btnWrap;

  @NonNull
  public final EditText editFind;

  @NonNull
  public final TextView txtTitle;

  private ActivitySelectBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnFind,
      @NonNull LinearLayout btnWrap, @NonNull EditText editFind, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnFind = btnFind;
    this.btnWrap = btnWrap;
    this.editFind = editFind;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view here. Attaching
    // happens once, below, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_select, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after any break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.btnFind;
      ImageButton btnFind = ViewBindings.findChildViewById(rootView, id);
      if (btnFind == null) {
        break missingId;
      }

      id = R.id.btnWrap;
      LinearLayout btnWrap = ViewBindings.findChildViewById(rootView, id);
      if (btnWrap == null) {
        break missingId;
      }

      id = R.id.edit_find;
      EditText editFind = ViewBindings.findChildViewById(rootView, id);
      if (editFind == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivitySelectBinding((LinearLayout) rootView, btnFind, btnWrap, editFind,
          txtTitle);
    }
    // Reached only by a break. For example, if btnFind resolves but btnWrap does not, id equals
    // R.id.btnWrap and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
