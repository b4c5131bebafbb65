/*
 * Wraps the inflated activity_photo layout and hands out typed references to 24 of its views,
 * among them the check boxes, text inputs and the two image views. Both inflate overloads build
 * the tree and pass its root to bind, which looks up each required id in a fixed order and builds
 * the object only when all are present; otherwise it throws naming the first missing id. Fields
 * are final and set once through the private constructor, so they always match the views in the
 * live tree under getRoot().
 */
package kr.co.cymenix.s.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.cymenix.s.R;

/**
 * Only bind creates instances, and only after every lookup returned non-null, so every field can
 * be used without a null check.
 */
public final class ActivityPhotoBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind supplies the same root view here and in rootView.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppCompatButton buttonGoMain;

  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final AppCompatCheckBox checkAll;

  @NonNull
  public final AppCompatCheckBox checkType1;

  @NonNull
  public final AppCompatCheckBox checkType2;

  @NonNull
  public final EditText editJobTitle;

  @NonNull
  public final EditText editMemo;

  @NonNull
  public final EditText editName;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivSignature;

  /**
   * Holds the very view that rootView_ holds, because bind passes one cast root for both
   * constructor arguments.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TableLayout tableContent;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textJobTitle;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textVendor;

  /**
   * Declared as a TableRow, so the view in the layout with this id must be a TableRow or bind
   * fails on the cast.
   */
  @NonNull
  public final TableRow wrapAppr1;

  @NonNull
  public final LinearLayout wrapButton;

  @NonNull
  public final LinearLayout wrapJobtitle;

  @NonNull
  public final LinearLayout wrapLocation;

  @NonNull
  public final LinearLayout wrapManager;

  @NonNull
  public final LinearLayout wrapModel;

  @NonNull
  public final LinearLayout wrapName;

  @NonNull
  public final LinearLayout wrapSign;

  /**
   * Argument order must match the call in bind, since many neighbouring parameters share a type
   * and a swap would compile yet bind the wrong views.
   */
  private ActivityPhotoBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppCompatButton buttonGoMain, @NonNull AppCompatButton buttonSave,
      @NonNull AppCompatCheckBox checkAll, @NonNull AppCompatCheckBox checkType1,
      @NonNull AppCompatCheckBox checkType2, @NonNull EditText editJobTitle,
      @NonNull EditText editMemo, @NonNull EditText editName, @NonNull ImageView ivPhoto,
      @NonNull ImageView ivSignature, @NonNull ConstraintLayout rootView,
      @NonNull TableLayout tableContent, @NonNull TextView textDate,
      @NonNull TextView textJobTitle, @NonNull TextView textName, @NonNull TextView textVendor,
      @NonNull TableRow wrapAppr1, @NonNull LinearLayout wrapButton,
      @NonNull LinearLayout wrapJobtitle, @NonNull LinearLayout wrapLocation,
      @NonNull LinearLayout wrapManager, @NonNull LinearLayout wrapModel,
      @NonNull LinearLayout wrapName, @NonNull LinearLayout wrapSign) {
    this.rootView_ = rootView_;
    this.buttonGoMain = buttonGoMain;
    this.buttonSave = buttonSave;
    this.checkAll = checkAll;
    this.checkType1 = checkType1;
    this.checkType2 = checkType2;
    this.editJobTitle = editJobTitle;
    this.editMemo = editMemo;
    this.editName = editName;
    this.ivPhoto = ivPhoto;
    this.ivSignature = ivSignature;
    this.rootView = rootView;
    this.tableContent = tableContent;
    this.textDate = textDate;
    this.textJobTitle = textJobTitle;
    this.textName = textName;
    this.textVendor = textVendor;
    this.wrapAppr1 = wrapAppr1;
    this.wrapButton = wrapButton;
    this.wrapJobtitle = wrapJobtitle;
    this.wrapLocation = wrapLocation;
    this.wrapManager = wrapManager;
    this.wrapModel = wrapModel;
    this.wrapName = wrapName;
    this.wrapSign = wrapSign;
  }

  /**
   * Gives the top ConstraintLayout, for setContentView or for adding to another ViewGroup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Delegates with no parent and no attaching; the returned root carries no layout params derived
   * from a parent.
   */
  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, as false is always passed; parent only shapes
    // the root's layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_photo, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in an exception naming its id.
    int id;
    // A failed lookup jumps out of this block past the return to the throw, leaving id set to the
    // id that was missing.
    missingId: {
      id = R.id.button_go_main;
      AppCompatButton buttonGoMain = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoMain == null) {
        break missingId;
      }

      id = R.id.button_save;
      AppCompatButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.check_all;
      // The found view must be an AppCompatCheckBox; another view type under this id fails the
      // assignment with ClassCastException.
      AppCompatCheckBox checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.check_type1;
      AppCompatCheckBox checkType1 = ViewBindings.findChildViewById(rootView, id);
      if (checkType1 == null) {
        break missingId;
      }

      id = R.id.check_type2;
      AppCompatCheckBox checkType2 = ViewBindings.findChildViewById(rootView, id);
      if (checkType2 == null) {
        break missingId;
      }

      id = R.id.edit_job_title;
      EditText editJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (editJobTitle == null) {
        break missingId;
      }

      id = R.id.edit_memo;
      EditText editMemo = ViewBindings.findChildViewById(rootView, id);
      if (editMemo == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_signature;
      ImageView ivSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivSignature == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the ten
      // lookups before it succeeded.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.table_content;
      TableLayout tableContent = ViewBindings.findChildViewById(rootView, id);
      if (tableContent == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_job_title;
      TextView textJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (textJobTitle == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_vendor;
      TextView textVendor = ViewBindings.findChildViewById(rootView, id);
      if (textVendor == null) {
        break missingId;
      }

      id = R.id.wrap_appr1;
      TableRow wrapAppr1 = ViewBindings.findChildViewById(rootView, id);
      if (wrapAppr1 == null) {
        break missingId;
      }

      id = R.id.wrap_button;
      LinearLayout wrapButton = ViewBindings.findChildViewById(rootView, id);
      if (wrapButton == null) {
        break missingId;
      }

      id = R.id.wrap_jobtitle;
      LinearLayout wrapJobtitle = ViewBindings.findChildViewById(rootView, id);
      if (wrapJobtitle == null) {
        break missingId;
      }

      id = R.id.wrap_location;
      LinearLayout wrapLocation = ViewBindings.findChildViewById(rootView, id);
      if (wrapLocation == null) {
        break missingId;
      }

      id = R.id.wrap_manager;
      LinearLayout wrapManager = ViewBindings.findChildViewById(rootView, id);
      if (wrapManager == null) {
        break missingId;
      }

      id = R.id.wrap_model;
      LinearLayout wrapModel = ViewBindings.findChildViewById(rootView, id);
      if (wrapModel == null) {
        break missingId;
      }

      id = R.id.wrap_name;
      LinearLayout wrapName = ViewBindings.findChildViewById(rootView, id);
      if (wrapName == null) {
        break missingId;
      }

      id = R.id.wrap_sign;
      LinearLayout wrapSign = ViewBindings.findChildViewById(rootView, id);
      if (wrapSign == null) {
        break missingId;
      }

      // For a complete layout all 23 child lookups succeed and flow reaches this return, so the
      // throw below never runs.
      return new ActivityPhotoBinding((ConstraintLayout) rootView, buttonGoMain, buttonSave,
          checkAll, checkType1, checkType2, editJobTitle, editMemo, editName, ivPhoto, ivSignature,
          rootView_, tableContent, textDate, textJobTitle, textName, textVendor, wrapAppr1,
          wrapButton, wrapJobtitle, wrapLocation, wrapManager, wrapModel, wrapName, wrapSign);
    }
    // For example, with wrap_model absent, lookups through wrap_manager succeed, id stays at
    // R.id.wrap_model and its resource name goes into the unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
