/*
 * Lets a user sign up through a form whose email and user name are validated, then posts the
 * request to a backend with Ion. onCreate binds the views and routes the signup button to
 * submitSignup. submitSignup calls validateForm first and stops with a failure toast if it returns
 * false. On a valid form the button is disabled, the fields are read and trimmed, and a
 * form-encoded POST is sent. Its callback either shows the failure toast or re-enables the button
 * and finishes the activity.
 */
package com.ixnonor.crafts.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import learn.knitting.Crochet.step.R;

public class SignupActivity extends AppCompatActivity {
    EditText userNameField;
    EditText nameField;
    EditText secondNameField;
    EditText addressField;
    EditText emailField;
    EditText mobileField;
    EditText passwordField;
    EditText reEnterPasswordField;
    Button signupButton;
    TextView loginLink;
    /**
     * Holds the trimmed user name once submitSignup has run; it is sent as categoryRequest.
     */
    String category;
    /**
     * First and second names joined by one space, so "Ann" and "Lee" give "Ann Lee", and two empty
     * names give a single space.
     */
    String fullName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        userNameField=findViewById(R.id.user_name);
        nameField=findViewById(R.id.input_name);
        secondNameField=findViewById(R.id.input_second_name);
        addressField=findViewById(R.id.input_address);
        emailField=findViewById(R.id.input_email);
        mobileField=findViewById(R.id.input_mobile);
        passwordField=findViewById(R.id.input_password);
        reEnterPasswordField=findViewById(R.id.input_reEnterPassword);
        signupButton=findViewById(R.id.btn_signup);
        loginLink=findViewById(R.id.link_login);

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignup();
            }
        });
    }

    /**
     * Shared by an invalid form and a failed request; re-enabling the button lets the user try
     * again, and it does no harm after a failed validation because the button was not yet
     * disabled.
     */
    public void showLoginFailed() {
        Toast.makeText(getBaseContext(),"Login failed", Toast.LENGTH_LONG).show();
        signupButton.setEnabled(true);
    }

    public void submitSignup() {
        if(!validateForm()){
            showLoginFailed();
            return;
        }

        // Disabled before the request is built so repeated taps cannot send duplicate POSTs while
        // one is pending; only the callback turns it back on.
        signupButton.setEnabled(false);

        String name = nameField.getText().toString().trim();
        String secondName = secondNameField.getText().toString().trim();
        String userName = userNameField.getText().toString().trim();
        String address = addressField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String mobile = mobileField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        String reEnterPassword = reEnterPasswordField.getText().toString().trim();

        category = userName;
        fullName = name + " " + secondName;

        // Each key maps to a one-element list because Ion's body parameters allow several values
        // per key; the newsletter checkbox becomes "1" when checked and "0" otherwise.
        Map<String,List<String>> map = new HashMap<String,List<String>>();
        map.put("action", Arrays.asList("signup"));
        map.put("email", Arrays.asList(email));
        map.put("categoryRequest", Arrays.asList(category));
        map.put("newsletter", ((CheckBox)findViewById(R.id.checkbox_verify)).isChecked() ? Arrays.asList("1") : Arrays.asList("0"));
        map.put("appname", Arrays.asList(getPackageName()));

        Builders.Any.B builder = Ion.with(getApplicationContext()).load("POST", "https://app-backend.example/otherapps/videoFeeds/makeup_json.php");
        builder = builder.setHeader("bolton", getString(R.string.colour));
        Builders.Any.U asyncRequest = builder.setBodyParameters(map);
        // A failed request keeps the form and says so. Otherwise the result is never read: the
        // button is re-enabled and the activity finishes.
        asyncRequest.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // A network or JSON parse error arrives as e; the form stays open and
                // showLoginFailed re-enables the button.
                if (e != null) {
                    showLoginFailed();
                    return;
                }
                // The two steps sit in separate try blocks so an exception while re-enabling the
                // button still lets finish run.
                try {
                    SignupActivity.this.signupButton.setEnabled(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    SignupActivity.this.finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public boolean validateForm() {
        boolean valid = true;

        String name = nameField.getText().toString();
        String secondName = secondNameField.getText().toString();
        String userName = userNameField.getText().toString().trim();
        String address = addressField.getText().toString();
        String email = emailField.getText().toString();
        String mobile = mobileField.getText().toString();
        String password = passwordField.getText().toString();
        String reEnterPassword = reEnterPasswordField.getText().toString();

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError("enter a valid email address");
            valid = false;
        } else {
            // Clearing the error removes a message left over from an earlier failed attempt.
            emailField.setError(null);
        }

        if (userName.isEmpty()) {
            userNameField.setError("Cannot be empty");
            valid = false;
        } else {
            userNameField.setError(null);
        }

        return valid;
    }
}
