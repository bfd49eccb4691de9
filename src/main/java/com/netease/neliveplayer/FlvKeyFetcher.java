/*
 * Checks whether an FLV video, local or over HTTP(S), carries a version-0 private marker that
 * matches a caller-supplied mask, and fetches and unwraps a content key from a remote service.
 * checkSource validates the input and routes it to checkFile or checkUrl. Both hand a stream to
 * parseStream, which reads the FLV header and the first 100 bytes of the onMetaData script tag and
 * returns a numeric status code. fetchKey posts transferToken with account headers, AES-decrypts
 * the returned transferKey with a key derived from keySeed, then rotates the result by shiftSeed;
 * the key, responseCode and keyTimedOut stay on the instance. All logging goes through
 * logListener, filtered by the static logLevel.
 */
package com.netease.neliveplayer;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;
import com.netease.neliveplayer.proxy.ByteShuffler;
import com.netease.neliveplayer.proxy.KeyDeriver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlvKeyFetcher {

    /**
     * Query-style string of name=value pairs separated by '&'. extractParam searches it and
     * fetchKey sends it, so it must be set before either is called.
     */
    String transferToken;
    String keySeed;  // 用于生成AES解密密钥
    String shiftSeed;// 解密后密钥的移位量

    /**
     * 加密后的transferKey字段（Base64字符串）
     */
    private String transferKey;

    String reservedA;

    String reservedB;

    String reservedC;

    String reservedD;

    String reservedE;


    /**
     * 解密后的解密密钥（byte数组）
     */
    private byte[] decryptKey;

    /**
     * 服务器返回码，200表示请求正常
     */
    public int responseCode;

    /**
     * Compared with android.util.Log levels: a message is passed on when logLevel is at or below
     * its level, so the default 3 (Log.DEBUG) lets both INFO and ERROR messages through.
     */
    static int logLevel = 3;
    LogListener logListener;

    /**
     * Set to true by fetchKey when an IOException interrupts the request; this class never sets it
     * back to false.
     */
    public boolean keyTimedOut;

    //region 检查视频是否加密
    private int parseStream(InputStream stream, byte[] mask) {
        // Returns a status code in the checkSource scheme. An IOException falls through to 6, and
        // a NumberFormatException, such as from an empty or missing ntsversion, gives 7. Short
        // reads are not errors: readFully leaves the unread tail as zeros, and the format checks
        // below then see those zeros.
        try {
            byte[] flvHeader = new byte[9];
            readFully(stream, flvHeader);
            // The first three bytes must be the ASCII signature F, L, V; otherwise the source is
            // reported as non-FLV (4).
            if (flvHeader[0] != 0x46 || flvHeader[1] != 0x4c || flvHeader[2] != 0x56)  // FLV
            {
                if (logLevel <= Log.ERROR) {
                    if (logListener != null) {
                        logListener.log(Log.ERROR, "\u53ea\u6709\u70b9\u64adflv\u6587\u4ef6\u624d\u80fd\u8c03\u7528\u8be5\u63a5\u53e3", "error");
                    }

                }
                return 4;
            }
            int flags = flvHeader[4];
            // When bit 0x02 of header byte 4 is clear, no marker is expected and the result is 0.
            if ((flags & 0x02) != 0x02) {
                return 0;
            }
            // Skips the 4-byte previous-tag-size field that comes before the first tag.
            readFully(stream, new byte[4]);
            byte[] tagHeader = new byte[11];
            readFully(stream, tagHeader);
            // The low five bits of the tag type must be 18, the FLV script-data tag; any other
            // first tag is a format mismatch (7).
            if ((tagHeader[0] & 0x1F) != 0x12) {
                return 7;
            }
            int size = 0;
            // The data size is a 24-bit big-endian value: bytes 00 01 2C give 300. Fewer than 100
            // bytes cannot hold the fixed window read below.
            size = size | ((tagHeader[1] & 0xFF) << 16);
            size = size | ((tagHeader[2] & 0xFF) << 8);
            size = size | (tagHeader[3] & 0xFF);
            if (size < 100)  // 不是就走
            {
                return 7;
            }
            byte[] scriptTagBody = new byte[100];
            readFully(stream, scriptTagBody);
            int type1 = scriptTagBody[0];
            int len1 = 0;
            len1 = len1 | ((scriptTagBody[1] & 0xFF) << 8);
            len1 = len1 | (scriptTagBody[2] & 0xFF);
            // AMF0 layout: string marker 2, a 16-bit length of 10 and the text onMetaData, then
            // the ECMA-array marker 8 at offset 13.
            if (type1 != 2 || len1 != 10// onMetaData
                    || !new String(scriptTagBody, 3, len1).equals("onMetaData")
                    || scriptTagBody[len1 + 3] != 8
                    ) {
                return 7;
            }

            int arrLen = 0;
            // The array count is big-endian 32-bit at offsets 14 to 17; fewer than two entries
            // gives 7, since the loop below looks for two named properties.
            arrLen = arrLen | ((scriptTagBody[len1 + 4] & 0xFF) << 24);
            arrLen = arrLen | ((scriptTagBody[len1 + 5] & 0xFF) << 16);
            arrLen = arrLen | ((scriptTagBody[len1 + 6] & 0xFF) << 8);
            arrLen = arrLen | (scriptTagBody[len1 + 7] & 0xFF);

            if (arrLen < 2)  // 不是就走
            {
                return 7;
            }
            // 当前在scriptTagBody中的读取位置
            int metaDataSize = len1 + 8;
            String ntsVersion = new String();
            String ntsPrivateData = new String();

            // Scans at most two properties starting at offset 18. Each has a 16-bit key length and
            // the key; for the two known keys, a string marker 2 and a 16-bit value length follow.
            // Every read is bounds-checked against the 100-byte window, and reaching
            // ntsprivatedata ends the scan. Other keys advance the position only past the key, not
            // past its value.
            for (int i = 0; i < 2; i++) {
                int keyLen = 0;
                keyLen = keyLen | ((scriptTagBody[metaDataSize] & 0xFF) << 8);
                keyLen = keyLen | (scriptTagBody[metaDataSize + 1] & 0xFF);
                metaDataSize += 2;

                byte[] keyArr = new byte[keyLen];
                if (metaDataSize + keyLen + 3 > 100) {
                    return 7;
                }
                System.arraycopy(scriptTagBody, metaDataSize, keyArr, 0, keyLen);

                metaDataSize += keyLen;
                String keyName = new String(keyArr);
                if (keyName.equals("ntsversion")) {
                    if (scriptTagBody[metaDataSize] != 2) {
                        return 7;
                    }
                    int lenversion = 0;
                    lenversion = lenversion | ((scriptTagBody[metaDataSize + 1] & 0xFF) << 8);
                    lenversion = lenversion | (scriptTagBody[metaDataSize + 2] & 0xFF);
                    metaDataSize += 3;

                    if (metaDataSize + lenversion > 100) {
                        return 7;
                    }

                    byte[] valArr = new byte[lenversion];
                    System.arraycopy(scriptTagBody, metaDataSize, valArr, 0, lenversion);
                    metaDataSize += lenversion;
                    ntsVersion = new String(valArr);
                } else if (keyName.equals("ntsprivatedata")) {
                    if (scriptTagBody[metaDataSize] != 2) {
                        return 7;
                    }
                    int lenId = 0;
                    lenId = lenId | ((scriptTagBody[metaDataSize + 1] & 0xFF) << 8);
                    lenId = lenId | (scriptTagBody[metaDataSize + 2] & 0xFF);
                    metaDataSize += 3;

                    if (metaDataSize + lenId > 100) {
                        return 7;
                    }
                    byte[] valArr = new byte[lenId];
                    System.arraycopy(scriptTagBody, metaDataSize, valArr, 0, lenId);

                    ntsPrivateData = new String(valArr);
                    break;
                }
            }
            // Only version 0 is understood: the SHA-1 hex of mask is compared with the private
            // data, giving 1 on a match and 3 otherwise. Any other version gives 8.
            int version = Integer.parseInt(ntsVersion);
            if (version <= 0) {
                if (version == 0) {
                    byte[] maskSha1 = mask;
                    String mySha1 = sha1Hex(maskSha1);
                    if (mySha1.equals(ntsPrivateData)) {
                        return 1;
                    } else {
                        return 3;
                    }
                } else// < 0，无本SDK可用版本信息
                {
                    return 8;
                }
            } else // version > 0，无本SDK可用版本信息
            {
                return 8;
            }
        } catch (IOException ex) {
        } catch (NumberFormatException ex) {
            return 7;
        }
        return 6;
    }

    /**
     * Reads until buf is full or the stream ends and returns the count, which the callers here
     * ignore; a truncated stream therefore leaves zeros in buf instead of failing.
     */
    private static int readFully(InputStream stream, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = stream.read(buf, off, buf.length - off);
            if (n < 0) {
                break;
            }
            off += n;
        }
        return off;
    }

    private static String sha1Hex(byte[] arrayBytes) {
        String sha1 = "";
        // Null input yields null rather than a digest.
        if (arrayBytes == null) {
            return null;
        }
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA1");
            crypt.update(arrayBytes);
            byte[] byteArray = crypt.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // Adding 0x100 and dropping the first hex digit zero-pads each byte: 0x0a becomes
                // "10a" and then "0a". A 20-byte digest gives 40 lowercase characters.
                String s = Integer.toString((int) (byteArray[i] & 0xff) + 0x100, 16).substring(1);
                sha1 += s;
            }
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
        return sha1;
    }

    private int checkFile(String filepath, byte[] mask) {
        // A missing file, or a stream that never opened, gives 4. A failed close gives 6, which
        // replaces the parse result because returning from finally overrides it.
        int ret = 4;
        InputStream inputStream = null;
        try {
            File file = new File(filepath);
            inputStream = new FileInputStream(file);
            ret = parseStream(inputStream, mask);
        } catch (FileNotFoundException ex) {
            ret = 4;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    return 6;
                }
            } else {
                // 文件未能打开
                return ret;
            }
        }
        return ret;
    }

    private int checkUrl(String url, byte[] mask) {
        // A malformed URL gives 4 and an I/O error after opening gives 6. When the stream never
        // opened, the finally block logs and returns 4, replacing any 6 set by the catch.
        int ret = 4;
        InputStream stream = null;
        try {
            URL urlAddress = new URL(url);
            URLConnection urlConnection = HttpInstrumentation.openConnection(urlAddress);
            stream = new BufferedInputStream(urlConnection.getInputStream());
            ret = parseStream(stream, mask);
        } catch (MalformedURLException ex) {
            ret = 4;
        } catch (IOException ex) {
            ret = 6;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    return 6;
                }
            } else {
                // 连接未能建立
                if (logLevel <= Log.ERROR) {
                    if (logListener != null) {
                        logListener.log(Log.ERROR, "the url cannot connected", "error");
                    }
                }
                return 4;
            }
        }
        return ret;
    }

    //endregion

    //region 接口实现

    /**
     * 扫描本地或网络的FLV点播文件，判断文件处理类型并返回
     *
     * @param url  网络或本地的FLV文件路径
     * @param mask 用于校验私有数据的密钥
     * @return 0: 头部未设置标志位0x02；1: 私有数据与密钥的SHA1一致；2: 协议不支持；3: 私有数据与密钥的SHA1不一致；4: 非FLV文件或无法访问；6: 读取错误；7: 格式不符；8: 版本不支持
     */
    public final int checkSource(String url, byte[] mask) {

        // The checks run in a fixed order and each failure leaves 4: URLs containing the excluded
        // host fragment are refused first, then a null mask, then a null or empty url.
        int ret = 4;
        if (url != null && url.contains(".live.126.net")) {
            if (logLevel <= Log.ERROR) {
                if (logListener != null) {
                    logListener.log(Log.ERROR, "\u76f4\u64ad\u89c6\u9891\u4e0d\u652f\u6301\u89e3\u5bc6\u63a5\u53e3\uff0c\u8bf7\u52ff\u8c03\u7528!", "error");
                }
            }
        } else if (mask == null) {
            if (logLevel <= Log.ERROR) {
                if (logListener != null) {
                    logListener.log(Log.ERROR, "key is null!", "error");
                }
            }
        } else if (url == null || url.isEmpty()) {
            if (logLevel <= Log.ERROR) {
                if (logListener != null) {
                    logListener.log(Log.ERROR, "the input url is null!", "error");
                }
            }
        } else {
            Uri uri = Uri.parse(url);
            // With a scheme, http and https go to checkUrl and any other scheme gives 2. A string
            // with no scheme is treated as a local path, and a path that does not exist stays 4.
            if (uri.getScheme() != null) {
                if (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))  // 网络地址
                {
                    ret = checkUrl(url, mask);
                } else {
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "the protocal " + uri.getScheme() + " unsupport", "error");
                        }
                    }
                    ret = 2;
                }
            } else if (new File(url).exists()) {
                ret = checkFile(url, mask);
            }
        }
        return ret;
    }

    /**
     * 解析transferToken
     *
     * @param param 参数名前缀
     * @return 对应参数的值，不存在时为null
     */
    public final String extractParam(String param) {
        // Matching is by plain substring, so the first occurrence anywhere wins; param includes
        // its separator, as in "b=". With "a=1&b=2", "b=" takes the no-'&' branch and yields "2".
        // "a=" yields "1" because the scan stops just past the first '&' at i=4 and the substring
        // is [2, 3). A missing name gives null.
        String paramValue = null;
        int idx = transferToken.indexOf(param);
        if (idx != -1) {
            String buffer = transferToken.substring(idx);
            char c = buffer.charAt(0);
            int endIdx = buffer.indexOf('&');
            if (endIdx == -1) {
                paramValue = buffer.substring(param.length());
            } else {
                int i = 0;
                while (c != '&') {
                    c = buffer.charAt(i++);
                }
                paramValue = buffer.substring(param.length(), i - 1);
            }
        }
        return paramValue;
    }


    /**
     * 向服务器请求密钥
     *
     * @param accid  账号id
     * @param token  账号token
     * @param appKey 应用appkey
     * @return 密钥，失败时为null
     */
    public final byte[] fetchKey(String accid, String token, String appKey) {
        // Returns the unwrapped key, or null on any failure, and also stores it in decryptKey and
        // updates responseCode or keyTimedOut. Only the connect timeout of 2000 ms is set here; no
        // read timeout is set.
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL urlAddress = new URL("https://vcloud.163.com//app/vod/encrypt/getKey");
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(urlAddress);
            // 2000ms超时
            conn.setConnectTimeout(2000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            // 设置头信息
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setRequestProperty("accid", accid);
            conn.setRequestProperty("Token", token);
            conn.setRequestProperty("AppKey", appKey);

            //发送消息
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("transferToken", transferToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestStr = jsonObject.toString();
            // JSONObject escapes '/' as "\/", so this turns the escapes back into plain slashes
            // before the body is sent.
            requestStr = requestStr.replace("\\/", "/");
            OutputStream os = conn.getOutputStream();
            try {
                os.write(requestStr.getBytes());
            } finally {
                os.close();
            }
            // 处理返回信息
            is = conn.getInputStream();
            // The \A delimiter makes Scanner return the whole body as one token. An empty body
            // becomes "", which then fails JSON parsing and ends in the generic catch with a null
            // key.
            Scanner s = new Scanner(is).useDelimiter("\\A");
            String result = s.hasNext() ? s.next() : "";

            if (result == null) {
                if (logLevel <= Log.ERROR) {
                    if (logListener != null) {
                        logListener.log(Log.ERROR, "get key response is null", "error");
                    }
                }
                decryptKey = null;
                return decryptKey;
            }
            JSONObject objResult = new JSONObject(result);
            // optInt gives 0 when code is missing, which falls to the default branch and clears
            // the key.
            responseCode = objResult.optInt("code");
            if (logLevel <= Log.INFO) {
                if (logListener != null) {
                    logListener.log(Log.INFO, "code = " + responseCode, "info");
                }

            }
            if (responseCode != 200) {
                String msg = objResult.optString("msg");
                if (logLevel <= Log.ERROR) {
                    if (logListener != null) {
                        logListener.log(Log.ERROR, "msg: " + msg, "error");
                    }
                }
            }
            // Every non-200 code clears the key; the listed codes only add their own log message.
            switch (responseCode) {
                case 200:
                    // ret holds the nested JSON as a string. A missing ret becomes "" from
                    // optString and fails to parse, ending in the generic catch.
                    String ret = objResult.optString("ret");
                    if (ret != null) {
                        JSONObject objRet = new JSONObject(ret);
                        transferKey = objRet.optString("transferKey");
                        new ProxyStub();
                        new ByteShuffler();
                        byte[] seedBytes = keySeed.getBytes();
                        // A non-numeric shiftSeed throws NumberFormatException here, which the
                        // generic catch turns into a null result.
                        long shift = Long.parseLong(shiftSeed);
                        byte[] encryptedKey = Base64.decode(transferKey, Base64.DEFAULT);
                        // The AES key comes from KeyDeriver applied to keySeed encoded with the
                        // platform default charset.
                        byte[] aesKey = KeyDeriver.deriveKey(seedBytes);
                        String transformation = "AES/ECB/PKCS5Padding".toUpperCase();
                        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                        SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
                        if (!transformation.contains("ECB")) {
                            throw new Exception("AES/ECB/PKCS5Padding" + " requires iv");
                        }
                        cipher.init(Cipher.DECRYPT_MODE, keySpec);
                        // ECB with PKCS5 padding needs no IV. A wrong key or a corrupt transferKey
                        // usually throws here, which leads to null.
                        byte[] key = cipher.doFinal(encryptedKey);
                        ByteShuffler.applyKey(key, aesKey);
                        Log.i("NEEncrypt", "shift-srcLen = " + key.length);
                        if (key.length != 0 && shift > 0L) {
                            // rest is shift modulo the key length: a 16-byte key with shift 20
                            // gives rest 4 and split 12. If reverse flips the inclusive range it
                            // is given, reversing [0, 11], then [12, 15], then the whole array
                            // moves the last 4 bytes to the front. A shift of 0 or less leaves the
                            // key as decrypted.
                            int rest = (int) (shift % key.length);
                            int split = key.length - rest;
                            if (split != 0) {
                                ByteShuffler.reverse(key, 0, split - 1);
                                ByteShuffler.reverse(key, split, key.length - 1);
                                ByteShuffler.reverse(key, 0, key.length - 1);
                            }
                        }
                        decryptKey = key;
                    }
                    break;
                case 400:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "\u8bf7\u6c42\u62a5\u6587\u683c\u5f0f\u9519\u8bef\uff0c\u62a5\u6587\u6784\u9020\u4e0d\u6b63\u786e\u6216\u8005\u6ca1\u6709\u5b8c\u6574\u53d1\u9001", "error");
                        }
                    }
                    break;
                case 700:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "\u670d\u52a1\u5668\u5185\u90e8\u51fa\u73b0\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u6216\u8005\u5c06\u5b8c\u6574\u9519\u8bef\u4fe1\u606f\u53d1\u9001\u7ed9\u5ba2\u670d\u4eba\u5458\u5e2e\u5fd9\u89e3\u51b3", "error");
                        }
                    }
                    break;
                case 710:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "\u6743\u9650\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u53c2\u8003\u6587\u6863\u4e2d\u7684\u63a5\u53e3\u9274\u6743\u90e8\u5206", "error");
                        }
                    }
                    break;
                case 711:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "\u8bf7\u6c42\u53c2\u6570\u975e\u6cd5", "error");
                        }
                    }
                    break;
                case 720:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "\u8bbf\u95ee\u5931\u8d25\uff0c\u4f59\u989d\u4e0d\u8db3", "error");
                        }
                    }
                    break;
                case 721:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "\u670d\u52a1\u672a\u5f00\u901a\uff0c\u8bf7\u524d\u5f80\u5f00\u901a\u9875\u9762\u7533\u8bf7\u670d\u52a1\u5f00\u901a", "error");
                        }
                    }
                    break;
                case 722:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "\u670d\u52a1\u5f00\u901a\u5ba1\u6838\u4e2d\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\u5f00\u901a\u670d\u52a1", "error");
                        }
                    }
                    break;
                case 723:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "\u8bf7\u6c42\u7684\u6b21\u6570\u8d85\u8fc7\u4e86\u914d\u989d\u9650\u5236", "error");
                        }
                    }
                    break;
                case 724:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "transferToken\u65e0\u6548", "error");
                        }
                    }
                    break;
                case 727:
                    decryptKey = null;
                    if (logLevel <= Log.ERROR) {
                        if (logListener != null) {
                            logListener.log(Log.ERROR, "accid\u53c2\u6570\u6216token\u53c2\u6570\u9519\u8bef", "error");
                        }
                    }
                    break;
                default:
                    decryptKey = null;
                    break;
            }
            is.close();
            conn.disconnect();
        } catch (IOException ex) {
            // Any I/O failure counts as a timeout: the key is cleared and keyTimedOut is set. This
            // includes a connect timeout or an HTTP error status, which makes getInputStream
            // throw.
            try {
                if (logLevel <= Log.ERROR) {
                    if (logListener != null) {
                        logListener.log(Log.ERROR, "get key timeout", "error");
                    }
                }
                decryptKey = null;
                keyTimedOut = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            decryptKey = null;
        } finally {
            // Cleanup runs on every path. The success path has already closed the stream, and an
            // IOException from closing again is swallowed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return decryptKey;
    }
}
