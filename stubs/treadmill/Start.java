/*
 * The start: runs MainActivity on the phone (Robolectric) the way Android starts it, with
 * Bluetooth on and the treadmill stand-in bonded as "LIVELIGHT RUN", and plays a workout file
 * (stubs/workout.txt, or the one that -Dworkout= names), printing the exchange frame by frame.
 * Just before the last frame it saves the drawn window as target/screen.png. It is a run, not a
 * test: it asserts nothing, and the plain test run leaves it out.
 *
 *   mvn -B test -Dtest=Start
 */
package treadmill;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.dralavan.livelightrun.MainActivity;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** A phone with Bluetooth on and the treadmill bonded under the given name. */
    public static void pair(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    @Test
    public void run() throws Exception {
        pair("LIVELIGHT RUN");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Treadmill treadmill = Treadmill.of(activity);
        shadowOf(Looper.getMainLooper()).idle();
        List<int[]> frames = Treadmill.workout(Paths.get(System.getProperty("workout", "stubs/workout.txt")));
        for (int i = 0; i < frames.size(); i++) {
            if (i == frames.size() - 1)
                save(activity.getWindow().getDecorView(), "target/screen.png");
            System.out.println("treadmill -> " + Treadmill.hex(Treadmill.frame(frames.get(i))));
            List<byte[]> replies = treadmill.exchange(frames.get(i));
            if (replies.isEmpty())
                System.out.println("            no reply within a few seconds");
            for (byte[] reply : replies)
                System.out.println("phone     <- " + Treadmill.hex(reply));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void save(View window, String file) throws Exception {
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
