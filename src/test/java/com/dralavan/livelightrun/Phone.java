package com.dralavan.livelightrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import treadmill.Start;
import treadmill.Treadmill;

/** The phone: MainActivity as Robolectric starts it, linked to the treadmill stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Phone {

    /** The 0xf1 frame of a treadmill that reports a real version. */
    static final int[] VERSION = {0xf1, 'L', 'L', 'R', 'U', 'N', ' ', 'V', '1', '.', '0', '2', ' ', '2', '0', '2', '6'};

    /**
     * Set by link or start; the tests check views and fields through it.
     */
    MainActivity activity;
    /**
     * Stays null until link or Treadmill.of fills it; send needs it.
     */
    Treadmill treadmill;

    /** MainActivity keeps its state in static fields, which outlive each test. */
    @Before
    public void resetStatics() {
        MainActivity.excute = false;
        MainActivity.MODE = MainActivity.btnMode = MainActivity.CONST_IWMAPP;
        MainActivity.RUN_STATUS = 0;
        MainActivity.isrunstep7 = MainActivity.haoto = false;
        MainActivity.UNIT = MainActivity.CONST_METRIC;
        MainActivity.GENDER = MainActivity.CONST_MEN;
        MainActivity.YEAR = 30;
        MainActivity.WEIGHT_CURRENT = 600;
        MainActivity.WEIGHT_GOAL = 589;
        MainActivity.HEIGHT = 160;
        MainActivity.top_type = MainActivity.CONST_WORKOUT;
        MainActivity.topleft_type = MainActivity.CONST_SPEED;
        MainActivity.topright_type = MainActivity.CONST_DISTANCE;
        MainActivity.bottomleft_type = MainActivity.CONST_PULSE;
        MainActivity.bottomright_type = MainActivity.CONST_INCLINE;
        MainActivity.SPEED_COUNT = MainActivity.Cals = MainActivity.Pulse = MainActivity.Distance = 0;
        MainActivity.Speed = MainActivity.Incline = MainActivity.lflash = MainActivity.hflash = 0;
        MainActivity.minius = MainActivity.seconds = 0;
        // Killed processes are recorded statically as well; clearing them keeps killed() to this
        // test.
        ShadowProcess.clearKilledProcesses();
    }

    static MainActivity start(Intent intent) {
        // setup runs the activity through create, start and resume; the idle then runs what those
        // steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the app with the treadmill bonded and waits for the link. */
    void link(Intent intent) throws Exception {
        Start.pair("LIVELIGHT RUN");
        activity = start(intent);
        treadmill = Treadmill.of(activity);
        // excute turning true marks the link as done; waitFor fails after about 10 s.
        waitFor(() -> MainActivity.excute);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one frame and returns the payload of the app's reply, checking how it is framed. */
    int[] send(int... payload) throws Exception {
        List<byte[]> replies = treadmill.exchange(payload);
        // Runs the main looper so UI work posted for the frame is done before the caller asserts.
        idle();
        assertFalse("no reply to " + Treadmill.hex(Treadmill.frame(payload)), replies.isEmpty());
        return payload(replies.get(0));
    }

    /** 0xff, length, payload, low byte of the payload sum, 0xfd. */
    static int[] payload(byte[] reply) {
        // The length byte counts only the payload: {0x85, 0} comes back as ff 02 85 00 85 fd, six
        // bytes.
        int len = reply[1] & 0xff, sum = 0;
        assertEquals(0xff, reply[0] & 0xff);
        assertEquals(len + 4, reply.length);
        int[] payload = new int[len];
        for (int i = 0; i < len; i++) {
            payload[i] = reply[i + 2] & 0xff;
            sum += payload[i];
        }
        assertEquals(sum & 0xff, reply[len + 2] & 0xff);
        assertEquals(0xfd, reply[len + 3] & 0xff);
        return payload;
    }

    /** A live-workout frame; the saved time and calories repeat the shown ones. */
    static int[] c1(int mm, int ss, int distance, int cals, int pulse, int speed, int incline, int mode) {
        // Two-byte values go high byte first, and anything above 16 bits is lost: cals 321 goes
        // out as 0x01, 0x41. Pulse, incline and mode take one byte each.
        return new int[] {0xc1, mm, ss, distance >> 8, distance & 0xff, cals >> 8, cals & 0xff, pulse,
            speed >> 8, speed & 0xff, incline, 0, mode, 0, 0, mm, ss, cals >> 8, cals & 0xff};
    }

    /** The unit and profile that MainActivity holds after a 0xc0 frame. */
    static void assertProfile(int unit, int height, int weightCurrent, int weightGoal) {
        assertEquals(unit, MainActivity.UNIT);
        assertEquals(height, MainActivity.HEIGHT);
        assertEquals(weightCurrent, MainActivity.WEIGHT_CURRENT);
        assertEquals(weightGoal, MainActivity.WEIGHT_GOAL);
    }

    /** A companion app on the phone, with a launcher activity. */
    static void installCompanion(String pkg) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without a launcher filter the package would have no launch intent.
        packages.addIntentFilterForActivity(main, filter);
    }

    /** The program step that starts a run: the app answers and switches to IWM mode. */
    void step7() throws Exception {
        send(0xef, 0x70);
    }

    /** The profile that the companion app starts this app with. */
    static Intent profile() {
        Bundle extras = new Bundle();
        extras.putString("unit_system", "metric");
        extras.putInt("height", 175);
        extras.putDouble("weight", 72.5);
        extras.putInt("goalweight", 70);
        extras.putString("birthday", "1990/05/17");
        extras.putInt("targetcal", 300);
        extras.putString("gender", "f");
        return new Intent(Intent.ACTION_MAIN).putExtras(extras);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 tries of 50 ms: about 10 s before the final assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Each pass runs the main looper, since background threads post their UI updates
            // there.
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean killed() {
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    /** Takes hold of a panel near its corner and drops it where the finger lifts, in screen pixels. */
    static void drag(View panel, float x, float y) {
        // The test config is 1280 by 800 dp at mdpi, so one dp is one pixel. The down event at
        // 10,10 grabs the panel near its corner.
        long now = SystemClock.uptimeMillis();
        // The up event repeats the move point, so the drop lands where the move went.
        float[][] steps = {{10, 10}, {x, y}, {x, y}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], steps[i][0], steps[i][1], 0);
            panel.dispatchTouchEvent(event);
            // Each event goes back to the pool once it has been dispatched.
            event.recycle();
        }
    }
}
