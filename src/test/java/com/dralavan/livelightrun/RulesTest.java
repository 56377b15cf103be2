/*
 * Covers the branches beside FeaturesTest's paths: a metric unit left as given, the T11354 model's
 * pace readout, replay framing of the short programs, the running belt before the program step,
 * drops that miss the top panel, a stop without a companion, and a link lost mid-run. Each test
 * links through Phone first, so it starts from the same reset static values.
 */
package com.dralavan.livelightrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.Arrays;
import org.junit.Test;

/** The rules that the features rest on, where they branch away from the paths of FeaturesTest. */
public class RulesTest extends Phone {

    @Test
    public void metricUnitKeepsProfileAsGiven() throws Exception {
        link(null);
        // With the metric unit, the reset profile of 160, 600 and 589 stays as it is, unlike unit
        // 0 in handshakeAndIdentity.
        send(0xc0, 0, MainActivity.CONST_METRIC);
        assertProfile(MainActivity.CONST_METRIC, 160, 600, 589);
    }

    @Test
    public void modelT11354TurnsSpeedIntoPace() throws Exception {
        link(null);
        send(0xf0, 'T', '1', '1', '3', '5', '4');
        send(c1(1, 0, 10, 20, 100, 80, 9, 0x3a));
        // Once the model is known, a speed of 80 shows 6000 / 80 = 75 in the incline field, and a
        // speed of 0 shows 0.
        assertEquals(6000 / 80, MainActivity.Incline);
        send(c1(1, 1, 10, 20, 100, 0, 9, 0x3a));
        assertEquals(0, MainActivity.Incline);
    }

    /** Programs 0x72 and 0x73 go back with headers and trailers of their own. */
    @Test
    public void shortProgramsReplayWithTheirOwnFrames() throws Exception {
        link(null);
        int[] program = new int[92];
        for (int i = 2; i < program.length; i++)
            program[i] = 0xff - i;
        program[0] = 0xf4;
        program[1] = 0x72;
        send(program);
        program[0] = 0xf5;
        program[1] = 0x73;
        send(program);
        // A version frame of sixteen A characters still gets the short step reply; only after
        // VERSION does the full replay come back.
        send(0xf1, 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'A', 'A');
        assertArrayEquals(new int[] {0, 0xef, 7, 0, 0}, send(0xef, 0x72));

        send(VERSION);
        int[] reply72 = send(0xef, 0x72);
        int[] reply73 = send(0xef, 0x73);
        // Each replay is 99 values: a 7-value header with the count 0x5a = 90, the 90 program
        // bytes from reply[7], and a 2-value trailer that differs per program.
        assertArrayEquals(new int[] {0, 0xef, 7, 0x72, 0, 0x72, 0x5a}, Arrays.copyOf(reply72, 7));
        assertArrayEquals(new int[] {0, 0xef, 7, 0x73, 0, 0x73, 0x5a}, Arrays.copyOf(reply73, 7));
        assertArrayEquals(Arrays.copyOfRange(program, 2, 92), Arrays.copyOfRange(reply72, 7, 97));
        assertArrayEquals(Arrays.copyOfRange(program, 2, 92), Arrays.copyOfRange(reply73, 7, 97));
        assertArrayEquals(new int[] {0x01, 0x90}, Arrays.copyOfRange(reply72, 97, 99));
        assertArrayEquals(new int[] {0x90, 0x00}, Arrays.copyOfRange(reply73, 97, 99));
    }

    @Test
    public void runningBeltBeforeStep7() throws Exception {
        link(null);
        // Mode 0x30 before step7 shows the running belt in place of the run image, and by the
        // third frame the other belt point is shown.
        send(c1(0, 1, 0, 0, 0, 10, 0, 0x30));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.runbelt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ImgRun).getVisibility());
        send(c1(0, 2, 0, 0, 0, 10, 0, 0x30));
        send(c1(0, 3, 0, 0, 0, 10, 0, 0x30));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.runbeltpointother).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.runbeltpoint).getVisibility());

        // A stop then hides the belt, brings the run image back and clears the run status to 0.
        send(0xb6, 0x40);
        assertEquals(View.GONE, activity.findViewById(R.id.runbelt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ImgRun).getVisibility());
        assertEquals(0, MainActivity.RUN_STATUS);
    }

    @Test
    public void panelsSwapOnlyWhenDroppedOverTopPanel() throws Exception {
        link(null);
        View topright = activity.findViewById(R.id.topright);
        // Dropped at 900, 600, the top-right panel misses the top panel and nothing swaps; the
        // bottom-right one dropped at 560, 90 swaps with it.
        drag(topright, 900, 600);
        assertEquals(MainActivity.CONST_WORKOUT, MainActivity.top_type);
        assertEquals(MainActivity.CONST_DISTANCE, MainActivity.topright_type);

        View bottomright = activity.findViewById(R.id.bottomright);
        drag(bottomright, 560, 90);
        assertEquals(MainActivity.CONST_INCLINE, MainActivity.top_type);
        assertEquals(MainActivity.CONST_WORKOUT, MainActivity.bottomright_type);
    }

    @Test
    public void stopWithoutCompanionClosesApp() throws Exception {
        link(null);
        step7();
        send(c1(5, 0, 10, 20, 100, 80, 3, 0x3a));
        send(0xb6, 0x40);
        // With no companion installed, a stop kills the process.
        assertTrue(killed());
    }

    /** The treadmill's side goes away mid-run: the Chinese companion app gets the results. */
    @Test
    public void lostLinkEndsRunAndHandsResultsOver() throws Exception {
        installCompanion("cn.com.mylivelight.www.app");
        link(profile());
        step7();
        // The last live frame is sent from its own thread, which is joined before the wait for the
        // started activity.
        Thread last = new Thread(() -> {
            try {
                treadmill.exchange(c1(7, 5, 10, 95, 100, 80, 3, 0x3a));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        last.start();
        last.join();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.com.mylivelight.www.app", results.getComponent().getPackageName());
        assertEquals("Run", results.getStringExtra("device"));
        // "0705" pads minutes 7 and seconds 5 to two digits each, and cal is the 95 from that
        // frame.
        assertEquals("0705", results.getStringExtra("duration"));
        assertEquals(95, results.getIntExtra("cal", 0));
        assertEquals(0, MainActivity.RUN_STATUS);
    }
}
