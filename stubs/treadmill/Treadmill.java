/*
 * Stand-in for the treadmill, a device that is not rebuilt here. It speaks the treadmill's side of
 * the serial protocol over the RFCOMM socket that Robolectric gives MainActivity: it sends one
 * frame at a time, built the way the app builds its own (0xff, length, payload with the command
 * byte first, low byte of the payload sum, 0xfd), and waits for the app's reply.
 */
package treadmill;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

public class Treadmill {

    /** How long the app may take to answer a frame. */
    private static final long REPLY_MS = 3000;
    /** The app reads once every 100 ms; a frame waits this long so that each read takes one frame. */
    private static final long SETTLE_MS = 300;

    private final OutputStream toPhone;
    private final InputStream fromPhone;

    public Treadmill(BluetoothSocket socket) {
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        toPhone = shadow.getInputStreamFeeder();
        fromPhone = shadow.getOutputStreamSink();
    }

    /** The treadmill that the activity has linked to, once its socket is open. */
    public static Treadmill of(Activity activity) throws Exception {
        Field field = activity.getClass().getDeclaredField("ActiveSocket");
        field.setAccessible(true);
        // Robolectric's clock stands still, so waits count their steps instead of reading it.
        for (long waited = 0; waited < REPLY_MS; waited += 10) {
            BluetoothSocket socket = (BluetoothSocket) field.get(activity);
            if (socket != null && socket.isConnected())
                return new Treadmill(socket);
            Thread.sleep(10);
        }
        throw new IllegalStateException("the app opened no socket to the treadmill");
    }

    public static byte[] frame(int... payload) {
        byte[] frame = new byte[payload.length + 4];
        int sum = 0;
        frame[0] = (byte) 0xff;
        frame[1] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            frame[i + 2] = (byte) payload[i];
            sum += payload[i];
        }
        frame[payload.length + 2] = (byte) sum;
        frame[payload.length + 3] = (byte) 0xfd;
        return frame;
    }

    /**
     * Sends one frame and returns the app's replies to it, in order: none when nothing came within
     * a few seconds.
     */
    public List<byte[]> exchange(int... payload) throws IOException, InterruptedException {
        toPhone.write(frame(payload));
        toPhone.flush();
        List<byte[]> replies = new ArrayList<>();
        byte[] reply = reply(REPLY_MS);
        while (reply != null) {
            replies.add(reply);
            reply = reply(SETTLE_MS);
        }
        return replies;
    }

    private byte[] reply(long waitMs) throws IOException, InterruptedException {
        for (long waited = 0; fromPhone.available() < 2; waited += 10) {
            if (waited > waitMs)
                return null;
            Thread.sleep(10);
        }
        byte[] head = new byte[2];
        readFully(head, 0, 2);
        byte[] reply = new byte[(head[1] & 0xff) + 4];
        reply[0] = head[0];
        reply[1] = head[1];
        readFully(reply, 2, reply.length);
        return reply;
    }

    private void readFully(byte[] into, int from, int to) throws IOException {
        while (from < to) {
            int n = fromPhone.read(into, from, to - from);
            if (n < 0)
                throw new IOException("the app closed the link");
            from += n;
        }
    }

    /** A workout file: one frame payload a line, in hex, # for comments. */
    public static List<int[]> workout(Path file) throws IOException {
        List<int[]> frames = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            String bytes = line.replaceAll("#.*", "").trim();
            if (bytes.isEmpty())
                continue;
            String[] hex = bytes.split("\\s+");
            int[] payload = new int[hex.length];
            for (int i = 0; i < hex.length; i++)
                payload[i] = Integer.parseInt(hex[i], 16);
            frames.add(payload);
        }
        return frames;
    }

    public static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes)
            out.append(String.format("%02x ", b & 0xff));
        return out.toString().trim();
    }
}
