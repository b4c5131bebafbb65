/*
 * Holds typed references to the views of the fragment_main layout so callers can reach them
 * without repeated id lookups. inflate builds the hierarchy from that layout and passes its root
 * to bind; bind can also be called directly on a hierarchy already inflated from it. bind resolves
 * each required child id under the root in a fixed order and throws with the resource name of the
 * first one not found. Otherwise the private constructor stores every view, so each final field of
 * a built instance is non-null.
 */
package kr.co.cymenix.s.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.cymenix.s.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TableRow buttonAppr;

  @NonNull
  public final LinearLayout buttonIng;

  @NonNull
  public final TableRow buttonPhoto;

  @NonNull
  public final TableRow buttonSearch;

  @NonNull
  public final LinearLayout buttonToday;

  @NonNull
  public final TableRow buttonWrite;

  @NonNull
  public final TableLayout tableContent;

  @NonNull
  public final TextView textIng;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textToday;

  @NonNull
  public final TextView textviewHello;

  @NonNull
  public final LinearLayout wrapButton;

  /**
   * Private, so bind is the only way to create an instance, which guarantees that all twelve child
   * views were found.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull TableRow buttonAppr,
      @NonNull LinearLayout buttonIng, @NonNull TableRow buttonPhoto,
      @NonNull TableRow buttonSearch, @NonNull LinearLayout buttonToday,
      @NonNull TableRow buttonWrite, @NonNull TableLayout tableContent, @NonNull TextView textIng,
      @NonNull TextView textName, @NonNull TextView textToday, @NonNull TextView textviewHello,
      @NonNull LinearLayout wrapButton) {
    this.rootView = rootView;
    this.buttonAppr = buttonAppr;
    this.buttonIng = buttonIng;
    this.buttonPhoto = buttonPhoto;
    this.buttonSearch = buttonSearch;
    this.buttonToday = buttonToday;
    this.buttonWrite = buttonWrite;
    this.tableContent = tableContent;
    this.textIng = textIng;
    this.textName = textName;
    this.textToday = textToday;
    this.textviewHello = textviewHello;
    this.wrapButton = wrapButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. With
    // attachToRoot false the call returns the new root rather than parent, and that root is what
    // bind must search.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break out of this block id still holds the
    // view that was not found. Checking stops at the first absent view, so only that one is
    // reported.
    missingId: {
      id = R.id.button_appr;
      // The result is cast to the variable's type, so a view with this id that is not a TableRow
      // throws ClassCastException instead of yielding null.
      TableRow buttonAppr = ViewBindings.findChildViewById(rootView, id);
      if (buttonAppr == null) {
        break missingId;
      }

      id = R.id.button_ing;
      LinearLayout buttonIng = ViewBindings.findChildViewById(rootView, id);
      if (buttonIng == null) {
        break missingId;
      }

      id = R.id.button_photo;
      TableRow buttonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhoto == null) {
        break missingId;
      }

      id = R.id.button_search;
      TableRow buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.button_today;
      LinearLayout buttonToday = ViewBindings.findChildViewById(rootView, id);
      if (buttonToday == null) {
        break missingId;
      }

      id = R.id.button_write;
      TableRow buttonWrite = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrite == null) {
        break missingId;
      }

      id = R.id.table_content;
      TableLayout tableContent = ViewBindings.findChildViewById(rootView, id);
      if (tableContent == null) {
        break missingId;
      }

      id = R.id.text_ing;
      TextView textIng = ViewBindings.findChildViewById(rootView, id);
      if (textIng == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_today;
      TextView textToday = ViewBindings.findChildViewById(rootView, id);
      if (textToday == null) {
        break missingId;
      }

      id = R.id.textview_hello;
      TextView textviewHello = ViewBindings.findChildViewById(rootView, id);
      if (textviewHello == null) {
        break missingId;
      }

      id = R.id.wrap_button;
      LinearLayout wrapButton = ViewBindings.findChildViewById(rootView, id);
      if (wrapButton == null) {
        break missingId;
      }

      return new FragmentMainBinding((ConstraintLayout) rootView, buttonAppr, buttonIng,
          buttonPhoto, buttonSearch, buttonToday, buttonWrite, tableContent, textIng, textName,
          textToday, textviewHello, wrapButton);
    }
    // getResourceName turns the number into the full resource name, for example one ending in
    // id/button_appr when that row is missing, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
