/*
 * Stands in for the app's backend: news articles and exam video files.
 *   bbs listnews/<tid>/articles  pagesize, pageindex -> {code,msg,result:{list:{isLastPage,
 *              articles:[{articleId,title,pv,cmmtNum,imgNum,likenum,imgages,channelId,ctime,
 *              useraction}]}}} (DriverNewsContent): the "news" records of channel <tid>, newest
 *              ctime first, one page of pagesize; isLastPage 1 on the last page. useraction opens
 *              the article's page (pagetype news_detail, extparam {infoid}).
 *   bbs news/h5/detail/<tid>/<articleId>  -> the article page (HTML): its title and body; the
 *              page offers share and collect to the app's JS bridge "stub".
 *   mobile video/<file>  Range bytes=N- -> the video file (video/mp4): the whole file with
 *              Accept-Ranges, or from byte N on with 206 and Content-Range, or 416 past its end.
 *              The files are the "videos" records; each is a tiny valid MP4 made here (one
 *              32x32 H.264 frame whose grey level follows the file name).
 * Routes are exact paths, so each channel of the "news" records, each article and each video
 * file is registered when the server is made.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MediaHandlers {

    private static final int VIDEO_MBS_WIDE = 2;
    private static final int VIDEO_MBS_HIGH = 2;

    private MediaHandlers() {
    }

    static void register(StubServer server) {
        DataStore data = DataStore.shared();
        Set<String> channels = new LinkedHashSet<String>();
        synchronized (data.lock()) {
            for (Map<String, Object> article : data.list("news")) {
                String channel = DataStore.text(article.get("channelId"));
                channels.add(channel);
                server.route("bbs", "news/h5/detail/" + channel + "/" + DataStore.text(article.get("articleId")),
                        MediaHandlers::articlePage);
            }
            for (Map<String, Object> video : data.list("videos")) {
                server.route("mobile", "video/" + DataStore.text(video.get("file")), MediaHandlers::videoFile);
            }
        }
        for (String channel : channels) {
            server.route("bbs", "listnews/" + channel + "/articles", MediaHandlers::articles);
        }
    }

    static Reply articles(Request request, DataStore data) {
        String channel = request.path.split("/")[1];
        int size = (int) Math.max(1, DataStore.number(request.param("pagesize"), 10));
        int page = (int) Math.max(1, DataStore.number(request.param("pageindex"), 1));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> article : data.list("news")) {
                if (channel.equals(DataStore.text(article.get("channelId")))) {
                    found.add(article);
                }
            }
        }
        found.sort((a, b) -> DataStore.text(b.get("ctime")).compareTo(DataStore.text(a.get("ctime"))));
        int from = Math.min(found.size(), (page - 1) * size);
        int to = Math.min(found.size(), from + size);
        String base = "http://" + request.headers.getOrDefault("host", "localhost:" + StubServer.DEFAULT_PORT) + "/bbs/";
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> article : found.subList(from, to)) {
            Map<String, Object> row = DataStore.publicCopy(article, "body");
            Map<String, Object> action = new LinkedHashMap<String, Object>();
            action.put("actiontype", "loadpage");
            action.put("pagetype", "news_detail");
            action.put("title", article.get("title"));
            action.put("url", base + "news/h5/detail/" + channel + "/" + DataStore.text(article.get("articleId")));
            action.put("extparam", java.util.Collections.singletonMap("infoid", DataStore.text(article.get("articleId"))));
            row.put("useraction", action);
            rows.add(row);
        }
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        list.put("isLastPage", to >= found.size() ? 1 : 0);
        list.put("articles", rows);
        return Reply.ok(java.util.Collections.singletonMap("list", list));
    }

    static Reply articlePage(Request request, DataStore data) {
        String[] parts = request.path.split("/");
        Map<String, Object> article = data.find("news", "articleId", parts[parts.length - 1]);
        if (article == null) {
            return Reply.error(404, "no such article");
        }
        String title = escape(DataStore.text(article.get("title")));
        Map<String, Object> share = new LinkedHashMap<String, Object>();
        share.put("title", DataStore.text(article.get("title")));
        share.put("content", DataStore.text(article.get("title")));
        share.put("url", "http://" + request.headers.getOrDefault("host", "localhost") + "/bbs/" + request.path);
        share.put("articleType", 1);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("showShareButton", 1);
        info.put("data", share);
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1><p>" + escape(DataStore.text(article.get("body"))) + "</p>\n"
                + "<script>if (window.stub) stub.jsCallMethod('" + Reply.GSON.toJson(info).replace("'", "\\'")
                + "');</script></body></html>\n";
        return Reply.file(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    static Reply videoFile(Request request, DataStore data) throws IOException {
        // Unlike the real backend, which serves recorded exam videos, this stub builds the bytes
        // anew from the file name on every request. Every file is therefore the same one-frame
        // 32x32 clip, differing only in its grey level, and a name with no "videos" record still
        // gets a clip here if its route exists.
        byte[] file = video(request.path.substring("video/".length()));
        String range = request.headers.get("range");
        long start = 0;
        if (range != null && range.trim().startsWith("bytes=")) {
            // Only the first position of the Range header is read. With "bytes=N-M" the end M is
            // ignored and the 206 reply always runs to the file's last byte, whereas an HTTP
            // server that honours the range sends only bytes N through M.
            String from = range.trim().substring("bytes=".length()).split("-")[0].trim();
            start = DataStore.number(from, 0);
        }
        if (start >= file.length && start > 0) {
            Reply reply = Reply.file(416, new byte[0], "video/mp4");
            reply.headers.put("Content-Range", "bytes */" + file.length);
            return reply;
        }
        Reply reply = start == 0 ? Reply.file(file, "video/mp4")
                : Reply.file(206, Arrays.copyOfRange(file, (int) start, file.length), "video/mp4");
        reply.headers.put("Accept-Ranges", "bytes");
        if (start > 0) {
            reply.headers.put("Content-Range", "bytes " + start + "-" + (file.length - 1) + "/" + file.length);
        }
        return reply;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ the video files

    /** A one-frame MP4: ftyp, moov (one avc1 track) and mdat with one I_PCM coded picture. */
    static byte[] video(String name) throws IOException {
        byte[] sps = nal(0x67, spsBits());
        byte[] pps = nal(0x68, ppsBits());
        byte[] slice = nal(0x65, sliceBits(0x40 + Math.floorMod(name.hashCode(), 0x80)));
        byte[] sample = concat(int32(slice.length), slice);
        int width = VIDEO_MBS_WIDE * 16;
        int height = VIDEO_MBS_HIGH * 16;

        byte[] ftyp = box("ftyp", ascii("isom"), int32(512), ascii("isomiso2avc1mp41"));
        byte[] avcC = box("avcC", new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1},
                int16(sps.length), sps, new byte[]{1}, int16(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], int16(1), new byte[16], int16(width), int16(height),
                int32(0x00480000), int32(0x00480000), new byte[4], int16(1), new byte[32], int16(0x18),
                int16(0xFFFF), avcC);
        byte[] moovWithoutOffset = moov(width, height, avc1, sample.length, 0);
        int offset = ftyp.length + moovWithoutOffset.length + 8;
        byte[] moov = moov(width, height, avc1, sample.length, offset);
        return concat(ftyp, moov, box("mdat", sample));
    }

    private static byte[] moov(int width, int height, byte[] avc1, int sampleSize, int offset) throws IOException {
        byte[] matrix = concat(int32(0x10000), new byte[12], int32(0x10000), new byte[12], int32(0x40000000));
        byte[] mvhd = full("mvhd", 0, new byte[8], int32(1000), int32(1000), int32(0x10000), int16(0x100),
                new byte[10], matrix, new byte[24], int32(2));
        byte[] tkhd = full("tkhd", 3, new byte[8], int32(1), new byte[4], int32(1000), new byte[16], matrix,
                int32(width << 16), int32(height << 16));
        byte[] mdhd = full("mdhd", 0, new byte[8], int32(1000), int32(1000), int16(0x55C4), new byte[2]);
        byte[] hdlr = full("hdlr", 0, new byte[4], ascii("vide"), new byte[12], ascii("VideoHandler\0"));
        byte[] stbl = box("stbl",
                full("stsd", 0, int32(1), avc1),
                full("stts", 0, int32(1), int32(1), int32(1000)),
                full("stsc", 0, int32(1), int32(1), int32(1), int32(1)),
                full("stsz", 0, int32(0), int32(1), int32(sampleSize)),
                full("stco", 0, int32(1), int32(offset)));
        byte[] minf = box("minf", full("vmhd", 1, new byte[8]),
                box("dinf", full("dref", 0, int32(1), full("url ", 1))), stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    private static Bits spsBits() {
        Bits b = new Bits();
        b.bits(66, 8);
        b.bits(0, 8);
        b.bits(10, 8);
        b.ue(0);
        b.ue(0);
        b.ue(2);
        b.ue(0);
        b.bits(0, 1);
        b.ue(VIDEO_MBS_WIDE - 1);
        b.ue(VIDEO_MBS_HIGH - 1);
        b.bits(1, 1);
        b.bits(1, 1);
        b.bits(0, 1);
        b.bits(0, 1);
        return b;
    }

    private static Bits ppsBits() {
        Bits b = new Bits();
        b.ue(0);
        b.ue(0);
        b.bits(0, 2);
        b.ue(0);
        b.ue(0);
        b.ue(0);
        b.bits(0, 3);
        b.ue(0);
        b.ue(0);
        b.ue(0);
        b.bits(1, 1);
        b.bits(0, 2);
        return b;
    }

    /** An IDR I slice of I_PCM macroblocks: luma all at grey, chroma neutral. */
    private static Bits sliceBits(int grey) {
        Bits b = new Bits();
        b.ue(0);
        b.ue(7);
        b.ue(0);
        b.bits(0, 4);
        b.ue(0);
        b.bits(0, 2);
        b.ue(0);
        b.ue(1);
        for (int mb = 0; mb < VIDEO_MBS_WIDE * VIDEO_MBS_HIGH; mb++) {
            b.ue(25);
            b.align();
            for (int i = 0; i < 256; i++) {
                b.bits(grey, 8);
            }
            for (int i = 0; i < 128; i++) {
                b.bits(0x80, 8);
            }
        }
        return b;
    }

    /** A NAL unit: header byte, then the RBSP with its stop bit and emulation prevention. */
    private static byte[] nal(int header, Bits rbsp) {
        rbsp.bits(1, 1);
        rbsp.align();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte value : rbsp.out.toByteArray()) {
            if (zeros == 2 && (value & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(value);
            zeros = value == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int current;
        int count;

        void bits(int value, int n) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int coded = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(coded);
            bits(0, length - 1);
            bits(coded, length);
        }

        void align() {
            while (count != 0) {
                bits(0, 1);
            }
        }
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = concat(parts);
        return concat(int32(body.length + 8), ascii(type), body);
    }

    private static byte[] full(String type, int flags, byte[]... parts) throws IOException {
        return box(type, concat(int32(flags), concat(parts)));
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }

    private static byte[] int32(int value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataOutputStream(out).writeInt(value);
        return out.toByteArray();
    }

    private static byte[] int16(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
