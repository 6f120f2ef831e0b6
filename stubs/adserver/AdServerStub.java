// Stand-in for the ad server, the analytics and click-monitor endpoints and the file hosts (APKs,
// images, animation JSON), written for running and testing here: one HTTP server on 127.0.0.1.
// POST /bid/adn_sdk/api_v2 answers a TapAdReq.BidRequest with the ads of stubs/adserver/ads.json,
// GET/HEAD /files/<name> serves the files folder with Range support, and every other request is
// answered 200 "{}". All requests are recorded as hits.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tapsdk.tapad.model.entities.TapAdReq;
import com.tapsdk.tapad.model.entities.TapAdResp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServerStub {

    public static final String BID_PATH = "/bid/adn_sdk/api_v2";
    public static final Path DATA_FILE = Paths.get("stubs/adserver/ads.json");
    public static final Path FILES_DIR = Paths.get("stubs/adserver/files");

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path filesDir;
    private final JSONObject data;
    private final List<Hit> hits = new ArrayList<>();
    /** While a caller holds it, file requests wait (a download stays unfinished until it is released). */
    public final ReentrantLock fileHold = new ReentrantLock();

    /** One recorded request. Header names are lower-case. */
    public static final class Hit {
        public final String method, path, query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Hit(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    private AdServerStub(int port, Path filesDir) throws IOException {
        this.filesDir = filesDir.toAbsolutePath().normalize();
        try {
            this.data = new JSONObject(new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(DATA_FILE + ": " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "ad-server-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Binds 127.0.0.1 (port 0 = any free port) and serves files from stubs/adserver/files. */
    public static AdServerStub start(int port) throws IOException {
        return new AdServerStub(port, FILES_DIR);
    }

    public static AdServerStub start(int port, Path filesDir) throws IOException {
        return new AdServerStub(port, filesDir);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<Hit> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    public List<Hit> hits(String pathPrefix) {
        List<Hit> found = new ArrayList<>();
        for (Hit hit : hits()) {
            if (hit.path.startsWith(pathPrefix)) {
                found.add(hit);
            }
        }
        return found;
    }

    /** Waits at most timeoutMs for count hits under pathPrefix; returns those there are. */
    public List<Hit> awaitHits(String pathPrefix, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (hits) {
            List<Hit> found = hits(pathPrefix);
            long left = end - System.currentTimeMillis();
            while (found.size() < count && left > 0) {
                hits.wait(left);
                found = hits(pathPrefix);
                left = end - System.currentTimeMillis();
            }
            return found;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), Collections.unmodifiableList(new ArrayList<>(e.getValue())));
            }
            synchronized (hits) {
                hits.add(new Hit(method, path, query == null ? "" : query, Collections.unmodifiableMap(headers), body));
                hits.notifyAll();
            }
            if (path.equals(BID_PATH) && method.equals("POST")) {
                bid(ex, body);
            } else if (path.startsWith("/files/") && (method.equals("GET") || method.equals("HEAD"))) {
                file(ex, path.substring("/files/".length()));
            } else {
                send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | JSONException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void bid(HttpExchange ex, byte[] body) throws IOException, JSONException {
        // The SDK's encryptor sends Base64 text of the protobuf bytes (line breaks allowed).
        if ("tap_cryptor".equalsIgnoreCase(ex.getRequestHeaders().getFirst("content-encoding"))) {
            body = Base64.getMimeDecoder().decode(body);
        }
        TapAdReq.BidRequest request;
        try {
            request = TapAdReq.BidRequest.parseFrom(body);
        } catch (IOException e) {
            send(ex, 400, "text/plain", ("bad BidRequest: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long spaceId = request.getImpressionsCount() > 0 ? request.getImpressions(0).getSpaceId() : 0;
        TapAdResp.BidResponse.Builder response = TapAdResp.BidResponse.newBuilder()
                .setRequestId(UUID.randomUUID().toString())
                .setTrackId(UUID.randomUUID().toString());
        JSONObject statuses = data.optJSONObject("http_status");
        if (statuses != null && statuses.has(String.valueOf(spaceId))) {
            send(ex, statuses.getInt(String.valueOf(spaceId)), "text/plain", "space unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONArray ads = data.getJSONObject("spaces").optJSONArray(String.valueOf(spaceId));
        JSONObject notices = data.optJSONObject("notices");
        if (notices != null && notices.has(String.valueOf(spaceId))) {
            response.setMessage(notices.getString(String.valueOf(spaceId)));
        } else if (ads == null && !contains(data.optJSONArray("no_fill"), spaceId)) {
            response.setCode(40001).setMessage("space not found");
        } else {
            for (int i = 0; ads != null && i < ads.length(); i++) {
                response.addAds(adObject(ads.getJSONObject(i)));
            }
            JSONObject param = data.optJSONObject("param");
            if (param != null) {
                TapAdResp.SdkParam.Builder sdkParam = TapAdResp.SdkParam.newBuilder().setVersion(param.optLong("version"));
                JSONObject params = param.optJSONObject("params");
                if (params != null) {
                    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        sdkParam.putParams(key, params.getString(key));
                    }
                }
                response.setParam(sdkParam);
            }
            JSONArray flags = data.optJSONArray("feature_flags");
            for (int i = 0; flags != null && i < flags.length(); i++) {
                JSONObject flag = flags.getJSONObject(i);
                response.addFeatureFlags(TapAdResp.FeatureFlag.newBuilder()
                        .setName(flag.optString("name")).setValue(flag.optString("value")));
            }
        }
        send(ex, 200, "application/x-protobuf", response.build().toByteArray());
    }

    private static boolean contains(JSONArray ids, long id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optLong(i) == id) {
                return true;
            }
        }
        return false;
    }

    private TapAdResp.AdObject adObject(JSONObject ad) throws JSONException {
        TapAdResp.AdObject.Builder b = TapAdResp.AdObject.newBuilder()
                .setTrackId(ad.optString("track_id"))
                .setTitle(ad.optString("title"))
                .setDescription(ad.optString("description"))
                .setImageMode(ad.optInt("image_mode"))
                .setBtnName(ad.optString("btn_name"))
                .setInteractionType(ad.optInt("interaction_type"))
                .setPackageName(ad.optString("package_name"))
                .setAppName(ad.optString("app_name"))
                .setIconUrl(url(ad.optString("icon_url")))
                .setDownloadUrl(url(ad.optString("download_url")))
                .setVideoUrl(url(ad.optString("video_url")))
                .setIncentiveTime(ad.optInt("incentive_time"))
                .setApkSizeText(ad.optString("apk_size_text"))
                .setPrivacyUrl(url(ad.optString("privacy_url")))
                .setPermissionUrl(url(ad.optString("permission_url")))
                .setDescriptionUrl(url(ad.optString("description_url")))
                .setTriggerStyle(ad.optInt("trigger_style"))
                .setApkSize(ad.optLong("apk_size"))
                .setAppVersion(ad.optString("app_version"))
                .setDeveloperName(ad.optString("developer_name"))
                .setScore((float) ad.optDouble("score", 0))
                .setBidPrice(ad.optLong("bid_price"))
                .setExpireTime(System.currentTimeMillis() / 1000 + ad.optLong("expire_in"));
        b.addAllImageUrls(urls(ad.optJSONArray("image_urls")));
        b.addAllClickMonitorUrls(urls(ad.optJSONArray("click_monitor_urls")));
        b.addAllViewMonitorUrls(urls(ad.optJSONArray("view_monitor_urls")));
        b.addAllHighlightTags(strings(ad.optJSONArray("highlight_tags")));
        b.addAllEnabledSwitches(strings(ad.optJSONArray("enabled_switches")));
        JSONObject logo = ad.optJSONObject("logo");
        if (logo != null) {
            b.setLogo(TapAdResp.Logo.newBuilder().setLogoType(logo.optInt("logo_type"))
                    .setLogoImageUrl(url(logo.optString("logo_image_url"))).setLogoText(logo.optString("logo_text")));
        }
        JSONObject popup = ad.optJSONObject("reward_popup");
        if (popup != null) {
            b.setRewardPopup(rewardPopup(popup));
        }
        return b.build();
    }

    private TapAdResp.RewardPopup rewardPopup(JSONObject popup) {
        TapAdResp.RewardPopup.Builder b = TapAdResp.RewardPopup.newBuilder()
                .setStyle(popup.optInt("style"))
                .setBgMotionUrl(url(popup.optString("bg_motion_url")))
                .setHandMotionUrl(url(popup.optString("hand_motion_url")))
                .setCloseMode(popup.optInt("close_mode"))
                .setCloseDelaySeconds(popup.optInt("close_delay_seconds"))
                .setGiveUpSeconds(popup.optInt("give_up_seconds"))
                .setBrowseSeconds(popup.optInt("browse_seconds"))
                .setTurntableSeconds(popup.optInt("turntable_seconds"))
                .setRotateDuration(popup.optLong("rotate_duration"))
                .setDismissDelay(popup.optLong("dismiss_delay"))
                .setOffsetSeconds(popup.optInt("offset_seconds"))
                .setDownloadSeconds(popup.optInt("download_seconds"))
                .setClosePosition(popup.optInt("close_position"))
                .setCloseMargin((float) popup.optDouble("close_margin", 0));
        JSONObject notification = popup.optJSONObject("notification");
        if (notification != null) {
            b.setNotification(TapAdResp.PopupNotification.newBuilder()
                    .setShowDelay(notification.optLong("show_delay"))
                    .setSlideDuration(notification.optLong("slide_duration"))
                    .setVibrate(notification.optBoolean("vibrate"))
                    .setVibrateDuration(notification.optLong("vibrate_duration"))
                    .setHideDelay(notification.optLong("hide_delay")));
        }
        return b.build();
    }

    /** A path starting with "/" points at this server. */
    private String url(String value) {
        return value.startsWith("/") ? baseUrl() + value : value;
    }

    private List<String> urls(JSONArray values) throws JSONException {
        List<String> list = strings(values);
        list.replaceAll(this::url);
        return list;
    }

    private static List<String> strings(JSONArray values) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; values != null && i < values.length(); i++) {
            list.add(values.getString(i));
        }
        return list;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        fileHold.lock();
        fileHold.unlock();
        Path file = filesDir.resolve(name).normalize();
        if (!file.startsWith(filesDir) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] content = Files.readAllBytes(file);
        int length = content.length;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        // A Range that this pattern does not match, such as a list like "bytes=0-1,5-9", gets the
        // whole file with status 200. HTTP allows a server to ignore Range in this way, although a
        // server may also answer such a list with a multipart/byteranges 206.
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, contentType(name), content);
            return;
        }
        long start;
        long last;
        if (m.group(1).isEmpty()) {
            // bytes=-n: the last n bytes
            start = Math.max(0, length - Long.parseLong(m.group(2)));
            last = length - 1;
        } else {
            start = Long.parseLong(m.group(1));
            last = m.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(m.group(2)), length - 1);
        }
        if (start >= length || start > last) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + last + "/" + length);
        byte[] part = new byte[(int) (last - start + 1)];
        System.arraycopy(content, (int) start, part, 0, part.length);
        send(ex, 206, contentType(name), part);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".json")) {
            return "application/json";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if (ex.getRequestMethod().equals("HEAD")) {
            // A HEAD reply carries the length the GET body would have, and no body.
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts on the port in args[0] (default 0 = any free port) and keeps running. */
    public static void main(String[] args) throws IOException {
        AdServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.baseUrl());
    }
}
