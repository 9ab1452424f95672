// Stand-in of the app's backend: the plain media it generates (a tone as WAV, a one-colour second of H.264 video as MP4).
package com.melnenix.liveai.stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Builds media bytes in memory. tone fills a little-endian WAV buffer with a fixed header and
 * 16-bit sine samples of amplitude 3000. video turns the RGB colour into clamped Y, Cb and Cr
 * levels and writes the SPS, PPS and slice bits through the Bits writer. It wraps each in a NAL
 * unit with emulation-prevention bytes and stores the slice as the only sample of an MP4 assembled
 * from the box and full helpers. The stco offset points just past the ftyp box and the mdat
 * header, so ftyp must stay first and mdat second in the output.
 */
final class Media {

    private Media() {
    }

    /** A plain sine tone of the given pitch, 8 kHz 16-bit mono WAV. */
    static byte[] tone(double pitch, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put(ascii("RIFF")).putInt(36 + samples * 2).put(ascii("WAVEfmt ")).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put(ascii("data")).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (3000 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        return wav.array();
    }

    /**
     * One second of a 16×16 picture in one colour: an H.264 (Baseline) IDR frame whose only macroblock is I_PCM
     * (its samples written as they are), in an MP4 file.
     */
    static byte[] video(int rgb) {
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        int y = clamp(16 + (66 * r + 129 * g + 25 * b) / 256);
        int cb = clamp(128 + (-38 * r - 74 * g + 112 * b) / 256);
        int cr = clamp(128 + (112 * r - 94 * g - 18 * b) / 256);
        Bits sps = new Bits().u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(0).ue(0).u(1, 1)
                .u(1, 1).u(1, 0).u(1, 0).trailing();
        Bits pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0)
                .u(1, 1).u(1, 0).u(1, 0).trailing();
        // IDR slice: first_mb 0, type I, pps 0, frame_num 0, idr_pic_id 0, marking 0 0, qp delta 0, no deblocking;
        // then the macroblock: mb_type I_PCM, aligned, 256 luma and 2 × 64 chroma samples.
        Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0).ue(1).ue(25).align();
        for (int i = 0; i < 384; i++) {
            slice.u(8, i < 256 ? y : i < 320 ? cb : cr);
        }
        slice.trailing();
        byte[] spsNal = nal(0x67, sps), ppsNal = nal(0x68, pps), idr = nal(0x65, slice);

        byte[] ftyp = box("ftyp", ascii("isom"), be(0x200), ascii("isomiso2avc1mp41"));
        byte[] sample = cat(be(idr.length), idr);
        byte[] mdat = box("mdat", sample);
        int offset = ftyp.length + 8;
        byte[] matrix = cat(be(0x10000), be(0), be(0), be(0), be(0x10000), be(0), be(0), be(0), be(0x40000000));
        byte[] mvhd = full("mvhd", 0, be(0), be(0), be(1000), be(1000), be(0x10000), new byte[] {1, 0}, new byte[10],
                matrix, new byte[24], be(2));
        byte[] tkhd = full("tkhd", 3, be(0), be(0), be(1), be(0), be(1000), new byte[8], new byte[4], new byte[4],
                matrix, be(16 << 16), be(16 << 16));
        byte[] mdhd = full("mdhd", 0, be(0), be(0), be(1000), be(1000), new byte[] {0x55, (byte) 0xC4, 0, 0});
        byte[] hdlr = full("hdlr", 0, be(0), ascii("vide"), new byte[12], ascii("VideoHandler\0"));
        byte[] avcC = box("avcC", new byte[] {1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1},
                be16(spsNal.length), spsNal, new byte[] {1}, be16(ppsNal.length), ppsNal);
        byte[] avc1 = box("avc1", new byte[6], be16(1), new byte[16], be16(16), be16(16), be(0x480000), be(0x480000),
                be(0), be16(1), new byte[32], be16(0x18), be16(0xFFFF), avcC);
        byte[] stbl = box("stbl", full("stsd", 0, be(1), avc1), full("stts", 0, be(1), be(1), be(1000)),
                full("stsc", 0, be(1), be(1), be(1), be(1)), full("stsz", 0, be(0), be(1), be(sample.length)),
                full("stco", 0, be(1), be(offset)));
        byte[] minf = box("minf", full("vmhd", 1, new byte[8]), box("dinf", full("dref", 0, be(1), full("url ", 1))),
                stbl);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
        return cat(ftyp, mdat, moov);
    }

    /** Bits written most significant first, with the exp-Golomb codes of H.264. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int bits = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(bits - 1, 0).u(bits, value + 1);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        Bits trailing() {
            return u(1, 1).align();
        }
    }

    /** A NAL unit (its header byte, then the payload with emulation-prevention bytes), without a start code. */
    private static byte[] nal(int header, Bits payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : payload.out.toByteArray()) {
            if (zeros == 2 && (b & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(be(body.length + 8), ascii(type), body);
    }

    private static byte[] full(String type, int flags, byte[]... parts) {
        return box(type, cat(be(flags)), cat(parts));
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    private static byte[] be(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    private static byte[] be16(int value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static int clamp(int value) {
        return Math.max(16, Math.min(235, value));
    }
}
