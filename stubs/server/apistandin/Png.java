// Stand-in for the app's remote API (run on this machine by tests and the README's start command):
// the placeholder pictures it serves, written as PNG bytes (RGB, no filter) without AWT.
package apistandin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

    /** 3x5 digit shapes for the captcha, rows top to bottom, '1' = ink. */
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private Png() {
    }

    /** A solid picture of the given colour (0xRRGGBB). */
    static byte[] solid(int w, int h, int rgb) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return encode(w, h, px);
    }

    /** The captcha picture: its digits drawn in blocks on a light background. */
    static byte[] captcha(String text) {
        int scale = 6, w = 16 + text.length() * 4 * scale, h = 16 + 5 * scale;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xEEEEEE);
        for (int i = 0; i < text.length(); i++) {
            int d = text.charAt(i) - '0';
            if (d < 0 || d > 9) continue;
            for (int r = 0; r < 5; r++)
                for (int col = 0; col < 3; col++)
                    if (DIGITS[d].charAt(r * 3 + col) == '1')
                        for (int y = 0; y < scale; y++)
                            for (int x = 0; x < scale; x++)
                                px[(8 + r * scale + y) * w + 8 + (i * 4 + col) * scale + x] = 0x334466;
        }
        return encode(w, h, px);
    }

    static byte[] encode(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int c = px[y * w + x];
                    z.write(c >> 16 & 0xFF);
                    z.write(c >> 8 & 0xFF);
                    z.write(c & 0xFF);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int32(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
