/*
 * Turns agent records into JSON strings for upload, and supplies gzip and MD5-hex helpers.
 * transactionToJson defers to the transaction's own JSON form. diagnoseToJson maps diagnosis
 * fields onto fixed JSON keys. tracesToJson wraps a list of method traces in an object with an
 * optional launch time. gzipCompress and md5HexOfString work independently at byte level; md5Hex
 * turns the digest into text through toHexString and byteToHex, using the digit tables below.
 */
package com.netease.mam.agent.util;

import com.netease.mam.agent.android.tracing.Trace;
import com.netease.mam.agent.netdiagno.DiagnoResult;
import com.netease.mam.agent.tracer.TransactionState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataEncoder {

    /**
     * Digit tables are indexed by a nibble value 0..15; md5Hex uses the lower-case table.
     */
    private static final char[] HEX_LOWER = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F'};

    public static String transactionToJson(TransactionState ts) throws JSONException {
        return ts.toJSONObject().toString();
    }

    /**
     * Keys do not follow getter names one to one: getIp goes to pingResult, getDns to
     * traceRouteResult and getRoute to nsinfo. The key names form the output format. The optional
     * fields domain, unknownNetwork and networkState are only written when their getters return
     * non-null.
     */
    public static String diagnoseToJson(DiagnoResult diagResult) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("netEnvironment", diagResult.getNetworkType());
        if (diagResult.getResult() != null) {
            json.put("domain", diagResult.getResult());
        }
        json.put("pingResult", diagResult.getIp());
        json.put("traceRouteResult", diagResult.getDns());
        json.put("diagnoseStart", diagResult.getStartTime());
        json.put("diagnoseEnd", diagResult.getEndTime());
        json.put("nsinfo", diagResult.getRoute());
        json.put("diagnoseReason", diagResult.getInfo());
        if (diagResult.getUnknownNetwork() != null) {
            json.put("unknownNetwork", diagResult.getUnknownNetwork());
        }
        if (diagResult.getSummary() != null) {
            json.put("networkState", diagResult.getSummary());
        }
        json.put("index", diagResult.getVersion());
        json.put("processId", diagResult.getProcessId());
        return json.toString();
    }

    /**
     * Output shape is {"launchTime": n, "content": [{methodSig, typeName, beginTime, EndTime,
     * viewUUID?}, ...]}. A launchTime of 0 means none and the key is left out. An empty list still
     * yields "content": [].
     */
    public static String tracesToJson(List<Trace> traces, long launchTime) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject traceObject;
        for (Trace trace : traces) {
            traceObject = new JSONObject();
            traceObject.put("methodSig", trace.getSignature());
            traceObject.put("typeName", trace.getTypeName());
            traceObject.put("beginTime", trace.getEntryTimestamp());
            traceObject.put("EndTime", trace.getExitTimestamp());
            if (trace.getUuID() != null) {
                traceObject.put("viewUUID", trace.getUuID());
            }
            jsonArray.put(traceObject);
        }
        JSONObject object = new JSONObject();
        if (launchTime != 0) {
            object.put("launchTime", launchTime);
        }
        object.put("content", jsonArray);
        return object.toString();
    }

    public static byte[] gzipCompress(byte input[]) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        GZIPOutputStream compressorGzip = new GZIPOutputStream(baos);

        compressorGzip.write(input);
        // close() must come before toByteArray(), because it finishes the deflate stream and
        // writes the gzip trailer; reading baos earlier would give incomplete output.
        compressorGzip.close();

        return baos.toByteArray();
    }

    /**
     * Hashes the string's bytes in the default charset and returns null if MD5 is unavailable.
     */
    static String md5HexOfString(String s) {
        return md5Hex(s.getBytes());
    }

    /**
     * Produces 32 lower-case hex characters for the 16-byte digest, or null when MD5 is not
     * available; that exception is only logged, and only in debug mode.
     */
    private static String md5Hex(byte[] data) {
        String string = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            byte[] digests = md5.digest();
            string = toHexString(digests, true, "");
        } catch (NoSuchAlgorithmException e) {
            AgentLog.logDebug(e.getMessage());
        }
        return string;
    }

    /**
     * Each byte becomes two digits followed by the separator, so a non-empty separator also ends
     * the result; md5Hex passes "" and gets plain digits.
     */
    private static String toHexString(byte[] bytes, boolean isLower, String seperator) {
        char[] chars = null;
        if (isLower) {
            chars = HEX_LOWER;
        } else {
            chars = HEX_UPPER;
        }
        StringBuilder hexStr = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String appendStr = byteToHex(bytes[i], chars);
            hexStr.append(appendStr).append(seperator);
        }
        return hexStr.toString();
    }

    /**
     * byte to hex string
     * 
     * @param data byte data
     * @param chars hex string char value
     * @return the two hex characters of the byte
     */
    private static String byteToHex(byte data, char[] chars) {
        StringBuilder strBuilder = new StringBuilder();
        char[] tempChars = new char[2];
        // Example: data = (byte)0xA7 is -89; >>> promotes it to int 0xFFFFFFA7, shifting gives
        // 0x0FFFFFFA, and & 0x0f keeps 0xA, so index 10 gives 'a'. The low nibble 0x7 gives '7',
        // so the result is "a7". Without the mask, the sign-extended bits would index past the
        // table.
        tempChars[0] = chars[data >>> 4 & 0x0f];
        tempChars[1] = chars[data & 0x0f];
        strBuilder.append(tempChars);
        return strBuilder.toString();
    }
}
