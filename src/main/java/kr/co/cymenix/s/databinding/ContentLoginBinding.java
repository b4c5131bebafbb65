/*
 * Binds the content_login layout, exposing a login button, an auto-login checkbox, id and password
 * fields, a find-password text, two images and a table wrapper as typed fields. Layout inflation
 * through inflate and binding of an existing tree through bind both end in bind. bind looks up the
 * eight children in sequence, stops at the first one it cannot find, and turns that gap into an
 * exception. A returned binding therefore always has every view present. Fields are final, so a
 * binding keeps the views it found for its whole life.
 */
package kr.co.cymenix.s.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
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
 * The button and checkbox fields use AppCompat widget types, so the layout must declare matching
 * classes, or the typed assignment in bind fails.
 */
public final class ContentLoginBinding implements ViewBinding {
  /**
   * ConstraintLayout root, returned by getRoot. bind casts the passed view to this type only after
   * all child lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonLogin;

  @NonNull
  public final AppCompatCheckBox checkAutoLogin;

  @NonNull
  public final EditText editId;

  @NonNull
  public final EditText editPwd;

  @NonNull
  public final TextView textFindPwd;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final ImageView titleLogin;

  @NonNull
  public final TableLayout wrapLogin;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private ContentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonLogin, @NonNull AppCompatCheckBox checkAutoLogin,
      @NonNull EditText editId, @NonNull EditText editPwd, @NonNull TextView textFindPwd,
      @NonNull ImageView titleImage, @NonNull ImageView titleLogin,
      @NonNull TableLayout wrapLogin) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.checkAutoLogin = checkAutoLogin;
    this.editId = editId;
    this.editPwd = editPwd;
    this.textFindPwd = textFindPwd;
    this.titleImage = titleImage;
    this.titleLogin = titleLogin;
    this.wrapLogin = wrapLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attach, leaving placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the false flag leaves attaching to the explicit
    // addView that follows.
    View root = inflater.inflate(R.layout.content_login, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLoginBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always holds the id whose lookup ran last.
    int id;
    // Every failed null check breaks out of this block straight to the error path.
    missingId: {
      id = R.id.button_login;
      AppCompatButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.check_auto_login;
      AppCompatCheckBox checkAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (checkAutoLogin == null) {
        break missingId;
      }

      id = R.id.edit_id;
      EditText editId = ViewBindings.findChildViewById(rootView, id);
      if (editId == null) {
        break missingId;
      }

      id = R.id.edit_pwd;
      EditText editPwd = ViewBindings.findChildViewById(rootView, id);
      if (editPwd == null) {
        break missingId;
      }

      id = R.id.text_find_pwd;
      TextView textFindPwd = ViewBindings.findChildViewById(rootView, id);
      if (textFindPwd == null) {
        break missingId;
      }

      id = R.id.title_image;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.title_login;
      ImageView titleLogin = ViewBindings.findChildViewById(rootView, id);
      if (titleLogin == null) {
        break missingId;
      }

      id = R.id.wrap_login;
      TableLayout wrapLogin = ViewBindings.findChildViewById(rootView, id);
      if (wrapLogin == null) {
        break missingId;
      }

      // Reached only if none of the eight lookups broke out.
      return new ContentLoginBinding((ConstraintLayout) rootView, buttonLogin, checkAutoLogin,
          editId, editPwd, textFindPwd, titleImage, titleLogin, wrapLogin);
    }
    // For example, if edit_pwd is missing, the earlier lookups succeed, id stays at R.id.edit_pwd,
    // and that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
