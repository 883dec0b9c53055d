/*
 * Stand-in for the PMP app's own backend server, which cannot be had (it commands switchgear).
 * It answers every path of the app's network/ApiService.java as a form-encoded POST with the Result
 * wrapper {"code":"1000","msg":"..","data":..}; any other code is an error the app already knows
 * (BaseActivity.onErrorCode and the presenters). Its data comes from seed.json beside this class;
 * what the app changes (registered users, passwords, the unit price, switch states, disposed
 * alarms, login tokens) is kept in memory only. Lists, pages, sums and curves are computed from
 * the data and the server clock.
 *
 * Start: mvn -q -f stubs/server/pom.xml compile exec:java [-Dport=8080]
 *    or: java -jar stubs/server/target/pmpspread-server.jar [port]   (after mvn package)
 * It binds 127.0.0.1; the port is the first argument, else system property "port", else 8080.
 */
package com.fenrevik.pmpspread.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * handle merges query string and form body into a map, strips leading slashes from the path and
 * passes both to answer, which serves token/checkLogin and user/registerUser without a token and
 * finds the user for every other path in the tokens map that login fills. A handler throws Failure
 * to reply with an error code; any other RuntimeException becomes 1009, and HTTP status stays 200
 * either way. The constructor builds feeders, mapping each outlet to its line, so readings and
 * alarm rows can reach the feeding line. Energy figures come from hourly, spreading a device's
 * daily_kwh value for the day over load_profile.
 */
public class StubServer {

    // ---- seed data (field names are the keys of seed.json) ----

    static class Seed {
        AppVersion app_version;
        double elec_price;
        double power_factor;
        double[] phase_balance;
        double[] load_profile;
        double[] voltage_profile;
        List<User> users;
        List<Factory> factories;
        List<Branch> branches;
        List<Line> lines;
        Map<String, double[]> daily_kwh;
        List<Alarm> alarms;
    }

    static class AppVersion {
        int version_code;
        int min_version_code;
        String version_name;
        String description;
        String download_url;
    }

    static class User {
        int id;
        String account;
        String phone;
        String name;
        String company_name;
        String password;
        String oper_pwd;
        String price_pwd;
        int project_id;
        int role_id;
        String role_name;
        int factory_id;
        boolean has_switch_permission;
    }

    static class Factory {
        int factory_id;
        String factory_name;
        List<Room> category_list;
    }

    static class Room {
        int category_id;
        String category_name;
        int rid;
    }

    static class Branch {
        int branch_id;
        String branch_name;
        int factory_id;
        int category_id;
    }

    static class Device {
        int device_id;
        String device_name;
        int panel_id;
        String device_desc;
        String tg_id;
        int di;
        long status;
    }

    static class Line extends Device {
        int factory_id;
        int rid;
        int branch_id;
        double[] voltage;
        List<Device> outlets;
    }

    static class Alarm {
        int id;
        int device_id;
        String category_name;
        int level;
        String log_time;
        double value;
        double th;
        String config_desc;
        int is_deal;
        String operater;
        String confirm_time;
        String repair_registration;
    }

    /** Thrown to answer with an error code. */
    static class Failure extends RuntimeException {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Device, Line> feeders = new HashMap<>();

    StubServer(Seed data) {
        this.data = data;
        for (Line line : data.lines) {
            for (Device outlet : line.outlets) {
                feeders.put(outlet, line);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        Seed seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        final StubServer server = new StubServer(seed);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // No executor: requests are handled one at a time, so the in-memory state needs no locks.
        http.createContext("/", server::handle);
        http.start();
        System.out.println("pmpspread stand-in server on http://127.0.0.1:" + port + "/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Object payload = answer(path, p);
            result.put("code", "1000");
            result.put("msg", "success");
            result.put("data", payload);
        } catch (Failure f) {
            result.put("code", f.code);
            result.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            result.put("code", "1009");
            result.put("msg", "服务器内部错误: " + e);
        }
        byte[] body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "token/checkLogin":
                return checkLogin(p);
            case "user/registerUser":
                return registerUser(p);
            default:
                break;
        }
        User user = userOf(p.get("token"));
        switch (path) {
            case "user/updateOpenPwd":
                if (!user.password.equals(p.get("oldpwd"))) {
                    throw new Failure("1015", "原始密码不正确");
                }
                user.password = required(p, "newpwd");
                return null;
            case "user/checkOper_pwd":
                checkPassword(user.oper_pwd, p.get("opassword"));
                return null;
            case "user/checkPricePwd":
                checkPassword(user.price_pwd, p.get("pwd"));
                return null;
            case "user/updateElecPrice":
                data.elec_price = Double.parseDouble(required(p, "elec_price"));
                return null;
            case "version/appupdate":
                return appUpdate(intOf(p, "version"));
            case "elec/get_project_factorys":
                return data.factories;
            case "run/getCoilin_list":
                return coilinList(intOf(p, "factory_id"), intOf(p, "rid"), intOf(p, "pageNum"), intOf(p, "pageSize"));
            case "run/getCoilin_detail":
                return coilinDetail(line(device(p.get("tg_id"), p.get("device_name"))));
            case "run/getCoilout_detail":
                return measurements(device(p.get("tg_id"), p.get("device_name")));
            case "run/set_di":
                return setDi(user, p);
            case "elecMonitor/elecList":
                return realTime(intOf(p, "branch_id"), date(p.get("bdate")));
            case "alerm/alermList":
                return alarmList(intOf(p, "pageNum"), intOf(p, "pageSize"), p.get("log_time"));
            case "alerm/alermDetail":
                return alarmDetails(alarm(intOf(p, "id")));
            case "alerm/alermDispose":
                return dispose(user, alarm(intOf(p, "id")));
            case "elec/singleDay_list": {
                LocalDate day = date(p.get("date"));
                Map<String, Object> bean = reportHead(intOf(p, "factory_id"), intOf(p, "category_id"));
                bean.put("date", day.toString());
                return reportPage(bean, "singleDay_list", day, day, intOf(p, "pageNum"), intOf(p, "pageSize"));
            }
            case "elec/section_list": {
                LocalDate start = date(p.get("start_date"));
                LocalDate end = date(p.get("end_date"));
                Map<String, Object> bean = reportHead(intOf(p, "factory_id"), intOf(p, "category_id"));
                bean.put("start_date", start.toString());
                bean.put("end_date", end.toString());
                return reportPage(bean, "section_list", start, end, intOf(p, "pageNum"), intOf(p, "pageSize"));
            }
            case "elec/singleDay_detail": {
                LocalDate day = date(p.get("date"));
                Map<String, Object> bean = energyDetail(p, day, day);
                bean.put("date", day.toString());
                return bean;
            }
            case "elec/section_detail": {
                LocalDate start = date(p.get("start_date"));
                LocalDate end = date(p.get("end_date"));
                Map<String, Object> bean = energyDetail(p, start, end);
                bean.put("start_date", start.toString());
                bean.put("end_date", end.toString());
                return bean;
            }
            case "elec/singleDay_Coilin_sort": {
                LocalDate day = date(p.get("date"));
                return coilinSort(intOf(p, "factory_id"), intOf(p, "branch_id"), day, day,
                        intOf(p, "pageNum"), intOf(p, "pageSize"));
            }
            case "elec/section_Coilin_sort":
                return coilinSort(intOf(p, "factory_id"), intOf(p, "branch_id"),
                        date(p.get("start_date")), date(p.get("end_date")), intOf(p, "pageNum"), intOf(p, "pageSize"));
            default:
                throw new Failure("1008", "地址路径错误: " + path);
        }
    }

    // ---- accounts ----

    private Map<String, Object> checkLogin(Map<String, String> p) {
        String account = p.get("account");
        User user = null;
        for (User u : data.users) {
            if (u.account.equals(account) || u.phone.equals(account)) {
                user = u;
            }
        }
        if (user == null) {
            throw new Failure("2001", "账号不存在");
        }
        if (!user.password.equals(p.get("password"))) {
            throw new Failure("1005", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("id", user.id);
        login.put("token", token);
        login.put("project_id", user.project_id);
        login.put("role_id", user.role_id);
        login.put("role_name", user.role_name);
        login.put("factory_id", user.factory_id);
        login.put("has_switch_permission", user.has_switch_permission);
        return login;
    }

    private Object registerUser(Map<String, String> p) {
        String phone = required(p, "phone");
        for (User u : data.users) {
            if (u.phone.equals(phone) || u.account.equals(phone)) {
                throw new Failure("1014", "手机号已注册");
            }
        }
        User first = data.users.get(0);
        User user = new User();
        user.id = 1;
        for (User u : data.users) {
            user.id = Math.max(user.id, u.id + 1);
        }
        user.account = phone;
        user.phone = phone;
        user.password = required(p, "pwd");
        user.name = p.get("name");
        user.company_name = p.get("company_name");
        user.project_id = first.project_id;
        user.factory_id = data.factories.get(0).factory_id;
        user.role_id = 3;
        user.role_name = "普通用户";
        data.users.add(user);
        return null;
    }

    private User userOf(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id != null) {
            for (User u : data.users) {
                if (u.id == id) {
                    return u;
                }
            }
        }
        throw new Failure("1002", "授权过期");
    }

    private static void checkPassword(String expected, String given) {
        if (expected == null || !expected.equals(given)) {
            throw new Failure("1005", "密码错误");
        }
    }

    private Map<String, Object> appUpdate(int versionCode) {
        AppVersion v = data.app_version;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("is_latest", versionCode < v.version_code ? 1 : 2);
        bean.put("is_force", versionCode < v.min_version_code ? 2 : 1);
        bean.put("version_name", v.version_name);
        bean.put("description", v.description);
        bean.put("download_url", v.download_url);
        return bean;
    }

    // ---- lines, outlets, switches ----

    private Device device(String tgId, String deviceName) {
        for (Line line : data.lines) {
            if (line.tg_id.equals(tgId) && line.device_name.equals(deviceName)) {
                return line;
            }
            for (Device outlet : line.outlets) {
                if (outlet.tg_id.equals(tgId) && outlet.device_name.equals(deviceName)) {
                    return outlet;
                }
            }
        }
        throw new Failure("1007", "查找不到对应数据");
    }

    private static Line line(Device device) {
        if (!(device instanceof Line)) {
            throw new Failure("1007", "查找不到对应数据");
        }
        return (Line) device;
    }

    private Line feeder(Device device) {
        return device instanceof Line ? (Line) device : feeders.get(device);
    }

    private Map<String, Object> coilinList(int factoryId, int rid, int pageNum, int pageSize) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Line line : data.lines) {
            if (line.factory_id == factoryId && line.rid == rid) {
                Map<String, Object> row = deviceRow(line);
                row.put("ep", row.remove("coilout_ep"));
                row.put("status", line.status);
                rows.add(row);
            }
        }
        Map<String, Object> outer = new LinkedHashMap<>();
        outer.put("is_lastpage", isLastPage(rows.size(), pageNum, pageSize));
        outer.put("coilin_list", page(rows, pageNum, pageSize));
        return outer;
    }

    private Map<String, Object> coilinDetail(Line line) {
        List<Map<String, Object>> outlets = new ArrayList<>();
        for (Device outlet : line.outlets) {
            outlets.add(deviceRow(outlet));
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("details_list", measurements(line));
        bean.put("coilout_list", outlets);
        return bean;
    }

    /** A device as the list rows show it; the energy is all the metered kWh up to now (-1: no meter). */
    private Map<String, Object> deviceRow(Device device) {
        double ep = -1;
        if (data.daily_kwh.containsKey(String.valueOf(device.device_id))) {
            LocalDate today = LocalDate.now();
            ep = energy(Collections.singletonList(device), today.minusDays(data.daily_kwh.get(
                    String.valueOf(device.device_id)).length - 1), today);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("device_id", device.device_id);
        row.put("device_name", device.device_name);
        row.put("panel_id", device.panel_id);
        row.put("device_desc", device.device_desc);
        row.put("tg_id", device.tg_id);
        row.put("coilout_ep", round(ep));
        row.put("di", device.di);
        row.put("elec_price", data.elec_price);
        return row;
    }

    /** The device's switch row and its present readings; an open switch (here or at the feeding line) carries no current. */
    private List<Map<String, Object>> measurements(Device device) {
        Line line = feeder(device);
        int hour = LocalDateTime.now().getHour();
        boolean live = line.di != 0 || device == line;
        boolean on = device.di != 0 && line.di != 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(detail("Di", String.valueOf(device.di), device.status));
        double[] u = new double[3];
        for (int k = 0; k < 3; k++) {
            u[k] = live ? line.voltage[k] + data.voltage_profile[hour] : 0;
        }
        rows.add(detail("Uab/Ubc/Uca (V)", join(u), device.status));
        List<Double> hours = hourly(Collections.singletonList(device), LocalDate.now());
        if (hours != null) {
            double power = on && hours.size() > hour ? hours.get(hour) : 0;
            rows.add(detail("Ia/Ib/Ic (A)", join(currents(power, (u[0] + u[1] + u[2]) / 3)), device.status));
            rows.add(detail("P (kW)", String.valueOf(round(power)), device.status));
            rows.add(detail("今日电量 (kWh)", String.valueOf(round(sum(hours))), device.status));
        }
        return rows;
    }

    private static Map<String, Object> detail(String name, String value, long status) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("value", value);
        row.put("status", status);
        return row;
    }

    private Object setDi(User user, Map<String, String> p) {
        if (!user.has_switch_permission) {
            throw new Failure("1012", "没有操作权限");
        }
        checkPassword(user.oper_pwd, p.get("opassword"));
        Device device = device(p.get("tg_id"), p.get("device_name"));
        if (device.di == -1) {
            throw new Failure("1010", "该设备没有开关");
        }
        device.di = 1 - intOf(p, "val");
        return null;
    }

    // ---- energy ----

    /** kWh per hour of the day for the devices together: 24 hours for a past day, the hours up to now for today, null when none is metered. */
    private List<Double> hourly(List<? extends Device> devices, LocalDate day) {
        List<Double> hours = null;
        LocalDateTime now = LocalDateTime.now();
        long ago = ChronoUnit.DAYS.between(day, now.toLocalDate());
        for (Device device : devices) {
            double[] days = data.daily_kwh.get(String.valueOf(device.device_id));
            if (days == null) {
                continue;
            }
            if (hours == null) {
                hours = new ArrayList<>();
            }
            if (ago < 0 || ago >= days.length) {
                continue;
            }
            int count = ago == 0 ? now.getHour() + 1 : 24;
            for (int h = 0; h < count; h++) {
                double kwh = days[(int) ago] * data.load_profile[h];
                if (h < hours.size()) {
                    hours.set(h, hours.get(h) + kwh);
                } else {
                    hours.add(kwh);
                }
            }
        }
        return hours;
    }

    private double energy(List<? extends Device> devices, LocalDate start, LocalDate end) {
        double total = 0;
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            List<Double> hours = hourly(devices, day);
            total += hours == null ? 0 : sum(hours);
        }
        return total;
    }

    /** A branch's coil-in lines, or the one coil-in line with that id (the app sends either as branch_id). */
    private List<Line> linesOf(int id) {
        List<Line> lines = new ArrayList<>();
        for (Line line : data.lines) {
            if (line.branch_id == id || line.device_id == id) {
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            throw new Failure("1007", "查找不到对应数据");
        }
        return lines;
    }

    private String nameOf(int id) {
        for (Branch branch : data.branches) {
            if (branch.branch_id == id) {
                return branch.branch_name;
            }
        }
        return linesOf(id).get(0).device_desc;
    }

    private Map<String, Object> reportHead(int factoryId, int categoryId) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("factory_id", factoryId);
        bean.put("category_id", categoryId);
        for (Factory factory : data.factories) {
            if (factory.factory_id == factoryId) {
                bean.put("factory_name", factory.factory_name);
                for (Room room : factory.category_list) {
                    if (room.category_id == categoryId) {
                        bean.put("category_name", room.category_name);
                    }
                }
            }
        }
        return bean;
    }

    private Map<String, Object> reportPage(Map<String, Object> bean, String listKey, LocalDate start, LocalDate end,
                                           int pageNum, int pageSize) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Branch branch : data.branches) {
            if (branch.factory_id == (Integer) bean.get("factory_id") && branch.category_id == (Integer) bean.get("category_id")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("branch_id", branch.branch_id);
                row.put("branch_name", branch.branch_name);
                row.put("consumption_value", round(energy(linesOf(branch.branch_id), start, end)));
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            throw new Failure("1007", "查找不到对应数据");
        }
        bean.put("is_lastpage", isLastPage(rows.size(), pageNum, pageSize));
        bean.put(listKey, page(rows, pageNum, pageSize));
        return bean;
    }

    /** The consumption curve of a branch or line: per hour for one day, per day for a range. */
    private Map<String, Object> energyDetail(Map<String, String> p, LocalDate start, LocalDate end) {
        int id = intOf(p, "branch_id");
        List<Line> lines = linesOf(id);
        List<Map<String, Object>> points = new ArrayList<>();
        double total = 0;
        if (start.equals(end)) {
            List<Double> hours = hourly(lines, start);
            for (int h = 0; hours != null && h < hours.size(); h++) {
                points.add(point(String.format("%02d:00", h), hours.get(h)));
                total += hours.get(h);
            }
        } else {
            for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
                double kwh = energy(lines, day, day);
                points.add(point(day.toString(), kwh));
                total += kwh;
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("factory_id", intOf(p, "factory_id"));
        bean.put("category_id", intOf(p, "category_id"));
        bean.put("branch_id", id);
        bean.put("branch_name", nameOf(id));
        bean.put("total_power", round(total));
        bean.put("list", points);
        return bean;
    }

    private static Map<String, Object> point(String time, double value) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("time", time);
        point.put("value", round(value));
        return point;
    }

    private Map<String, Object> coilinSort(int factoryId, int branchId, LocalDate start, LocalDate end,
                                           int pageNum, int pageSize) {
        List<Map<String, Object>> rows = new ArrayList<>();
        double total = 0;
        for (Line line : linesOf(branchId)) {
            double kwh = energy(Collections.singletonList(line), start, end);
            total += kwh;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("coilin_id", line.device_id);
            row.put("coilin_name", line.device_desc);
            row.put("consumption_value", round(kwh));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare((Double) b.get("consumption_value"), (Double) a.get("consumption_value")));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("factory_id", factoryId);
        bean.put("branch_id", branchId);
        bean.put("branch_name", nameOf(branchId));
        bean.put("total_consumption_value", round(total));
        bean.put("is_lastpage", isLastPage(rows.size(), pageNum, pageSize));
        bean.put("coilin_sort", page(rows, pageNum, pageSize));
        return bean;
    }

    /** The day's voltage and current curves of a branch or line, one point an hour. */
    private Map<String, Object> realTime(int branchId, LocalDate day) {
        List<Line> lines = linesOf(branchId);
        List<Double> hours = hourly(lines, day);
        if (hours == null || hours.isEmpty()) {
            throw new Failure("1007", "查找不到对应数据");
        }
        String[] names = {"uab", "ubc", "uca", "ia", "ib", "ic"};
        List<List<Map<String, Object>>> series = new ArrayList<>();
        for (int k = 0; k < names.length; k++) {
            series.add(new ArrayList<Map<String, Object>>());
        }
        for (int h = 0; h < hours.size(); h++) {
            String time = String.format("%02d:00", h);
            double[] u = new double[3];
            for (int k = 0; k < 3; k++) {
                u[k] = lines.get(0).voltage[k] + data.voltage_profile[h];
                series.get(k).add(point(time, u[k]));
            }
            double[] i = currents(hours.get(h), (u[0] + u[1] + u[2]) / 3);
            for (int k = 0; k < 3; k++) {
                series.get(3 + k).add(point(time, i[k]));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int k = 0; k < names.length; k++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", names[k]);
            item.put("data", series.get(k));
            list.add(item);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("branch_name", nameOf(branchId));
        bean.put("list", list);
        return bean;
    }

    /** Phase currents in A for a three-phase power in kW at a line voltage in V. */
    private double[] currents(double kw, double volts) {
        double[] i = new double[3];
        for (int k = 0; k < 3; k++) {
            i[k] = volts == 0 ? 0 : round(kw * 1000 / (Math.sqrt(3) * volts * data.power_factor) * data.phase_balance[k]);
        }
        return i;
    }

    // ---- alarms ----

    private Alarm alarm(int id) {
        for (Alarm alarm : data.alarms) {
            if (alarm.id == id) {
                return alarm;
            }
        }
        throw new Failure("1007", "查找不到对应数据");
    }

    /** Newest first; a log_time (the last one the app has) continues after it, else pageNum counts pages. */
    private Map<String, Object> alarmList(int pageNum, int pageSize, String logTime) {
        List<Alarm> sorted = new ArrayList<>(data.alarms);
        sorted.sort((a, b) -> b.log_time.compareTo(a.log_time));
        int from = 0;
        if (logTime != null && !logTime.isEmpty()) {
            while (from < sorted.size() && sorted.get(from).log_time.compareTo(logTime) >= 0) {
                from++;
            }
        } else {
            from = Math.max(0, (pageNum - 1) * pageSize);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (int n = from; n < sorted.size() && n < from + pageSize; n++) {
            items.add(alarmItem(sorted.get(n)));
        }
        Map<String, Object> outer = new LinkedHashMap<>();
        outer.put("is_lastpage", from + pageSize >= sorted.size());
        outer.put("alermlist", items);
        return outer;
    }

    private Map<String, Object> alarmItem(Alarm alarm) {
        Device device = null;
        for (Line line : data.lines) {
            for (Device d : line.outlets) {
                if (d.device_id == alarm.device_id) {
                    device = d;
                }
            }
            if (line.device_id == alarm.device_id) {
                device = line;
            }
        }
        Line line = feeder(device);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", alarm.id);
        item.put("device_name", device.device_desc);
        item.put("category_name", alarm.category_name);
        item.put("is_deal", alarm.is_deal);
        for (Factory factory : data.factories) {
            for (Room room : factory.category_list) {
                if (factory.factory_id == line.factory_id && room.rid == line.rid) {
                    item.put("location", room.category_name);
                    item.put("factory_name", factory.factory_name);
                }
            }
        }
        item.put("log_time", alarm.log_time);
        return item;
    }

    private Map<String, Object> alarmDetails(Alarm alarm) {
        Map<String, Object> details = alarmItem(alarm);
        details.put("level", alarm.level);
        details.put("value", alarm.value);
        details.put("th", alarm.th);
        details.put("operater", alarm.operater);
        details.put("confirm_time", alarm.confirm_time);
        details.put("config_desc", alarm.config_desc);
        details.put("repair_registration", alarm.repair_registration);
        return details;
    }

    private Map<String, Object> dispose(User user, Alarm alarm) {
        if (alarm.is_deal != 1) {
            alarm.is_deal = 1;
            alarm.operater = user.name;
            alarm.confirm_time = LocalDateTime.now().format(TIME);
        }
        return alarmDetails(alarm);
    }

    // ---- helpers ----

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure("1010", "缺少参数 " + key);
        }
        return value;
    }

    private static int intOf(Map<String, String> p, String key) {
        return Integer.parseInt(required(p, key));
    }

    /** The app sends yyyy-MM-dd, and yyyy/MM/dd from two screens. */
    private static LocalDate date(String text) {
        if (text == null || text.isEmpty()) {
            throw new Failure("1010", "缺少日期");
        }
        return LocalDate.parse(text.replace('/', '-'));
    }

    private static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * pageSize));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static boolean isLastPage(int size, int pageNum, int pageSize) {
        return Math.max(0, (pageNum - 1) * pageSize) + pageSize >= size;
    }

    private static double sum(List<Double> values) {
        double total = 0;
        for (double v : values) {
            total += v;
        }
        return total;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String join(double[] values) {
        return round(values[0]) + " / " + round(values[1]) + " / " + round(values[2]);
    }
}
