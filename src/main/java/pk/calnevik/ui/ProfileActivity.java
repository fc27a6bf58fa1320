/*
 * Shows the stored user's profile in editable form and sends edits to the server. onCreate binds
 * views, sets up the toolbar and API client, fills each field from the User read from UserDatabase
 * and disables the fields that cannot change here. Pressing update runs inputValidation, which
 * copies the edited values into that same User, then posts it with updateUser; when the reply
 * carries a success flag the User is written back to the local database. The User object, the
 * chosen city and the pending call are shared across these steps.
 */
package pk.calnevik.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;

import pk.calnevik.R;
import pk.calnevik.RoadApp;
import pk.calnevik.api.MyApiEndpointInterface;
import pk.calnevik.database.UserDatabase;
import pk.calnevik.model.MyResponse;
import pk.calnevik.model.User;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProfileActivity  extends AppCompatActivity {

    private UserDatabase userDatabase;
    private MyApiEndpointInterface myApiEndpointInterface;
    /**
     * Kept so onDestroy can cancel an update still in flight.
     */
    private Call<MyResponse> responseCall;
    private Retrofit retrofit;
    /**
     * Loaded once in onCreate; inputValidation edits it in place and the update callback persists
     * it, so all three steps work on one object.
     */
    private User user;
    private Toolbar toolbar;
    /**
     * Replaced on each update; onDestroy dismisses whichever one is current.
     */
    private ProgressDialog progressDialog;

    @Bind(R.id.userNameEditText) EditText _nameEdit;
     @Bind(R.id.mobileNumberEditText) EditText _mobileEdit;
    @Bind(R.id.passwordEditText) EditText _passwordEdit;
    @Bind(R.id.addressEditText) EditText _addressEdit;
    @Bind(R.id.cityEditText) AutoCompleteTextView _cityEdit;
    @Bind(R.id.cnicEditText) EditText _cnicEdit;
    @Bind(R.id.carnumberEditText1) EditText _number1Edit;
    @Bind(R.id.carnumberEditText2) EditText _number2Edit;
    @Bind(R.id.carnumberEditText3) EditText _number3Edit;
    @Bind(R.id.vehicleTypeEditText) EditText _vtypeEdit;
    @Bind(R.id.vehicleNameEditText) EditText _vnameEdit;
    @Bind(R.id.balanceEditText) EditText _balanceEdit;

    /**
     * City as last picked from the dropdown or loaded from the profile; typing without picking a
     * suggestion leaves it unchanged, and validation reads this rather than the box's text.
     */
    String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        // Must follow setContentView, because every bound view is required and is found in the
        // inflated layout.
        ButterKnife.bind(this);
        setActionBar();
        // Must run before any update, since updateProfile builds its call from the retrofit field
        // set here.
        setRetrofit();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, getResources().getStringArray(R.array.cities));
        _cityEdit.setAdapter(adapter);
        _cityEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                city = parent.getItemAtPosition(position).toString();
            }

        });


        userDatabase = new UserDatabase(this);
        user = userDatabase.getUserData();         //  Get user

        _nameEdit.setText(user.getmUserName());
        _mobileEdit.setText(user.getmMobileNumber());
        _passwordEdit.setText(user.getPassword());
        _addressEdit.setText(user.getmAddress());
        _cityEdit.setText(user.getmCity());
        city= user.getmCity();
        _cnicEdit.setText(user.getmCnic());
        _vtypeEdit.setText(user.getmTypeOfVehicle());
        _vnameEdit.setText(user.getmTypeOfCar());
        _balanceEdit.setText(user.getBalance());
        String carnum = user.getmCarNumber();
        // The car number is split to match the three boxes: three characters, two characters, then
        // the rest, so "ABC17123" gives "ABC", "17", "123". Values of five characters or fewer
        // leave all three boxes empty.
        if( carnum!=null && !carnum.isEmpty() && carnum.length()>5)
        {
            _number1Edit.setText(carnum.substring(0,3));
            _number2Edit.setText(carnum.substring(3,5));
            _number3Edit.setText(carnum.substring(5));
        }
        // Mobile and CNIC stay read-only but still pass through validation; vehicle fields and
        // balance are never read back.
        _mobileEdit.setEnabled(false);
        _cnicEdit.setEnabled(false);
        _vtypeEdit.setEnabled(false);
        _vnameEdit.setEnabled(false);
        _balanceEdit.setEnabled(false);
    }

    private void setRetrofit() {
        // The cast requires the application class to be RoadApp, which holds the shared Retrofit
        // instance.
        RoadApp roadApp = (RoadApp)getApplicationContext();
        retrofit = roadApp.getRetrofit();
        myApiEndpointInterface = retrofit.create(MyApiEndpointInterface.class);
    }

    private void setActionBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        // A pending update goes with the screen, and so does its dialog.
        if(responseCall != null)
            responseCall.cancel();
        if(progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity( new Intent(this,DashBoradActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @OnClick(R.id.updateButton)
    public void updateProfile(){
        // Nothing is shown or sent when a field fails; inputValidation has already marked it.
        if(!inputValidation())
            return;

        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Update Profile...");
        progressDialog.show();

        // A fresh endpoint proxy from the same Retrofit instance, replacing the one made in
        // setRetrofit.
        myApiEndpointInterface = retrofit.create(MyApiEndpointInterface.class);
        responseCall = myApiEndpointInterface.updateUser(user);

        responseCall.enqueue(new retrofit2.Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                MyResponse myResponse = response.body();

                // Dismissed before the body check so the dialog closes even when no body arrives.
                progressDialog.dismiss();
                // An error status carries no body: closed as on a failure.
                if(myResponse == null)
                    return;
                // A reply whose registration field contains "1" counts as success, and only then
                // is the edited User saved locally; the server's message is shown either way.
                if(myResponse.getRegistationResponse().contains("1"))
                    userDatabase.setUserData(user);
                Toast.makeText(ProfileActivity.this.getBaseContext(),
                        myResponse.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                // A network failure only closes the dialog, with no message; the User object keeps
                // the edits made during validation.
                progressDialog.dismiss();

            }
        });


    }


    /**
     * Clears every earlier error, then checks fields in a fixed order and marks only the first
     * that fails, since the checks form one else-if chain. Only when all pass are the edited
     * values copied into user; on failure user is left as it was. The password is not trimmed,
     * unlike name, mobile, address and CNIC.
     */
    private boolean inputValidation(){
        String userName = _nameEdit.getText().toString().trim();
        String mobileNumber = _mobileEdit.getText().toString().trim();
        String address = _addressEdit.getText().toString().trim();
        String password = _passwordEdit.getText().toString();

        String number1 = _number1Edit.getText().toString();
        String number2 = _number2Edit.getText().toString();
        String number3 = _number3Edit.getText().toString();
        // Joined without separators, the reverse of the split in onCreate.
        String carNumber = number1 + number2 + number3;

        String cnic = _cnicEdit.getText().toString().trim();

        boolean valid = true;

        _nameEdit.setError(null);
        _mobileEdit.setError(null);
        _addressEdit.setError(null);
        _cityEdit.setError(null);
        _passwordEdit.setError(null);
        _cnicEdit.setError(null);
        _number1Edit.setError(null);
        _number2Edit.setError(null);
        _number3Edit.setError(null);

        // Two-digit year, used to reject car registrations older than five years
        int yearModel = Calendar.getInstance().get(Calendar.YEAR) - 2000;

        if(userName == null || userName.isEmpty()) {
            valid = false;
            _nameEdit.setError(getString(R.string.invalidInput));
        }
        else if(mobileNumber==null || mobileNumber.isEmpty() || mobileNumber.length()!= 11) {
            valid = false;
            _mobileEdit.setError(getString(R.string.invalidInput));
        }
        else if(password == null || password.isEmpty()){
            valid = false;
            _passwordEdit.setError(getString(R.string.invalidInput));
        }
        else if( address==null || address.isEmpty() ) {
            valid=false;
            _addressEdit.setError(getString(R.string.invalidInput));
        }
        else if(city == null || city.isEmpty()) {
            valid = false;
            _cityEdit.setError(getString(R.string.invalidInput));
        }
        else if(cnic==null || cnic.isEmpty() || cnic.length()!=13) {
            valid = false;
            _cnicEdit.setError(getString(R.string.invalidInput));
        }
        else if(number1==null || number1.isEmpty() || number1.length() != 3) {
            valid = false;
            _number1Edit.setError(getString(R.string.invalidInput));
        }
        else if( number2==null || number2.isEmpty() || number2.length()!= 2 || (yearModel-5 >  Integer.parseInt(number2)) ) {
            valid = false;
            _number2Edit.setError(getString(R.string.invalidInput));
        }
        else if(number3==null || number3.isEmpty() ) {
            valid = false;
            _number3Edit.setError(getString(R.string.invalidInput));
        }
        else {
            // The mobile and CNIC values are checked but not copied, as their boxes cannot be
            // edited.
            user.setmUserName(userName);
            user.setmAddress(address);
            user.setmCity(city);
            user.setmCarNumber(carNumber);
            user.setPassword(password);
        }

        return valid;
    }
}
