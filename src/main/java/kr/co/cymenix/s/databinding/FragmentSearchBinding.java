/*
 * Binds the views of the fragment_search layout: two buttons, two text inputs, a result count
 * label, a list view and their containers. inflate builds the layout and hands its root to bind.
 * bind looks up the nine children by id in order and fails on the first missing one. Otherwise the
 * private constructor stores them, so every field of an instance is non-null.
 */
package kr.co.cymenix.s.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.cymenix.s.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonGoMain;

  /**
   * Shares the id R.id.button_search with a TableRow in the main fragment layout. The lookup is
   * limited to this layout's root, so the two never clash, but the expected type differs per
   * layout.
   */
  @NonNull
  public final AppCompatButton buttonSearch;

  @NonNull
  public final ListView listview;

  /**
   * An EditText here, while the write layout binds a plain TextView to the same text_date id.
   */
  @NonNull
  public final EditText textDate;

  @NonNull
  public final TextView textResultCount;

  @NonNull
  public final EditText textVendor;

  @NonNull
  public final LinearLayout wrapButton;

  @NonNull
  public final LinearLayout wrapResult;

  @NonNull
  public final TableLayout wrapSearch;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonGoMain, @NonNull AppCompatButton buttonSearch,
      @NonNull ListView listview, @NonNull EditText textDate, @NonNull TextView textResultCount,
      @NonNull EditText textVendor, @NonNull LinearLayout wrapButton,
      @NonNull LinearLayout wrapResult, @NonNull TableLayout wrapSearch) {
    this.rootView = rootView;
    this.buttonGoMain = buttonGoMain;
    this.buttonSearch = buttonSearch;
    this.listview = listview;
    this.textDate = textDate;
    this.textResultCount = textResultCount;
    this.textVendor = textVendor;
    this.wrapButton = wrapButton;
    this.wrapResult = wrapResult;
    this.wrapSearch = wrapSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the new root itself, so bind searches this layout
    // and not the parent's other children.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // Passing true with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break out of this block it holds the id that
    // was not found.
    missingId: {
      id = R.id.button_go_main;
      AppCompatButton buttonGoMain = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoMain == null) {
        break missingId;
      }

      id = R.id.button_search;
      AppCompatButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.text_date;
      EditText textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_result_count;
      TextView textResultCount = ViewBindings.findChildViewById(rootView, id);
      if (textResultCount == null) {
        break missingId;
      }

      id = R.id.text_vendor;
      EditText textVendor = ViewBindings.findChildViewById(rootView, id);
      if (textVendor == null) {
        break missingId;
      }

      id = R.id.wrap_button;
      LinearLayout wrapButton = ViewBindings.findChildViewById(rootView, id);
      if (wrapButton == null) {
        break missingId;
      }

      id = R.id.wrap_result;
      LinearLayout wrapResult = ViewBindings.findChildViewById(rootView, id);
      if (wrapResult == null) {
        break missingId;
      }

      id = R.id.wrap_search;
      TableLayout wrapSearch = ViewBindings.findChildViewById(rootView, id);
      if (wrapSearch == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all nine lookups, so a wrong root type
      // shows up as a ClassCastException, not as a missing-id error.
      return new FragmentSearchBinding((ConstraintLayout) rootView, buttonGoMain, buttonSearch,
          listview, textDate, textResultCount, textVendor, wrapButton, wrapResult, wrapSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
