/*
 * Stand-in for the company server the app talks to (POST /service/app_request.php on app.example,
 * api.example, service-host.example, s.sheet-service.example and service.example). It serves that
 * one path over http on 127.0.0.1:80 and https on 127.0.0.1:443, decodes the form field `param`
 * (URL-encoded Base64 of AES/CBC/PKCS5Padding, key and IV from the protocol's key string), and
 * computes every reply from its own state: a seed data file (stubs/server/data.json) that it copies
 * into <stateDir>/state.json and rewrites after every change.
 *
 * Run (as root, for the low ports), after stubs/server/keys.sh <stateDir>:
 *   java -cp json-20240303.jar stubs/server/CompanyServer.java stubs/server/data.json <stateDir>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompanyServer {
    static final String KEY = "sltd-service-request-key-2026-01";
    static final String PATH = "/service/app_request.php";
    static final String[] COMPANY_FIELDS = {"my_company", "my_tel", "data_life", "all_check", "codi_sign",
            "manager_jobtitle", "manager_name", "manager_sign", "use_category"};

    static JSONObject state;
    static Path stateFile;
    static final Object lock = new Object();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: CompanyServer <data.json> <stateDir>");
            System.exit(2);
        }
        Path stateDir = Path.of(args[1]);
        Files.createDirectories(stateDir);
        stateFile = stateDir.resolve("state.json");
        Path source = Files.exists(stateFile) ? stateFile : Path.of(args[0]);
        state = new JSONObject(Files.readString(source, StandardCharsets.UTF_8));
        save();

        ExecutorService pool = Executors.newFixedThreadPool(8);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext(PATH, CompanyServer::handle);
        http.setExecutor(pool);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(stateDir.resolve("server.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext(PATH, CompanyServer::handle);
        https.setExecutor(pool);

        http.start();
        https.start();
        System.out.println("company server stand-in ready");
        System.out.flush();
    }

    // ---- transport -------------------------------------------------------------------------

    static void handle(HttpExchange ex) {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!"POST".equals(ex.getRequestMethod()) || !PATH.equals(ex.getRequestURI().getPath())) {
                ex.sendResponseHeaders(!PATH.equals(ex.getRequestURI().getPath()) ? 404 : 405, -1);
                return;
            }
            String param = formField(new String(body, StandardCharsets.UTF_8), "param");
            JSONObject reply;
            if (param == null || param.isEmpty()) {
                reply = reply(0, "서버가 동작 중입니다.");
            } else {
                JSONObject req;
                try {
                    req = new JSONObject(decrypt(param));
                } catch (Exception e) {
                    req = null;
                }
                if (req == null) {
                    reply = reply(400, "요청을 해석할 수 없습니다.");
                } else {
                    synchronized (lock) {
                        try {
                            reply = dispatch(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            reply = reply(500, "서버 처리 중 오류가 발생했습니다.");
                        }
                    }
                }
            }
            byte[] out = encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(k, StandardCharsets.UTF_8).equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim();
            }
        }
        return null;
    }

    static Cipher cipher(int mode) throws Exception {
        byte[] k = KEY.getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        System.arraycopy(k, 0, iv, 0, 16);
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c;
    }

    static String encrypt(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(
                cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String b64) throws Exception {
        // A '+' that reached us unencoded became a space in URL decoding; the MIME decoder skips line breaks.
        byte[] data = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }

    static void save() throws Exception {
        Path tmp = stateFile.resolveSibling("state.json.tmp");
        Files.writeString(tmp, state.toString(2), StandardCharsets.UTF_8);
        Files.move(tmp, stateFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    // ---- actions -----------------------------------------------------------------------------

    static JSONObject reply(int code, String message) {
        return new JSONObject().put("code", code).put("message", message);
    }

    static JSONObject dispatch(JSONObject req) throws Exception {
        String action = req.optString("actions", "");
        switch (action) {
            case "LOGIN": return login(req);
            case "FINDPWD": return findPwd(req);
            case "MYVENDOR": return myVendor(req);
            case "LOCATION": return location(req);
            case "GUGUN": return gugun(req);
            case "SAVEMYINFO": return saveMyInfo(req);
            case "SHEETSAVE": return sheetSave(req);
            case "SHEETLIST": return sheetList(req);
            case "SHEETVIEW": return sheetView(req);
            default: return reply(400, "알 수 없는 요청입니다.");
        }
    }

    static JSONObject login(JSONObject req) throws Exception {
        JSONObject user = userById(req.optString("id", "").trim());
        if (user == null || !user.optString("pw").equals(req.optString("pw", ""))) {
            return reply(401, "아이디 또는 비밀번호가 올바르지 않습니다.");
        }
        String uuid = req.optString("uuid", "");
        if (!uuid.isEmpty()) {
            // One device (uuid) belongs to the user who last logged in on it.
            for (JSONObject u : users()) {
                if (u != user && uuid.equals(u.optString("uuid"))) u.put("uuid", "");
            }
        }
        user.put("uuid", uuid);
        save();

        JSONObject r = reply(200, "로그인 되었습니다.");
        JSONObject company = state.getJSONObject("company");
        for (String f : COMPANY_FIELDS) r.put(f, company.optString(f, ""));
        JSONObject info = new JSONObject();
        info.put("DI_SEQ", String.valueOf(user.getInt("seq")));
        info.put("DI_NAME", user.optString("name"));
        info.put("DI_TEL", user.optString("tel"));
        info.put("DI_UUID", user.optString("uuid"));
        info.put("DI_USE_CATEGORY", user.optString("use_category"));
        info.put("DI_CATEGORY", arr(user, "category"));
        info.put("DI_COVERAGE", arr(user, "coverage"));
        info.put("DI_LEVEL", user.optString("level"));
        info.put("DI_SIGNATURE", user.optString("signature", ""));
        r.put("userinfo", info);
        r.put("sido", arr(state, "sido"));
        r.put("category", arr(state, "category"));
        return r;
    }

    static JSONObject findPwd(JSONObject req) throws Exception {
        JSONObject user = userById(req.optString("id", "").trim());
        if (user == null) return reply(404, "등록되지 않은 아이디입니다.");
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) pw.append(chars.charAt(random.nextInt(chars.length())));
        user.put("pw", pw.toString());
        save();
        return reply(200, "임시 비밀번호가 발급되었습니다.");
    }

    static JSONObject myVendor(JSONObject req) {
        JSONObject user = userByUuid(req);
        if (user == null) return reply(403, "로그인 정보가 없습니다.");
        JSONArray list = new JSONArray();
        for (JSONObject v : vendorsOf(user)) {
            list.put(new JSONObject()
                    .put("key", String.valueOf(v.getInt("seq")))
                    .put("label", v.optString("name"))
                    .put("value", v.optString("name"))
                    .put("etc", (v.optString("sido") + " " + v.optString("gugun")).trim())
                    .put("qty", arr(v, "locations").length()));
        }
        return reply(200, "").put("list", list);
    }

    static JSONObject location(JSONObject req) {
        JSONObject user = userByUuid(req);
        if (user == null) return reply(403, "로그인 정보가 없습니다.");
        JSONObject v = null;
        String key = req.optString("vendor", "").trim();
        for (JSONObject c : vendorsOf(user)) {
            if (String.valueOf(c.getInt("seq")).equals(key)) v = c;
        }
        if (v == null) return reply(404, "거래처 정보가 없습니다.");
        JSONArray list = new JSONArray();
        JSONArray locs = arr(v, "locations");
        for (int i = 0; i < locs.length(); i++) {
            JSONObject l = locs.getJSONObject(i);
            list.put(new JSONObject()
                    .put("key", l.getInt("key"))
                    .put("label", l.optString("label"))
                    .put("value", l.optString("value", l.optString("label")))
                    .put("etc", l.optString("etc", ""))
                    .put("qty", l.optInt("qty", 1)));
        }
        return reply(200, "").put("list", list).put("model", arr(v, "models")).put("vendor", vendorInfo(v));
    }

    static JSONObject gugun(JSONObject req) {
        JSONObject map = state.optJSONObject("gugun");
        JSONArray list = map == null ? null : map.optJSONArray(req.optString("sido", "").trim());
        return reply(200, "").put("list", list == null ? new JSONArray() : list);
    }

    static JSONObject saveMyInfo(JSONObject req) throws Exception {
        JSONObject user = userByUuid(req);
        if (user == null) return reply(403, "로그인 정보가 없습니다.");
        JSONArray category = null, coverage = null;
        try {
            if (req.has("category")) category = new JSONArray(req.optString("category"));
            if (req.has("coverage")) coverage = new JSONArray(req.optString("coverage"));
        } catch (Exception e) {
            return reply(400, "분류 또는 관할지역 정보가 올바르지 않습니다.");
        }
        String pwd = req.optString("pwd", "").trim();
        if (!pwd.isEmpty()) user.put("pw", pwd);
        if (category != null) user.put("category", category);
        if (coverage != null) user.put("coverage", coverage);
        if (req.has("signature")) user.put("signature", req.optString("signature", ""));
        save();
        return reply(200, "사용자 정보가 변경되었습니다.");
    }

    static JSONObject sheetSave(JSONObject req) throws Exception {
        JSONObject user = userByUuid(req);
        if (user == null) return reply(403, "로그인 정보가 없습니다.");
        JSONObject v = vendorBySeq(req.optString("vendor", "").trim());
        if (v == null) return reply(404, "거래처 정보가 없습니다.");
        JSONArray locations;
        try {
            locations = new JSONArray(req.optString("locations", ""));
        } catch (Exception e) {
            return reply(400, "설치제품 내역이 올바르지 않습니다.");
        }
        JSONArray sheets = arr(state, "sheets");
        int seq = 0;
        for (int i = 0; i < sheets.length(); i++) seq = Math.max(seq, sheets.getJSONObject(i).getInt("SM_SEQ"));
        seq++;
        JSONObject s = new JSONObject();
        s.put("SM_SEQ", seq);
        s.put("SM_DATE", req.optString("date", ""));
        s.put("SM_TYPE", req.optInt("type", 1));
        s.put("SM_VENDOR_SEQ", v.getInt("seq"));
        String vendorName = req.optString("vendor_name", "").trim();
        s.put("SM_VENDOR_NAME", vendorName.isEmpty() ? v.optString("name") : vendorName);
        s.put("SM_VENDOR_JOBTITLE", req.optString("job_title", ""));
        s.put("SM_VENDOR_EMP", req.optString("emp_name", ""));
        s.put("SM_SIGNATURE", req.optString("signature", ""));
        s.put("SM_EMP_SEQ", req.optString("codi_seq", ""));
        s.put("SM_EMP_NAME", req.optString("codi_name", ""));
        s.put("SM_MEMO", req.optString("memo", ""));
        s.put("SM_DETAILS", locations.toString());
        s.put("SM_MODEL", arr(v, "models").toString());
        s.put("SM_QTY", String.valueOf(locations.length()));
        s.put("SM_GEODATA", req.optString("geodata", ""));
        s.put("VN_SIDO", v.optString("sido"));
        s.put("VN_GUGUN", v.optString("gugun"));
        s.put("VN_TEL", v.optString("tel"));
        s.put("VN_EMP_NAME", v.optString("emp_name"));
        for (int i = 1; i <= 4; i++) s.put("SM_PHOTO" + i, req.optString("photo" + i, ""));
        s.put("SM_USER_SEQ", user.getInt("seq"));
        sheets.put(s);
        state.put("sheets", sheets);
        save();
        return reply(200, "점검표가 저장되었습니다.").put("key", seq);
    }

    static JSONObject sheetList(JSONObject req) {
        JSONObject user = userByUuid(req);
        if (user == null) return reply(403, "로그인 정보가 없습니다.");
        String date = req.optString("date", "").trim();
        String vendor = req.optString("vendor", "").trim();
        JSONArray sheets = arr(state, "sheets");
        JSONArray list = new JSONArray();
        for (int i = sheets.length() - 1; i >= 0; i--) {
            JSONObject s = sheets.getJSONObject(i);
            if (s.optInt("SM_USER_SEQ") != user.getInt("seq")) continue;
            if (!date.isEmpty() && !s.optString("SM_DATE").startsWith(date)) continue;
            if (!vendor.isEmpty() && !s.optString("SM_VENDOR_NAME").contains(vendor)) continue;
            list.put(new JSONObject()
                    .put("SM_SEQ", String.valueOf(s.getInt("SM_SEQ")))
                    .put("SM_DATE", s.optString("SM_DATE"))
                    .put("SM_VENDOR_NAME", s.optString("SM_VENDOR_NAME"))
                    .put("SM_QTY", s.optString("SM_QTY")));
        }
        return reply(200, "").put("list", list);
    }

    static JSONObject sheetView(JSONObject req) {
        JSONObject user = userByUuid(req);
        if (user == null) return reply(403, "로그인 정보가 없습니다.");
        String key = req.optString("key", "").trim();
        JSONArray sheets = arr(state, "sheets");
        for (int i = 0; i < sheets.length(); i++) {
            JSONObject s = sheets.getJSONObject(i);
            if (String.valueOf(s.getInt("SM_SEQ")).equals(key) && s.optInt("SM_USER_SEQ") == user.getInt("seq")) {
                JSONObject data = new JSONObject();
                for (String k : s.keySet()) {
                    data.put(k, k.equals("SM_SEQ") || k.equals("SM_TYPE") ? s.get(k) : s.optString(k));
                }
                return reply(200, "").put("data", data);
            }
        }
        return reply(404, "점검표 정보가 없습니다.");
    }

    // ---- state lookups -----------------------------------------------------------------------

    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static List<JSONObject> users() {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = arr(state, "users");
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    static JSONObject userById(String id) {
        if (id.isEmpty()) return null;
        for (JSONObject u : users()) if (id.equals(u.optString("id"))) return u;
        return null;
    }

    static JSONObject userByUuid(JSONObject req) {
        String uuid = req.optString("uuid", "");
        if (uuid.isEmpty()) return null;
        for (JSONObject u : users()) if (uuid.equals(u.optString("uuid"))) return u;
        return null;
    }

    static JSONObject vendorBySeq(String seq) {
        JSONArray a = arr(state, "vendors");
        for (int i = 0; i < a.length(); i++) {
            JSONObject v = a.getJSONObject(i);
            if (String.valueOf(v.getInt("seq")).equals(seq)) return v;
        }
        return null;
    }

    static List<JSONObject> vendorsOf(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray seqs = arr(user, "vendors");
        for (int i = 0; i < seqs.length(); i++) {
            JSONObject v = vendorBySeq(String.valueOf(seqs.getInt(i)));
            if (v != null) out.add(v);
        }
        return out;
    }

    static JSONObject vendorInfo(JSONObject v) {
        return new JSONObject()
                .put("VN_SEQ", v.getInt("seq"))
                .put("VN_NAME", v.optString("name"))
                .put("VN_SIDO", v.optString("sido"))
                .put("VN_GUGUN", v.optString("gugun"))
                .put("VN_TEL", v.optString("tel"))
                .put("VN_EMP_NAME", v.optString("emp_name"));
    }
}
