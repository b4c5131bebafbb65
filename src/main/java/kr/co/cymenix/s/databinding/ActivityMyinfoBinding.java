/*
 * Wraps the inflated activity_myinfo layout and hands out typed references to 34 of its views, so
 * callers can use fields instead of repeated id lookups. Control always ends in bind: both inflate
 * overloads build the view tree and pass its root there, and bind may also be called directly on a
 * tree built elsewhere. bind looks up every required child by id and only then calls the private
 * constructor, so a returned object never holds a null field. All fields are final and set once,
 * so the object is immutable and shares the views with the hierarchy that owns them.
 */
package kr.co.cymenix.s.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.cymenix.s.R;

/**
 * Instances come only from bind, so holding one means every listed view was found in the tree
 * under getRoot().
 */
public final class ActivityMyinfoBinding implements ViewBinding {
  /**
   * Backs getRoot(); bind passes the same cast root view for this field and for the public
   * rootView field, so both point at one object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppCompatButton buttonAddCategory;

  @NonNull
  public final AppCompatButton buttonAddCoverage;

  @NonNull
  public final AppCompatButton buttonChangePwd;

  @NonNull
  public final AppCompatButton buttonGoPrevious;

  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final EditText editPwd1;

  @NonNull
  public final EditText editPwd2;

  @NonNull
  public final ImageView ivSign;

  /**
   * Same instance as rootView_: bind hands the constructor the root twice, once as rootView_ and
   * once through a local cast of the same view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TableRow rowCategory0;

  @NonNull
  public final TableRow rowCategory1;

  @NonNull
  public final TableRow rowCategory2;

  @NonNull
  public final TableRow rowCategory3;

  @NonNull
  public final TableRow rowPwd1;

  @NonNull
  public final TableRow rowPwd2;

  @NonNull
  public final TableRow rowPwd3;

  @NonNull
  public final TableRow rowPwd4;

  @NonNull
  public final ScrollView scrollCategory;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final ScrollView scrollCoverage;

  @NonNull
  public final TableLayout tableContent1;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textGugun;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textSido;

  @NonNull
  public final TextView textTel;

  @NonNull
  public final TextView textVendor;

  @NonNull
  public final TextView textviewHello;

  @NonNull
  public final TextView textviewName;

  @NonNull
  public final LinearLayout wrapButton;

  @NonNull
  public final LinearLayout wrapCategory;

  @NonNull
  public final LinearLayout wrapCoverage;

  /**
   * Private, so the null checks in bind cannot be skipped; arguments are stored in the order
   * received, and bind must pass them in the matching order because several neighbours share a
   * type.
   */
  private ActivityMyinfoBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppCompatButton buttonAddCategory, @NonNull AppCompatButton buttonAddCoverage,
      @NonNull AppCompatButton buttonChangePwd, @NonNull AppCompatButton buttonGoPrevious,
      @NonNull AppCompatButton buttonSave, @NonNull EditText editPwd1, @NonNull EditText editPwd2,
      @NonNull ImageView ivSign, @NonNull ConstraintLayout rootView,
      @NonNull TableRow rowCategory0, @NonNull TableRow rowCategory1, @NonNull TableRow rowCategory2,
      @NonNull TableRow rowCategory3, @NonNull TableRow rowPwd1, @NonNull TableRow rowPwd2,
      @NonNull TableRow rowPwd3, @NonNull TableRow rowPwd4, @NonNull ScrollView scrollCategory,
      @NonNull ScrollView scrollContent, @NonNull ScrollView scrollCoverage,
      @NonNull TableLayout tableContent1, @NonNull TextView textCategory,
      @NonNull TextView textDate, @NonNull TextView textGugun, @NonNull TextView textName,
      @NonNull TextView textSido, @NonNull TextView textTel, @NonNull TextView textVendor,
      @NonNull TextView textviewHello, @NonNull TextView textviewName,
      @NonNull LinearLayout wrapButton, @NonNull LinearLayout wrapCategory,
      @NonNull LinearLayout wrapCoverage) {
    this.rootView_ = rootView_;
    this.buttonAddCategory = buttonAddCategory;
    this.buttonAddCoverage = buttonAddCoverage;
    this.buttonChangePwd = buttonChangePwd;
    this.buttonGoPrevious = buttonGoPrevious;
    this.buttonSave = buttonSave;
    this.editPwd1 = editPwd1;
    this.editPwd2 = editPwd2;
    this.ivSign = ivSign;
    this.rootView = rootView;
    this.rowCategory0 = rowCategory0;
    this.rowCategory1 = rowCategory1;
    this.rowCategory2 = rowCategory2;
    this.rowCategory3 = rowCategory3;
    this.rowPwd1 = rowPwd1;
    this.rowPwd2 = rowPwd2;
    this.rowPwd3 = rowPwd3;
    this.rowPwd4 = rowPwd4;
    this.scrollCategory = scrollCategory;
    this.scrollContent = scrollContent;
    this.scrollCoverage = scrollCoverage;
    this.tableContent1 = tableContent1;
    this.textCategory = textCategory;
    this.textDate = textDate;
    this.textGugun = textGugun;
    this.textName = textName;
    this.textSido = textSido;
    this.textTel = textTel;
    this.textVendor = textVendor;
    this.textviewHello = textviewHello;
    this.textviewName = textviewName;
    this.wrapButton = wrapButton;
    this.wrapCategory = wrapCategory;
    this.wrapCoverage = wrapCoverage;
  }

  /**
   * Returns the top ConstraintLayout of the layout, the view to hand to setContentView or add to a
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Delegates with no parent and no attach, so the root gets no layout params built from a parent;
   * callers such as an activity that sets the root as its content view need none.
   */
  @NonNull
  public static ActivityMyinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that parent is only used to build the root's layout
    // params, and attaching is done by the step below.
    View root = inflater.inflate(R.layout.activity_myinfo, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routes the newly inflated root through the same lookups as an externally built tree, so a
    // layout missing an expected id fails here at inflate time.
    return bind(root);
  }

  @NonNull
  public static ActivityMyinfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in an exception naming its id.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below, with id still holding the id that was not found.
    missingId: {
      id = R.id.button_add_category;
      // findChildViewById searches the root's children and returns null when none has this id; if
      // a view with the id exists but is not an AppCompatButton, the assignment fails with
      // ClassCastException instead.
      AppCompatButton buttonAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddCategory == null) {
        break missingId;
      }

      id = R.id.button_add_coverage;
      AppCompatButton buttonAddCoverage = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddCoverage == null) {
        break missingId;
      }

      id = R.id.button_change_pwd;
      AppCompatButton buttonChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePwd == null) {
        break missingId;
      }

      id = R.id.button_go_previous;
      AppCompatButton buttonGoPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoPrevious == null) {
        break missingId;
      }

      id = R.id.button_save;
      AppCompatButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.edit_pwd1;
      EditText editPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (editPwd1 == null) {
        break missingId;
      }

      id = R.id.edit_pwd2;
      EditText editPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (editPwd2 == null) {
        break missingId;
      }

      id = R.id.iv_sign;
      ImageView ivSign = ViewBindings.findChildViewById(rootView, id);
      if (ivSign == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after the first
      // eight lookups have already passed.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.row_category0;
      TableRow rowCategory0 = ViewBindings.findChildViewById(rootView, id);
      if (rowCategory0 == null) {
        break missingId;
      }

      id = R.id.row_category1;
      TableRow rowCategory1 = ViewBindings.findChildViewById(rootView, id);
      if (rowCategory1 == null) {
        break missingId;
      }

      id = R.id.row_category2;
      TableRow rowCategory2 = ViewBindings.findChildViewById(rootView, id);
      if (rowCategory2 == null) {
        break missingId;
      }

      id = R.id.row_category3;
      TableRow rowCategory3 = ViewBindings.findChildViewById(rootView, id);
      if (rowCategory3 == null) {
        break missingId;
      }

      id = R.id.row_pwd1;
      TableRow rowPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (rowPwd1 == null) {
        break missingId;
      }

      id = R.id.row_pwd2;
      TableRow rowPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (rowPwd2 == null) {
        break missingId;
      }

      id = R.id.row_pwd3;
      TableRow rowPwd3 = ViewBindings.findChildViewById(rootView, id);
      if (rowPwd3 == null) {
        break missingId;
      }

      id = R.id.row_pwd4;
      TableRow rowPwd4 = ViewBindings.findChildViewById(rootView, id);
      if (rowPwd4 == null) {
        break missingId;
      }

      id = R.id.scroll_category;
      ScrollView scrollCategory = ViewBindings.findChildViewById(rootView, id);
      if (scrollCategory == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.scroll_coverage;
      ScrollView scrollCoverage = ViewBindings.findChildViewById(rootView, id);
      if (scrollCoverage == null) {
        break missingId;
      }

      id = R.id.table_content1;
      TableLayout tableContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tableContent1 == null) {
        break missingId;
      }

      id = R.id.text_category;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_gugun;
      TextView textGugun = ViewBindings.findChildViewById(rootView, id);
      if (textGugun == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_sido;
      TextView textSido = ViewBindings.findChildViewById(rootView, id);
      if (textSido == null) {
        break missingId;
      }

      id = R.id.text_tel;
      TextView textTel = ViewBindings.findChildViewById(rootView, id);
      if (textTel == null) {
        break missingId;
      }

      id = R.id.text_vendor;
      TextView textVendor = ViewBindings.findChildViewById(rootView, id);
      if (textVendor == null) {
        break missingId;
      }

      id = R.id.textview_hello;
      TextView textviewHello = ViewBindings.findChildViewById(rootView, id);
      if (textviewHello == null) {
        break missingId;
      }

      id = R.id.textview_name;
      TextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      id = R.id.wrap_button;
      LinearLayout wrapButton = ViewBindings.findChildViewById(rootView, id);
      if (wrapButton == null) {
        break missingId;
      }

      id = R.id.wrap_category;
      LinearLayout wrapCategory = ViewBindings.findChildViewById(rootView, id);
      if (wrapCategory == null) {
        break missingId;
      }

      id = R.id.wrap_coverage;
      LinearLayout wrapCoverage = ViewBindings.findChildViewById(rootView, id);
      if (wrapCoverage == null) {
        break missingId;
      }

      // The root cast again here and the local rootView_ are the same object, so the constructor's
      // first argument and its rootView argument are one view.
      return new ActivityMyinfoBinding((ConstraintLayout) rootView, buttonAddCategory,
          buttonAddCoverage, buttonChangePwd, buttonGoPrevious, buttonSave, editPwd1, editPwd2,
          ivSign, rootView_, rowCategory0, rowCategory1, rowCategory2, rowCategory3, rowPwd1,
          rowPwd2, rowPwd3, rowPwd4, scrollCategory, scrollContent, scrollCoverage, tableContent1,
          textCategory, textDate, textGugun, textName, textSido, textTel, textVendor, textviewHello,
          textviewName, wrapButton, wrapCategory, wrapCoverage);
    }
    // For example, if only edit_pwd2 is missing, the first six lookups succeed, id is left at
    // R.id.edit_pwd2, and getResourceName turns it into the readable resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind need no try block, and a
    // layout without one of these ids stops the screen from being built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
