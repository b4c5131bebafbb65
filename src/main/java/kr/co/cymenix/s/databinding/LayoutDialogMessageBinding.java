/*
 * Binds the layout_dialog_message layout: a LinearLayout root containing an icon, an image, a
 * title and a message view, a scroll view and a title container. inflate creates it and hands the
 * root to bind. bind requires all six children and reports the first missing id by resource name.
 * Otherwise it builds an instance whose fields are all non-null.
 */
package kr.co.cymenix.s.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.cymenix.s.R;

public final class LayoutDialogMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView message;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout titleTemplate;

  /**
   * Private, and bind is the only caller, so getRoot and every field are non-null on any instance.
   */
  private LayoutDialogMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogIcon, @NonNull ImageView dialogImage,
      @NonNull TextView dialogTitle, @NonNull TextView message, @NonNull ScrollView scrollView,
      @NonNull LinearLayout titleTemplate) {
    this.rootView = rootView;
    this.dialogIcon = dialogIcon;
    this.dialogImage = dialogImage;
    this.dialogTitle = dialogTitle;
    this.message = message;
    this.scrollView = scrollView;
    this.titleTemplate = titleTemplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is this layout's own root, which bind needs.
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Most ids here are camelCase (dialogIcon, dialogTitle, scrollView), and the field names
      // follow them directly; title_template becomes titleTemplate.
      id = R.id.dialogIcon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialogImage;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // This is the last lookup. If only this view is absent, id still holds R.id.title_template
      // when the block is left, so that name is reported.
      id = R.id.title_template;
      LinearLayout titleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      // Casting the root to LinearLayout happens only after all six views were found.
      return new LayoutDialogMessageBinding((LinearLayout) rootView, dialogIcon, dialogImage,
          dialogTitle, message, scrollView, titleTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
