package com.pelterel.hanekmobily;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AccountDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
    }
}
