/*
 * Stand-in for the shop's registering device (a separate machine, not part of this app).
 * Usage: java DeviceStandIn.java ADDRESS NAME INFO
 * Every second it announces "NAME,INFO" by UDP to ADDRESS:60616. It listens on UDP 60617 for
 * submissions (Base64 of DES/CBC/PKCS5 with the app's DesUtil key and IV), and answers the sender,
 * port 60617, with "CODE,CHECK": 1 for a first well-formed submission, -1 when that IMEI is
 * already registered, -2 when the text doesn't decrypt or hasn't seven fields; CHECK is the
 * lower-case hex MD5 of the submitted IMEI, as the app's ClientAuthHelper.buildAuthCode makes it.
 */
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DeviceStandIn {

    static final int ANNOUNCE_PORT = 60616;
    static final int SUBMIT_PORT = 60617;

    public static void main(String[] args) throws Exception {
        InetAddress target = InetAddress.getByName(args[0]);
        byte[] announcement = (args[1] + "," + args[2]).getBytes(StandardCharsets.UTF_8);
        Thread announcer = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                while (true) {
                    socket.send(new DatagramPacket(announcement, announcement.length, target, ANNOUNCE_PORT));
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        announcer.setDaemon(true);
        announcer.start();

        Set<String> registered = new HashSet<>();
        try (DatagramSocket socket = new DatagramSocket(SUBMIT_PORT)) {
            byte[] buffer = new byte[1024];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
                String[] fields = decrypt(text).split(",", -1);
                String imei = fields.length > 1 ? fields[1] : "";
                String code = fields.length != 7 ? "-2" : registered.add(imei) ? "1" : "-1";
                byte[] reply = (code + "," + md5Hex(imei)).getBytes(StandardCharsets.UTF_8);
                System.out.println("device got " + String.join(",", fields) + " from "
                        + packet.getAddress().getHostAddress() + ", answers " + new String(reply, StandardCharsets.UTF_8));
                // the app binds its reply port only after it starts sending
                Thread.sleep(300);
                socket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), SUBMIT_PORT));
            }
        }
    }

    static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("PLACEKEY".getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec("PLACE_IV".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static String md5Hex(String imei) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(imei.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
