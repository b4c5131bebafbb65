/*
 * Binds the fragment_appr layout and hands its large view tree to callers as typed fields. These
 * cover two buttons, two edit fields, five images, a set of label and text views, table rows and
 * LinearLayout wrappers under a ConstraintLayout root. Inflation and binding of an existing tree
 * both run through bind. bind looks up thirty-five children in alphabetical order of their ids and
 * stops at the first one that is missing. Only a complete set reaches the private constructor, so
 * every field of a returned binding refers to a real view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.cymenix.s.R;

public final class FragmentApprBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind's cast means a root that is not a ConstraintLayout
   * fails with ClassCastException once the lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonGoMain;

  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final EditText editJobTitle;

  @NonNull
  public final EditText editName;

  /**
   * The four photo ImageViews are looked up one by one, and any one missing aborts the whole bind.
   */
  @NonNull
  public final ImageView ivPhotoAfter1;

  @NonNull
  public final ImageView ivPhotoAfter2;

  @NonNull
  public final ImageView ivPhotoBefore1;

  @NonNull
  public final ImageView ivPhotoBefore2;

  /**
   * Fifth ImageView, found by iv_signature and held separately from the photo views.
   */
  @NonNull
  public final ImageView ivSignature;

  /**
   * The seven label TextViews bind to ids with a label_ prefix and are looked up consecutively.
   */
  @NonNull
  public final TextView labelCustomerArea;

  @NonNull
  public final TextView labelCustomerCompany;

  @NonNull
  public final TextView labelCustomerTel;

  @NonNull
  public final TextView labelMemo;

  @NonNull
  public final TextView labelMyCompany;

  @NonNull
  public final TextView labelMyManager;

  @NonNull
  public final TextView labelMyTel;

  /**
   * Four TableRow fields found by photo_wrap1 through photo_wrap4. A missing row fails bind even
   * when its ImageViews exist.
   */
  @NonNull
  public final TableRow photoWrap1;

  @NonNull
  public final TableRow photoWrap2;

  @NonNull
  public final TableRow photoWrap3;

  @NonNull
  public final TableRow photoWrap4;

  /**
   * TableLayout found by table_content. Any rows found under it are held as separate fields as
   * well, not reached through this one.
   */
  @NonNull
  public final TableLayout tableContent;

  @NonNull
  public final TextView textButtonSpace;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textJobTitle;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textServiceType;

  /**
   * Two more TableRow fields, looked up after the text views because of the alphabetical order of
   * their ids.
   */
  @NonNull
  public final TableRow wrapAppr0;

  @NonNull
  public final TableRow wrapAppr1;

  /**
   * The seven LinearLayout wrapper fields are the last lookups, so a gap here surfaces only after
   * every earlier id has resolved.
   */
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
   * Private constructor. bind is its only caller, and it passes all thirty-six arguments
   * positionally. A change to this parameter list must match the constructor call at the end of
   * bind argument for argument.
   */
  private FragmentApprBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonGoMain, @NonNull AppCompatButton buttonSave,
      @NonNull EditText editJobTitle, @NonNull EditText editName, @NonNull ImageView ivPhotoAfter1,
      @NonNull ImageView ivPhotoAfter2, @NonNull ImageView ivPhotoBefore1,
      @NonNull ImageView ivPhotoBefore2, @NonNull ImageView ivSignature,
      @NonNull TextView labelCustomerArea, @NonNull TextView labelCustomerCompany,
      @NonNull TextView labelCustomerTel, @NonNull TextView labelMemo,
      @NonNull TextView labelMyCompany, @NonNull TextView labelMyManager,
      @NonNull TextView labelMyTel, @NonNull TableRow photoWrap1, @NonNull TableRow photoWrap2,
      @NonNull TableRow photoWrap3, @NonNull TableRow photoWrap4, @NonNull TableLayout tableContent,
      @NonNull TextView textButtonSpace, @NonNull TextView textDate, @NonNull TextView textJobTitle,
      @NonNull TextView textName, @NonNull TextView textServiceType, @NonNull TableRow wrapAppr0,
      @NonNull TableRow wrapAppr1, @NonNull LinearLayout wrapButton,
      @NonNull LinearLayout wrapJobtitle, @NonNull LinearLayout wrapLocation,
      @NonNull LinearLayout wrapManager, @NonNull LinearLayout wrapModel,
      @NonNull LinearLayout wrapName, @NonNull LinearLayout wrapSign) {
    this.rootView = rootView;
    this.buttonGoMain = buttonGoMain;
    this.buttonSave = buttonSave;
    this.editJobTitle = editJobTitle;
    this.editName = editName;
    this.ivPhotoAfter1 = ivPhotoAfter1;
    this.ivPhotoAfter2 = ivPhotoAfter2;
    this.ivPhotoBefore1 = ivPhotoBefore1;
    this.ivPhotoBefore2 = ivPhotoBefore2;
    this.ivSignature = ivSignature;
    this.labelCustomerArea = labelCustomerArea;
    this.labelCustomerCompany = labelCustomerCompany;
    this.labelCustomerTel = labelCustomerTel;
    this.labelMemo = labelMemo;
    this.labelMyCompany = labelMyCompany;
    this.labelMyManager = labelMyManager;
    this.labelMyTel = labelMyTel;
    this.photoWrap1 = photoWrap1;
    this.photoWrap2 = photoWrap2;
    this.photoWrap3 = photoWrap3;
    this.photoWrap4 = photoWrap4;
    this.tableContent = tableContent;
    this.textButtonSpace = textButtonSpace;
    this.textDate = textDate;
    this.textJobTitle = textJobTitle;
    this.textName = textName;
    this.textServiceType = textServiceType;
    this.wrapAppr0 = wrapAppr0;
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
   * Returns the same root that bind received, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must place getRoot() in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApprBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The false flag stops the inflater from attaching, so the
    // view is added at most once, below.
    View root = inflater.inflate(R.layout.fragment_appr, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApprBinding bind(@NonNull View rootView) {
    // Overwritten before every lookup, so after a break it holds the id that was not found.
    int id;
    // Labeled block holding all thirty-five checks; any break skips the constructor and falls to
    // the exception.
    missingId: {
      // Lookups run in alphabetical order of the ids. When several views are missing, the error
      // names the alphabetically first one.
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

      id = R.id.edit_job_title;
      EditText editJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (editJobTitle == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      // The after-photo ids sort ahead of the before-photo ids, so they are resolved first.
      id = R.id.iv_photo_after1;
      ImageView ivPhotoAfter1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoAfter1 == null) {
        break missingId;
      }

      id = R.id.iv_photo_after2;
      ImageView ivPhotoAfter2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoAfter2 == null) {
        break missingId;
      }

      id = R.id.iv_photo_before1;
      ImageView ivPhotoBefore1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoBefore1 == null) {
        break missingId;
      }

      id = R.id.iv_photo_before2;
      ImageView ivPhotoBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoBefore2 == null) {
        break missingId;
      }

      id = R.id.iv_signature;
      ImageView ivSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivSignature == null) {
        break missingId;
      }

      id = R.id.label_customer_area;
      TextView labelCustomerArea = ViewBindings.findChildViewById(rootView, id);
      if (labelCustomerArea == null) {
        break missingId;
      }

      id = R.id.label_customer_company;
      TextView labelCustomerCompany = ViewBindings.findChildViewById(rootView, id);
      if (labelCustomerCompany == null) {
        break missingId;
      }

      id = R.id.label_customer_tel;
      TextView labelCustomerTel = ViewBindings.findChildViewById(rootView, id);
      if (labelCustomerTel == null) {
        break missingId;
      }

      id = R.id.label_memo;
      TextView labelMemo = ViewBindings.findChildViewById(rootView, id);
      if (labelMemo == null) {
        break missingId;
      }

      id = R.id.label_my_company;
      TextView labelMyCompany = ViewBindings.findChildViewById(rootView, id);
      if (labelMyCompany == null) {
        break missingId;
      }

      id = R.id.label_my_manager;
      TextView labelMyManager = ViewBindings.findChildViewById(rootView, id);
      if (labelMyManager == null) {
        break missingId;
      }

      id = R.id.label_my_tel;
      TextView labelMyTel = ViewBindings.findChildViewById(rootView, id);
      if (labelMyTel == null) {
        break missingId;
      }

      // The photo_wrap rows are checked in numeric order, from 1 to 4.
      id = R.id.photo_wrap1;
      TableRow photoWrap1 = ViewBindings.findChildViewById(rootView, id);
      if (photoWrap1 == null) {
        break missingId;
      }

      id = R.id.photo_wrap2;
      TableRow photoWrap2 = ViewBindings.findChildViewById(rootView, id);
      if (photoWrap2 == null) {
        break missingId;
      }

      id = R.id.photo_wrap3;
      TableRow photoWrap3 = ViewBindings.findChildViewById(rootView, id);
      if (photoWrap3 == null) {
        break missingId;
      }

      id = R.id.photo_wrap4;
      TableRow photoWrap4 = ViewBindings.findChildViewById(rootView, id);
      if (photoWrap4 == null) {
        break missingId;
      }

      // table_content is checked after the photo rows, since its id sorts after them.
      id = R.id.table_content;
      TableLayout tableContent = ViewBindings.findChildViewById(rootView, id);
      if (tableContent == null) {
        break missingId;
      }

      id = R.id.text_button_space;
      TextView textButtonSpace = ViewBindings.findChildViewById(rootView, id);
      if (textButtonSpace == null) {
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

      id = R.id.text_service_type;
      TextView textServiceType = ViewBindings.findChildViewById(rootView, id);
      if (textServiceType == null) {
        break missingId;
      }

      // wrap_appr0 and wrap_appr1 come after the text_ ids and ahead of the LinearLayout wrappers.
      id = R.id.wrap_appr0;
      TableRow wrapAppr0 = ViewBindings.findChildViewById(rootView, id);
      if (wrapAppr0 == null) {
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

      // wrap_sign is the final lookup. Passing it means every required view was found.
      id = R.id.wrap_sign;
      LinearLayout wrapSign = ViewBindings.findChildViewById(rootView, id);
      if (wrapSign == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above.
      return new FragmentApprBinding((ConstraintLayout) rootView, buttonGoMain, buttonSave,
          editJobTitle, editName, ivPhotoAfter1, ivPhotoAfter2, ivPhotoBefore1, ivPhotoBefore2,
          ivSignature, labelCustomerArea, labelCustomerCompany, labelCustomerTel, labelMemo,
          labelMyCompany, labelMyManager, labelMyTel, photoWrap1, photoWrap2, photoWrap3,
          photoWrap4, tableContent, textButtonSpace, textDate, textJobTitle, textName,
          textServiceType, wrapAppr0, wrapAppr1, wrapButton, wrapJobtitle, wrapLocation, wrapManager,
          wrapModel, wrapName, wrapSign);
    }
    // For example, if only wrap_location is missing, every earlier lookup succeeds, id holds
    // R.id.wrap_location, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
