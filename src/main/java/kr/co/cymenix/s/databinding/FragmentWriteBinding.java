/*
 * Binds the twenty views of the fragment_write layout: save and back buttons, three check boxes, a
 * memo field, four image views, four table rows, date and vendor labels, a table layout and three
 * linear layouts. inflate creates the hierarchy from that layout and gives its root to bind. bind
 * checks each id in a fixed order, stops at the first absent view and throws with its resource
 * name. It calls the private constructor only if all are present, so a built instance never holds
 * a null view. getRoot returns the ConstraintLayout at the top.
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

public final class FragmentWriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final EditText editMemo;

  /**
   * The four image views are checked in the order after1, after2, before1, before2, and that order
   * decides which one is reported when several are missing.
   */
  @NonNull
  public final ImageView ivPhotoAfter1;

  @NonNull
  public final ImageView ivPhotoAfter2;

  @NonNull
  public final ImageView ivPhotoBefore1;

  @NonNull
  public final ImageView ivPhotoBefore2;

  @NonNull
  public final TableRow photoWrap1;

  @NonNull
  public final TableRow photoWrap2;

  @NonNull
  public final TableRow photoWrap3;

  @NonNull
  public final TableRow photoWrap4;

  @NonNull
  public final TableLayout tableContent;

  /**
   * Like textVendor, this is a TextView here, although the search layout binds the same id to an
   * EditText. Code shared between the two screens can rely only on the TextView type.
   */
  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textVendor;

  @NonNull
  public final LinearLayout wrapButton;

  @NonNull
  public final LinearLayout wrapLocation;

  @NonNull
  public final LinearLayout wrapModel;

  /**
   * Takes twenty-one arguments: the root, then the children in the same alphabetical order in
   * which bind finds them. bind is the only caller.
   */
  private FragmentWriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonGoMain, @NonNull AppCompatButton buttonSave,
      @NonNull AppCompatCheckBox checkAll, @NonNull AppCompatCheckBox checkType1,
      @NonNull AppCompatCheckBox checkType2, @NonNull EditText editMemo,
      @NonNull ImageView ivPhotoAfter1, @NonNull ImageView ivPhotoAfter2,
      @NonNull ImageView ivPhotoBefore1, @NonNull ImageView ivPhotoBefore2,
      @NonNull TableRow photoWrap1, @NonNull TableRow photoWrap2, @NonNull TableRow photoWrap3,
      @NonNull TableRow photoWrap4, @NonNull TableLayout tableContent, @NonNull TextView textDate,
      @NonNull TextView textVendor, @NonNull LinearLayout wrapButton,
      @NonNull LinearLayout wrapLocation, @NonNull LinearLayout wrapModel) {
    this.rootView = rootView;
    this.buttonGoMain = buttonGoMain;
    this.buttonSave = buttonSave;
    this.checkAll = checkAll;
    this.checkType1 = checkType1;
    this.checkType2 = checkType2;
    this.editMemo = editMemo;
    this.ivPhotoAfter1 = ivPhotoAfter1;
    this.ivPhotoAfter2 = ivPhotoAfter2;
    this.ivPhotoBefore1 = ivPhotoBefore1;
    this.ivPhotoBefore2 = ivPhotoBefore2;
    this.photoWrap1 = photoWrap1;
    this.photoWrap2 = photoWrap2;
    this.photoWrap3 = photoWrap3;
    this.photoWrap4 = photoWrap4;
    this.tableContent = tableContent;
    this.textDate = textDate;
    this.textVendor = textVendor;
    this.wrapButton = wrapButton;
    this.wrapLocation = wrapLocation;
    this.wrapModel = wrapModel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout params from a container and stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root. With true it would
    // return parent, and bind would then search the parent instead of this layout.
    View root = inflater.inflate(R.layout.fragment_write, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater keeps root as the value passed to bind. A
      // null parent with attachToParent true throws from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWriteBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for every failed lookup. id always holds the id of the
    // lookup that ran last, which after a break is the missing one.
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

      id = R.id.edit_memo;
      EditText editMemo = ViewBindings.findChildViewById(rootView, id);
      if (editMemo == null) {
        break missingId;
      }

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

      // Four TableRow lookups follow. For example, if photo_wrap2 and photo_wrap3 are both absent,
      // the break happens at photo_wrap2 and only that name appears in the exception.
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

      id = R.id.text_vendor;
      TextView textVendor = ViewBindings.findChildViewById(rootView, id);
      if (textVendor == null) {
        break missingId;
      }

      id = R.id.wrap_button;
      LinearLayout wrapButton = ViewBindings.findChildViewById(rootView, id);
      if (wrapButton == null) {
        break missingId;
      }

      id = R.id.wrap_location;
      LinearLayout wrapLocation = ViewBindings.findChildViewById(rootView, id);
      if (wrapLocation == null) {
        break missingId;
      }

      id = R.id.wrap_model;
      LinearLayout wrapModel = ViewBindings.findChildViewById(rootView, id);
      if (wrapModel == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null. The cast requires the layout root
      // to be a ConstraintLayout.
      return new FragmentWriteBinding((ConstraintLayout) rootView, buttonGoMain, buttonSave,
          checkAll, checkType1, checkType2, editMemo, ivPhotoAfter1, ivPhotoAfter2, ivPhotoBefore1,
          ivPhotoBefore2, photoWrap1, photoWrap2, photoWrap3, photoWrap4, tableContent, textDate,
          textVendor, wrapButton, wrapLocation, wrapModel);
    }
    // The resource name, for example one ending in id/edit_memo when that view is absent, makes
    // the message point at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
