// Stand-in for the app's backend, written for tests and local runs; not the real server.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * In-memory state of the stand-in. Public so tests can look inside (e.g. lastCode(phone) replaces
 * the SMS gateway). Users are keyed by phone + user type ("driver", "carrier", "customer").
 */
public class Store {
    /** One account; fields are public and mutable on purpose, for tests. */
    public static class User {
        public int partyid;
        public String id, phone, password, type, userName, photo = "", appStatus = "0";
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextPartyId = new AtomicInteger(1000);
    private final Map<String, User> users = new ConcurrentHashMap<>();   // phone|type -> user
    private final Map<String, User> tokens = new ConcurrentHashMap<>();  // token -> user
    private final Map<String, String> codes = new ConcurrentHashMap<>(); // phone -> last code
    private final Map<String, User> bindings = new ConcurrentHashMap<>(); // loginType|openID|personType -> user

    private final AtomicInteger nextRecordId = new AtomicInteger(1);
    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>(); // name -> records

    private static String key(String... parts) { return String.join("|", parts); }

    /**
     * The records of a named table (e.g. "order", "shipment", "truck"), shared by the endpoints of
     * every part of the app; a synchronized list, so iterate inside synchronized (list).
     */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The table's records that match, in the order they were added (a copy). */
    public List<JSONObject> select(String name, Predicate<JSONObject> which) {
        List<JSONObject> all = table(name), out = new ArrayList<>();
        synchronized (all) {
            for (JSONObject r : all) if (which.test(r)) out.add(r);
        }
        return out;
    }

    /** Adds a record to a table with a new numeric "id" and returns it. */
    public JSONObject insert(String table, JSONObject record) {
        record.put("id", nextRecordId.getAndIncrement());
        table(table).add(record);
        return record;
    }

    /** The record of a table with that id (compared as text), or null. */
    public JSONObject find(String table, Object id) {
        List<JSONObject> list = table(table);
        synchronized (list) {
            for (JSONObject r : list) {
                if (String.valueOf(r.get("id")).equals(String.valueOf(id))) return r;
            }
        }
        return null;
    }

    /** The user with that partyid, or null. */
    public User userByPartyId(int partyid) {
        for (User u : users.values()) if (u.partyid == partyid) return u;
        return null;
    }

    /** Issues a fresh 6-digit code for the phone; it stays valid until the next one is issued. */
    public String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        return code;
    }

    /** Last verification code issued to that phone, or null. */
    public String lastCode(String phone) { return codes.get(phone); }

    public boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    public User user(String phone, String type) {
        return phone == null || type == null ? null : users.get(key(phone, type));
    }

    /** Creates and stores a user; returns null when the phone is already registered for that type. */
    public synchronized User addUser(String phone, String password, String type) {
        if (user(phone, type) != null) return null;
        User u = new User();
        u.partyid = nextPartyId.getAndIncrement();
        u.id = "U" + u.partyid;
        u.phone = phone;
        u.userName = phone;
        u.password = password;
        u.type = type;
        users.put(key(phone, type), u);
        return u;
    }

    /** Moves the user to another phone; false when that phone has an account of the same type. */
    public synchronized boolean changePhone(User u, String phone) {
        if (phone == null || user(phone, u.type) != null) return false;
        users.remove(key(u.phone, u.type));
        u.phone = phone;
        users.put(key(phone, u.type), u);
        return true;
    }

        /** All users with that phone, whatever their type. */
    public List<User> usersByPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).toList();
    }

    /** New session token for the user (earlier tokens stay valid until revoked). */
    public String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    public User userByToken(String token) { return token == null ? null : tokens.get(token); }

    /** Lets a test make a token stale, to exercise the "999" path. */
    public void revoke(String token) { if (token != null) tokens.remove(token); }

    public void bind(String loginType, String openID, String personType, User u) {
        bindings.put(key(loginType, openID, personType), u);
    }

    public User boundUser(String loginType, String openID, String personType) {
        if (loginType == null || openID == null || personType == null) return null;
        return bindings.get(key(loginType, openID, personType));
    }
}
