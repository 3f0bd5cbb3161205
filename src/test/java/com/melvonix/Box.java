/*
 * Each Box compiles BridgeBox when its class file is older than the source, launches it on one
 * address and waits for its ready line. A background thread then collects the lines it reports as
 * received. Tests query those lines with lines, drive the box with request or console, and end it
 * with close.
 */
package com.melvonix;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs stubs/BridgeBox.java as its own process and keeps the lines it received. */
public final class Box implements AutoCloseable {
    private static final File CLASSES = new File("target/stub-classes");
    private final Process process;
    private final String address;
    /**
     * A copy-on-write list lets the reader thread append while lines iterates over a snapshot,
     * without a ConcurrentModificationException.
     */
    final List<String> received = new CopyOnWriteArrayList<>();

    public Box(String address, String... options) throws Exception {
        this.address = address;
        compile();
        List<String> command = new ArrayList<>(Arrays.asList("java", "-cp", CLASSES.getPath(), "BridgeBox", address));
        command.addAll(Arrays.asList(options));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Error output is merged into this stream, so a startup failure that is printed first also
        // fails this check.
        if (!"ready".equals(out.readLine())) {
            throw new IllegalStateException("stand-in did not start on " + address);
        }
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    if (line.startsWith("> ")) {
                        // Only lines marked with "> " are kept, without the marker; for example ">
                        // GL " is stored as "GL".
                        received.add(line.substring(2).trim());
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private static synchronized void compile() throws Exception {
        File source = new File("stubs/BridgeBox.java");
        File built = new File(CLASSES, "BridgeBox.class");
        // A missing class file reports lastModified 0, so the first run always compiles.
        if (built.lastModified() < source.lastModified()) {
            CLASSES.mkdirs();
            Process javac = new ProcessBuilder("javac", "-d", CLASSES.getPath(), source.getPath()).inheritIO().start();
            if (javac.waitFor() != 0) {
                throw new IllegalStateException("stand-in does not compile");
            }
        }
    }

    /** Lines received that start with the prefix. */
    public List<String> lines(String prefix) {
        // A new list is returned, so later arrivals do not change it; ControlTest relies on this
        // when it keeps an earlier result to compare sizes.
        List<String> found = new ArrayList<>();
        for (String line : received) {
            if (line.startsWith(prefix)) {
                found.add(line);
            }
        }
        return found;
    }

    /** Sends one box-protocol line as another client would, to set up state; returns the reply. */
    public String request(String line) throws Exception {
        // Each call opens a new connection to port 10003 and reads a single reply line.
        try (java.net.Socket socket = new java.net.Socket(address, 10003)) {
            new java.io.PrintWriter(socket.getOutputStream(), true).println(line);
            String reply = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            return reply;
        }
    }

    /** Types a line on the stand-in's console, such as "set B001 off". */
    public void console(String line) throws Exception {
        OutputStream in = process.getOutputStream();
        in.write((line + "\n").getBytes());
        in.flush();
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
