/*
 * Turns a list of bitmaps into an animated GIF written to the given stream. encode writes the
 * header and looping extension. For each frame it quantizes the colours to a palette, maps every
 * pixel to a palette index, and hands the indices to compress. compress and output share the LZW
 * fields to pack variable-width codes least-significant bit first, and charOut and flushChars cut
 * the bytes into length-prefixed sub-blocks. The stream is flushed but not closed.
 */
package com.quameto.ui.activitys.examgroup.gif;

import android.graphics.Bitmap;

import com.quameto.common.quantizer.NeuralColorQuantizer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Writes frames as a looping animated GIF (GIF89a), each frame with the 256-colour palette that
 * NeuralColorQuantizer learns from it, LZW-compressed.
 */
public class GifEncoder {

    /**
     * Codes are at most 12 bits wide, so the string table holds up to 4096 codes.
     */
    private static final int BITS = 12;
    private static final int MAX_MAX_CODE = 1 << BITS;

    private final OutputStream out;

    // LZW state
    private int nBits;
    private int maxCode;
    private int clearCode;
    private int eofCode;
    private int freeEnt;
    private boolean clearFlag;
    private int curAccum;
    private int curBits;
    /**
     * Pending bytes of the current data sub-block; aCount is how many are filled.
     */
    private final byte[] accum = new byte[256];
    private int aCount;

    public GifEncoder(OutputStream out) {
        this.out = out;
    }

    /** Encodes all frames (same size as the first) shown delayMs apart, looping forever. */
    public void encode(List<Bitmap> frames, int delayMs) throws IOException {
        // The first frame fixes the screen size; an empty list fails here.
        Bitmap first = frames.get(0);
        int width = first.getWidth();
        int height = first.getHeight();
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0x70); // no global colour table, 8 bits per colour
        out.write(0);
        out.write(0);
        // Loop forever.
        out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // A 3-byte sub-block of id 1 and loop count 0, which means repeat forever, then the block
        // terminator.
        out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
        int[] pixels = new int[width * height];
        byte[] indexed = new byte[width * height];
        for (Bitmap frame : frames) {
            // Frames of another size are scaled to the first frame's size, so every frame fills
            // the same screen.
            Bitmap sized = frame.getWidth() == width && frame.getHeight() == height ? frame
                    : Bitmap.createScaledBitmap(frame, width, height, true);
            sized.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] bgr = new byte[pixels.length * 3];
            for (int i = 0; i < pixels.length; i++) {
                // Android pixels are ARGB ints, so the low byte is blue, the next green and the
                // next red; alpha is dropped.
                bgr[3 * i] = (byte) pixels[i];
                bgr[3 * i + 1] = (byte) (pixels[i] >> 8);
                bgr[3 * i + 2] = (byte) (pixels[i] >> 16);
            }
            NeuralColorQuantizer quantizer = new NeuralColorQuantizer(bgr, bgr.length, 10);
            byte[] palette = quantizer.quantize();
            for (int i = 0; i < pixels.length; i++) {
                // Every pixel gets the index of its nearest palette entry, looked up in the same
                // blue, green, red order as the quantizer's input.
                indexed[i] = (byte) quantizer.findClosest(bgr[3 * i] & 0xFF, bgr[3 * i + 1] & 0xFF, bgr[3 * i + 2] & 0xFF);
            }
            // Graphic control extension: the frame's delay in hundredths of a second.
            out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
            // delayMs is in milliseconds and GIF counts hundredths: 200 becomes 20, and anything
            // under 10 is raised to 1.
            writeShort(Math.max(1, delayMs / 10));
            // Transparent colour index 0, unused because the flags byte above is 0, then the block
            // terminator.
            out.write(new byte[]{0x00, 0x00});
            // Image descriptor: the whole screen, with the frame's learned colour table of 256 entries.
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            // Local colour table flag with size field 7, meaning 2^(7+1) = 256 entries, not
            // interlaced.
            out.write(0x87);
            for (int i = 0; i < palette.length; i += 3) {
                // Each triple's bytes are reversed, turning the blue, green, red order of the
                // quantizer's input into the red, green, blue order the file stores.
                out.write(new byte[]{palette[i + 2], palette[i + 1], palette[i]});
            }
            // LZW minimum code size 8, matching the 256-entry palette; compress starts its codes
            // one bit wider.
            out.write(8);
            compress(indexed);
            // A zero-length sub-block ends the frame's image data.
            out.write(0);
        }
        // GIF trailer byte.
        out.write(0x3B);
        out.flush();
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void compress(byte[] data) throws IOException {
        int initBits = 9;
        nBits = initBits;
        maxCode = (1 << nBits) - 1;
        // With 8-bit pixels the clear code is 256, the end code 257 and the first free table entry
        // 258.
        clearCode = 1 << (initBits - 1);
        eofCode = clearCode + 1;
        freeEnt = clearCode + 2;
        clearFlag = false;
        curAccum = 0;
        curBits = 0;
        aCount = 0;
        HashMap<Integer, Integer> table = new HashMap<>();

        // The first pixel starts the current string; an empty array fails here.
        int ent = data[0] & 0xFF;
        // A clear code starts the stream so the decoder begins with a fresh table.
        output(clearCode);
        for (int i = 1; i < data.length; i++) {
            int c = data[i] & 0xFF;
            // The key joins the next byte with the current prefix code, which is under 4096 and so
            // fits the low 12 bits. For example, byte 5 after code 300 gives 5 * 4096 + 300 =
            // 20780.
            int key = (c << BITS) + ent;
            Integer code = table.get(key);
            // A known string is extended and nothing is written yet.
            if (code != null) {
                ent = code;
                continue;
            }
            // Emits the longest known string, starts a new one at this byte, and records prefix
            // plus byte as a new code.
            output(ent);
            ent = c;
            if (freeEnt < MAX_MAX_CODE) {
                table.put(key, freeEnt++);
            } else {
                table.clear();
                freeEnt = clearCode + 2;
                clearFlag = true;
                output(clearCode);
            }
        }
        // Writes the string still pending, then the end code, which also flushes the bit buffer.
        output(ent);
        output(eofCode);
    }

    private void output(int code) throws IOException {
        // Keeps only the curBits pending bits, dropping anything the sign-extending shift left
        // above them.
        curAccum &= (1 << curBits) - 1;
        // New codes go above the pending bits, so bits come out least-significant first.
        curAccum = curBits > 0 ? curAccum | (code << curBits) : code;
        curBits += nBits;
        while (curBits >= 8) {
            charOut(curAccum & 0xFF);
            curAccum >>= 8;
            curBits -= 8;
        }
        // After writing, the width grows once the next free entry no longer fits: after freeEnt
        // passes 511, codes become 10 bits. At 12 bits maxCode is set to 4096, which freeEnt never
        // exceeds, so growth stops there.
        if (freeEnt > maxCode || clearFlag) {
            if (clearFlag) {
                nBits = 9;
                maxCode = (1 << nBits) - 1;
                clearFlag = false;
            } else {
                nBits++;
                maxCode = nBits == BITS ? MAX_MAX_CODE : (1 << nBits) - 1;
            }
        }
        // At the end code the last partial byte is padded out and the open sub-block written.
        if (code == eofCode) {
            while (curBits > 0) {
                charOut(curAccum & 0xFF);
                curAccum >>= 8;
                curBits -= 8;
            }
            flushChars();
        }
    }

    private void charOut(int c) throws IOException {
        accum[aCount++] = (byte) c;
        // Sub-blocks are cut at 254 bytes, within the 255 a length byte allows.
        if (aCount >= 254) {
            flushChars();
        }
    }

    private void flushChars() throws IOException {
        if (aCount > 0) {
            // Each sub-block is its length byte followed by that many data bytes.
            out.write(aCount);
            out.write(accum, 0, aCount);
            aCount = 0;
        }
    }
}
