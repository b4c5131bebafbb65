/*
 * Binds the layout_dialog_list layout, whose root is a LinearLayout holding a title, a list view
 * and a table layout. inflate creates it and passes the root to bind. bind exposes the root itself
 * as layoutRoot and then requires the three children by id.
 */
package kr.co.cymenix.s.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.cymenix.s.R;

public final class LayoutDialogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TableLayout wrapSearch;

  private LayoutDialogListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutRoot, @NonNull ListView listview, @NonNull TextView textTitle,
      @NonNull TableLayout wrapSearch) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.listview = listview;
    this.textTitle = textTitle;
    this.wrapSearch = wrapSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogListBinding bind(@NonNull View rootView) {
    // The root is cast before any id check, so a root that is not a LinearLayout fails with a
    // ClassCastException even when all children exist. The root needs no lookup because bind
    // already holds it.
    LinearLayout layoutRoot = (LinearLayout) rootView;

    int id;
    // As in the other bindings, id is set before each lookup, so after a break it names the absent
    // view.
    missingId: {
      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.wrap_search;
      TableLayout wrapSearch = ViewBindings.findChildViewById(rootView, id);
      if (wrapSearch == null) {
        break missingId;
      }

      // rootView is passed twice: once as the private root and once as layoutRoot.
      return new LayoutDialogListBinding((LinearLayout) rootView, layoutRoot, listview, textTitle,
          wrapSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
