package com.dorvivex.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric is its host. Opens the screen named by -Dscreen (a class of
 * com.dorvivex.customer.app) with the extras of -Dextras (key=value or key:int=, key:long=,
 * key:double=, comma separated), signed in as -Duser (default 1), lets it talk to the stand-in
 * server for -Dseconds (default 3) and prints the texts it shows.
 * Not a test: surefire runs it only when asked for by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRunner {
    @Test
    public void run() throws Exception {
        Screens.signIn(Integer.parseInt(System.getProperty("user", "1")));
        Intent intent = new Intent();
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.isEmpty()) {
                continue;
            }
            String[] keyValue = extra.split("=", 2);
            String[] keyType = keyValue[0].split(":");
            String type = keyType.length > 1 ? keyType[1] : "string";
            switch (type) {
                case "int":
                    intent.putExtra(keyType[0], Integer.parseInt(keyValue[1]));
                    break;
                case "long":
                    intent.putExtra(keyType[0], Long.parseLong(keyValue[1]));
                    break;
                case "double":
                    intent.putExtra(keyType[0], Double.parseDouble(keyValue[1]));
                    break;
                default:
                    intent.putExtra(keyType[0], keyValue[1]);
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(
                "com.dorvivex.customer.app." + System.getProperty("screen", "IntegralActivity"));
        Activity activity = Screens.open(screen, intent);
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("seconds", "3"));
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        if (Screens.lastToast() != null) {
            System.out.println("toast: " + Screens.lastToast());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
