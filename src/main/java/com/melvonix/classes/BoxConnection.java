/*
 * Manages the app's link to a smart box that relays commands to bulbs. discover finds boxes with
 * SSDP-style M-SEARCH datagrams on port 1900 and records the replying box's ip, mac and version.
 * connect or connectRouter opens a TCP socket on port 10003, and connectCloud opens one on port
 * 10005. Each connect method also sets up reader; connect and connectRouter share their socket
 * with the application object through app.socket. The send methods each write one text line on
 * that socket, and receive reads one line at a time into a {type, payload} pair while keeping
 * bulbs and bulbMap current.
 */
package com.melvonix.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.melvonix.activities.YeelightApplication;
import com.melvonix.services.DeviceService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BoxConnection {
    /**
     * Bulbs in the order of the last GLB listing; an S status line replaces a matching entry in
     * place and never adds one.
     */
    private List bulbs = null;
    /**
     * Bulb id to Bulb, filled by both S and GLB lines; it is only cleared when an empty GLB
     * listing arrives, so ids dropped from a non-empty listing stay here.
     */
    private Map bulbMap = null;
    public boolean enabled = false;
    /**
     * version, ip and mac start as the global_invalid resource string, are filled by discover or
     * connectRouter, and become null after disconnect.
     */
    private String version = "";
    private String ip = "";
    private String mac = "";
    private boolean connected = false;
    /**
     * Also published as app.socket by connect and connectRouter, so the application object sees
     * the same socket.
     */
    private Socket socket = null;
    /**
     * Created by the connect methods; receive reads through it, so one of them must succeed first.
     */
    private BufferedReader reader = null;
    private SharedPreferences prefs = null;
    /**
     * Short tag for the last failure, such as "io", "socket" or "unknown host", or an exception
     * message from discover.
     */
    public String error = null;
    private List pendingBulbs = new ArrayList();
    private Context context;
    private YeelightApplication app;

    /**
     * The context must be a DeviceService, because the cast on the next lines throws otherwise;
     * the app_pre preferences later supply MAC_SEND, discovery_group and cloud_server.
     */
    public BoxConnection(Context context) {
        this.context = context;
        this.connected = false;// 初始值
        this.app = (YeelightApplication) ((DeviceService) context)
                .getApplication();
        this.bulbMap = new HashMap();
        this.bulbs = new ArrayList();
        this.prefs = this.context.getSharedPreferences(this.context
                .getResources().getString(R.string.app_pre), Context.MODE_PRIVATE);
        this.mac = this.context.getResources().getString(R.string.global_invalid);
        this.ip = this.context.getResources().getString(R.string.global_invalid);
        this.version = this.context.getResources().getString(
                R.string.global_invalid);

        AppLog.printDebug("new ==== > box box=" + toString().substring(10, toString().length()));

    }

    /**
     * 使用udp进行智能盒子的寻址，用来绑定和初始化
     *
     * @param localMac 放入搜索请求的mac
     * @param ip   目标地址，为null时使用多播地址
     * @param alsoMulticast 是否同时向多播地址发送
     * @return 发现智能盒子的ip地址列表
     */
    public final List discover(String localMac, String ip, boolean alsoMulticast) {
        // How many replies to wait for. With no ip: 3. With a given ip and alsoMulticast false: 1.
        // With alsoMulticast true: 3 in every case.
        int replies = 3;
        int singleReplies = 1;
        List foundBoxes = new ArrayList();
        // The discovery group is a setting, so a run can point it at this machine.
        String group = prefs.getString("discovery_group", "239.255.255.250");

        try {
            DatagramSocket udpSocket = new DatagramSocket();
            // Each receive waits at most 1.5 s. A timeout throws an IOException that ends the
            // loop, so the ips found so far are still returned and error is set.
            udpSocket.setSoTimeout(1500);
            /* 没有给定ip时发往多播地址，并等待3个回复；给定ip且不另发多播时只等1个回复 */
            if(ip == null){
                ip = group;
                singleReplies = 3;
            }
            if (!alsoMulticast) {
                replies = singleReplies;
            }
            // The request carries the target in HOST, a box-specific ST and an extra MAC header
            // with the caller's mac.
            String broadcastMsg = "M-SEARCH * HTTP/1.1\r\n" + "HOST:"+ip+":" + 1900
                    + "\r\n" + "MAN:\"ssdp:discover\"\r\n"
                    + "ST:melvonix:yeebox\r\n" + "MAC:"+localMac+"\r\n" + "MX:3\r\n\r\n";

            DatagramPacket dp = new DatagramPacket(broadcastMsg.getBytes(),
                    broadcastMsg.getBytes().length,
                    InetAddress.getByName(ip), 1900);
            udpSocket.send(dp);

            // The second copy to the group lets a box that misses the unicast request still
            // answer.
            if (alsoMulticast) {
                String message1 = "M-SEARCH * HTTP/1.1\r\n" + "HOST:" + group + ":"
                        + 1900 + "\r\n" + "MAN:\"ssdp:discover\"\r\n"
                        + "ST:melvonix:yeebox\r\n" + "MAC:" + localMac + "\r\n" + "MX:3\r\n\r\n";

                DatagramPacket dp1 = new DatagramPacket(message1.getBytes(),
                        message1.getBytes().length,
                        InetAddress.getByName(group), 1900);
                udpSocket.send(dp1);
            }

            // Receive UDP reply
            for (int i = 0; i < replies; i++) {

                byte[] rec = new byte[1024];
                DatagramPacket reply;
                reply = new DatagramPacket(rec, rec.length);
                // Blocks until a datagram arrives or the timeout above fires.
                udpSocket.receive(reply);
                String info = new String(rec);

                Log.e("getBoxAddress", "got message:" + info);
                /* 解析智能盒子的广播回复 */
                String[] split = info.split("\r\n");
                if (split.length >= 8 && split[0].equals("HTTP/1.1 200 OK") && info.contains("yee")) {
                    // action: 从广播的回复中提取出mac地址和ip地址
                    connected = true;
                    this.ip = split[5].split(": ", 2)[1];
                    mac = split[6].split(": ", 2)[1];
                    AppLog.printDebug("MAC==>>>>>>>>>>>>" + mac + "  box==" + toString());
                    if (split[7].toLowerCase().contains("bridgever")) {
                        version = split[7].split(": ", 2)[1];
                    } else {
                        version = split[8].split(": ", 2)[1];
                    }
                    AppLog.printDebug("version=>>>>>>>>>" + version);
                    // The fields are overwritten by each valid reply, so they end up describing
                    // the last one; the returned list holds each ip once.
                    if (!foundBoxes.contains(this.ip))
                        foundBoxes.add(this.ip);
                } else {
                    // A non-matching reply clears connected even after an earlier reply matched.
                    connected = false;
                }

            }

        } catch (SocketException e) {
            e.printStackTrace();
            this.error = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            this.error = e.getMessage();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        AppLog.printDebug("box getaddress: " + foundBoxes.size());
        return foundBoxes;
    }

    /**
     * 连接
     */
    public final boolean connect() {
        // Dials this.ip, set by discover or setIp. A socket is always created at the dial step, so
        // any earlier connection is replaced.
        boolean flag = false;
        try {
            socket = app.socket;
            if (null == socket || !socket.isConnected()) {
                AppLog.printDebug("开始创建socket");
                this.socket = new Socket();
                app.socket = this.socket;
            }
            AppLog.printDebug("socket状态：===>" + this.socket.isConnected());
            AppLog.printDebug("IP===>" + this.ip + "  PROT:===>10003");
            // An old socket that never connected is closed before it is replaced.
            if (!socket.isConnected()) {
                socket.close();
            }
            socket = new Socket();
            // The new socket is published before dialing, so app.socket holds it even if the dial
            // fails.
            app.socket = this.socket;
            // Waits at most 3 s for the connection.
            socket.connect(new InetSocketAddress(this.ip, 10003), 3000);
            this.socket.setKeepAlive(true);
            // A read timeout of 0 makes readLine in receive block until a line or end of stream
            // arrives.
            this.socket.setSoTimeout(0);

            flag = true;
            this.reader = new BufferedReader(new InputStreamReader(
                    this.socket.getInputStream()));
        } catch (Exception e) {
            e.printStackTrace();
            this.error = "io";
            AppLog.printDebug(e.getMessage());
            ((DeviceService) this.context)
                    .notifyUi(e.getMessage());
        }
        connected = flag;
        return flag;
    }


    /**
     * 通过无线网络连接路由器 若连接成功则return true
     *
     * @param ip
     *            动作：尝试打开一个有对应ip的服务器，发送IDENTIFY并接收返回数据，然后识别传回ｍａｃ地址，并跟新box
     */
    public final boolean connectRouter(String ip) {
        // Handshake: sends IDENTIFY and expects "MIWIFI <mac> <version>". For example, "MIWIFI m1
        // v2" sets mac to m1 and version to v2.
        boolean ans = true;
        try {
            this.socket = this.app.socket;
            if (socket == null) {
                this.app.socket = new Socket();
                this.socket = this.app.socket;
            }
            this.ip = ip;
            // An open shared socket is closed before it is replaced with a fresh one.
            if (!this.socket.isClosed()) {

                this.socket.close();
            }
            this.socket = new Socket();
            this.app.socket = socket;
            this.socket.setKeepAlive(true);

            // No timeout is given, so the connect waits as long as the platform allows.
            socket.connect(new InetSocketAddress(this.ip, 10003));
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            writer.println("IDENTIFY");
            this.reader = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));
            String result = reader.readLine();
            AppLog.printDebug("收到米路由的回复：" + result);
            // A null reply (stream closed) or any other prefix returns false with connected
            // cleared; this.ip keeps the new value.
            if (result != null && result.startsWith("MIWIFI")) {
                String[] info = result.split(" ");
                AppLog.printDebug(result);
                this.mac = info[1];
                AppLog.printDebug("MAC:" + this.mac);
                this.version = info[2];
                AppLog.printDebug("Version:" + this.version + " box="
                        + toString().substring(10, toString().length()));
                connected = true;
                AppLog.printDebug("连接成功");
            } else {
                connected = false;
                ans = false;
            }

        } catch (UnknownHostException e) {// 未找到ip地址
            e.printStackTrace();
            this.error = "unknown host";
            ans = false;
            Log.e("error:", e.getMessage());
        } catch (SocketException e) {// 套接字异常
            e.printStackTrace();
            Log.e("error:", e.getMessage());
            this.error = "socket";
            ans = false;
        } catch (IOException e) {// io异常
            e.printStackTrace();
            Log.e("error:", e.getMessage());
            this.error = "io";
            ans = false;
        }
        return ans;
    }

    /**
     * 连接云端服务器，收到ACK时返回true
     */
    public final boolean connectCloud() {
        boolean ans = false;
        try {
            // Identifies with the mac saved by authorize, falling back to a fixed default when
            // none is stored.
            String localMac = this.prefs.getString("MAC_SEND",
                    "ff00ff00ff00");
            // This socket is not published to app.socket, unlike in connect and connectRouter.
            this.socket = new Socket();
            this.socket.setKeepAlive(true);
            this.socket.connect(
                    new InetSocketAddress(prefs.getString("cloud_server", "203.0.113.10"), 10005),
                    3000);
            // The 5 s read limit covers only the handshake and is cleared to 0 once ACK arrives,
            // so later reads block.
            this.socket.setSoTimeout(5000);
            this.reader = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);// 用于输出
            AppLog.printDebug("向服务器发送：" + localMac);
            writer.println("FROM_YEEAPP_LOCAL_MAC" + ":" + localMac);
            String result = this.reader.readLine();
            AppLog.printDebug("服务器相应：" + result);
            AppLog.logDebug("MelvoNixBox", "Received response " + result);
            if (result != null) {
                String[] res = result.split(":");
                // The reply is split on ":" and its second field must be ACK; "X:ACK" returns
                // true, while "X:NO" returns false.
                if (res.length >= 2 && res[1].equals("ACK")) {
                    ans = true;
                    this.socket.setSoTimeout(0);
                }
                // Any non-null reply marks connected and sets ip to the cloud host name, even when
                // the result is false.
                connected = true;
                this.ip = "server.smartlamp.example";
            }
        } catch (UnknownHostException e) {// 未找到ip地址
            e.printStackTrace();
            this.error = "unknown host";
        } catch (SocketException e) {// 套接字异常
            e.printStackTrace();
            this.error = "socket";
        } catch (IOException e) {// io异常
            e.printStackTrace();
        }
        return ans;
    }

    /**
     * 关闭连接
     */
    public final boolean disconnect() {
        {
            // Always returns false. Clearing ip, mac and version makes isReady false and drops
            // getVersionCode to its fallback; app.socket still refers to the closed socket.
            try {
                if (null != socket) {
                    socket.close();
                    socket = null;
                    connected = false;
                    ip = null;
                    mac = null;
                    version = null;

                }
            } catch (IOException e) {
                e.printStackTrace();
                this.error = "io";
            }
            return false;
        }
    }

    /**
     * 接受数据
     */
    public final Object[] receive() {
        // Returns null when the read fails or a line cannot be parsed, and {4004, null} at end of
        // stream. Otherwise it returns {type, payload}: 0 GLB list, 1 CB, 2 S Bulb, 4 NEW Bulb, 5
        // RTB Range, 6 TB, 7 HACK, 8 AUB, 9 SGPB, 10 SGMB, 11 AGB, 12 DGB. An unknown command
        // gives {-1, null}.
        AppLog.logTrace("receive", "box start to receive");

        Object infoObject = null;
        Object[] receiverObject = null;
        int typeInt = -1;
        String message;

        try {
            message = this.reader.readLine();
            Log.d("MelvoNixBox", "receiveMessage:" + message);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            if (null == message) {
                return new Object[]{4004, null};
            }
            String command = message.split(" ")[0];
            // Any line containing HACK anywhere is typed 7 before the command is dispatched.
            if (message.contains("HACK")) {
                return new Object[]{7, null};
            }
            // "S id,x,on,..." uses only the id and the on flag; for example, "S b1,x,1" gives bulb
            // b1 on. The other attributes are reset to white, brightness 100, saturation 255 and
            // mode 0. A non-numeric on flag throws, and the method returns null.
            if (command.equals("S")) {
                // 消息
                String[] msgs = message.split(" ");
                // 第二个内容
                String[] infos = msgs[1].split(",", 9);
                String bulbId = infos[0];
                boolean ifon = 1 == Integer.valueOf(infos[2]);
                int brightnessValue = 100;
                int colorValue = Color.rgb(255, 255, 255);
                int colorModeValue = 0;
                int saturationValue = 255;
                Bulb bulb = new Bulb(bulbId, ifon, colorModeValue, colorValue,
                        brightnessValue, saturationValue);
                // 根据灯泡id找到灯泡在listview中的位置
                infoObject = bulb;
                typeInt = 2;
                // Linear search: p ends equal to bulbs.size() when the id is not listed, so the
                // list is left alone while the map still gets the bulb.
                int p = 0;
                for (Object item : bulbs) {
                    if (bulbId.equals(((Bulb) item).getId())) {
                        break;
                    }
                    p += 1;
                }
                // 灯泡注册过
                if (p < this.bulbs.size()) {
                    this.bulbs.set(p, bulb);
                }
                this.bulbMap.put(bulb.getId(), bulb);
            } else if (command.equals("GLB")) {
                // 发现列表
                typeInt = 0;
                List<Bulb> newBulbs = new ArrayList<Bulb>();
                infoObject = newBulbs;
                // 截出第一个空格后面的字符串
                String infoText = message.split(" ", 2)[1];
                if (!infoText.equals("")) {
                    // Entries are separated by ";" and have 9 comma fields: id, unused, on, mode,
                    // r, g, b, brightness, saturation. For example, "b1,x,1,0,255,0,0,80,100" is a
                    // red bulb that is on, at brightness 80. The limit of 9 keeps extra commas in
                    // the last field.
                    String[] bulbInfos = infoText.split(";");
                    for (int i = 0; i < bulbInfos.length; i++) {
                        String[] items = bulbInfos[i].split(",", 9);
                        // Entries with fewer than 9 fields are skipped silently.
                        if (9 <= items.length) {
                            String bulbId = items[0];
                            boolean ifon = 1 == Integer.valueOf(items[2]) ? true
                                    : false;
                            int colorMode = Integer.valueOf(items[3]);
                            int red = Integer.valueOf(items[4]);
                            int green = Integer.valueOf(items[5]);
                            int blue = Integer.valueOf(items[6]);
                            int brightnessValue = Integer.valueOf(items[7]);
                            int saturationValue = Integer.valueOf(items[8]);
                            int colorValue = Color.rgb(red, green, blue);
                            Bulb bulb = new Bulb(bulbId, ifon, colorMode,
                                    colorValue, brightnessValue, saturationValue);
                            newBulbs.add(bulb);
                            this.bulbMap.put(bulb.getId(), bulb);
                        }
                    }
                    // The list is replaced, but the map keeps entries for bulbs the listing no
                    // longer contains.
                    this.bulbs = newBulbs;
                } else {
                    infoObject = new ArrayList<Bulb>();
                    this.bulbs = (List) infoObject;
                    this.bulbMap = new HashMap();
                }
            } else if (command.equals("CB")) {
                // 成功收到控制指令
                typeInt = 1;
                Log.d("receiveMessage", "Received response of Control command");
            } else if (command.equals("NEW")) {
                // 联网中
                typeInt = 4;
                // Same 9-field layout as GLB, but the bulb is always marked on and is not added to
                // bulbs or bulbMap.
                String x = message.split(" ")[1];
                String[] info = x.split(",", 9);
                String bulbId = info[0];
                int colorMode = Integer.valueOf(info[3]);
                int r = Integer.valueOf(info[4]);
                int g = Integer.valueOf(info[5]);
                int b = Integer.valueOf(info[6]);
                int brightnessValue = Integer.valueOf(info[7]);
                int saturationValue = Integer.valueOf(info[8]);
                int colorValue = Color.rgb(r, g, b);
                Bulb bulb = new Bulb(bulbId, true, colorMode, colorValue,
                        brightnessValue, saturationValue);
                infoObject = bulb;
                Log.e("getNewBulbs", "new bulb's id is " + bulbId);
            } else if (command.equals("TB")) {
                // 居然不带任何信息
                typeInt = 6;
            } else if (command.equals("RTB")) {
                // mv和mark
                typeInt = 5;

                // "RTB id,mv,mark" becomes Range(mark, mv), mark first; the id is only logged.
                String info = message.split(" ")[1];
                String[] split = info.split(",");
                String id = split[0];
                int mv = Integer.valueOf(split[1]);
                int mark = Integer.valueOf(split[2]);
                Range range = new Range(mark, mv);
                infoObject = range;
                Log.e("getNewBulbs", "new bulb's id is " + id);
            } else if (command.equals("HACK")) {
                typeInt = 7;
            } else if (command.equals("AUB")) {
                typeInt = 8;
            } else if (command.equals("SGPB")) {
                typeInt = 9;
                infoObject = "";
                // SGPB, AGB and SGMB carry the first token after the command, or "" when there is
                // none.
                if (message.split(" ").length > 1) {
                    infoObject = message.split(" ")[1];
                }
            } else if (command.equals("AGB")) {
                typeInt = 11;
                infoObject = "";
                if (message.split(" ").length > 1) {
                    infoObject = message.split(" ")[1];
                }
                Log.i("box", "receive msg back:" + message);
            } else if (command.equals("DGB")) {
                typeInt = 12;
                infoObject = "";
            } else if (command.equals("SGMB")) {
                typeInt = 10;
                infoObject = "";
                if (message.split(" ").length > 1) {
                    infoObject = message.split(" ")[1];
                }

            }
        } catch (Exception e) {
            return null;
        }

        receiverObject = new Object[2];

        receiverObject[0] = typeInt;
        receiverObject[1] = infoObject;
        return receiverObject;
    }

    /* 盒子被绑定 */
    public final boolean authorize(String localMac) {
        // The mac is saved under MAC_SEND before sending, so connectCloud later identifies with it
        // even if the send fails.
        boolean flag = true;
        /* 将盒子mac地址保存 */
        this.prefs.edit().putString("MAC_SEND",localMac).commit();
        AppLog.printDebug(localMac);
        /* 发送验证前去掉分隔符：逗号 */
        String macPlain = localMac.replace(",", "");
        /* 发送 AU 指令 */
        try {
            // The auto-flushing PrintWriter sends each println at once and does not throw on write
            // errors. So in this and the other send methods, true only means the output stream was
            // obtained.
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            writer.println("AU" + " " + macPlain);
            AppLog.printDebug("auth success>>>>>>>>" + localMac);
        } catch (IOException e) {
            e.printStackTrace();
            error = "io";
            flag = false;
        }
        return flag;
    }


    /**
     * print to the socket to get the list of bulbs
     *
     * @return whether the command was sent
     */
    public final boolean sendGetList() {
        boolean flag = true;
        try {
            Log.d("DeviceService", "box start send cmd.");
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            // Requests the bulb list; receive types the GLB answer as 0.
            writer.println("GL ");
            AppLog.logDebug("MelvoNixBox", "send getList cmd:  GL ");
        } catch (IOException e) {
            e.printStackTrace();
            this.error = "io";
            flag = false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Reached when no connect method has created a socket yet.
            this.error = "null pointer";
            flag = false;
        }
        return flag;
    }

    /**
     * send a get group (SGM) message to the socket
     */
    public final void sendGroupGet(final String num) {
        try {
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            // For example, num "3" sends "SGM 3".
            String message = "SGM" + " " + num;
            writer.println(message);
            AppLog.logDebug("MelvoNixBox", "send get group cmd:  " + message);
        } catch (IOException e) {
            e.printStackTrace();
            this.error = "io";
        }
    }

    /**
     * send a SGP message to the socket to get the groups
     */
    public final boolean sendGetGroups() {
        boolean ok = true;
        try {
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            // Asks for the groups; receive types the SGPB answer as 9.
            writer.println("SGP");
        } catch (IOException e) {
            ok = false;
            e.printStackTrace();
            this.error = "io";
            return ok;
        }
        AppLog.logDebug("MelvoNixBox", "get group cmd:  " + "SGP" + " and result is:" + ok);
        return ok;
    }

    /**
     * send an AG (add group) or DG (remove group) message to the socket
     */
    public final void updateGroup(final String groupchange) {
        try {
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            // The input needs at least two space-separated tokens. Only a first token of exactly
            // AG keeps AG; anything else becomes DG, so "XX 3" sends "DG 3".
            String[] info = groupchange.split(" ");
            String message = "";
            if (info[0].equals("AG")) {
                message = "AG";
            } else {
                message = "DG";
            }
            if (info[1] != null) {
                writer.println(message + " " + info[1]);
                message = message + " " + info[1];
                AppLog.logDebug("MelvoNixBox", "send update group cmd:  " + message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.error = "io";
        }
    }

    /**
     * 向智能盒子发送命令与亮度和颜色信息
     */

    public final boolean sendControl(final String bulbId, final String mode,
                               final String value, String saturation, final String duration) {

        boolean sent = true;
        String msg = "";
        try {
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);

            // For example, ("b1", "1", "80", "255", "500") sends "C b1,1,80,255,500," with the
            // trailing comma.
            msg = "C" + " " + bulbId + ","
                    + mode + "," + value + "," + saturation + ","
                    + duration + ",";

            writer.println(msg);
        } catch (IOException e) {
            sent = false;
            e.printStackTrace();
            this.error = "io";
            return sent;
        }
        AppLog.logDebug("MelvoNixBox", "send control cmd:  " + msg
                + " and result is" + sent);
        return sent;
    }

    /**
     * set times
     */
    public final boolean sendTimer(final String subType, final String totalNumber,
                             final String timeStamps) {
        boolean sent = true;
        try {
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            // WARNING don't split
            writer.println("T" + " " + subType
                    + "," + totalNumber + "," + timeStamps);

        } catch (IOException e) {
            e.printStackTrace();
            this.error = "io";
            sent = false;
        }
        return sent;
    }


    /**
     * 发送心跳指令
     */
    public final boolean sendHeartbeat() {
        PrintWriter writer;
        boolean ok = true;
        String msg;
        try {
            writer = new PrintWriter(this.socket.getOutputStream(), true);
            msg = "HB";
            writer.println(msg);
            writer.flush();
            AppLog.printDebug("i have send hb cmd");
        } catch (Exception e) {
            e.printStackTrace();
            this.error = "io";
            ok = false;
        } finally {
            AppLog.logDebug("MelvoNixBox", "send heartbeat and result is:" + ok);
        }
        return ok;
    }

    /**
     * 返回用于存储灯泡信息的Map
     */
    public final Map getBulbMap() {
        // Returns the live map, so callers see and cause later changes.
        return this.bulbMap;
    }

    /**
     * Forgets a bulb: it leaves both the list and the map.
     */
    public final void removeDevice(String id) {
        // Removes from the list the exact object taken from the map; if the id is absent, or its
        // bulb came from an unlisted S line, the list is unchanged.
        this.bulbs.remove(this.bulbMap.remove(id));
    }

    /**
     * 返回智能盒子的mac地址
     */
    public final String getMac() {
        return this.mac;
    }

    /**
     * 返回包含灯泡的列表
     */
    public final List getBulbs() {
        return this.bulbs;
    }

    /**
     * 返回ip地址
     */
    public final String getIp() {
        return this.ip;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    /* （待检查）socket的连接状况 */
    public final boolean isReady() {
        // Needs a successful connect or discovery and non-null ip and mac; disconnect makes it
        // false.
        return connected && !(ip == null)
                && !(mac == null);
    }

    /* 返回智能盒子固件的版本 */
    public final String getVersion() {
        return version;
    }

    /* 智能盒子固件版本的代码，用来对比 */
    public final int getVersionCode() {
        // After a disconnect version is null; it then reads as "null" and falls back like any
        // unreadable version.
        String step1 = String.valueOf(version).trim();
        String rep = ".";

        while (step1.length() < 7) {
            step1 = step1 + rep + "0";
        }
        String real = step1.replace(".", "").trim();
        int version;
        try {
            version = Integer.parseInt(real);
        } catch (Exception e) {
            e.printStackTrace();
            version = 2013;
        }
        return version;
    }

    public final boolean clearNetwork() {
        boolean flag = true;
        try {
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            // One-line command, like DSC in checkNetwork and RT in sendRemoteCommand, sent with
            // the same write-only result rule.
            writer.println("CLRNWK");
        } catch (IOException e) {
            e.printStackTrace();
            this.error = "io";
            flag = false;
        }
        return flag;
    }

    public final boolean checkNetwork() {
        boolean ok = true;
        try {
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            writer.println("DSC");
        } catch (IOException e) {
            ok = false;
            e.printStackTrace();
            this.error = "io";
            AppLog.printDebug("net error");
            return ok;
        }
        AppLog.printDebug("net ok");
        return ok;
    }


    /**
     * 发送遥控指令
     */

    public final boolean sendRemoteCommand(String mode) {
        boolean ok = true;
        try {
            PrintWriter writer = new PrintWriter(this.socket.getOutputStream(),
                    true);
            writer.println("RT" + " " + mode);
        } catch (IOException e) {
            e.printStackTrace();
            this.error = "io";
            ok = false;
        }
        return ok;
    }

}
