package com.dralavan.livelightrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;
import treadmill.Start;
import treadmill.Treadmill;

/** One test for each thing the app does, run the way a user runs it. */
public class FeaturesTest extends Phone {

    /**
     * Package name that two tests install as the companion and then expect as the target of the
     * result intents they read back.
     */
    static final String COMPANION = "com.mylivelight.www.app";

    /** The treadmill is switched off: every connect to it fails. */
    @Implements(BluetoothSocket.class)
    public static class Unreachable extends ShadowBluetoothSocket {
        @Implementation
        @Override
        protected void connect() throws IOException {
            throw new IOException("the treadmill does not answer");
        }
    }

    /** The treadmill answers only the second connect. */
    @Implements(BluetoothSocket.class)
    public static class SecondTry extends ShadowBluetoothSocket {
        /**
         * Static, so it counts connects across every socket and every test in the JVM;
         * linkOnSecondTry sets it to 0 before it starts.
         */
        static int tries;

        @Implementation
        @Override
        protected void connect() throws IOException {
            // Pre-increment means the first call sees 1 and throws, and every later call falls
            // through to the shadow's own connect.
            if (++tries == 1)
                throw new IOException("the treadmill is not ready");
            super.connect();
        }
    }

    @Test
    public void startAndLinkScreen() throws Exception {
        link(null);
        // The launch screen must be fullscreen and keep the display on; both are checked as bits
        // of the window's layout flags.
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Under the test's default locale the app picks LAN_OTHER; the block below repeats the
        // create under Simplified Chinese to reach LAN_CN.
        assertEquals(MainActivity.LAN_OTHER, MainActivity.LAN);
        assertTrue(((ImageView) activity.findViewById(R.id.link)).getDrawable() != null);
        ImageView run = activity.findViewById(R.id.ImgRun);
        assertTrue(((AnimationDrawable) run.getBackground()).isRunning());
        for (int id : new int[] {R.id.beltbk, R.id.runbelt, R.id.runbeltshow, R.id.runbeltpoint, R.id.runbeltpointother})
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());

        // The default locale is JVM-wide, so it is saved and restored in finally; otherwise later
        // tests would start in Chinese.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            Robolectric.buildActivity(MainActivity.class).create();
            assertEquals(MainActivity.LAN_CN, MainActivity.LAN);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void noBluetooth() {
        // The flag is static in the shadow and outlives the test, hence the finally that switches
        // support back on.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
            assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    @Test
    public void bluetoothSwitchedOff() throws Exception {
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // With the adapter off, the app is expected to ask for it through an activity result, and
        // a cancelled answer must finish the activity.
        adapter.setEnabled(false);
        MainActivity refused = start(null);
        ShadowActivity.IntentForResult ask = shadowOf(refused).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        shadowOf(refused).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());

        Start.pair("LIVELIGHT RUN");
        // pair() switches the adapter on, so it is switched off again to make the second start ask
        // as well.
        adapter.setEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ask = shadowOf(activity).getNextStartedActivityForResult();
        // the user leaves the app while asked and switches Bluetooth on
        controller.pause().stop();
        adapter.setEnabled(true);
        controller.restart();
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        controller.resume();
        treadmill = Treadmill.of(activity);
        // A reply echoing 0x81 shows the link came up after the late enable.
        assertEquals(0x81, send(0x81, 0)[1]);
    }

    @Test
    public void treadmillNotPaired() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity = start(null);
        // With Bluetooth on and no treadmill bonded, a NOTICE dialog is expected whose neutral
        // button opens the system Bluetooth settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NOTICE", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void linkToBondedTreadmill() throws Exception {
        Start.pair("fitcrew r");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An extra unnamed device is put first in the LinkedHashSet, so iteration meets it before
        // the "fitcrew r" one, and the app is still expected to link.
        Set<BluetoothDevice> bonded = new LinkedHashSet<>(List.of(ShadowBluetoothDevice.newInstance("00:11:22:33:44:66")));
        bonded.addAll(adapter.getBondedDevices());
        shadowOf(adapter).setBondedDevices(bonded);
        activity = start(null);
        treadmill = Treadmill.of(activity);
        assertEquals(0x85, send(0x85, 0)[1]);
    }

    @Test
    @Config(shadows = Unreachable.class)
    public void linkFailingTwiceOpensDashboardWithNoLinking() throws Exception {
        Start.pair("LIVELIGHT RUN");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // A full pause-to-resume cycle runs before the waits, and every connect throws under
        // Unreachable, so the dashboard must show "No Linking" with the run image hidden.
        controller.pause().stop().restart().resume();
        TextView nolink = activity.findViewById(R.id.Nolink);
        waitFor(() -> "No Linking".contentEquals(nolink.getText()));
        waitFor(() -> activity.findViewById(R.id.ImgRun).getVisibility() == View.GONE);
        // A short sleep and a drain let late main-looper posts land before the dashboard's child
        // count is checked.
        Thread.sleep(100);
        idle();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.center)).getChildCount());
    }

    @Test
    @Config(shadows = SecondTry.class)
    public void linkOnSecondTry() throws Exception {
        // Reset because the counter is static and earlier tests may already have connected.
        SecondTry.tries = 0;
        link(null);
        assertEquals(0x85, send(0x85, 0)[1]);
        assertEquals("", ((TextView) activity.findViewById(R.id.Nolink)).getText().toString());
    }

    @Test
    public void handshakeAndIdentity() throws Exception {
        link(null);
        // The first 0x80 is answered with all zeros and the second echoes 0x80; in the next two
        // replies the first value is the frame byte less 0x80.
        assertArrayEquals(new int[] {0, 0, 0, 0, 0}, send(0x80, 0));
        assertArrayEquals(new int[] {0, 0x80, 0, 0, 0}, send(0x80, 0));
        assertArrayEquals(new int[] {1, 0x81, 0, 0, 0}, send(0x81, 0));
        assertArrayEquals(new int[] {5, 0x85, 1, 1, 0}, send(0x85, 0));
        // A 0xf0 frame carrying the model text T11354 sets haoto, which RulesTest shows turning
        // speed into pace.
        assertArrayEquals(new int[] {0, 0xf0, 0, 0, 0}, send(0xf0, 'T', '1', '1', '3', '5', '4'));
        assertTrue(MainActivity.haoto);
        assertArrayEquals(new int[] {0, 0xf1, 0, 0, 0}, send(VERSION));
        // Starting from the reset 160, 600 and 589, a 0xc0 frame with unit 0 leaves 62, 1323 and
        // 1298.
        assertArrayEquals(new int[] {0, 0xc0, 0, 0, 0}, send(0xc0, 0, 0));
        assertProfile(0, 62, 1323, 1298);
    }

    @Test
    public void profileToTreadmill() throws Exception {
        link(null);
        // For frames 0xe7 to 0xed the first reply value is the frame byte less 0x80; for example,
        // 0xe7 gives 0x67, and the rest carry the reset profile.
        assertArrayEquals(new int[] {0x67, 0xe7, 1, 0, 58}, send(0xe7, 0));
        assertArrayEquals(new int[] {0x68, 0xe8, 1, 2, 0x58}, send(0xe8, 0));
        assertArrayEquals(new int[] {0x69, 0xe9, 0, MainActivity.CONST_MEN, 0}, send(0xe9, 0));
        assertArrayEquals(new int[] {0x6a, 0xea, 0, 30, 0}, send(0xea, 0));
        assertArrayEquals(new int[] {0x6b, 0xeb, 1, 2, 0x58}, send(0xeb, 0));
        assertArrayEquals(new int[] {0x6c, 0xec, 1, 0, 160}, send(0xec, 0));
        assertArrayEquals(new int[] {0x6d, 0xed, 0, 0, 203}, send(0xed, 0));
    }

    @Test
    public void iwmProgramsStoredAndSentBack() throws Exception {
        link(null);
        // A 0x70 program is 182 payload values: 0xf2, the program number and 180 bytes, filled
        // with (i * 7) & 0xff so a shifted replay would show.
        int[] program = new int[182];
        program[0] = 0xf2;
        program[1] = 0x70;
        for (int i = 2; i < program.length; i++)
            program[i] = (i * 7) & 0xff;
        assertEquals(0xf2, send(program)[1]);
        // Programs 0x72 and 0x73 take only 92 values and are sent with 0xf4 and 0xf5.
        int[] short72 = new int[92];
        short72[0] = 0xf4;
        short72[1] = 0x72;
        assertEquals(0xf4, send(short72)[1]);
        short72[0] = 0xf5;
        short72[1] = 0x73;
        assertEquals(0xf5, send(short72)[1]);
        SharedPreferences stored = activity.getSharedPreferences("S", Context.MODE_PRIVATE);
        // The AND is 1 only if all three keys hold odd values, and a missing key reads as 0, so
        // each of w0, w2 and w3 must have been written.
        assertEquals(1, stored.getInt("w0", 0) & stored.getInt("w2", 0) & stored.getInt("w3", 0));

        // Before any version frame the step gets only the five-value short reply.
        assertArrayEquals(new int[] {0, 0xef, 7, 0, 0}, send(0xef, 0x70));
        send(VERSION);
        // Speed, pulse and PRA mode are set first so the test can see the step reset speed and
        // pulse to 0 and put the mode back to IWMAPP.
        MainActivity.Speed = 85;
        MainActivity.Pulse = 120;
        MainActivity.MODE = MainActivity.CONST_PRA;
        int[] reply = send(0xef, 0x70);
        // 189 is 7 header values, 180 program bytes and 2 trailer values; 0xb4 in the header is
        // 180, and program[2] lands at reply[7], hence i + 5.
        assertEquals(189, reply.length);
        assertArrayEquals(new int[] {0, 0xef, 7, 0x70, 0, 0x70, 0xb4}, java.util.Arrays.copyOf(reply, 7));
        for (int i = 2; i < program.length; i++)
            assertEquals(program[i], reply[i + 5]);
        assertEquals(0x01, reply[187]);
        assertEquals(0x90, reply[188]);
        assertEquals(0, MainActivity.Speed + MainActivity.Pulse);
        assertEquals(MainActivity.CONST_IWMAPP, MainActivity.MODE);
    }

    @Test
    public void liveWorkoutShown() throws Exception {
        link(null);
        step7();
        // c1 splits multi-byte values high byte first, so 321 calories go out as 1 and 65; mode
        // 0x3a is expected to leave IWMAPP mode and RUN status.
        send(c1(12, 34, 57, 321, 150, 85, 7, 0x3a));
        assertEquals(12, MainActivity.minius);
        assertEquals(34, MainActivity.seconds);
        assertEquals(57, MainActivity.Distance);
        assertEquals(321, MainActivity.Cals);
        assertEquals(150, MainActivity.Pulse);
        assertEquals(85, MainActivity.Speed);
        assertEquals(7, MainActivity.Incline);
        assertEquals(MainActivity.CONST_IWMAPP, MainActivity.MODE);
        assertEquals(MainActivity.CONST_RUN, MainActivity.RUN_STATUS);

        // The mode byte also rearranges the panels: CONST_P4 puts incline on top and workout
        // bottom right, and CONST_P8 puts pulse on top.
        send(c1(12, 35, 57, 321, 150, 85, 7, MainActivity.CONST_P4));
        assertEquals(MainActivity.CONST_INCLINE, MainActivity.top_type);
        assertEquals(MainActivity.CONST_WORKOUT, MainActivity.bottomright_type);
        send(c1(12, 36, 57, 321, 150, 85, 7, MainActivity.CONST_P8));
        assertEquals(MainActivity.CONST_PULSE, MainActivity.top_type);
        assertEquals(MainActivity.CONST_INCLINE, MainActivity.bottomleft_type);
        View window = activity.getWindow().getDecorView();
        // Drawing asserts nothing; the decor view and then each panel only have to run their
        // drawing code without throwing.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // each panel alone, as a hardware-drawn window records it
        for (View panel : new View[] {activity.topleft_view, activity.topright_view, activity.bottomleft_view,
            activity.bottomright_view, activity.runman_view, activity.incline_view, activity.MODE_view})
            panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));

        // waitFor polls up to 200 times at 50 ms, so the speed counter has about 10 s to pass 1.
        waitFor(() -> MainActivity.SPEED_COUNT > 1);
    }

    @Test
    public void pauseAndStopHandResultsToCompanion() throws Exception {
        installCompanion(COMPANION);
        link(profile());
        step7();
        send(c1(12, 30, 57, 321, 150, 85, 7, 0x3a));
        // 0xb6 with 0x50 pauses and zeroes Speed, and the next live frame puts the run back to
        // RUN.
        assertEquals(0xb6, send(0xb6, 0x50)[1]);
        assertEquals(MainActivity.CONST_PAUSE, MainActivity.RUN_STATUS);
        assertEquals(0, MainActivity.Speed);
        send(c1(12, 31, 57, 321, 150, 85, 7, 0x3a));
        assertEquals(MainActivity.CONST_RUN, MainActivity.RUN_STATUS);

        // 0xb6 with 0x40 ends the run; with a companion installed, the results go to it and the
        // activity finishes.
        send(0xb6, 0x40);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(COMPANION, results.getComponent().getPackageName());
        assertEquals("Run", results.getStringExtra("device"));
        // The duration joins the minutes and seconds of the last live frame, 12 and 31, as "1231".
        assertEquals("1231", results.getStringExtra("duration"));
        assertEquals(321, results.getIntExtra("cal", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void companionAppProfileAndResults() throws Exception {
        installCompanion(COMPANION);
        link(profile());
        // Height 175 is kept as sent, weight 72.5 becomes 725 and goal 70 becomes 700, the year is
        // the current year less the 1990 birth year, and gender "f" gives CONST_WOMEN.
        assertEquals(175, MainActivity.HEIGHT);
        assertEquals(725, MainActivity.WEIGHT_CURRENT);
        assertEquals(700, MainActivity.WEIGHT_GOAL);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, MainActivity.YEAR);
        assertEquals(MainActivity.CONST_WOMEN, MainActivity.GENDER);
        // The 0xed reply now carries 1 and 0x2c, that is 1 * 256 + 44 = 300, the targetcal extra;
        // without a profile it was 0 and 203.
        assertArrayEquals(new int[] {0x6d, 0xed, 0, 1, 0x2c}, send(0xed, 0));

        // With excute cleared, a second start without an intent is expected to launch the
        // companion straight away.
        MainActivity.excute = false;
        MainActivity back = start(null);
        Intent results = shadowOf(back).getNextStartedActivity();
        assertEquals(COMPANION, results.getComponent().getPackageName());
        assertEquals("Run", results.getStringExtra("device"));
    }

    @Test
    public void modeButtonsChangeModeAtNext88() throws Exception {
        link(null);
        ImageButton iwm = activity.findViewById(R.id.IWM);
        ImageButton other = activity.findViewById(R.id.PM);
        // In the default IWMAPP mode the IWM button is hidden and the PM button shown, and a click
        // on PM swaps them.
        assertEquals(View.GONE, iwm.getVisibility());
        other.performClick();
        assertEquals(View.GONE, other.getVisibility());
        assertEquals(View.VISIBLE, iwm.getVisibility());
        assertEquals(MainActivity.CONST_PRA, MainActivity.MODE);
        // The first 0x80 reply is all zeros, as in handshakeAndIdentity, so the second one is
        // checked; its third value is 0x08 once PRA is chosen.
        send(0x80, 0);
        assertArrayEquals(new int[] {0, 0x80, 0x08, 0, 0}, send(0x80, 0));
        assertArrayEquals(new int[] {0x08, 0x88, 0, 0, 0}, send(0x88, 0));

        iwm.performClick();
        assertEquals(MainActivity.CONST_IWMAPP, MainActivity.MODE);
        // The last value of the 0x88 reply is 0 under PRA and 1 after IWM is chosen again.
        assertArrayEquals(new int[] {0x08, 0x88, 0, 0, 1}, send(0x88, 0));
    }

    @Test
    public void dragSidePanelOntoTopPanelSwapsReadouts() throws Exception {
        link(null);
        View topleft = activity.findViewById(R.id.topleft);
        // Dropping the top-left panel at 480, 100 lands it over the top panel, so their readouts
        // swap: speed goes on top and workout to the top left.
        drag(topleft, 480, 100);
        assertEquals(MainActivity.CONST_SPEED, MainActivity.top_type);
        assertEquals(MainActivity.CONST_WORKOUT, MainActivity.topleft_type);
        // After 1.1 s of main-looper time, the panel is expected at left 224, top 121.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(224, topleft.getLeft());
        assertEquals(121, topleft.getTop());
    }

    @Test
    public void eightTapsOpenDashboardOffline() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity = start(null);
        ImageView run = activity.findViewById(R.id.ImgRun);
        // Seven taps on the run image change nothing; the eighth sets excute, hides the image and
        // opens the dashboard with one child in center.
        for (int tap = 0; tap < 7; tap++)
            run.performClick();
        assertFalse(MainActivity.excute);
        run.performClick();
        assertEquals(View.GONE, run.getVisibility());
        assertTrue(MainActivity.excute);
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.center)).getChildCount());
    }

    @Test
    @Config(shadows = Unreachable.class)
    public void backKeyAndMenu() throws Exception {
        Start.pair("LIVELIGHT RUN");
        activity = start(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed without killing the process; once the failed link has shown
        // its Nolink text, a second back kills it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(killed());
        TextView nolink = activity.findViewById(R.id.Nolink);
        waitFor(() -> nolink.getText().length() > 0);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(killed());

        RoboMenu menu = new RoboMenu(activity);
        // The options menu is inflated into a RoboMenu so its settings title can be read without a
        // real menu.
        activity.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
    }
}
