// Stand-in for the bridge box (a device, not rebuilt here): one small program that answers the
// app's discovery, box protocol and cloud relay on one loopback address, from real state.
//
//   java stubs/BridgeBox.java <address> [--router] [--version V] [--mac M] [--bulbs N] [--new N]
//                             [--no-ack] [--minute-ms MS]
//
// UDP 1900 answers M-SEARCH; TCP 10003 speaks the box protocol, one line each way; TCP 10005 is the
// cloud relay (FROM_YEEAPP_LOCAL_MAC handshake, then the box protocol). --router answers IDENTIFY,
// --new holds bulbs that join on DSC, --no-ack makes the relay refuse, --minute-ms shortens a timer
// minute. Each line received is printed as "> line"; "ready" is printed once all ports listen.
// Lines on standard input: "set <id> on|off" switches a bulb by hand and reports it with S.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeBox {
    static final class Bulb {
        final String id;
        boolean on = true;
        int mode = 1, r = 255, g = 255, b = 255, bright = 100, sat = 255;
        int timerMinutes, timerMode;
        long timerEnds;

        Bulb(String id) {
            this.id = id;
        }

        String state() {
            return id + ",1," + (on ? 1 : 0) + "," + mode + "," + r + "," + g + "," + b + "," + bright
                    + "," + sat;
        }
    }

    final String address, mac, version;
    final boolean router, ack;
    final long minuteMs;
    final Map<String, Bulb> bulbs = new LinkedHashMap<>();
    final List<Bulb> joining = new ArrayList<>();
    final Map<String, List<String>> groups = new LinkedHashMap<>();
    final List<PrintWriter> clients = new CopyOnWriteArrayList<>();
    int lastGroup;

    BridgeBox(String[] args) {
        List<String> a = Arrays.asList(args);
        address = args[0];
        router = a.contains("--router");
        ack = !a.contains("--no-ack");
        version = option(a, "--version", "2.1.0.0");
        mac = option(a, "--mac", "AABBCC" + String.format("%06X", address.hashCode() & 0xFFFFFF));
        minuteMs = Long.parseLong(option(a, "--minute-ms", "60000"));
        int count = Integer.parseInt(option(a, "--bulbs", "3"));
        int fresh = Integer.parseInt(option(a, "--new", "0"));
        for (int i = 1; i <= count + fresh; i++) {
            Bulb bulb = new Bulb(String.format("B%03d", i));
            if (i <= count) {
                bulbs.put(bulb.id, bulb);
            } else {
                joining.add(bulb);
            }
        }
    }

    static String option(List<String> args, String name, String fallback) {
        int i = args.indexOf(name);
        return i < 0 ? fallback : args.get(i + 1);
    }

    public static void main(String[] args) throws Exception {
        BridgeBox box = new BridgeBox(args);
        InetAddress bind = InetAddress.getByName(box.address);
        DatagramSocket udp = new DatagramSocket(new InetSocketAddress(bind, 1900));
        ServerSocket boxPort = new ServerSocket(10003, 50, bind);
        ServerSocket relayPort = new ServerSocket(10005, 50, bind);
        daemon(() -> box.discovery(udp));
        daemon(() -> box.accept(boxPort, false));
        daemon(() -> box.accept(relayPort, true));
        daemon(box::timers);
        System.out.println("ready");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split(" ");
            if (words.length == 3 && words[0].equals("set")) {
                box.switchBulb(words[1], words[2].equals("on"));
            }
        }
        Thread.sleep(Long.MAX_VALUE);
    }

    static void daemon(Runnable task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    void discovery(DatagramSocket udp) {
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength());
                if (!request.startsWith("M-SEARCH") || !request.contains("ST:melvonix:yeebox")) {
                    continue;
                }
                System.out.println("> M-SEARCH from " + packet.getAddress().getHostAddress());
                String reply = "HTTP/1.1 200 OK\r\nCache-Control: max-age=3600\r\nST: melvonix:yeebox\r\n"
                        + "USN: uuid:" + mac + "\r\nEXT: \r\nIP: " + address + "\r\nMAC: " + mac
                        + "\r\nbridgever: " + version + "\r\n\r\n";
                byte[] bytes = reply.getBytes();
                udp.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void accept(ServerSocket server, boolean relay) {
        while (true) {
            try {
                Socket socket = server.accept();
                daemon(() -> serve(socket, relay));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void serve(Socket socket, boolean relay) {
        PrintWriter out = null;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            out = new PrintWriter(s.getOutputStream(), true);
            if (relay) {
                String hello = in.readLine();
                System.out.println("> " + hello);
                if (hello == null || !hello.startsWith("FROM_YEEAPP_LOCAL_MAC:")) {
                    return;
                }
                out.println(mac + (ack ? ":ACK" : ":REFUSED"));
                if (!ack) {
                    return;
                }
            }
            clients.add(out);
            for (String line; (line = in.readLine()) != null; ) {
                System.out.println("> " + line);
                String reply;
                try {
                    reply = handle(line.trim());
                } catch (RuntimeException e) {
                    reply = null;
                }
                if (reply != null) {
                    out.println(reply);
                }
            }
        } catch (Exception e) {
            // The app closed the line.
        } finally {
            clients.remove(out);
        }
    }

    synchronized String handle(String line) {
        String[] parts = line.split(" ", 2);
        String command = parts[0];
        String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[] {""};
        switch (command) {
            case "IDENTIFY":
                return router ? "MIWIFI " + mac + " " + version : null;
            case "HB":
                return "HACK";
            case "AU":
                return "AUB";
            case "GL":
                List<String> states = new ArrayList<>();
                for (Bulb bulb : bulbs.values()) {
                    states.add(bulb.state());
                }
                return "GLB " + String.join(";", states);
            case "C":
                for (Bulb bulb : targets(args[0])) {
                    bulb.r = field(args, 1, bulb.r);
                    bulb.g = field(args, 2, bulb.g);
                    bulb.b = field(args, 3, bulb.b);
                    bulb.bright = field(args, 4, bulb.bright);
                }
                return "CB";
            case "DSC":
                for (Bulb bulb : joining) {
                    bulbs.put(bulb.id, bulb);
                    send("NEW " + bulb.state());
                }
                joining.clear();
                return null;
            case "CLRNWK":
                joining.addAll(bulbs.values());
                bulbs.clear();
                groups.clear();
                return null;
            case "T": {
                Bulb bulb = bulbs.get(args[0]);
                if (bulb != null) {
                    bulb.timerMinutes = Integer.parseInt(args[1]);
                    bulb.timerMode = Integer.parseInt(args[2]);
                    bulb.timerEnds = System.currentTimeMillis() + bulb.timerMinutes * minuteMs;
                }
                return "TB";
            }
            case "RT": {
                Bulb bulb = bulbs.get(args[0]);
                long left = bulb == null || bulb.timerMinutes == 0 ? 0
                        : (bulb.timerEnds - System.currentTimeMillis() + minuteMs - 1) / minuteMs;
                return "RTB " + args[0] + "," + left + "," + (bulb == null ? 0 : bulb.timerMode);
            }
            case "SGP":
                return ("SGPB " + String.join(",", groups.keySet())).trim();
            case "SGM": {
                List<String> members = new ArrayList<>(groups.getOrDefault(args[0], new ArrayList<>()));
                members.add(0, args[0]);
                return "SGMB " + String.join(",", members);
            }
            case "AG": {
                String gid = args[0];
                if (gid.equals("0000")) {
                    gid = String.format("%04d", ++lastGroup);
                }
                List<String> members = groups.computeIfAbsent(gid, k -> new ArrayList<>());
                for (int i = 1; i < args.length; i++) {
                    if (!members.contains(args[i])) {
                        members.add(args[i]);
                    }
                }
                return "AGB " + gid;
            }
            case "DG":
                if (args.length == 1) {
                    groups.remove(args[0]);
                } else if (groups.containsKey(args[0])) {
                    groups.get(args[0]).removeAll(Arrays.asList(args).subList(1, args.length));
                }
                return "DGB";
            default:
                return null;
        }
    }

    /** A bulb id, a group id, or G000 for every bulb. */
    List<Bulb> targets(String id) {
        List<Bulb> found = new ArrayList<>();
        if (id.equals("G000")) {
            found.addAll(bulbs.values());
        } else if (groups.containsKey(id)) {
            for (String member : groups.get(id)) {
                if (bulbs.containsKey(member)) {
                    found.add(bulbs.get(member));
                }
            }
        } else if (bulbs.containsKey(id)) {
            found.add(bulbs.get(id));
        }
        return found;
    }

    static int field(String[] args, int index, int current) {
        return index < args.length && !args[index].isEmpty() ? Integer.parseInt(args[index]) : current;
    }

    void timers() {
        while (true) {
            synchronized (this) {
                for (Bulb bulb : bulbs.values()) {
                    if (bulb.timerMinutes > 0 && System.currentTimeMillis() >= bulb.timerEnds) {
                        bulb.timerMinutes = 0;
                        bulb.on = bulb.timerMode == 1;
                        send("S " + bulb.state());
                    }
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    synchronized void switchBulb(String id, boolean on) {
        Bulb bulb = bulbs.get(id);
        if (bulb != null) {
            bulb.on = on;
            send("S " + bulb.state());
        }
    }

    void send(String line) {
        for (PrintWriter client : clients) {
            client.println(line);
        }
    }
}
