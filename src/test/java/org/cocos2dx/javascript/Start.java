/*
 * Replays a list of bridge calls outside the game. After launching the activity, it reads each
 * non-blank line and finds public methods by name and argument count through reflection. It
 * invokes each match statically with string arguments, then prints the result followed by any
 * activity started or toast shown by that call.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app with Robolectric as the host, then makes the calls listed in the file named by
 * -Dcalls, one a line, as "Class.method arg1|arg2", the way the game's scripts reach these classes.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            String[] call = line.split(" ", 2);
            // The first word must be Class.method; without a dot, name[1] is out of range and the
            // run stops.
            String[] name = call[0].split("\\.");
            // The limit -1 keeps trailing empty fields, so "a|" passes two arguments, "a" and "".
            // A line with no space passes none. All arguments are Strings, so only methods taking
            // String parameters can be matched.
            Object[] args = call.length > 1 ? call[1].split("\\|", -1) : new Object[0];
            // The latest toast is remembered before the call, so a toast is printed only when this
            // call shows a new one.
            Toast toast = ShadowToast.getLatestToast();
            // Every overload with a matching name and count is invoked, with null as the receiver,
            // so only static methods work; a void method prints null.
            for (Method method : Class.forName("org.cocos2dx.javascript." + name[0]).getMethods()) {
                if (method.getName().equals(name[1]) && method.getParameterCount() == args.length) {
                    System.out.println(line + " -> " + method.invoke(null, args));
                }
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // printed once, under the line that started it.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("  started " + started.toUri(0));
            }
            if (ShadowToast.getLatestToast() != toast) {
                System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
