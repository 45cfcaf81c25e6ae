/*
 * Checks that the new password is not empty and is typed the same in both fields, then sends it as
 * the detail of the password command. The request still carries the old password, because send
 * reads Session.
 */
package com.pelterel.hanekmobily;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/** Sends the new password, typed twice; the PASSWORD reply makes the app use it. */
public class ResetPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        final EditText newPasswordField = findViewById(R.id.editTextNewPassword);
        final EditText confirmPasswordField = findViewById(R.id.editTextConfirmPassword);

        Button resetButton = findViewById(R.id.buttonResetPassword);
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String newPassword = newPasswordField.getText().toString();
                // Neither field is trimmed, so a trailing space in only one field makes them
                // differ.
                if (newPassword.isEmpty() || !newPassword.equals(confirmPasswordField.getText().toString())) {
                    Toast.makeText(ResetPasswordActivity.this, "كلمتا المرور فارغتان او غير متطابقتين", Toast.LENGTH_LONG).show();
                    return;
                }
                RequestSender.command = "CMD0000000003";
                RequestSender.detail = newPassword;
                // Session.password changes only when the PASSWORD section of the reply arrives, so
                // a failed request keeps the old password in use.
                if (!RequestSender.send(view, RequestSender.command, RequestSender.detail)) {
                    RequestSender.showNoConnection(ResetPasswordActivity.this);
                }
            }
        });
    }
}
