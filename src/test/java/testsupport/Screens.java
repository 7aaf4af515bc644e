/*
 * A JUnit rule that keeps every activity a test opens through open. After the test it pauses,
 * stops and destroys each one, in the order they were opened.
 */
package testsupport;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opens, closed when it ends as the system closes them: their players, tip prompts and windows
 * end with them instead of posting to the main looper of a later test.
 */
public final class Screens extends ExternalResource {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup brings the activity to resumed before it is recorded.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    @Override
    protected void after() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }
}
