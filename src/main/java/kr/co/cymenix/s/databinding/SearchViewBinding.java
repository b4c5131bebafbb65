/*
 * Binds the search_view layout to typed references: inflate builds the view tree from the layout
 * resource and hands it to bind, which looks up the date, quantity and vendor text views by id and
 * stores them with the root in an immutable instance. Callers either inflate a new tree or bind an
 * existing one, and both paths end in bind, so a layout lacking any of the three ids fails the
 * same way.
 */
package kr.co.cymenix.s.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.cymenix.s.R;

public final class SearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textQty;

  @NonNull
  public final TextView textVendor;

  private SearchViewBinding(@NonNull LinearLayout rootView, @NonNull TextView textDate,
      @NonNull TextView textQty, @NonNull TextView textVendor) {
    this.rootView = rootView;
    this.textDate = textDate;
    this.textQty = textQty;
    this.textVendor = textVendor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // the parent; attaching, when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchViewBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_qty;
      TextView textQty = ViewBindings.findChildViewById(rootView, id);
      if (textQty == null) {
        break missingId;
      }

      id = R.id.text_vendor;
      TextView textVendor = ViewBindings.findChildViewById(rootView, id);
      if (textVendor == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SearchViewBinding((LinearLayout) rootView, textDate, textQty, textVendor);
    }
    // Turns the numeric id into its resource name so the exception message names the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
