/*
 * Sends one blocking GET to a DNS server by IP and returns the answer body, decrypted when AES is
 * chosen; a non-200 status throws HttpException, and network and crypto failures propagate to the
 * caller.
 */
package com.netease.hearttouch.hthttpdns.http;

import com.netease.hearttouch.hthttpdns.HTHttpDNS;
import com.netease.hearttouch.hthttpdns.model.EncryptType;
import com.netease.hearttouch.hthttpdns.utils.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the DNS server for hosts: GET http://SERVER/httpdns/d?dn=HOSTS&id=REQUEST_ID, answered
 * with {"dns": [{"host", "ips", "ttl"}, ...]}. With AES the hosts go encrypted with the product id,
 * and the answer comes back encrypted.
 */
public class DnsHttpRequester {

    public static String request(String hosts, String serverIp, EncryptType encryptType, String requestId)
            throws IOException, HttpException, CryptoUtil.CryptoException {
        boolean aes = encryptType == EncryptType.AES;
        // Encrypts before URL encoding, so whatever the cipher produces still travels as one query
        // value.
        String query = "dn=" + URLEncoder.encode(aes ? CryptoUtil.getInstance().encrypt(hosts) : hosts, "UTF-8")
                + "&id=" + requestId;
        if (aes) {
            query += "&pid=" + URLEncoder.encode(HTHttpDNS.getInstance().getProductId(), "UTF-8");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + serverIp + "/httpdns/d?" + query)
                .openConnection();
        // Five seconds each to connect and to read, so a silent server fails the call with an
        // IOException instead of blocking.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException(connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String body = out.toString("UTF-8");
            return aes ? CryptoUtil.getInstance().decrypt(body) : body;
        } finally {
            // Disconnects on every path, including the HttpException thrown above.
            connection.disconnect();
        }
    }
}
