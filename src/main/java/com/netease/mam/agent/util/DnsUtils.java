/*
 * Reads HTTPDNS data by reflection on an optional library, so the agent works whether or not that
 * library is present. The static block looks up the classes and methods once. Each getter returns
 * null, or 0 for the client line, when its method was not found or, where it takes one, its
 * argument is null. Each getter also obtains the library's singleton lazily through getInstance
 * and swallows any reflective failure. The class also offers an IPv4 check and host extraction
 * from a URL.
 */
package com.netease.mam.agent.util;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DnsUtils {
  /**
   * Four dot-separated numbers, each from 0 to 255.
   */
  private static final String REGEX_IPV4 = "^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$";

  /**
   * These handles are resolved in the static block and stay null if lookup failed; each getter
   * checks its own method field first.
   */
  private static Class httpdnsClass;

  private static Method instanceMethod;

  private static Object httpdnsObject;

  private static Method serverListMethod;

  private static Method getHostByIpMethod;

  private static Method getEntityFromCacheMethod;

  private static Class dnsEntityClass;

  private static Method getIpsMethod;

  private static Method getDnsServerIpMethod;

  private static Method getCnameByHostMethod;

  private static Method getVendorByHostMethod;

  private static Method getClientIpMethod;
  
  private static Method getClientLineMethod;
  
  static {
    // First block: the core classes and methods. If the library class is missing, all of them stay
    // null.
    try {
      httpdnsClass = Class.forName("com.netease.hearttouch.hthttpdns.HTHttpDNS");
      
      dnsEntityClass = Class.forName("com.netease.hearttouch.hthttpdns.model.DNSEntity");
      
      instanceMethod = httpdnsClass.getMethod("getInstance");
      
      serverListMethod = httpdnsClass.getMethod("getServerIps");
      
      getHostByIpMethod = httpdnsClass.getMethod("getHostsByIp", String.class);
      
      getEntityFromCacheMethod = httpdnsClass.getMethod("getEntityFromCache", String.class);
      
      getIpsMethod = dnsEntityClass.getMethod("getIps");
      
      getDnsServerIpMethod = dnsEntityClass.getMethod("getDnsServerIp");
      
    } catch (Exception e) {
    }

    // Kept separate so that newer methods missing from the library leave the core methods found
    // above usable. When httpdnsClass itself is null, this block throws too, and everything stays
    // null.
    try {
      getCnameByHostMethod = httpdnsClass.getMethod("getCnameByHost", String.class);

      getVendorByHostMethod = httpdnsClass.getMethod("getVendorByHost", String.class);

      getClientIpMethod = httpdnsClass.getMethod("getClientIP");

      getClientLineMethod = httpdnsClass.getMethod("getClientLine");
    } catch (Exception e) {

    }
  }


  public static boolean isIp(String address) {
    boolean result = false;
      if (!TextUtils.isEmpty(address)) {
        if (address.length() < 7 || address.length() > 15) {

        } else {
          Pattern pattern = Pattern.compile(REGEX_IPV4);
          Matcher matcher = pattern.matcher(address);
          result = matcher.matches();
        }
      }

    return result;
  }

  public static String getHost(String url) {
    String domain = null;
    if (!TextUtils.isEmpty(url)) {
      try {
        // Returns null for an empty URL, a URL without a host, or a parse failure.
        Uri uri = Uri.parse(url);
        domain = uri.getHost();
      } catch (Exception e) {
        
      }
    }
    return domain;
  }

  /**
   * Synchronized so concurrent getters do not race to set httpdnsObject. A failed invocation
   * leaves it null, and the next getter tries again.
   */
  private static synchronized void getInstance() {
    if (httpdnsClass != null) {
      try {
        httpdnsObject = instanceMethod.invoke(null);
      } catch (Exception e) {
      }      
    }
  }

  public static List<String> getHttpDnsServerList() {
    List<String> list = null;
    if (serverListMethod == null) {
      return null;
    } else if (httpdnsObject == null) {
      getInstance();
      
      if (httpdnsObject == null) {
        return null;
      }
    }
    
    // If the reflective call fails, an empty list is returned instead of null.
    list = new ArrayList<String>();
    
    try {
      list = (List<String>) serverListMethod.invoke(null);
    } catch (Exception e) {
      
    }
    return list;
  }

  public static DnsEntity getDnsEntity(String host) {
    if (getEntityFromCacheMethod == null) {
      return null;
    } else if (host == null) {
      return null;
    } else if (httpdnsObject == null) {
      getInstance();
      
      if (httpdnsObject == null) {
        return null;
      }      
    }
    
    // Returns null when the cache has no entry for the host. If reading the IPs or the server IP
    // fails, the entity keeps whatever was set before the failure.
    DnsEntity entity = new DnsEntity();
    
    try {
      Object dnsO = getEntityFromCacheMethod.invoke(httpdnsObject, host);

      if (dnsO == null) {
        return null;
      }
      
      List<String> list = (List<String>) getIpsMethod.invoke(dnsO);
      entity.setIps(list);

      String dnsServerIp = (String) getDnsServerIpMethod.invoke(dnsO);
      entity.setDnsServerIp(dnsServerIp);


    } catch (Exception e) {     
    }
    
    return entity;
  }

  public static List<String> getHostByIp(String ip) {
    List<String> list = null;
    
    if (getHostByIpMethod == null) {
      return null;
    } else if (ip == null) {
      return null;
    } else if (httpdnsObject == null){
      getInstance();
      if (httpdnsObject == null) {
        return null;
      }
    }
    
    // On failure this empty list is returned.
    list = new ArrayList<String>();
    try {
      list = (List<String>) getHostByIpMethod.invoke(httpdnsObject, ip);
    } catch (Exception e) {
      
    }
    
    return list;
  }

  public static String getCnameByHost(String host) {
    String cname = null;
    if (getCnameByHostMethod == null) {
      return null;
    } else if (host == null) {
      return null;
    } else if (httpdnsObject == null) {
      getInstance();
      if (httpdnsObject == null) {
        return null;
      }
    }

    try {
      cname = (String) getCnameByHostMethod.invoke(httpdnsObject, host);
    } catch (Exception e) {
      
    }

    return cname;
  }

  public static String getVendorByHost(String host) {
    String vendor = null;
    if (getVendorByHostMethod == null) {
      return null;
    } else if (host == null) {
      return null;
    } else if (httpdnsObject == null) {
      getInstance();
      if (httpdnsObject == null) {
        return null;
      }
    }

    try {
      vendor = (String) getVendorByHostMethod.invoke(httpdnsObject, host);
    } catch (Exception e) {

    }

    return vendor;
  }

  /**
   * Asks the library for the client IP it has, through its getClientIP method.
   */
  public static String getClientIp() {
    String clientIp = null;
    if (getClientIpMethod == null) {
      return null;
    } else if (httpdnsObject == null) {
      getInstance();
      if (httpdnsObject == null) {
        return null;
      }
    }
    
    try {
      clientIp = (String) getClientIpMethod.invoke(httpdnsObject);
    } catch (Exception e) {

    }
    
    return clientIp;
  }
  
  public static int getClientLine() {
    int clientLine = 0;
    if (getClientLineMethod == null) {
      return 0;
    } else if (httpdnsObject == null) {
      getInstance();
      if (httpdnsObject == null) {
        return 0;
      }
    }
    
    try {
      // A failed call, including a null result that cannot be unboxed, leaves 0.
      clientLine = (Integer) getClientLineMethod.invoke(httpdnsObject);
    } catch (Exception e) {

    }
    
    return clientLine;
  }

  /**
   * A plain holder for the IP list and DNS server IP copied out of the library's entity. Its
   * setters are package-private, so only this package fills it.
   */
  static public class DnsEntity {
    private List<String> ipList;

    private String dnsServerIp;

    public List<String> getIps() {
      return ipList;
    }

    void setIps(List<String> ipList) {
      this.ipList = ipList;
    }

    public String getDnsServerIp() {
      return dnsServerIp;
    }

    void setDnsServerIp(String dnsServerIp) {
      this.dnsServerIp = dnsServerIp;
    }
  }
}
