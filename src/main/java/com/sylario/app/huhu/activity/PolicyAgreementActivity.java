/*
 * An activity whose only step is the base onCreate; it sets no layout.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PolicyAgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
