/*
 * Drives the real launch path end to end under Robolectric's native graphics, so views draw into
 * bitmaps that can be written out. The flow waits on the main looper between steps. It first waits
 * for the privacy dialog to appear. After the agree tap it waits for the splash to finish. It then
 * gives each tab time to settle before reading its text and saving its image.
 */
package valnotro.stretchingworkout;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import valnotro.stretchingworkout.view.configuration.ConfigurationActivity;
import valnotro.stretchingworkout.view.playlist.PlaylistActivity;

/**
 * The app's start, run by `mvn -q test -Dtest=AppStart`: the host's part as Android plays it,
 * against the backend stand-in with its data file. It launches the splash, agrees to the privacy
 * policy as a first-time user would, and stops on the playlist screen, printing what each screen
 * shows and saving a PNG of it under target/. It fails when the playlist screen is not reached.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws IOException {
        ConfigurationActivity splash = launch();
        save(splash.getWindow().getDecorView(), "splash");
        // The dialog appears only after setup has returned, so the looper runs until one exists;
        // idleUntil fails after ten seconds.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Half a second more lets the dialog lay out before its text is read and it is drawn.
        idleFor(500);
        System.out.println("Privacy policy: " + text(dialog.findViewById(R.id.textViewPPMessage)));
        save(dialog.getWindow().getDecorView(), "privacy-policy");
        dialog.findViewById(R.id.buttonPPAgree).performClick();

        // Agreeing makes the splash start the playlist and finish; next then builds the activity
        // from that started intent.
        idleUntil(splash::isFinishing);
        PlaylistActivity playlist = next(splash, PlaylistActivity.class);
        System.out.println(text(playlist.findViewById(R.id.textViewTitle)));
        TabLayout tabs = playlist.findViewById(R.id.tabLayoutPlaylist);
        for (int tab = 0; tab < tabs.getTabCount(); tab++) {
            // Selecting each tab and idling a second gives the pager time to show that page before
            // it is drawn; titles binds the cards directly either way.
            tabs.getTabAt(tab).select();
            idleFor(1000);
            System.out.println("Tab " + tabs.getTabAt(tab).getText() + ":");
            for (String title : titles(playlist, tab)) {
                System.out.println("  " + title);
            }
            save(playlist.getWindow().getDecorView(), "playlist-" + tab);
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs the main looper for this many milliseconds of real time.
     */
    private static void idleFor(long millis) {
        // idleUntil checks before each 50 ms idle step, so this runs slightly past millis, and
        // anything over ten seconds fails with its timeout.
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static void save(View view, String name) throws IOException {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must exist there.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + name + ".png");
    }
}
