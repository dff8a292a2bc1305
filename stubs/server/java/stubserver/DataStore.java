/*
 * Stands in for the app's backend: the records the backend keeps (configs, versions, banners,
 * tools, activities, messages, users, VIP states ...), held in memory.
 *
 * At start every *.json file in stubs/server/data is read; each holds a JSON array of records and
 * becomes the collection named after the file (banners.json -> "banners"). Records are plain JDK
 * values (LinkedHashMap, ArrayList, String, Long, Double, Boolean), so they are mutable: handlers
 * add what the app posts, tests change them through the methods below.
 *
 * One set of records per JVM: Robolectric loads test classes once per sandbox, so every copy of
 * this class asks the copy on the system class path for its records (plain JDK maps can be shared
 * between class loaders). Lock on lock() while reading or changing a collection.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DataStore {

    /** VIP states set by tests; no request path writes here. */
    public static final String VIP = "vip";

    /** The last requests the stand-in answered (method, family, path, params), oldest first. */
    public static final String REQUEST_LOG = "_requests";

    private static final int REQUEST_LOG_SIZE = 200;

    private static final Gson READER = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** This class loader's records; used only when this copy is the system class path's one. */
    private static Map<String, Object> localRoot;

    private final Map<String, Object> root;

    private DataStore(Map<String, Object> root) {
        this.root = root;
    }

    /** The one store of this JVM. */
    public static DataStore shared() {
        return new DataStore(root());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> root() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (DataStore.class.getClassLoader() != system) {
            try {
                Class<?> canonical = Class.forName(DataStore.class.getName(), true, system);
                return (Map<String, Object>) canonical.getMethod("sharedRoot").invoke(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                // Not on the system class path: this copy keeps the records itself.
            }
        }
        return sharedRoot();
    }

    /** Used through reflection by the copies of this class in other class loaders. */
    public static synchronized Map<String, Object> sharedRoot() {
        if (localRoot == null) {
            localRoot = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
            loadSeeds(localRoot);
        }
        return localRoot;
    }

    /** The seed folder: system property stubserver.data, else stubs/server/data above the working dir. */
    public static File dataDir() {
        String configured = System.getProperty("stubserver.data");
        if (configured != null && !configured.isEmpty()) {
            return new File(configured);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server/data");
    }

    private static void loadSeeds(Map<String, Object> into) {
        File[] files = dataDir().listFiles();
        if (files == null) {
            throw new IllegalStateException("no seed folder at " + dataDir());
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (!file.isFile() || !name.endsWith(".json")) {
                continue;
            }
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Object parsed = plain(READER.fromJson(reader, Object.class));
                if (!(parsed instanceof List)) {
                    throw new IllegalStateException(name + " must hold a JSON array of records");
                }
                into.put(name.substring(0, name.length() - ".json".length()), parsed);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    /** Gson's own map type becomes LinkedHashMap, so every class loader can use the records. */
    @SuppressWarnings("unchecked")
    static Object plain(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                copy.put(e.getKey(), plain(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<Object>();
            for (Object item : (List<Object>) value) {
                copy.add(plain(item));
            }
            return copy;
        }
        return value;
    }

    /** Drops every change and reads the seed files again. */
    public void reset() {
        synchronized (root) {
            Object server = root.get(StubServer.RUNNING_KEY);
            root.clear();
            loadSeeds(root);
            if (server != null) {
                root.put(StubServer.RUNNING_KEY, server);
            }
        }
    }

    /** The object to synchronise on while reading or changing records. */
    public Object lock() {
        return root;
    }

    Map<String, Object> records() {
        return root;
    }

    /** The live records of a collection (created empty when missing). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String collection) {
        synchronized (root) {
            Object list = root.get(collection);
            if (list == null) {
                list = new ArrayList<Map<String, Object>>();
                root.put(collection, list);
            }
            return (List<Map<String, Object>>) list;
        }
    }

    /** The first record whose field equals the value (compared as text), or null. */
    public Map<String, Object> find(String collection, String field, String value) {
        synchronized (root) {
            for (Map<String, Object> record : list(collection)) {
                if (value != null && value.equals(text(record.get(field)))) {
                    return record;
                }
            }
            return null;
        }
    }

    public void add(String collection, Map<String, Object> record) {
        synchronized (root) {
            list(collection).add(record);
        }
    }

    /** A user's VIP state: 0 none, 1 active, 3 expired. Only tests call this. */
    public void setVip(String userid, int status) {
        synchronized (root) {
            Map<String, Object> record = find(VIP, "userid", userid);
            if (record == null) {
                record = new LinkedHashMap<String, Object>();
                record.put("userid", userid);
                add(VIP, record);
            }
            Calendar begin = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            if (status == 3) {
                begin.add(Calendar.YEAR, -1);
                end.add(Calendar.DAY_OF_YEAR, -1);
            } else {
                end.add(Calendar.YEAR, 1);
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            record.put("vipstatus", (long) status);
            record.put("begintime", status == 0 ? "" : day.format(begin.getTime()));
            record.put("endtime", status == 0 ? "" : day.format(end.getTime()));
        }
    }

    /** 0 unless a test set it. */
    public int vipStatus(String userid) {
        synchronized (root) {
            Map<String, Object> record = find(VIP, "userid", userid);
            return record == null ? 0 : (int) number(record.get("vipstatus"), 0);
        }
    }

    void logRequest(Request request) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("method", request.method);
        entry.put("family", request.family);
        entry.put("path", request.path);
        entry.put("params", new LinkedHashMap<String, Object>(request.params()));
        synchronized (root) {
            List<Map<String, Object>> log = list(REQUEST_LOG);
            log.add(entry);
            while (log.size() > REQUEST_LOG_SIZE) {
                log.remove(0);
            }
        }
    }

    /** Copies of the last requests (method, family, path, params), oldest first. */
    public List<Map<String, Object>> requests() {
        synchronized (root) {
            return new ArrayList<Map<String, Object>>(list(REQUEST_LOG));
        }
    }

    // ------------------------------------------------------------------ value helpers

    /** A record value as text: 12 for the number 12 (not 12.0), "" for null. */
    public static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    public static long number(Object value, long fallback) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? fallback : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Whether a record applies to the request: each of its optional lists "cityids" and
     * "cartypes" must contain the request's cityid / cartype. A record without the list applies
     * to all.
     */
    @SuppressWarnings("unchecked")
    public static boolean applies(Map<String, Object> record, Request request) {
        return listed(record.get("cityids"), request.param("cityid"))
                && listed(record.get("cartypes"), request.param("cartype"));
    }

    @SuppressWarnings("unchecked")
    private static boolean listed(Object list, String value) {
        if (!(list instanceof List)) {
            return true;
        }
        for (Object item : (List<Object>) list) {
            if (text(item).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the record without the stand-in's own keys (filters and grouping). */
    public static Map<String, Object> publicCopy(Map<String, Object> record, String... ownKeys) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
        copy.remove("cityids");
        copy.remove("cartypes");
        for (String key : ownKeys) {
            copy.remove(key);
        }
        return copy;
    }
}
