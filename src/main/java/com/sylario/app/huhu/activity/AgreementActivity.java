/*
 * Displays a title and agreement text that the caller passes as the intent extras "title" and
 * "agreement", and closes when the back control calls agreement_back.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.huhu.R;

public class AgreementActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        TextView content = (TextView) this.findViewById(R.id.agreement_content);
        // A missing extra yields null, which a TextView shows as empty text.
        content.setText(getIntent().getStringExtra("agreement"));
        TextView title = (TextView) this.findViewById(R.id.agreement_title);
        title.setText(getIntent().getStringExtra("title"));
    }

    public void agreement_back(View v) {
        this.finish();
    }
}
