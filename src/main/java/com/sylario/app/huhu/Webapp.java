package com.sylario.app.huhu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The content of the home screen's middle tab, whose icon and label are left blank (Tabdb): an
 * empty page.
 */
public class Webapp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }
}
