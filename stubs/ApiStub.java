/*
 * ApiStub: a stand-in for the app's own server (api/reminder/*, api/users/follow, api/region), which
 * cannot be had here. JDK only. Data lives in memory, seeded from a tab-separated file; answers are
 * JSON with "error" (0 = ok) and "error_reason"; images under img/ are solid-colour PNGs.
 * Start from the repo root: java stubs/ApiStub.java <port> [seed file, default stubs/seed.tsv]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiStub {

    static final String MEMORIAL = "app://api/reminder/import_day_list";
    static final Map<String, Map<String, Object>> users = new LinkedHashMap<>(), groups = new LinkedHashMap<>(),
            reminders = new LinkedHashMap<>();
    static final List<Object> pictures = new ArrayList<>(), timeTypes = new ArrayList<>(),
            types = new ArrayList<>(), regions = new ArrayList<>();
    static int nextId = 100;
    static String base;

    /** A bad request: answered with error 1 and this reason. */
    static class Bad extends RuntimeException {
        Bad(String reason) {
            super(reason);
        }
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args[0]);
        base = "http://127.0.0.1:" + port + "/";
        for (String line : Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/seed.tsv"))) {
            String[] f = line.split("\t");
            switch (f[0]) {
                case "user":
                    users.put(f[1], obj("id", f[1], "nickname", f[2], "follow", f[3], "avatar", base + f[4]));
                    break;
                case "picture":
                    pictures.add(obj("id", f[1], "name", f[2], "image_small_url", base + f[3], "image_url", base + f[4]));
                    break;
                case "time_type":
                case "type":
                    (f[0].equals("type") ? types : timeTypes).add(obj("index", Integer.valueOf(f[1]), "value", f[2]));
                    break;
                case "region":
                    List<Object> cities = new ArrayList<>();
                    for (String c : f[2].split(",")) {
                        cities.add(obj("name", c));
                    }
                    regions.add(obj("name", f[1], "child", cities));
                    break;
                case "group":
                    groups.put(f[1], obj("id", f[1], "name", f[2], "type", Integer.valueOf(f[3]), "type_local", f[4],
                            "image_small_url", base + f[5], "image_url", base + f[6]));
                    break;
                case "reminder":
                    reminders.put(f[1], obj("id", f[1], "memorial", MEMORIAL.equals(groups.get(f[2]).get("type_local")),
                            "group", f[2], "user", f[3], "name", f[4], "set_time_at", f[5], "note", Integer.valueOf(f[6]),
                            "time_type", Integer.valueOf(f[7]), "type", Integer.valueOf(f[8])));
                    break;
                default:
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiStub::handle);
        server.start();
        System.out.println("ApiStub listening on " + base);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("img/")) {
                body = png(path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                Map<String, Object> answer;
                try {
                    answer = route(path, params(ex));
                } catch (Bad e) {
                    answer = obj("error", 1, "error_reason", e.getMessage());
                }
                if (answer == null) {
                    status = 404;
                    answer = obj("error", 404, "error_reason", "unknown path " + path);
                }
                body = json(answer).getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            status = 500;
            body = e.toString().getBytes(UTF_8);
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> route(String path, Map<String, String> p) {
        switch (path) {
            case "api/reminder/menu":
                return ok("reminders", new ArrayList<>(groups.values()));
            case "api/reminder/pictures":
                return ok("reminders", pictures);
            case "api/reminder/create": {
                String name = need(p, "name", "请输入提醒名称"), url = need(p, "image_url", "请选择提醒图片");
                int type = num(p.get("type"));
                String id = "" + nextId++;
                Map<String, Object> g = obj("id", id, "name", name, "type", type,
                        "type_local", type == 1 ? MEMORIAL : "app://api/reminder/friends", "image_small_url", url, "image_url", url);
                groups.put(id, g);
                return ok("reminder", g);
            }
            case "api/reminder/delete_group": {
                String id = (String) find(groups, p.get("id"), "该提醒分组不存在").get("id");
                groups.remove(id);
                reminders.values().removeIf(r -> id.equals(r.get("group")));
                return ok();
            }
            case "api/reminder/friends": {
                Map<String, Object> g = find(groups, p.get("id"), "该提醒分组不存在");
                List<Object> rows = rows(r -> g.get("id").equals(r.get("group")));
                int total = Math.max(1, (rows.size() + 9) / 10), page = Math.max(1, num(p.get("page")));
                List<Object> users = new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * 10),
                        Math.min(rows.size(), page * 10)));
                return ok("current_page", page, "total_page", total, "title", g.get("name"), "users", users);
            }
            case "api/reminder/delete_record":
                reminders.remove(find(reminders, p.get("id"), "该提醒不存在").get("id"));
                return ok();
            case "api/reminder/time_type":
                return ok("time_type", timeTypes, "type", types);
            case "api/reminder/add":
                return save(p, false, false);
            case "api/reminder/update":
                return save(p, true, false);
            case "api/reminder/add_memorial":
                return save(p, false, true);
            case "api/reminder/update_memorial":
                return save(p, true, true);
            case "api/reminder/calendar":
                return ok("data", calendar());
            case "api/users/follow": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> u : users.values()) {
                    if (u.get("follow").equals(p.get("follow"))) {
                        list.add(obj("id", u.get("id"), "nickname", u.get("nickname")));
                    }
                }
                return ok("users", list);
            }
            case "api/reminder/import_day_list":
                return ok("current_page", 1, "total_page", 1, "title", "纪念日",
                        "users", rows(r -> (Boolean) r.get("memorial")));
            case "api/region":
                return ok("region", regions);
            default:
                return null;
        }
    }

    /** Adds or updates a timed or a memorial reminder. */
    static Map<String, Object> save(Map<String, String> p, boolean update, boolean memorial) {
        String user = need(p, "reminder_user_id", "请先选择关心的人"), at = need(p, "set_time_at", "请选择提醒时间");
        find(users, user, "关心的人不存在");
        try {
            Object unused = memorial ? LocalDate.parse(at) : LocalTime.parse(at);
        } catch (DateTimeParseException e) {
            throw new Bad(memorial ? "日期格式应为yyyy-MM-dd" : "时间格式应为HH:mm");
        }
        Map<String, Object> r = update ? find(reminders, p.get("timed_reminder_friend_id"), "该提醒不存在")
                : obj("id", "" + nextId++, "memorial", memorial);
        String group = p.get("timed_reminder_id");
        if (group == null || group.isEmpty()) {
            group = (String) r.get("group");
        }
        if (group == null && memorial) {
            group = groups.values().stream().filter(g -> MEMORIAL.equals(g.get("type_local")))
                    .map(g -> (String) g.get("id")).findFirst().orElse(null);
        }
        find(groups, group, "该提醒分组不存在");
        r.putAll(obj("group", group, "user", user, "name", p.getOrDefault("name", ""), "set_time_at", at,
                "note", num(p.get("note")), "time_type", num(p.get("time_type")), "type", num(p.get("type"))));
        reminders.put((String) r.get("id"), r);
        return ok();
    }

    /** The reminders that pass the test, as the app reads them (RemindFrienderB). */
    static List<Object> rows(java.util.function.Predicate<Map<String, Object>> test) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : reminders.values()) {
            if (!test.test(r)) {
                continue;
            }
            Map<String, Object> g = groups.get(r.get("group")), u = users.get(r.get("user"));
            String at = (String) r.get("set_time_at"), due = "每天 " + at, remindAt = due;
            if ((Boolean) r.get("memorial")) {
                int repeat = (Integer) r.get("time_type");
                LocalDate next = next(LocalDate.parse(at), repeat);
                long days = ChronoUnit.DAYS.between(LocalDate.now(), next);
                due = days == 0 ? "就是今天" : days > 0 ? "还有" + days + "天" : "已过" + -days + "天";
                remindAt = next.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
            }
            list.add(obj("id", r.get("id"), "name", r.get("name"), "title", r.get("name"),
                    "type", r.get("type"), "type_text", text(types, r.get("type")),
                    "time_type", r.get("time_type"), "time_type_text", text(timeTypes, r.get("time_type")),
                    "timed_reminder_id", r.get("group"), "remind_user_id", r.get("user"), "nickname", u.get("nickname"),
                    "reminder_avatar_url", u.get("avatar"), "note", r.get("note"), "set_time_at", at,
                    "user_remind_time_at_text", at, "remind_time_at_text", remindAt, "distance_remind_time_day", due,
                    "image_small_url", g.get("image_small_url"), "timed_reminder_image", g.get("image_small_url"),
                    "timed_reminder_base_image", g.get("image_url")));
        }
        return list;
    }

    /** The next day on or after today that the date falls on: 1 yearly, 2 monthly, else the date itself. */
    static LocalDate next(LocalDate date, int repeat) {
        LocalDate today = LocalDate.now();
        if (repeat != 1 && repeat != 2) {
            return date;
        }
        for (int i = 0; ; i++) {
            LocalDate d = repeat == 1 ? date.withYear(today.getYear() + i)
                    : today.withDayOfMonth(1).plusMonths(i);
            if (repeat == 2) {
                d = d.withDayOfMonth(Math.min(date.getDayOfMonth(), d.lengthOfMonth()));
            }
            if (!d.isBefore(today)) {
                return d;
            }
        }
    }

    static String text(List<Object> list, Object index) {
        for (Object o : list) {
            if (((Map<?, ?>) o).get("index").equals(index)) {
                return (String) ((Map<?, ?>) o).get("value");
            }
        }
        return "";
    }

    /** The year progress from now: share gone, month lengths, today, and the time left to the year's end. */
    static Map<String, Object> calendar() {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        LocalDateTime end = LocalDate.of(today.getYear() + 1, 1, 1).atStartOfDay();
        List<Object> monthDays = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            monthDays.add(YearMonth.of(today.getYear(), m).lengthOfMonth());
        }
        double seconds = Duration.between(now, end).getSeconds();
        long months = ChronoUnit.MONTHS.between(now, end);
        LocalDateTime mark = now.plusMonths(months);
        double month = months + Duration.between(mark, end).getSeconds() / (mark.toLocalDate().lengthOfMonth() * 86400.0);
        Map<String, Object> data = obj("year", "" + today.getYear(),
                "rate", String.format(Locale.ROOT, "%.2f%%", today.getDayOfYear() * 100.0 / today.lengthOfYear()),
                "rate_day", today.getDayOfYear() + "/" + today.lengthOfYear(), "month_day", monthDays,
                "current_month", today.getMonthValue(), "current_day", today.getDayOfMonth());
        String[] units = {"month", "week", "day", "hour", "minute"};
        double[] left = {month, seconds / 604800, seconds / 86400, seconds / 3600, seconds / 60};
        for (int i = 0; i < units.length; i++) {
            data.put("after_" + units[i] + "_num", String.format(Locale.ROOT, "%.1f", left[i]));
            data.put("after_" + units[i] + "_int_num", "" + (long) left[i]);
        }
        return data;
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : all.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return p;
    }

    static String need(Map<String, String> p, String key, String reason) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Bad(reason);
        }
        return v;
    }

    static Map<String, Object> find(Map<String, Map<String, Object>> map, String id, String reason) {
        Map<String, Object> found = id == null ? null : map.get(id);
        if (found == null) {
            throw new Bad(reason);
        }
        return found;
    }

    static int num(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> map = obj("error", 0, "error_reason", "");
        map.putAll(obj(keyValues));
        return map;
    }

    static String json(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof Map || o instanceof List) {
            boolean isMap = o instanceof Map;
            StringJoiner j = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
            if (isMap) {
                ((Map<?, ?>) o).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            } else {
                ((List<?>) o).forEach(v -> j.add(json(v)));
            }
            return j.toString();
        }
        if (o instanceof Number || o instanceof Boolean) {
            return o.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        }
        return b.append('"').toString();
    }

    /** A small solid PNG whose colour follows its path. */
    static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(path.hashCode() | 0x404040));
        g.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
