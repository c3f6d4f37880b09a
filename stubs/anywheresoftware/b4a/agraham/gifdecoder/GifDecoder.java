// Stand-in for the GifDecoder class the project uses: decodes every frame of a GIF file into a bitmap.
package anywheresoftware.b4a.agraham.gifdecoder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import anywheresoftware.b4a.objects.streams.File;

public class GifDecoder {
    private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();

    /** Reads dir/file as the runtime's File does (assets for the assets dir) and decodes all its frames, composited. */
    public void Load(String dir, String file) throws IOException {
        DisposeFrames();
        try (InputStream in = File.OpenInput(dir, file)) {
            decode(in.readAllBytes());
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap Frame(int index) {
        return frames.get(index);
    }

    public void DisposeFrames() {
        for (Bitmap b : frames)
            b.recycle();
        frames.clear();
    }

    private static int u16(byte[] d, int p) {
        return (d[p] & 0xff) | (d[p + 1] & 0xff) << 8;
    }

    private static int[] colorTable(byte[] d, int p, int n) {
        int[] t = new int[n];
        for (int i = 0; i < n; i++, p += 3)
            t[i] = 0xff000000 | (d[p] & 0xff) << 16 | (d[p + 1] & 0xff) << 8 | (d[p + 2] & 0xff);
        return t;
    }

    private void decode(byte[] d) {
        int w = u16(d, 6), h = u16(d, 8), flags = d[10] & 0xff, p = 13;
        int[] global = null;
        if ((flags & 0x80) != 0) {
            int n = 2 << (flags & 7);
            global = colorTable(d, p, n);
            p += 3 * n;
        }
        int[] screen = new int[w * h];
        int disposal = 0, transparent = -1;
        while (p < d.length) {
            int block = d[p++] & 0xff;
            if (block == 0x21 && p < d.length) {
                int label = d[p++] & 0xff;
                // The frame delay in the graphic control block is skipped and kept nowhere, so
                // this stub has no per-frame delays; the library class reports a delay for each
                // frame.
                if (label == 0xF9 && p + 4 < d.length) {
                    int packed = d[p + 1] & 0xff;
                    disposal = (packed >> 2) & 7;
                    transparent = (packed & 1) != 0 ? d[p + 4] & 0xff : -1;
                }
                while (p < d.length && (d[p] & 0xff) != 0)
                    p += (d[p] & 0xff) + 1;
                p++;
            } else if (block == 0x2C && p + 9 <= d.length) {
                int ix = u16(d, p), iy = u16(d, p + 2), iw = u16(d, p + 4), ih = u16(d, p + 6), packed = d[p + 8] & 0xff;
                p += 9;
                int[] table = global;
                if ((packed & 0x80) != 0) {
                    int n = 2 << (packed & 7);
                    table = colorTable(d, p, n);
                    p += 3 * n;
                }
                int minCode = d[p++] & 0xff;
                ByteArrayOutputStream lzw = new ByteArrayOutputStream();
                while (p < d.length && (d[p] & 0xff) != 0) {
                    int n = Math.min(d[p] & 0xff, d.length - p - 1);
                    lzw.write(d, p + 1, n);
                    p += n + 1;
                }
                p++;
                byte[] pixels = decompress(lzw.toByteArray(), minCode, iw * ih);
                int[] saved = disposal == 3 ? screen.clone() : null;
                int[] rows = rowOrder(ih, (packed & 0x40) != 0);
                for (int r = 0; r < ih; r++) {
                    int y = iy + rows[r];
                    if (y >= h)
                        continue;
                    for (int c = 0; c < iw && ix + c < w; c++) {
                        int idx = pixels[r * iw + c] & 0xff;
                        if (idx != transparent && table != null && idx < table.length)
                            screen[y * w + ix + c] = table[idx];
                    }
                }
                frames.add(Bitmap.createBitmap(screen, w, h, Bitmap.Config.ARGB_8888));
                if (disposal == 2) {
                    for (int y = iy; y < Math.min(h, iy + ih); y++)
                        for (int x = ix; x < Math.min(w, ix + iw); x++)
                            screen[y * w + x] = 0;
                } else if (saved != null) {
                    screen = saved;
                }
                disposal = 0;
                transparent = -1;
            } else {
                break;
            }
        }
    }

    /** Row order of the stored rows: for interlaced images the 4 passes 0,8,16.. 4,12.. 2,6.. 1,3.. */
    private static int[] rowOrder(int h, boolean interlaced) {
        int[] rows = new int[h];
        if (!interlaced) {
            for (int i = 0; i < h; i++)
                rows[i] = i;
            return rows;
        }
        int k = 0;
        int[][] passes = {{0, 8}, {4, 8}, {2, 4}, {1, 2}};
        for (int[] pass : passes)
            for (int y = pass[0]; y < h; y += pass[1])
                rows[k++] = y;
        return rows;
    }

    /** GIF variable-length LZW decompression into count colour indexes. */
    private static byte[] decompress(byte[] data, int minCode, int count) {
        byte[] out = new byte[count];
        int clear = 1 << minCode, end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++)
            suffix[i] = (byte) i;
        int size = minCode + 1, mask = (1 << size) - 1, next = clear + 2, old = -1, bits = 0, datum = 0, in = 0, o = 0;
        byte first = 0;
        while (o < count) {
            while (bits < size) {
                if (in >= data.length)
                    return out;
                datum |= (data[in++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & mask;
            datum >>>= size;
            bits -= size;
            if (code == clear) {
                size = minCode + 1;
                mask = (1 << size) - 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == end || code > next)
                break;
            if (old == -1) {
                first = suffix[code];
                out[o++] = first;
                old = code;
                continue;
            }
            int current = code, sp = 0;
            if (code == next) {
                stack[sp++] = first;
                code = old;
            }
            while (code >= clear) {
                stack[sp++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code];
            stack[sp++] = first;
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = first;
                next++;
                if ((next & mask) == 0 && next < 4096) {
                    size++;
                    mask = (1 << size) - 1;
                }
            }
            old = current;
            while (sp > 0 && o < count)
                out[o++] = stack[--sp];
        }
        return out;
    }
}
