package com.sylario.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program in its host: the server stand-in, then the manifest's launcher activity, and
 * prints the screen the app reaches. With -Dscreen=<activity class> (and -Dextras=key=value,...) it
 * opens that screen instead; then it scrolls down the screen's list and prints each page. Run: mvn -q test -Dtest=StartRunner [-Dscreen=... -Dextras=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() {
        AppHost.startServer();
        AppHost host = new AppHost();
        String screen = System.getProperty("screen", "");
        Activity top;
        if (screen.isEmpty()) {
            top = host.start();
        } else {
            Intent intent = new Intent().setComponent(new ComponentName(host.app(), screen));
            for (String pair : System.getProperty("extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
            host.open(intent);
            top = host.follow();
        }
        System.out.println(AppHost.screen(top));
        // The rest of the screen's list, as a person scrolls down through it.
        View list;
        for (int page = 0; page < 20 && (list = host.scrollDown(top)) != null; page++) {
            System.out.println("Scrolled down:");
            for (String text : AppHost.texts(list)) System.out.println("  " + text);
        }
    }
}
