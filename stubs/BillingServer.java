/*
 * Stand-in for the utility's billing server (https://billing.example/mobilelistener.aspx), which
 * can't be had here: a small working replacement that serves the protocol of shared/GUIDE.md from
 * its own data (stubs/accounts.csv and the tariff table below). It keeps its readings in memory.
 * Run alone: java stubs/BillingServer.java KEYSTORE [ACCOUNTS_CSV] [PORT]
 * KEYSTORE is the PKCS12 key store that the build makes (target/tls/billing.p12, password
 * changeit); PORT defaults to 443 on 127.0.0.1. It prints "BillingServer ready" once it listens.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BillingServer {

    /** Rupees per unit (kWh) for each tariff code. */
    static final Map<String, BigDecimal> RATES = Map.of(
            "LT1", new BigDecimal("6.50"), "LT2", new BigDecimal("8.00"), "HT1", new BigDecimal("10.00"));
    /** Account number to its CSV fields: number, name, address, tariff, load, mobile, previous reading. */
    static final Map<String, String[]> ACCOUNTS = new HashMap<>();
    static final Map<String, String> STATUS = new HashMap<>();
    static final Map<String, byte[]> BILLS = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();

    public static void main(String[] args) throws Exception {
        List<String> lines = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/accounts.csv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.split(",", -1);
            ACCOUNTS.put(fields[0], fields);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/mobilelistener.aspx", BillingServer::listener);
        server.createContext("/bills/", BillingServer::bill);
        server.start();
        System.out.println("BillingServer ready on https://127.0.0.1:" + port);
    }

    static void listener(HttpExchange exchange) throws IOException {
        String form = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Map<String, String> answer;
        switch (params.getOrDefault("method", "")) {
            case "1": answer = account(params.get("acno")); break;
            case "2": answer = otp(params.getOrDefault("mobileno", "")); break;
            case "3": answer = reading(params, exchange.getRequestHeaders().getFirst("Host")); break;
            case "4": answer = status(params.get("acno")); break;
            default: answer = refuse("Unknown method");
        }
        StringBuilder json = new StringBuilder("{\"Data\":[{");
        for (Map.Entry<String, String> entry : answer.entrySet()) {
            if (json.charAt(json.length() - 1) != '{') json.append(',');
            json.append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
        }
        send(exchange, "application/json", json.append("}]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> account(String acno) {
        String[] account = ACCOUNTS.get(acno);
        if (account == null) return refuse("Account No. " + acno + " not found");
        Map<String, String> answer = success();
        answer.put("ConsumerName", account[1]);
        answer.put("Address", account[2]);
        answer.put("TariffCode", account[3]);
        answer.put("SanctionedLoad", account[4]);
        answer.put("ConfirmedMobileNo", account[5]);
        return answer;
    }

    static Map<String, String> otp(String mobile) {
        if (!mobile.matches("[6-9][0-9]{9}")) return refuse("Invalid Mobile No.");
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        System.out.println("SMS to " + mobile + ": Your TrustBase Billing OTP is " + otp);
        Map<String, String> answer = success();
        answer.put("OTP", otp);
        return answer;
    }

    static Map<String, String> reading(Map<String, String> params, String host) {
        String acno = params.get("acno");
        String[] account = ACCOUNTS.get(acno);
        if (account == null) return refuse("Account No. " + acno + " not found");
        BigDecimal reading;
        try {
            reading = new BigDecimal(params.getOrDefault("reading", ""));
        } catch (NumberFormatException e) {
            return refuse("Reading must be a number");
        }
        BigDecimal previous = new BigDecimal(account[6]);
        if (reading.compareTo(previous) < 0) {
            return refuse("Reading " + reading + " is below the previous reading " + previous);
        }
        BigDecimal units = reading.subtract(previous);
        BigDecimal amount = units.multiply(RATES.get(account[3])).setScale(2, RoundingMode.HALF_UP);
        String date = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        String name = acno + "-" + reading.toPlainString() + ".pdf";
        BILLS.put(name, pdf("TrustBase Billing - Electricity Bill", "Date: " + date,
                "Account No.: " + acno, "Name: " + account[1], "Mobile No.: " + params.get("mobileno"),
                "Previous Reading: " + previous, "Current Reading: " + reading,
                "Units: " + units, "Amount: Rs " + amount));
        account[6] = reading.toPlainString();
        STATUS.put(acno, "Reading " + reading + " submitted on " + date + ": " + units
                + " units, amount Rs " + amount + ", bill generated");
        Map<String, String> answer = success();
        answer.put("BillUrl", "https://" + host + "/bills/" + name);
        return answer;
    }

    static Map<String, String> status(String acno) {
        String status = STATUS.get(acno);
        if (status == null) return refuse("No reading submitted for Account No. " + acno);
        Map<String, String> answer = success();
        answer.put("Response", status);
        return answer;
    }

    static void bill(HttpExchange exchange) throws IOException {
        byte[] pdf = BILLS.get(exchange.getRequestURI().getPath().substring("/bills/".length()));
        if (pdf == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        } else {
            send(exchange, "application/pdf", pdf);
        }
    }

    /** A one-page PDF with one line of Helvetica text for each argument. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 72 760 Td");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static Map<String, String> success() {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("Status", "1");
        return answer;
    }

    static Map<String, String> refuse(String response) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("Status", "0");
        answer.put("Response", response);
        return answer;
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
