/*
 * Stand-in for the app's backend order server, which can't be had. A small HTTP server, JDK only,
 * that answers the app's commands (user, password, device, command, detail as a POSTed form) with
 * the sections of ../shared/design.md, computed from a state loaded from stubs/orders-data.txt.
 * Start: java stubs/OrderServer.java [port]   (8080 by default, from the project's root)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderServer implements HttpHandler {

    static final String[] STATUS_TEXT = {"-", "قيد الانتظار", "قيد التنفيذ", "تم التنفيذ", "فشل", "ملغي", "مرفوض"};

    // Records as in the data file, the kind in field 0.
    final List<String[]> users = new ArrayList<>(), items = new ArrayList<>(), orders = new ArrayList<>(),
            notes = new ArrayList<>(), news = new ArrayList<>();

    OrderServer(String dataFile) throws Exception {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] r = line.split(",");
            switch (r[0]) {
                case "USER": users.add(r); break;
                case "ITEM": items.add(r); break;
                case "ORDER": orders.add(r); break;
                case "NOTE": notes.add(r); break;
                case "NEWS": news.add(r); break;
                default: throw new IllegalArgumentException("unknown record: " + line);
            }
        }
    }

    /** Starts a server with a fresh state from the data file; port 0 takes a free port. */
    public static HttpServer start(int port, String dataFile) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new OrderServer(dataFile));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, "stubs/orders-data.txt");
        System.out.println("OrderServer listening on http://127.0.0.1:" + port + "/");
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] reply = answer(form).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    synchronized String answer(Map<String, String> form) {
        String[] user = find(users, form.get("user"));
        if (user == null || !user[2].equals(form.get("password"))) {
            return "#MESSAGE\nرقم المستخدم او كلمة المرور غير صحيحة\n";
        }
        String command = String.valueOf(form.get("command"));
        String detail = String.valueOf(form.get("detail"));
        String[] order = find(orders, detail);
        if (order != null && !order[2].equals(user[1])) {
            order = null;
        }
        String today = LocalDate.now().toString();
        switch (command) {
            case "CMD0000000000":
                user[10] = String.valueOf(form.get("device"));
                return "#LOGIN\n" + user[3] + "," + user[4] + "\n";
            case "CMD0000000035":
            case "CMD0000000017":
                return orders(user);
            case "CMD0000000037":
                if (order != null && order[8].equals("1")) {
                    order[8] = "5";
                    order[15] = today;
                    user[5] = String.valueOf(Long.parseLong(user[5]) + Long.parseLong(order[6]));
                }
                return orders(user);
            case "CMD0000000007":
                if (order != null && "345".contains(order[8])) {
                    order[14] = "YES";
                }
                return orders(user);
            case "CMD0000000015":
                for (String[] o : orders) {
                    if (o[2].equals(user[1]) && "345".contains(o[8])) {
                        o[14] = "YES";
                    }
                }
                return orders(user);
            case "CMD0000000027":
                if (order != null && order[8].equals("2") && order[9].equals("TRY_AGAIN")) {
                    order[8] = "1";
                    order[9] = "-";
                    order[15] = today;
                }
                return orders(user);
            case "CMD0000000031":
                long ordersAmount = 0;
                for (String[] o : orders) {
                    if (o[2].equals(user[1]) && !o[8].equals("5")) {
                        ordersAmount += Long.parseLong(o[6]);
                    }
                }
                return "#AMOUNTS\n" + user[5] + "," + user[6] + "," + user[7] + "," + ordersAmount + ","
                        + user[8] + "," + user[9] + "\n";
            case "CMD0000000022":
                return sync(user);
            case "CMD0000000001":
                return newOrder(user, detail.split(",", -1), today);
            case "CMD0000000003":
                user[2] = detail;
                return "#PASSWORD\n" + detail + "\n";
            case "CMD0000000009":
                String[] range = detail.split(",", -1);
                StringBuilder old = new StringBuilder("#OLD_ORDERS\n");
                for (String[] o : orders) {
                    if (o[2].equals(user[1]) && range.length == 2 && o[4].compareTo(range[0]) >= 0
                            && o[4].compareTo(range[1]) <= 0) {
                        old.append(orderRecord(o)).append(",").append(o[14]).append(",").append(o[15]).append("\n");
                    }
                }
                return old.toString();
            default:
                return "#MESSAGE\nامر غير معروف\n";
        }
    }

    private String newOrder(String[] user, String[] detail, String today) {
        String[] item = find(items, detail[0]);
        if (detail.length < 2 || detail[1].trim().isEmpty()) {
            return "#MESSAGE\nيرجى ادخال رقم الهاتف\n";
        }
        if (item == null) {
            return "#MESSAGE\nالباقة غير موجودة\n";
        }
        long price = Long.parseLong(item[3]);
        long balance = Long.parseLong(user[5]);
        if (price > balance) {
            return "#MESSAGE\nالرصيد غير كاف لتنفيذ الطلب\n";
        }
        user[5] = String.valueOf(balance - price);
        int id = 0;
        for (String[] o : orders) {
            id = Math.max(id, Integer.parseInt(o[1]));
        }
        id++;
        orders.add(new String[]{"ORDER", String.valueOf(id), user[1], String.format("H-%04d", id), today, item[2],
                item[3], detail[1].trim(), "1", "-", "P" + item[1], "-", user[10], "لا", "NO", today});
        return orders(user);
    }

    private String sync(String[] user) {
        StringBuilder reply = new StringBuilder("#NOTIFICATIONS\n");
        for (String[] n : notes) {
            if (n[2].equals(user[1])) {
                reply.append(String.join(",", Arrays.copyOfRange(n, 1, 7))).append("\n");
                if (n[6].equals("0")) {
                    n[6] = "1";
                }
            }
        }
        reply.append("#MARQUEE\n");
        for (String[] n : news) {
            reply.append(n[1]).append(",").append(n[2]).append(dashes(7)).append(",").append(n[3]).append(dashes(3)).append("\n");
        }
        reply.append("#ITEMS\n");
        for (String[] i : items) {
            reply.append(i[1]).append(",").append(i[2]).append(" - ").append(i[3]).append("\n");
        }
        // Each order charged, with the balance after it, worked back from the current balance.
        List<String> details = new ArrayList<>();
        long balance = Long.parseLong(user[5]);
        for (int i = orders.size() - 1; i >= 0; i--) {
            String[] o = orders.get(i);
            if (o[2].equals(user[1]) && !o[8].equals("5")) {
                details.add(0, o[1] + "," + o[4] + ",طلب " + o[5] + " " + o[7] + "," + o[6] + "," + balance + dashes(25));
                balance += Long.parseLong(o[6]);
            }
        }
        reply.append("#DETAILS\n");
        for (String d : details) {
            reply.append(d).append("\n");
        }
        return reply.toString();
    }

    private String orders(String[] user) {
        StringBuilder reply = new StringBuilder("#ORDERS\n");
        for (String[] o : orders) {
            if (o[2].equals(user[1]) && o[14].equals("NO")) {
                reply.append(orderRecord(o)).append("\n");
            }
        }
        return reply.toString();
    }

    /** The 13 fields of an ORDERS record. */
    private static String orderRecord(String[] o) {
        return o[1] + "," + o[3] + "," + o[4] + "," + o[5] + "," + o[6] + "," + o[7] + ","
                + STATUS_TEXT[Integer.parseInt(o[8])] + "," + o[8] + "," + o[9] + "," + o[10] + "," + o[11] + ","
                + o[12] + "," + o[13];
    }

    private static String[] find(List<String[]> records, String id) {
        for (String[] r : records) {
            if (r[1].equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static String dashes(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(",-");
        }
        return s.toString();
    }
}
