/*
 * Resolves host names to IP lists through an HTTP DNS service and keeps the answers in a
 * process-wide singleton cache, keyed first by network type and then by host, with a reverse
 * IP-to-entity index kept next to it. Callers call init, then getInstance, then the lookup
 * methods. Each lookup reads the cache, which is loaded once from SharedPreferences through the
 * mCacheLoaded flag. Depending on the entry's status, a lookup returns it, starts asyncUpdate on
 * the thread pool, or blocks in doUpdate. doUpdate gathers every remembered host and sends them as
 * one batch through doQuery. parseNetworkData merges the reply into the current network's table,
 * rebuilds its reverse index and saves an encrypted serialization. The maps and the host set are
 * only touched while holding the instance monitor.
 */
package com.netease.hearttouch.hthttpdns;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.hearttouch.hthttpdns.http.DnsHttpRequester;
import com.netease.hearttouch.hthttpdns.http.HttpException;
import com.netease.hearttouch.hthttpdns.model.CacheStatus;
import com.netease.hearttouch.hthttpdns.model.DNSEntity;
import com.netease.hearttouch.hthttpdns.model.EncryptType;
import com.netease.hearttouch.hthttpdns.model.QueryErrorType;
import com.netease.hearttouch.hthttpdns.utils.CacheSerializer;
import com.netease.hearttouch.hthttpdns.utils.CryptoUtil;
import com.netease.hearttouch.hthttpdns.utils.DomainValidator;
import com.netease.hearttouch.hthttpdns.utils.NetworkMonitor;
import com.netease.hearttouch.hthttpdns.utils.NetworkTypeProvider;
import com.netease.hearttouch.hthttpdns.utils.OperatorSupplier;
import com.netease.hearttouch.hthttpdns.utils.PreferenceHelper;
import com.netease.hearttouch.hthttpdns.utils.RequestFailedListener;
import com.netease.hearttouch.hthttpdns.utils.ServerIpManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTHttpDNS.java
 * <p/>
 * <p/>
 * HTHttpDns 提供调用方传入域名解析成IP数组功能，以及缓存解析结果的功能。
 * <p/>
 * 接口包含：
 * 1. getIpListByHost：解析一个域名，并获取解析成功后的IP数组
 * 2. getIpListByHostAsync： 解析一个域名，并获取非阻塞解析的结果。
 * 即，第一次解析将立即返回空，但将会去异步解析服务器获取最新解析结果；当解析成功后再次调用本方法就返回第一次请求的解析结果
 * 3. setPreResolveHosts： 按照调用方传入的域名列表，立即发起一次新的解析。该方法适用于业务要解析的域名基本固定，在业务初始化时就可以常驻解析的场景
 * 4. queryCacheStatusByHost： 根据域名，查询当前缓存状态（无缓存、正常、已经过期）
 * 5. deleteFromCache： 根据域名和IP地址，删除指定的IP。该接口适用于调用方发现某个IP无法连接后，告知下次不要再使用这个IP。比如，与该IP创建socket超时等情况。
 * 6. clearCache ：清除所有缓存
 * 7. setExpiredIpEnable： 设置当缓存过期后，是否能使用过期数据。
 */
public class HTHttpDNS {
    private static final String TAG = HTHttpDNS.class.getSimpleName();

    /**
     * Application context captured by init. getInstance refuses to build the singleton while it is
     * null, and both the constructor and the SIM operator lookup read it.
     */
    private static Context sContext = null;
    /**
     * Static, so every caller shares it. The request path reads it through getEncryptType, and
     * checkAES compares it against AES before each query.
     */
    private static EncryptType sEncryptType = EncryptType.NONE;    // 加密算法，NONE代表不加密

    /**
     * Single preference key under which the whole two-level cache is stored as one encrypted
     * string, so every save rewrites all network types at once.
     */
    private static final String SP_DNS_KEY = "dns_cache";         // 在sharedPreference中存储 网络类型与域名与解析结果的映射的表的key名称

    /**
     * Set only through initAES. When AES is selected, checkAES requires all three of these fields
     * to be non-empty before any request is sent.
     */
    private String productId;                                     // 每个接入方都有个产品ID
    private String aesKey;                                        // 加解密密钥
    private String aesIv;                                         // AES指定参数

    /**
     * Up to three threads, but the mInQuery gate in asyncUpdate lets only one UpdateTask run
     * doUpdate at a time. A synchronous doUpdate from getIpListByHost can still run beside it.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(3);                     // 异步更新域名时，使用的线程池

    /**
     * Created and started in startNetworkMonitor while getInstance builds the singleton.
     */
    private NetworkMonitor monitor;

    // 单例静态成员变量
    private static HTHttpDNS sInstance = null;

    /**
     * Read by every lookup path. When true, EXPIRED entries are still returned, and still matched
     * by getHostsByIp, while a refresh runs.
     */
    private boolean expiredIpEnable = false;                    // 设置当缓存过期后，是否能使用过期数据

    /**
     * Every method that touches the cache checks this flag under the monitor, runs
     * parseSpDataLocked, and then sets it. This merges the persisted cache in before the first
     * read or write and prevents it from being loaded a second time.
     */
    private boolean mCacheLoaded = false;                       // 缓存数据是否已经从sharedPreference加载并解析

    // key为网络类型，比如"mobile_unicom";内部map的key为hosts，value为hosts所对应的解析结果
    private Map<String, Map<String, DNSEntity>> mDNSCacheMap = new HashMap<String, Map<String, DNSEntity>>();

    // key为网络类型，内部map的key为IP，value为该ip所属的hosts列表
    private Map<String, Map<String, List<DNSEntity>>> mDNSCacheReverseMap = new HashMap<String, Map<String, List<DNSEntity>>>();

    /**
     * Nothing in this class removes hosts from this set, not even clearCache. Each refresh
     * therefore resolves every host that was ever requested, pre-resolved or found in the cached
     * table.
     */
    private Set<String> mHosts = new HashSet<String>();         // 当前需要解析的所有域名集合

    /**
     * Set under the monitor by asyncUpdate and cleared by UpdateTask when its run ends. While it
     * is true, asyncUpdate submits nothing.
     */
    private boolean mInQuery = false;                           // 表示是否已经在更新域名

    /**
     * Together with mLastFailedNetworkType, this throttles doUpdate: no request is sent while the
     * network type matches the failed one and less than five minutes have passed. Only doQuery
     * writes these fields, on an empty reply or an exception; a success leaves them as they are.
     */
    private long mLastFailedRequestTime = 0;                    // 上次解析失败时的时间
    private String mLastFailedNetworkType;                      // 上次解析失败时的网络类型

    /**
     * startNetworkMonitor installs the SIM-based default when the singleton is built. Because
     * setOperatorSupplier needs an instance, a supplier set through it always replaces that
     * default.
     */
    private OperatorSupplier mOperatorSupplier;
    private RequestFailedListener mFailedListener;
    private SuccessListener mSuccessListener;

    /**
     * 构造函数，初始化SharedPreference辅助类
     */
    private HTHttpDNS() {
        // sContext is non-null here because getInstance checks it before calling this constructor.
        PreferenceHelper.init(sContext);
    }

    /**
     * 注意：初始化方法，必须在使用HTHttpDNS之前手动调用。
     *
     * @param context     可以是Application或Activity
     * @param encryptType 加密算法，NONE代表不加密
     */
    public static void init(Context context, EncryptType encryptType) {
        // A null context keeps the previously stored one, while the encryption type is overwritten
        // on every call.
        if (context != null) {
            sContext = context.getApplicationContext();
        }

        sEncryptType = encryptType;
    }

    /**
     * 单例方法，获取HTHttpDNS实例
     *
     * @return 单例的HTHttpDNS对象
     */
    public static HTHttpDNS getInstance() {
        // Checked on every call, so any use before init fails with a RuntimeException rather than
        // returning null.
        if (null == sContext) {
            throw new RuntimeException("must init the HTHttpDNS before use...");
        }

        if (sInstance == null) {
            // Double-checked: the second null test under the class lock stops two racing threads
            // from each building an instance and starting a monitor.
            synchronized (HTHttpDNS.class) {
                if (sInstance == null) {
                    sInstance = new HTHttpDNS();
                    sInstance.startNetworkMonitor();
                }
            }
        }

        return sInstance;
    }

    /**
     * 是否已经初始化了
     */
    public static boolean isInit() {
        return null != sContext;
    }

    /**
     * 停止监听网络变化
     */
    public void stop() {
        // Never null on an instance a caller holds, because the only constructor call, in
        // getInstance, is followed by startNetworkMonitor.
        monitor.stop();
    }

    /**
     * 初始化AES秘钥，仅在EncryptType为AES情况下使用
     *
     * @param productId 产品ID
     * @param aesKey    AES秘钥
     * @param aesIv     指定AES iv参数
     */
    public void initAES(String productId, String aesKey, String aesIv) {
        // Stored as given, with no checks. Validation is deferred to checkAES at the start of each
        // doQuery.
        this.productId = productId;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
    }

    /**
     * 设置DNS Server的ip地址，用于做httpdns请求
     *
     * @param primaryIp 主DNS server的ip地址
     * @param subIp     备DNS server的ip地址
     */
    public void setServer(String primaryIp, String subIp) {
        // Delegates server selection to ServerIpManager. doQuery later asks that class for the
        // current IP and calls switchServer after a failed request.
        ServerIpManager.setServer(primaryIp, subIp);
    }

    /**
     * 设置server的ip地址，用于做httpdns请求
     *
     * @param ip DNS server的ip地址
     */
    public void setServer(String ip) {
        ServerIpManager.setServer(ip);
    }

    /**
     * 已废弃，请使用{@link #setServer(String)}
     *
     * @param ip DNS server的ip地址
     */
    @Deprecated
    public void setServerIp(String ip) {
        setServer(ip);
    }

    /**
     * 设置当前APP所使用的运营商的供应商
     *
     * @param supplier 用户自己实现的运营商
     */
    public void setOperatorSupplier(OperatorSupplier supplier) {
        mOperatorSupplier = supplier;
    }

    /**
     * 根据host去查询该host在DNS内的缓存状态（正常或过期）
     *
     * @param host 查询的域名
     * @return 查询结果
     */
    public CacheStatus queryCacheStatusByHost(String host) {
        // getEntityFromCache looks only in the current network type's table. With no network (an
        // empty type), the result is therefore NOCACHE. This method never triggers an update.
        DNSEntity entity = getEntityFromCache(host);  // 根据域名host获取解析结果
        CacheStatus status = CacheStatus.NOCACHE;
        if (null == entity) {                         // 缓存为空，返回未缓存标记
            status = CacheStatus.NOCACHE;
        } else {
            // EXPIRING is reported as CACHED, so this method does not tell an entry close to
            // expiry apart from a fresh one. Any other value leaves the NOCACHE default.
            switch (entity.getStatus()) {
                case CACHED:                          // 缓存中返回缓存标记
                case EXPIRING:
                    status = CacheStatus.CACHED;
                    break;
                case EXPIRED:                         // 过期时返回过期标记
                    status = CacheStatus.EXPIRED;
                    break;
            }
        }

        return status;
    }

    /**
     * 根据host列表去查询每个host在DNS内的缓存状态（正常或过期）
     *
     * @param hosts 需要查询的host列表
     * @return map类型，key为每个域名，value为域名对应的缓存结果（正常或过期）
     */
    public Map<String, CacheStatus> queryCacheStatusByHosts(List<String> hosts) {
        Map<String, CacheStatus> resultMap = null;

        // Null or empty input returns null, not an empty map.
        if (null == hosts || 0 == hosts.size()) {
            return resultMap;
        }

        resultMap = new HashMap<String, CacheStatus>();

        // Duplicate hosts collapse into one map key, and each host is queried through the same
        // single-host path.
        for (String host : hosts) {
            resultMap.put(host, queryCacheStatusByHost(host));
        }

        return resultMap;
    }

    /**
     * 使客户端将传入接口中的域名列表解析并缓存。域名可一次设置一个或者多个（批量）
     * 该方法提出预解析需求并立即返回，方法返回前客户端会检查域名合法性。
     *
     * @param hosts 需要提前解析的域名列表
     */
    public void setPreResolveHosts(List<String> hosts) {
        List<String> allowHosts = new ArrayList<String>();

        if (null != hosts && !hosts.isEmpty()) {
            for (String host : hosts) {
                // Invalid hosts are dropped without notice; only the valid ones are remembered.
                if (isDomainValid(host)) {
                    allowHosts.add(host);
                }
            }
        }

        // No request is made when no host passed validation. Otherwise one asyncUpdate resolves
        // every remembered host, not only these, and it does nothing if a refresh is already
        // running.
        if (allowHosts.size() > 0) {
            addHosts(allowHosts);

            asyncUpdate();
        }
    }

    /**
     * 根据传入域名获取其对应的第一个ip地址
     *
     * @param host 待查询IP的域名
     * @return 解析结果中的第一个IP，无结果时返回空
     */
    public String getIpByHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        List<String> ips = getIpListByHost(host);

        // Only the first IP of the entity's list is returned; an empty list becomes null.
        return (ips == null || ips.isEmpty()) ? null : ips.get(0);
    }

    /**
     * 根据传入域名获取其对应的ip地址数组
     *
     * @param host 待查询IP的域名
     * @return 解析的结果IP列表，无结果时返回空
     */
    public List<String> getIpListByHost(String host) {
        List<String> result = null;

        // Invalid or null hosts return null without being remembered and without starting any
        // request.
        if (!isDomainValid(host)) {
            return null;
        }

        // Remembering the host before the lookup means the doUpdate below includes it in the batch
        // it sends.
        addHost(host);  // 加入外部维护的所有HOST集合，在每次网络切换时更新这些HOST

        DNSEntity entity = getEntityFromCache(host);  // 根据域名host获取解析结果

        // 获得已经缓存的域名的缓存状态
        CacheStatus status = (null == entity) ? CacheStatus.NOCACHE : entity.getStatus();


        // 缓存处于即将过期时，返回旧缓存并异步更新；当处于过期时，会判断expiredIpEnable是否为true，
        // 为true表示可以使用过期数据并异步更新，否则与无缓存时一样同步解析
        switch (status) {
            case CACHED:   // 缓存正常，返回缓存
                result = entity.getIpsWrap();

                break;

            case EXPIRING: // 即将过期，也返回缓存，并进行异步更新
                result = entity.getIpsWrap();

                asyncUpdate();
                break;

            case EXPIRED: // 过期后，若允许使用过期IP记录则返回缓存，并进行异步解析
                if (expiredIpEnable) {
                    result = entity.getIpsWrap();

                    asyncUpdate();
                    break;
                }
                // 不允许使用过期数据时，按无缓存处理，同步解析

            case NOCACHE:  // 无缓存，则使用同步解析方法进行解析
                // Runs the whole refresh on the caller's thread, so this call blocks for the HTTP
                // request. doUpdate returns early with no network or during the five-minute
                // failure window, so the reread below can still find nothing and yield null.
                doUpdate();

                // Re-reads under the current network type. If the type changed during the request,
                // the new entry may have been stored under a different key.
                entity = getEntityFromCache(host);  // 根据域名host获取解析结果

                result = (entity == null) ? null : entity.getIpsWrap();

                break;
        }

        return result;
    }

    /**
     * 根据传入域名异步获取*其将立即返回解析结果*
     *
     * @param host 待查询IP的域名
     * @return 解析结果中的第一个IP，无结果时返回空
     */
    public String getIpByHostAsync(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        List<String> result = getIpListByHostAsync(host);

        return (result == null || result.isEmpty()) ? null : result.get(0);
    }

    /**
     * 根据传入域名异步获取*其将立即返回解析结果*
     *
     * @param host 待查询IP的域名
     * @return 解析的结果IP列表，无结果时返回空
     */
    public List<String> getIpListByHostAsync(String host) {
        List<String> result = null;
        if (!isDomainValid(host)) {
            return null;
        }

        addHost(host);

        DNSEntity entity = getEntityFromCache(host);  // 根据域名host获取解析结果

        CacheStatus status = (null == entity) ? CacheStatus.NOCACHE : entity.getStatus();

        switch (status) {
            case CACHED:                                   // 缓存正常，返回缓存
                result = entity.getIpsWrap();
                break;
            case EXPIRING:                                 // 即将过期，也返回缓存，并进行异步更新
                result = entity.getIpsWrap();
                asyncUpdate();
                break;
            case EXPIRED:                                  // 过期后，直接进行异步解析
                // No refresh runs here while the mInQuery gate is closed; a later call is needed
                // once the background update has stored the answer.
                result = (expiredIpEnable) ? entity.getIpsWrap() : null;   // 根据是否强制使用过期IP记录决定是否返回缓存，并进行异步解析
                asyncUpdate();
                break;
            case NOCACHE:                                  // 无缓存，直接进行异步解析
                // Returns null this time. A later call sees the answer once the background update
                // has stored it.
                asyncUpdate();
                break;
        }

        return result;
    }

    /**
     * 根据传入域名列表批量获取其对应的ip地址数组
     *
     * @param hosts 待查询IP的域名列表
     * @return 与传入域名对应的IP解析结果列表
     */
    public List<String> getIpByHosts(List<String> hosts) {
        List<String> result = null;
        // Null or empty input returns null.
        if (null == hosts || 0 == hosts.size()) {
            return result;
        }

        // All hosts are added before the loop so the first synchronous miss resolves the whole
        // list in one batch. For example, with three uncached hosts, the first getIpByHost runs
        // doUpdate for all three and the next two calls hit the cache.
        addHosts(hosts);

        result = new ArrayList<String>();
        // Each element lines up with the input host at the same index. A host with no result adds
        // null, so the list always has the input's length.
        for (String host : hosts) {
            result.add(getIpByHost(host));
        }

        return result;
    }

    /**
     * 根据传入域名列表批量获取其对应的ip地址数组
     *
     * @param hosts 待查询IP的域名列表
     * @return 由传入域名和IP列表组成的map
     */
    public Map<String, List<String>> getIpListByHosts(List<String> hosts) {
        Map<String, List<String>> resultMap = null;
        if (null == hosts || 0 == hosts.size()) {
            return resultMap;
        }

        // Adding all hosts first lets the first synchronous miss fetch every host in one request,
        // so later iterations read the cache. Duplicate hosts share one key.
        addHosts(hosts);

        resultMap = new HashMap<String, List<String>>();
        for (String host : hosts) {
            resultMap.put(host, getIpListByHost(host));
        }

        return resultMap;
    }

    /**
     * 根据传入域名列表批量获取其对应的ip地址数组
     *
     * @param hosts 待查询IP的域名列表
     * @return 与传入域名对应的IP解析结果列表
     */
    public List<String> getIpByHostsAsync(List<String> hosts) {
        List<String> result = null;
        if (null == hosts || 0 == hosts.size()) {
            return result;
        }

        // Adding the whole list first means the single background update started by the first miss
        // covers every host. The remaining calls find mInQuery set and submit nothing more.
        addHosts(hosts);

        result = new ArrayList<String>();
        for (String host : hosts) {
            result.add(getIpByHostAsync(host));
        }

        return result;
    }

    /**
     * 根据传入域名列表批量获取其对应的ip地址数组
     *
     * @param hosts 待查询IP的域名列表
     * @return 由传入域名和IP列表组成的map
     */
    public Map<String, List<String>> getIpListByHostsAsync(List<String> hosts) {
        Map<String, List<String>> resultMap = null;
        if (null == hosts || 0 == hosts.size()) {
            return resultMap;
        }

        addHosts(hosts);

        resultMap = new HashMap<String, List<String>>();
        for (String host : hosts) {
            resultMap.put(host, getIpListByHostAsync(host));
        }

        return resultMap;
    }

    /**
     * 根据ip查询对应的域名
     *
     * @param ip 需要查询的IP地址
     * @return 该IP所对应的域名的列表，未查询到就返回null
     */
    public List<String> getHostsByIp(String ip) {
        List<String> hosts = null;
        if (!TextUtils.isEmpty(ip)) {
            List<String> foundHosts = new ArrayList<String>();
            // The network type is read once, before the lock, and picks the reverse table to
            // search.
            String networkType = NetworkTypeProvider.getNetworkType();  // 获取当前网络类型，如"wifi'、'mobile_telecom'等

            // 获取网络类型对应的域名->IP解析结果缓存列表
            synchronized (this) {
                // 确认缓存已从SharePreference中读出
                if (!mCacheLoaded) {
                    parseSpDataLocked();
                    mCacheLoaded = true;
                }

                // 缓存不为空
                if (null != mDNSCacheReverseMap) {
                    Map<String, List<DNSEntity>> netMap = mDNSCacheReverseMap.get(networkType);
                    if (null != netMap) {

                        // 在反向缓存列表中查找该IP是否缓存
                        List<DNSEntity> entities = netMap.get(ip);

                        // Several hosts can share one IP, so every matching entity is checked and
                        // filtered by its own status.
                        if (null != entities && !entities.isEmpty()) {
                            for (DNSEntity ent : entities) {
                                // 状态正常则加入返回列表
                                CacheStatus status = ent.getStatus();

                                switch (status) {
                                    case CACHED:
                                    case EXPIRING:
                                        foundHosts.add(ent.getHost());
                                        break;

                                    case EXPIRED:
                                        // 如果允许使用过期域名，则依然加入返回列表
                                        if (expiredIpEnable) {
                                            foundHosts.add(ent.getHost());
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    // Assigned whenever the reverse map exists, so an unknown IP gives an empty
                    // list. Only an empty ip argument gives null.
                    hosts = foundHosts;
                }
            }
        }

        return hosts;
    }

    /**
     * 判断是否为允许的域名
     *
     * @param domain 需要判断的域名
     * @return true表示允许使用，false表示不允许使用
     */
    private boolean isDomainValid(String domain) {
        // The null check comes first so the validator is never called with null.
        return (null != domain) && DomainValidator.getInstance().isValid(domain);
    }

    /**
     * 判断并将域名加入域名列表中
     */
    private void addHost(String host) {
        // Validation happens before taking the monitor; the set itself is changed only while
        // holding it.
        if (isDomainValid(host)) {
            synchronized (this) {
                mHosts.add(host);
            }
        }
    }

    /**
     * 判断一组域名是否允许使用，并将允许的域名加入域名列表中
     */
    private void addHosts(List<String> hosts) {
        if (null != hosts && !hosts.isEmpty()) {
            for (String host : hosts) {
                addHost(host);
            }
        }
    }

    /**
     * 根据提供的网络类型、DNSEntity、IP地址，删除指定的某项反向缓存
     *
     * @param netType 网络类型
     * @param entity 该IP所对应的DNSEntity对象
     * @param ip 需要删除的IP地址
     */
    private void deleteEntityFromReverseCacheLocked(String netType, DNSEntity entity, String ip) {
        // The caller must hold the instance monitor, as the Locked suffix and both call sites
        // show.
        if (null != mDNSCacheReverseMap) {
            Map<String, List<DNSEntity>> netTypeCache = mDNSCacheReverseMap.get(netType);  // 获取网络类型列表
            if (null != netTypeCache) {                  // 存在网络类型列表
                List<DNSEntity> entities = netTypeCache.get(ip);  // 获取IP反向映射列表
                if (null != entities) {
                    // Removed by equals from this IP's list only, so the same entity stays listed
                    // under its other IPs.
                    entities.remove(entity);             // 移除要删除的DNSEntity
                }

                netTypeCache.put(ip, entities);          // 将修改后的IP反向映射列表放回
            }
        }
    }

    /**
     * 将某个host的IP从缓存中删除，不提供批量删除功能
     *
     * @param host 某个指定的域名host
     * @param ip   该域名对应的某个指定的IP
     */
    public void deleteFromCache(String host, String ip) {
        String serializeData = null;
        // Read before the argument check and the lock. The entry removed is the one stored under
        // the network type current at that moment.
        String networkType = NetworkTypeProvider.getNetworkType();

        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(ip)) {
            return;
        }

        // 获取网络类型对应的域名->IP解析结果缓存列表
        synchronized (this) {
            // 确认缓存已从SharePreference中读出
            if (!mCacheLoaded) {
                parseSpDataLocked();
                mCacheLoaded = true;
            }
            // 缓存不为空
            if (mDNSCacheMap.containsKey(networkType)) {
                Map<String, DNSEntity> netMap = mDNSCacheMap.get(networkType);
                DNSEntity entity = netMap.get(host);
                boolean isRemoved = false;
                if (null != entity) {
                    isRemoved = entity.removeIp(ip);
                }

                // Nothing is saved or changed in the reverse map when the host or IP was not found
                // in the current table.
                if (isRemoved) {        // 删除指定的IP成功
                    // Serialized while holding the lock so the snapshot matches memory. It is
                    // written to preferences after the lock is released, so other cache users do
                    // not wait for the write.
                    serializeData = CacheSerializer.serialize(mDNSCacheMap);
                    deleteEntityFromReverseCacheLocked(networkType, entity, ip);
                }
            }
        }

        if (serializeData != null) {
            saveCacheToSp(serializeData);
        }
    }

    /**
     * 清除缓存的所有IP数据（持久化和内存中的数据）
     */
    public void clearCache() {
        String serializeData;
        synchronized (this) {
            // The persisted data is loaded even though it is cleared at once. Setting the flag
            // stops a later call from reloading the old stored cache before the save below
            // overwrites it.
            if (!mCacheLoaded) {
                parseSpDataLocked();
                mCacheLoaded = true;
            }
            // 清除正向和反向缓存
            mDNSCacheMap.clear();
            mDNSCacheReverseMap.clear();
            // Serializes the now-empty map. saveCacheToSp writes whatever that gives, or removes
            // the key when the result is empty.
            serializeData = CacheSerializer.serialize(mDNSCacheMap);
        }
        saveCacheToSp(serializeData);
    }

    /**
     * 设置当解析结果的缓存过期后，是否依然使用过期数据
     *
     * @param flag false表示不允许使用过期结果（默认设置），true表示允许使用
     */
    public void setExpiredIpEnable(boolean flag) {
        expiredIpEnable = flag;
    }

    /**
     * 强制触发异步解析客户端内全部历史域名
     */
    public void forceUpdate() {
        // Returns at once. It does nothing when an update is already queued or running.
        asyncUpdate();
    }

    /**
     * 开始解析所有当前需要解析的域名
     */
    private void doUpdate() {
        // Read once, so the host gathering, the no-network check and the throttle all use the same
        // network type.
        String netType = NetworkTypeProvider.getNetworkType();

        // 查询共享存储本地缓存，获取其中与当前网络类型的IP解析结果，并将其域名加入到需要解析的域名列表中
        synchronized (this) {
            // 首先检查是否从SharePreference中获取数据，没有数据就加载一下
            if (!mCacheLoaded) {
                parseSpDataLocked();
                mCacheLoaded = true;
            }

            // 如果内存中有数据，将数据中的Host加入到域名列表中
            if (mDNSCacheMap.containsKey(netType)) {
                // Hosts persisted for this network type join the host set. After a restart,
                // entries loaded from preferences keep being refreshed even if no caller has asked
                // for them yet.
                Map<String, DNSEntity> cache = mDNSCacheMap.get(netType);

                // addHost enters the same monitor again, which Java allows for the thread that
                // already holds it.
                addHosts(new ArrayList<String>(cache.keySet()));
            }

            // 如果用户没有解析过任何Host，无需解析，否则会有无用的网络请求开销
            if (mHosts.isEmpty()) {
                // Returns while still holding the lock. No request, failure record or server
                // switch happens when no host is known.
                return;
            }
        }

        // The empty type is the no-network marker, so no request is sent and nothing is recorded
        // as a failure.
        if (TextUtils.equals(netType, "")) {           // 网络类型为空表示无网络状态，不进行域名解析
            return;
        }

        // 尝试解析，有可能解析失败
        boolean needRequest = true;
        // Worked example: a failure at t=1,000,000 ms on type T sets a window until 1,000,000 +
        // 300,000 = 1,300,000. A call on T at 1,200,000 is skipped; a call at 1,300,000, or on any
        // other type, sends the request.
        if (null != mLastFailedNetworkType && mLastFailedNetworkType.equals(netType)) {  // 上次解析失败时网络类型与当前网络类型相同
            if (System.currentTimeMillis() < mLastFailedRequestTime + 5 * 60 * 1000) {      // 上次解析时间在5分钟内
                needRequest = false;   // 不解析
            }
        }

        if (needRequest) {
            Set<String> hosts;
            synchronized (this) {
                // 将当前需要解析的域名集合传入，执行解析
                hosts = new HashSet<String>(mHosts);
            }
            // Runs without the monitor, so lookups and other cache users are not held up during
            // the HTTP request.
            doQuery(hosts);
        }
    }

    /**
     * Maps the exception class to an error category: network I/O, server-side (HTTP or JSON
     * errors), or unknown for anything else.
     */
    private QueryErrorType getQueryErrorTypeFromException(Exception ex) {
        if (ex instanceof IOException) {
            return QueryErrorType.NDQueryIPErrorNetwork;
        } else if (ex instanceof HttpException) {
            return QueryErrorType.NDQueryIPErrorServerError;
        } else if (ex instanceof JSONException) {
            return QueryErrorType.NDQueryIPErrorServerError;
        } else {
            return QueryErrorType.NDQueryIPErrorUnknown;
        }
    }

    /**
     * 向DNS服务器请求解析给定的所有域名，失败时记录失败信息并切换服务器
     */
    private void doQuery(Set<String> hosts) {
        // Throws a RuntimeException before any request when AES is selected but the keys are
        // missing. Nothing here catches it, so it reaches the synchronous caller, or ends an
        // UpdateTask after its finally clears mInQuery.
        checkAES();

        // 序列化，获得待解析域名列表
        String serializedHosts = CacheSerializer.serialize(hosts);
        // One ID per attempt. The same ID goes to the request, the success listener and the
        // failure listener, so callbacks can be matched to the request.
        String requestId = UUID.randomUUID().toString().toUpperCase();

        // An empty serialization sends nothing and records no failure.
        if (!TextUtils.isEmpty(serializedHosts)) {
            String result = null;
            try {
                // Read once, so each stored entity records the server that actually answered.
                String serverIp = ServerIpManager.getServerIp();
                result = DnsHttpRequester.request(serializedHosts, serverIp, getEncryptType(), requestId);
                if (!TextUtils.isEmpty(result)) {
                    // 解析返回的结果并更新
                    parseNetworkData(serverIp, result, requestId);
                } else {   // 解析失败，更新标志位
                    // An empty reply counts as a failure for throttling. It does not notify the
                    // failure listener or switch servers.
                    mLastFailedRequestTime = System.currentTimeMillis();
                    mLastFailedNetworkType = NetworkTypeProvider.getNetworkType();
                }
            } catch (Exception ex) {
                // 解析失败，更新标志位
                if (mFailedListener != null) {
                    // The listener is called before the failure time is recorded and before the
                    // server switch. An exception thrown by the listener would skip both.
                    QueryErrorType errorType = getQueryErrorTypeFromException(ex);
                    mFailedListener.onRequestFailed(requestId, hosts, errorType, ex);
                }

                mLastFailedRequestTime = System.currentTimeMillis();
                mLastFailedNetworkType = NetworkTypeProvider.getNetworkType();

                // Only exceptions rotate the server. These include JSONException from
                // parseNetworkData, because parsing runs inside this try, so a malformed reply
                // counts as a failed request.
                ServerIpManager.switchServer();
            }
        }
    }

    /**
     * 检查AES密钥是否存在
     */
    private void checkAES() {
        // Only the AES type needs keys. Other types pass even when initAES was never called.
        if (sEncryptType.equals(EncryptType.AES)) {
            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(aesKey) || TextUtils.isEmpty(aesIv)) {
                throw new RuntimeException("must init the AES before use...");
            }
        }
    }

    /**
     * 解析网络请求回来的数据，同时更新内存中和SharePreference中的解析表
     *
     * @param serverIp  本次请求所使用的DNS server的ip地址
     * @param ipStr     解析表，JSON类型数据
     * @param requestId 本次请求的ID
     * @throws JSONException 解析表不是合法的JSON时抛出
     */
    public void parseNetworkData(String serverIp, String ipStr, String requestId) throws JSONException {
        // The reply is stored under the network type current when parsing starts, which can differ
        // from the type at request time.
        String netType = NetworkTypeProvider.getNetworkType();

        if (TextUtils.isEmpty(ipStr)) {
            return;
        }

        // 首先对JSONArray类型的IP解析结果进行解析
        JSONObject rootJson = new JSONObject(ipStr);
        // A reply without a "dns" array throws JSONException, which doQuery treats as a failure.
        JSONArray dnsArray = rootJson.getJSONArray("dns");
        // An empty array stores nothing, calls no listener and is not recorded as a failure.
        if (dnsArray.length() == 0) {
            return;
        }

        Map<String, DNSEntity> dnsCache = new HashMap<String, DNSEntity>();
        for (int i = 0; i < dnsArray.length(); i++) {
            JSONObject obj = dnsArray.getJSONObject(i);
            // Entries that cannot be built are skipped. A later entry for the same host replaces
            // an earlier one in this batch.
            DNSEntity entity = DNSEntity.fromJsonObject(obj);   // 通过JSONObject构造一个DNSEntity对象
            if (null != entity) {
                entity.setDnsServerIp(serverIp);      // 保存该解析结果所对应的Sever IP
                dnsCache.put(entity.getHost(), entity);
            }
        }

        String serializeData = null;

        // 获取网络类型对应的域名->IP解析结果缓存列表，为空就创建一个新的返回类型的缓存列表
        synchronized (this) {
            if (!mCacheLoaded) {
                parseSpDataLocked();
                mCacheLoaded = true;
            }

            // Hosts in the reply overwrite their old entities; hosts missing from the reply keep
            // their previous entries.
            Map<String, DNSEntity> originResultMap = mDNSCacheMap.get(netType);
            if (null != originResultMap) {                 // 不为空代表当前网络类型已经有数据，将新解析的结果和原先存储的结果进行Merge
                for (String host : dnsCache.keySet()) {
                    originResultMap.put(host, dnsCache.get(host));
                }

                // From here on, dnsCache names the live merged table, so the put below stores the
                // same map again.
                dnsCache = originResultMap;                // 将原先存储的结果设为返回类型的缓存列表
            }

            // 将merge后的（或新建的）返回类型的缓存列表重新存入缓存
            mDNSCacheMap.put(netType, dnsCache);

            // 将最新的缓存列表构造成反向缓存列表（IP->DNSEntity），并存入反向映射缓存中
            Map<String, List<DNSEntity>> newReverseCache = constructReverseMap(dnsCache);
            if (null == mDNSCacheReverseMap) {
                mDNSCacheReverseMap = new HashMap<String, Map<String, List<DNSEntity>>>();
            }

            // Rebuilt from the whole merged table rather than patched, so links from IPs of
            // replaced entities disappear.
            mDNSCacheReverseMap.put(netType, newReverseCache);

            // 将最新的返回类型的缓存列表序列化存入SharePreference
            serializeData = CacheSerializer.serialize(mDNSCacheMap);

            // Copy the table while holding the lock so the listener below reads a stable snapshot.
            dnsCache = new HashMap<String, DNSEntity>(dnsCache);
        }

        // 如果注册了RequestSuccessListener，那么调用onSuccess方法返回解析结果
        if (null != mSuccessListener) {
            // RequestSuccessListener接受的ResultMap的构造规则： 域名 -> ip list
            Map<String, List<String>> resultMap = new HashMap<String, List<String>>();
            // Reports every host in the merged table for this network type, not only the hosts in
            // this reply, each with its IP list.
            for (String host : dnsCache.keySet()) {
                resultMap.put(host, dnsCache.get(host).getIps());
            }

            // Runs outside the lock, before the cache is saved. It runs on whichever thread ran
            // doQuery: a pool thread for async updates, or the caller for synchronous ones.
            mSuccessListener.onSuccess(requestId, resultMap);
        }

        if (null != serializeData) {
            // Written after the listener returns, so an exception thrown by the listener skips the
            // save while the memory cache is already updated.
            saveCacheToSp(serializeData);  // 保存缓存到sharedPreference
        }
    }

    /**
     * 解析返回的数据后，通过Map<Host, DNSEntity>来创建Map<IP, List<DNSEntity>>反向映射容易解析的Host
     */
    private Map<String, List<DNSEntity>> constructReverseMap(Map<String, DNSEntity> map) {
        // 新建一个IP->List<DNSEntity>列表，以便传入IP，快速查询IP归属于哪些DNSEntity
        Map<String, List<DNSEntity>> reverseMap = new HashMap<String, List<DNSEntity>>();

        for (String host : map.keySet()) {                    // 遍历Host->DNSEntity缓存列表中的所有域名->解析结果键值对
            DNSEntity dnsEntity = map.get(host);               // 根据域名host获取解析结果

            // 构造IP->List<DNSEntity>键值对列表，存入新创建的反向缓存列表
            for (String ip : dnsEntity.getIps()) {               // 遍历该域名host对应的IP列表
                List<DNSEntity> entityList = reverseMap.get(ip);   // 在反向缓存列表中查找该IP
                // The first sight of an IP creates its list. Re-putting an existing list is
                // harmless because it is the same object.
                if (null == entityList) {                          // IP不存在，为其新建一个反向缓存项（键值对）
                    entityList = new ArrayList<DNSEntity>();
                }
                entityList.add(dnsEntity);                   // 维护IP->List<DNSEntity>键值对，在键值对中加入IP及其关联的DNSEntity
                reverseMap.put(ip, entityList);                    // 放回反向缓存列表
            }
        }

        return reverseMap;
    }

    /**
     * 将本地域名缓存数据从SharePreference中读取，并解析到内存中的映射表中
     */
    private void parseSpDataLocked() {
        // Callers hold the instance monitor and set mCacheLoaded after this returns, so it runs
        // once no matter which method touches the cache first.
        String spCacheData = PreferenceHelper.getInstance().getString(SP_DNS_KEY);

        // SP缓存数据为空，不解析
        if (TextUtils.isEmpty(spCacheData)) {
            return;
        }

        // 尝试解密缓存数据
        String jsonCacheData = null;
        try {
            // Decryption failure replaces the stored value. Decrypted text that is not valid JSON
            // is only ignored, further down.
            jsonCacheData = CryptoUtil.getInstance().decrypt(spCacheData);
        } catch (CryptoUtil.CryptoException e) {
            // 解密异常，用内存中的缓存覆盖SharedPreference中的数据
            String serializeData;
            // Re-enters the monitor the caller already holds. The map is still empty here because
            // every writer loads first, so unreadable stored data is replaced by an empty
            // serialization or a cleared key.
            synchronized (this) {
                serializeData = CacheSerializer.serialize(mDNSCacheMap);
            }
            saveCacheToSp(serializeData);
            return;
        }

        // 缓存解密成功，解析缓存
        try {
            JSONObject jsonCache = new JSONObject(jsonCacheData);  // 首先从JSONObject取出DNS缓存表

            // 第一层循环，即遍历网络类型键值对，key为网络类型， value为IP地址表(内部json格式)
            Iterator<String> networkTypes = jsonCache.keys();
            // Parsing fills temporary maps, so a JSONException at any point leaves the in-memory
            // cache untouched.
            Map<String, Map<String, DNSEntity>> tmpMapData = new HashMap<String, Map<String, DNSEntity>>();
            while (networkTypes.hasNext()) {
                String netType = networkTypes.next();        // 获取网络类型
                // Each network type's value is itself a JSON object stored as a string, so it is
                // parsed a second time.
                JSONObject jIpTable = new JSONObject(jsonCache.getString(netType));  // 获取IP地址表，JSON格式（String类型）

                Iterator<String> hosts = jIpTable.keys();
                // 第二层循环，遍历每个域名及其对应的DNSEntity对象
                Map<String, DNSEntity> netIpTable = new HashMap<String, DNSEntity>();
                while (hosts.hasNext()) {
                    String host = hosts.next();
                    // Invalid host keys from storage are dropped, applying the same rule as the
                    // public lookup methods.
                    if (DomainValidator.getInstance().isValid(host)) {       // 合法域名
                        // 获取域名对应的DNSEntity对象的字符串描述
                        String dnsInfo = jIpTable.getString(host);
                        // 通过DNSEntity对象的字符串描述来构建DNSEntity对象
                        DNSEntity entity = DNSEntity.fromJsonString(dnsInfo);
                        if (entity != null) {
                            netIpTable.put(host, entity); // 存入网络类型内的IP地址表
                        }
                    }
                }
                // A network type whose hosts were all invalid still gets an empty table.
                tmpMapData.put(netType, netIpTable);       // 保存网络类型
            }

            if (!tmpMapData.isEmpty()) {
                // 缓存数据有效，将sp缓存数据保存到内存中
                Map<String, Map<String, List<DNSEntity>>> tmpReverseMap = new HashMap<String, Map<String, List<DNSEntity>>>();
                for (String netType : tmpMapData.keySet()) {
                    Map<String, DNSEntity> netIpTable = tmpMapData.get(netType);
                    // 键值对加入内存中的Host->DNSEntity缓存
                    mDNSCacheMap.put(netType, netIpTable);

                    // 构造IP->DNSEntity反向映射缓存并一同存储到内存中的缓存内
                    Map<String, List<DNSEntity>> reverseMap = constructReverseMap(netIpTable);
                    tmpReverseMap.put(netType, reverseMap);
                }

                // The reverse index is replaced as a whole, while the forward map receives puts.
                // Both now cover exactly the loaded network types.
                mDNSCacheReverseMap = tmpReverseMap;
            }
        } catch (JSONException ex) {
            // 缓存数据格式错误时忽略
        }
    }

    /**
     * 将最新的缓存列表加密后存入SharePreference
     */
    private void saveCacheToSp(String serializeData) {
        // An empty string and a failed encryption both end with the key set to null, so no partial
        // or plain-text cache is written.
        if (!TextUtils.isEmpty(serializeData)) {
            try {
                // 缓存数据有效，保存缓存数据到SharedPreference中
                PreferenceHelper.getInstance().putString(SP_DNS_KEY, CryptoUtil.getInstance().encrypt(serializeData));
            } catch (CryptoUtil.CryptoException e) {
                // 加密失败，缓存无效
                PreferenceHelper.getInstance().putString(SP_DNS_KEY, null);
            }
        } else {
            // 缓存数据为空，将SharedPreference中的缓存清空
            PreferenceHelper.getInstance().putString(SP_DNS_KEY, null);
        }
    }

    /**
     * 检查当前网络类型的缓存：
     * 1. 当前为wifi网络且没有该wifi的缓存时，删除一个旧的wifi缓存并触发解析；
     * 2. 当前网络类型为mobile_cellphone时，删除其缓存并触发解析；
     * 3. 其他网络类型没有缓存时，触发解析。
     */
    public void checkCache() {
        String serializedData = null;
        boolean isDirty = false;
        // Read once, before the lock, and used for both the wifi test and the table lookups.
        String netType = NetworkTypeProvider.getNetworkType();

        synchronized (this) {
            // 首先判断缓存有没有从SharedPreference载入，没有就初始化一下
            if (!mCacheLoaded) {
                parseSpDataLocked();
                mCacheLoaded = true;
            }

            // 当前为wifi网络，但没有该wifi的缓存（如SSID切换）
            if (netType.startsWith("wifi_") && !mDNSCacheMap.keySet().contains(netType)) {
                // This branch runs for a wifi_ type that has no table yet.
                Iterator<String> ite2 = mDNSCacheMap.keySet().iterator();

                // Only the first wifi_ key in the HashMap's iteration order is removed, so at most
                // one other wifi table is dropped per call. When no other wifi_ table exists,
                // nothing is removed and no update is started.
                while (ite2.hasNext()) {
                    String type = ite2.next();

                    // 找到第一个型如"wifi_"的键，将其删除
                    if (type.startsWith("wifi_")) {
                        isDirty = true;
                        mDNSCacheMap.remove(type);
                        mDNSCacheReverseMap.remove(type);
                        // The removal goes through the map during iteration, and break follows
                        // immediately, so the iterator is never advanced again.
                        serializedData = CacheSerializer.serialize(mDNSCacheMap);
                        break;
                    }
                }
            } else if (netType.equals("mobile_cellphone") || mDNSCacheMap.containsKey(netType)) {
                // 当前网络类型为mobile_cellphone
                if (netType.equals("mobile_cellphone")) {
                    // The mobile_cellphone table is always dropped and refreshed, even when it
                    // exists.
                    isDirty = true;
                    // 删除未确定的网络类型"mobile_cellphone"，方便记录解析后新出现的真实的网络类型
                    mDNSCacheMap.remove(netType);
                    mDNSCacheReverseMap.remove(netType);
                    serializedData = CacheSerializer.serialize(mDNSCacheMap);
                }
            } else {
                // 当前网络类型的缓存不存在，马上进行解析
                isDirty = true;
            }
        }
        if (isDirty) {
            // Started outside this method's lock. asyncUpdate takes the monitor itself and does
            // nothing if a refresh is already running.
            asyncUpdate();
        }

        if (null != serializedData) {
            saveCacheToSp(serializedData);
        }
    }

    /**
     * 开始监听网络变化
     */
    private void startNetworkMonitor() {
        // Always installs the SIM-based default when the singleton is built, replacing whatever
        // the field held.
        mOperatorSupplier = new SimOperatorSupplier();

        monitor = new NetworkMonitor();
        monitor.start(sContext);
    }

    /**
     * 根据传入域名查询返回该域名的缓存数据（内部数据类型为DNSEntity）
     *
     * @param host 需要查询的域名
     * @return 该域名对应的DNSEntity对象，包含域名及其对应的IP地址列表
     */
    public DNSEntity getEntityFromCache(String host) {
        // Read before the argument check. The lookup uses only this network type's table.
        String networkType = NetworkTypeProvider.getNetworkType();

        if (TextUtils.isEmpty(host)) {  //  域名为空，直接返回null
            return null;
        } else {
            // The empty type means no network, so nothing is returned even if cached data exists
            // for some other type.
            if (TextUtils.equals(networkType, "")) {   // 无网络，返回null
                return null;
            } else {
                synchronized (this) {
                    if (!mCacheLoaded) {   // 若未从SharePreference中读取过缓存，则先读取一次，保证返回IP数据的有效性
                        parseSpDataLocked();
                        mCacheLoaded = true;
                    }

                    if (mDNSCacheMap.containsKey(networkType)) {
                        Map<String, DNSEntity> netCacheMap = mDNSCacheMap.get(networkType);  // 获取网络类型列表

                        // 若存在网络类型列表且包含了需要查询的域名，直接返回该结果
                        if (null != netCacheMap && netCacheMap.containsKey(host)) {
                            // The live cached object is returned, so status checks and removeIp on
                            // it act on the cache itself.
                            return netCacheMap.get(host);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取解析服务器所使用的IP地址
     */
    public static List<String> getServerIps() {
        // Static and independent of the singleton, so it needs no init.
        return ServerIpManager.getServerIps();
    }

    /**
     * 异步解析的线程任务，在线程池中执行一次域名解析
     */
    private class UpdateTask implements Runnable {
        @Override
        public void run() {
            try {
                // Synchronous callers of doUpdate bypass this task and the mInQuery gate.
                doUpdate();
            } finally {
                // The flag is cleared only after doUpdate returns or throws, so asyncUpdate calls
                // made during the query start nothing.
                mInQuery = false;
            }
        }
    }

    /**
     * 若当前不在更新域名列表，启动更新线程，否则直接返回
     */
    private void asyncUpdate() {
        // The check and the set happen under one lock, so two racing calls cannot both submit a
        // task.
        synchronized (this) {
            if (!mInQuery) {
                mInQuery = true;
                UpdateTask updateTask = new UpdateTask();
                mExecutorService.execute(updateTask);  // 将更新域名的线程任务放入线程池中执行
            }
        }
    }

    // =============================================================
    // Getter/Setter方法，包括ProductId,AesKey,AesIv,运营商供应商和回调监听
    // =============================================================

    public String getProductId() {
        return productId;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAesIv() {
        return aesIv;
    }

    public OperatorSupplier getOperatorSupplier() {
        return mOperatorSupplier;
    }

    /**
     * Called from doQuery, on whichever thread ran the query, only when the request or parsing
     * throws.
     */
    public void setRequestFailedListener(RequestFailedListener listener) {
        mFailedListener = listener;
    }

    public RequestFailedListener getRequestFailedListener() {
        return mFailedListener;
    }

    /**
     * Called from parseNetworkData outside the cache lock, after the memory cache is updated and
     * before it is saved.
     */
    public void setRequestSuccessListener(SuccessListener listener) {
        mSuccessListener = listener;
    }

    public SuccessListener getRequestSuccessListener() {
        return mSuccessListener;
    }

    public static EncryptType getEncryptType() {
        return sEncryptType;
    }

    /**
     * 获取SIM卡的运营商供应商，用以判断网络类型
     */
    private class SimOperatorSupplier implements OperatorSupplier {

        @Override
        public String getOperator() {
            // Returns an empty string when the telephony service is absent or reports null. Codes
            // in the three recognized groups become short labels, and any other code is returned
            // unchanged.
            String operator = "";
            TelephonyManager telManager =
                    (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                operator = telManager.getSimOperator();
                if (operator == null) {
                    operator = "";
                } else if (operator.equals("46000") || operator.equals("46002") || operator.equals
                        ("46007")) {
                    operator = "mobile"; //中国移动
                } else if (operator.equals("46001")) {
                    operator = "unicom"; //中国联通
                } else if (operator.equals("46003")) {
                    operator = "telecom"; //中国电信
                }
            }
            return operator;
        }
    }


    /**
     * 回调接口，解析请求成功后告知外部解析结果
     */
    public interface SuccessListener {
        /**
         * requestId is the ID from doQuery. resultMap holds every host of the current network's
         * merged table, not only the hosts in the reply.
         */
        void onSuccess(String requestId, Map<String, List<String>> resultMap);
    }
}
