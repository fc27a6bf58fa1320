/*
 * Connects ProfileActivity's view fields and update button to the views in its layout. bind looks
 * up each required view by resource id, casts it to the field's declared type and stores it on the
 * target, then attaches a click listener that calls updateProfile. unbind clears the same twelve
 * fields so the target stops holding the views. bind needs the layout already inflated, since
 * every lookup is required; the activity calls it through ButterKnife.bind right after
 * setContentView.
 */
package pk.calnevik.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pk.calnevik.R;

/**
 * Typed on T so the binder also serves subclasses of ProfileActivity; the target's fields are
 * package-private because this class writes them directly.
 */
public class ProfileActivity$$ViewBinder<T extends pk.calnevik.ui.ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView with castView; the quoted text names the member, so a
    // missing id or a view of the wrong type is reported against that field.
    view = finder.findRequiredView(source, R.id.userNameEditText, "field '_nameEdit'");
    target._nameEdit = finder.<EditText>castView(view, R.id.userNameEditText, "field '_nameEdit'");
    view = finder.findRequiredView(source, R.id.mobileNumberEditText, "field '_mobileEdit'");
    target._mobileEdit = finder.<EditText>castView(view, R.id.mobileNumberEditText, "field '_mobileEdit'");
    view = finder.findRequiredView(source, R.id.passwordEditText, "field '_passwordEdit'");
    target._passwordEdit = finder.<EditText>castView(view, R.id.passwordEditText, "field '_passwordEdit'");
    view = finder.findRequiredView(source, R.id.addressEditText, "field '_addressEdit'");
    target._addressEdit = finder.<EditText>castView(view, R.id.addressEditText, "field '_addressEdit'");
    view = finder.findRequiredView(source, R.id.cityEditText, "field '_cityEdit'");
    // The city box alone is cast to AutoCompleteTextView, matching the activity field that later
    // receives the city adapter.
    target._cityEdit = finder.<AutoCompleteTextView>castView(view, R.id.cityEditText, "field '_cityEdit'");
    view = finder.findRequiredView(source, R.id.cnicEditText, "field '_cnicEdit'");
    target._cnicEdit = finder.<EditText>castView(view, R.id.cnicEditText, "field '_cnicEdit'");
    view = finder.findRequiredView(source, R.id.carnumberEditText1, "field '_number1Edit'");
    target._number1Edit = finder.<EditText>castView(view, R.id.carnumberEditText1, "field '_number1Edit'");
    view = finder.findRequiredView(source, R.id.carnumberEditText2, "field '_number2Edit'");
    target._number2Edit = finder.<EditText>castView(view, R.id.carnumberEditText2, "field '_number2Edit'");
    view = finder.findRequiredView(source, R.id.carnumberEditText3, "field '_number3Edit'");
    target._number3Edit = finder.<EditText>castView(view, R.id.carnumberEditText3, "field '_number3Edit'");
    view = finder.findRequiredView(source, R.id.vehicleTypeEditText, "field '_vtypeEdit'");
    target._vtypeEdit = finder.<EditText>castView(view, R.id.vehicleTypeEditText, "field '_vtypeEdit'");
    view = finder.findRequiredView(source, R.id.vehicleNameEditText, "field '_vnameEdit'");
    target._vnameEdit = finder.<EditText>castView(view, R.id.vehicleNameEditText, "field '_vnameEdit'");
    view = finder.findRequiredView(source, R.id.balanceEditText, "field '_balanceEdit'");
    target._balanceEdit = finder.<EditText>castView(view, R.id.balanceEditText, "field '_balanceEdit'");
    // The button is looked up only to receive the listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.updateButton, "method 'updateProfile'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not start two updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateProfile();
      }
    });
  }

  /**
   * Only the view fields are nulled; the button's listener stays attached.
   */
  @Override public void unbind(T target) {
    target._nameEdit = null;
    target._mobileEdit = null;
    target._passwordEdit = null;
    target._addressEdit = null;
    target._cityEdit = null;
    target._cnicEdit = null;
    target._number1Edit = null;
    target._number2Edit = null;
    target._number3Edit = null;
    target._vtypeEdit = null;
    target._vnameEdit = null;
    target._balanceEdit = null;
  }
}
